// Stand-in for OkGo 3's FileCallback (not served by any registry): saves the answer's body as
// destFileDir/destFileName (the directory is created) and reports the progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A null destFileName or destFileDir makes new File throw here, ending in onError, whereas OkGo
 * picks a default folder or the response's file name.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        Handler main = new Handler(Looper.getMainLooper());
        long total = response.body().contentLength();
        long current = 0, posted = 0, step = Math.max(8192, total / 100);
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                current += n;
                if (current - posted >= step || current == total) {
                    posted = current;
                    Progress p = new Progress();
                    p.currentSize = current;
                    p.totalSize = total;
                    main.post(() -> downloadProgress(p));
                }
            }
        }
        return file;
    }
}
