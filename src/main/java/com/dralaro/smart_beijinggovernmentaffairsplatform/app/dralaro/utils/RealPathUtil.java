/*
 * Turns a Uri into a file system path, or null when none can be found. A file Uri gives its path
 * directly. A document Uri is resolved by its provider authority, either by building the path from
 * the document id or by asking a provider for its _data column through getDataColumn. Any other
 * content Uri asks its own provider for _data.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由分享得到的 Uri 求文件的绝对路径, 求不出时为 null
 */
public class RealPathUtil {

    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        // Document ids look like "type:rest", e.g. "image:42" splits into ["image", "42"]. How
        // that is read depends on which provider owns the Uri.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped, e.g. "primary:Download/a.pdf" becomes the
                    // external storage directory plus "/Download/a.pdf". Ids for other volumes
                    // give null.
                    return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    // A "raw:" id already carries the path, so the four-character prefix is cut
                    // off.
                    if (docId.startsWith("raw:")) return docId.substring(4);
                    try {
                        // A numeric id is appended to the public downloads Uri and looked up
                        // there. An id that is not a number throws NumberFormatException, which
                        // becomes null.
                        return getDataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    Uri content;
                    // The type part picks the MediaStore collection. Types other than image, video
                    // and audio fall back to the general external files table.
                    if ("image".equals(split[0])) content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    else if ("video".equals(split[0])) content = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    else if ("audio".equals(split[0])) content = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    else content = MediaStore.Files.getContentUri("external");
                    // Looks up the row whose _id is the number after the colon.
                    return getDataColumn(context, content, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // A content Uri that is not a document is asked for _data directly.
        if ("content".equalsIgnoreCase(uri.getScheme())) return getDataColumn(context, uri, null, null);
        return null;
    }

    /**
     * Returns the _data value of the first row a query yields, or null when there is no row, no
     * such column or the query fails.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        // try-with-resources closes the cursor on every path and skips the close when query
        // returned null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                // getColumnIndex gives -1 when the provider has no _data column.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            // Any failure, such as a SecurityException or a bad selection, is logged and ends in
            // null.
            Mlog.d("RealPathUtil", "query " + uri + ": " + e);
        }
        return null;
    }
}
