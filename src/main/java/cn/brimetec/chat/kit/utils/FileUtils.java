/*
 * Gives file messages an icon by extension, a size text in 1024-based units, and a view intent
 * served through the app's FileProvider. The icon and the MIME type both come from extension,
 * which takes the lower-cased text after the last dot.
 */
package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.io.File;
import java.util.Locale;

/**
 * 文件消息所用的文件工具：类型图标、可读大小、用其他应用打开。
 */
public class FileUtils {

    public static int getFileTypeImageResId(String fileName) {
        String ext = extension(fileName);
        // Case-insensitive: "REPORT.DOCX" gets the word icon, and a null or dotless name gives ""
        // and the unknown-file icon.
        switch (ext) {
            case "doc":
            case "docx":
                return R.mipmap.word;
            case "zip":
            case "rar":
                return R.mipmap.zip;
            case "xls":
            case "xlsx":
                return R.mipmap.excel;
            case "ppt":
            case "pptx":
                return R.mipmap.icon_ppt;
            case "txt":
                return R.mipmap.icon_txt;
            case "pdf":
                return R.mipmap.icon_pdf;
            default:
                return R.mipmap.icon_unknowfile;
        }
    }

    // 例如 1536 -> 1.5 KB
    public static String getReadableFileSize(int size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        // The group is the floor of the base-1024 log, capped at GB: 5000 gives about 1.23, so
        // group 1, and 5000 / 1024 prints as "4.9 KB".
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        double value = size / Math.pow(1024, group);
        return (group == 0 ? String.valueOf(size) : String.format(Locale.CHINA, "%.1f", value)) + " " + units[group];
    }

    // 通过 <包名>.fileprovider 把文件交给能打开它的应用
    public static Intent getViewIntent(Context context, File file) {
        // getUriForFile throws when no provider with this authority covers the file's path.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        // The read grant lets the receiving app open the content URI; NEW_TASK allows starting it
        // from a non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static String extension(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return "";
        }
        // "a.tar.gz" gives "gz" and "name." gives ""; Locale.ROOT keeps the lower-casing
        // independent of the device language.
        return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
