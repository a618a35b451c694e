package com.lanretia.browser.compress;

import java.io.File;

/**
 * 压缩后的一张图片
 */
public class CompressedImage {

    private final File file;

    public CompressedImage(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }
}
