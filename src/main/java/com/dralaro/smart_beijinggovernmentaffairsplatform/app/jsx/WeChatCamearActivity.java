/*
 * Opens a camera view that takes a photo or records a video, depending on the "dataType" extra,
 * and returns the captured file to the caller. A photo arrives as a bitmap and is written as a PNG
 * by saveBitmap. A video arrives as a path the view has already saved. Either way the path is
 * wrapped in a one-element ImageItem list under "extra_result_items" with RESULT_OK, and the
 * activity finishes.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.Config;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.lqr.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WeChatCamearActivity extends Activity {

    private ProgressDialog pd1 = null;

    @BindView(R.id.jcameraview)
    JCameraView jCameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_camear);
        // Binding must happen before init, because init dereferences jCameraView straight away.
        ButterKnife.bind(this);

        init();
    }

    public void init() {
        // A missing extra defaults to 0, which allows both photo and video. Values other than 0, 1
        // or 2 match no branch, so the view keeps its default features.
        int dataType = getIntent().getIntExtra("dataType",0);

        // This is set before any recording starts, so the path passed to recordSuccess lands in
        // this directory.
        jCameraView.setSaveVideoPath(Config.VIDEO_SAVE_DIR);

        // 0: photo and video, 1: photo only, 2: video only
        if (dataType == 0){
            jCameraView.setFeatures(259);
        }else if (dataType == 1){
            jCameraView.setFeatures(257);
            jCameraView.setTip("轻触拍照");
        }else if (dataType ==2){
            jCameraView.setFeatures(258);
            jCameraView.setTip("长按摄像");
        }
        jCameraView.setMediaQuality(1600000);
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "open camera error");
            }

            @Override
            public void AudioPermissionError() {
                Log.i("CJT", "AudioPermissionError");
            }
        });
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                String saveBitmap = saveBitmap(bitmap, Config.PHOTO_SAVE_DIR);
                // saveBitmap returns an empty string when writing fails. In that case the caller
                // gets a cancelled result with no intent data.
                if (saveBitmap.isEmpty()) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                File file = new File(saveBitmap);
                Mlog.d("recordSuccess: 图片是否存在 "+file.exists());

                ImageItem imageItem = new ImageItem();
                imageItem.path = file.getAbsolutePath();

                ArrayList<ImageItem> result = new ArrayList<>();
                result.add(imageItem);

                Intent intent = new Intent();
                // A single capture is still sent as a list under this key. Videos use the same key
                // and shape, so the caller can read both results the same way.
                intent.putExtra("extra_result_items", result);

                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {

                // The view supplies url as the path of the recorded file.
                File file = new File(url);
                Mlog.d("recordSuccess: 视频是否存在 "+file.exists());

                ImageItem imageItem = new ImageItem();
                imageItem.path = file.getAbsolutePath();

                ArrayList<ImageItem> result = new ArrayList<>();
                result.add(imageItem);

                Intent intent = new Intent();
                intent.putExtra("extra_result_items", result);

                setResult(RESULT_OK,intent);
                finish();
            }
        });
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Finishing without calling setResult leaves the activity's default result,
                // RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle events are forwarded so the camera view follows the activity's visibility.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    /**
     * 保存方法
     */
    public String saveBitmap(Bitmap bitmap,String pathName) {

        // The name is the prefix plus the thread's CPU time in milliseconds, so 1234 gives
        // wfc_1234.png. An existing file with that name is deleted, so the new image replaces it.
        File filePic = new File(pathName,"wfc_"+ SystemClock.currentThreadTimeMillis()+".png");
        if (filePic.exists()) {
            filePic.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePic);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return filePic.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This line is reached only after an exception above, and the empty string tells
        // captureSuccess that saving failed.
        return "";
    }
}
