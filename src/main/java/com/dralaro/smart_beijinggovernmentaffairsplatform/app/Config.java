/*
 * Resolves three save directories under the app's external files directory, or under the internal
 * files directory when getExternalFilesDir returns null, and creates them as needed. The static
 * paths stay null until init has run.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app;

import android.content.Context;

import java.io.File;

/**
 * 文件保存目录。MyApp 启动时调用 init，目录放在应用自己的外部存储目录下。
 */
public class Config {

    // 下载的附件、安装包
    public static String FILE_SAVE_DIR;
    // 小视频
    public static String VIDEO_SAVE_DIR;
    // 拍照
    public static String PHOTO_SAVE_DIR;

    public static void init(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        FILE_SAVE_DIR = dir(root, "file");
        VIDEO_SAVE_DIR = dir(root, "video");
        PHOTO_SAVE_DIR = dir(root, "photo");
    }

    private static String dir(File root, String name) {
        File dir = new File(root, name);
        // The result of mkdirs is not checked, so the path is returned whether the directory
        // already existed or was just made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
