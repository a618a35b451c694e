// Stand-in for LQR ImagePicker (com.lqr.imagepicker), which no registry serves: one picked image or
// video, by its file path; Serializable so that a list of them travels in a result Intent.
package com.lqr.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
