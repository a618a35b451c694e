/*
 * Starts unzipping an archive, given either as a Uri or as a path string, into savePath. Both
 * overloads first set the static virtual-sandbox flag on EMMFileUncompresUtil and then start the
 * extraction, so the flag must be in place before the call that reads it. The outcome arrives
 * through the callback.
 */
package com.lanretia.filereader;

import android.content.Context;
import android.net.Uri;

import com.lanretia.filereader.listener.EMMFileUncompresCallback;
import com.lanretia.filereader.util.EMMFileUncompresUtil;

/**
 * 解压文件：secretKey 为压缩包密码，encryption 为条目名编码；isVp 为虚拟沙箱中的文件
 */
public class EMMCompressHelper {

    public static void onUnzipFileByUri(Context context, Uri uri, String savePath, boolean isVp, String secretKey, String encryption,
                                        EMMFileUncompresCallback callback) {
        // Sets the flag on shared static state before the call below, so each unzip runs with the
        // isVp of the latest call.
        EMMFileUncompresUtil.setIs_VP(isVp);
        EMMFileUncompresUtil.onFileUncompresByPath(context, uri, savePath, secretKey, encryption, callback);
    }

    /**
     * Despite the name, this overload takes a file path string instead of a Uri.
     */
    public static void onUnzipFileByUri(Context context, String filePath, String savePath, boolean isVp, String secretKey, String encryption,
                                        EMMFileUncompresCallback callback) {
        EMMFileUncompresUtil.setIs_VP(isVp);
        EMMFileUncompresUtil.onFileUncompresByPath(context, filePath, savePath, secretKey, encryption, callback);
    }
}
