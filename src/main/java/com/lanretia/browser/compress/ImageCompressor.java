package com.lanretia.browser.compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.lanretia.browser.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 在后台把图片压缩为不超过 maxSizeKb 的 JPEG，存入缓存目录，结果在主线程交给回调
 */
public class ImageCompressor {

    public static void compress(final Context context, final List<String> paths, final int maxSizeKb, final CompressCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<CompressedImage> images = new ArrayList<>();
                try {
                    File dir = new File(context.getCacheDir(), "compress");
                    dir.mkdirs();
                    for (String path : paths) {
                        String base64 = ImageUtil.fixSizeCompress(path, maxSizeKb);
                        if (base64 == null) {
                            throw new IOException("not an image: " + path);
                        }
                        File out = new File(dir, System.currentTimeMillis() + "_" + images.size() + ".jpg");
                        try (FileOutputStream fos = new FileOutputStream(out)) {
                            fos.write(Base64.decode(base64, Base64.NO_WRAP));
                        }
                        images.add(new CompressedImage(out));
                    }
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(images);
                    }
                });
            }
        }).start();
    }
}
