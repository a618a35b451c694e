// Stand-in for JCameraView (com.cjt2325.cameralibrary), which no registry serves: the camera
// screen's left (back) button.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
