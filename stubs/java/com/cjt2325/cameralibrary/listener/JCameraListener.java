// Stand-in for JCameraView (com.cjt2325.cameralibrary), which no registry serves: gets the taken
// photo, or the recorded video's path with its first frame.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
