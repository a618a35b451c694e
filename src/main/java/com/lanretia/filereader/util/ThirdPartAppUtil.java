/*
 * Opens a file in an external viewer through ACTION_VIEW, with the MIME type taken from the file's
 * extension.
 */
package com.lanretia.filereader.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 用第三方应用打开文档（只授予读取权限）
 */
public class ThirdPartAppUtil {

    public static void openFileByUri(Context context, Uri uri, File file) {
        String name = file.getName();
        // The text after the last dot is used, lower-cased. For example "Report.PDF" becomes
        // "pdf", which maps to application/pdf. A name with no dot uses the whole name.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // NEW_TASK lets a non-Activity context start the viewer. The read grant applies only to
        // this Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
