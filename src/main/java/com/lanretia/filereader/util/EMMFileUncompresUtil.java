/*
 * Extracts archive files into an output directory and reports the outcome through an
 * EMMFileUncompresCallback. Zip files go through CompressUtil, a ZipInputStream reader or an
 * Apache ZipFile reader, and other formats go through a 7-Zip command run by P7ZipApi. The entry
 * points first pick the output directory and store it in static fields. The extraction helpers
 * then read those fields to build sandbox-relative paths, register files with the sandbox
 * container, and walk their output to extract nested archives. Because all of this state is
 * static, every call shares it, and setIs_VP and setIsRootSandbox must be set before an extraction
 * starts.
 */
package com.lanretia.filereader.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.util.VirtualAppContants;
import com.lanretia.filereader.listener.EMMFileUncompresCallback;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sdktools.EMMSDK;
import com.lanretia.sdktools.backup.util.CompressUtil;
import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;
import com.hzy.libp7zip.P7ZipApi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.lingala.zip4j.exception.ZipException;

import org.apache.tools.zip.ZipFile;

/**
 * Describe: 文件解压工具
 *使用7zip 及 zip 工具解压缩文件
 */
public class EMMFileUncompresUtil {

    /**
     * Absolute output directory of the most recent extraction. Each onFileUncompresByPath call
     * overwrites it, setOutputFileEmpty resets it to "", and getUncompreFilePath returns it.
     */
    private static String mOutputFile;//解压路径

    /**
     * Relative path "emm_uncompress/<baseName>", assigned only when neither an explicit output
     * path nor is_VP applies. Helpers find its last occurrence in an absolute path to get the
     * sandbox-relative suffix, e.g. ".../files/emm_uncompress/report/a.txt" gives
     * "emm_uncompress/report/a.txt".
     */
    private static String mSanboxFilePath;//解压缩文件路径（沙盒路径）

    /**
     * When true, output goes under VirtualAppContants.VP_EMAIL_COMPRESS_PATH, sandbox registration
     * is skipped, and success reports the absolute output path.
     */
    private static boolean is_VP;

    /**
     * When true, output goes under EMMSDK.getSandboxRootPath(), the helpers skip copyFile, and the
     * output tree is kept after success instead of being deleted.
     */
    private static boolean isRootSandbox; //解压的文件是否放到根目录 true：是 | false:否

    private static final String BASE_PATH = "emm_uncompress"; //解压根目录

    public static final String RAR_FILE_KEY = "emm_rar_file_key";

    /**
     * Static and global: affects every later extraction until changed.
     */
    public static void setIs_VP(boolean isInVP){
        is_VP = isInVP;
    }

    /**
     * Static and global, read by both onFileUncompresByPath overloads and by onCompresPassZipFile
     * and onCompres7zFile.
     */
    public static void setIsRootSandbox(boolean isRootSandbox){
        EMMFileUncompresUtil.isRootSandbox = isRootSandbox;
    }

    /**
     * 解压文件
     *
     * @param context
     * @param uri
     * @param password
     * @param emmFileUncompresCallback
     */
    @Deprecated
    public static void onFileUnCompresByUri(Context context, Uri uri, String password, String options , EMMFileUncompresCallback emmFileUncompresCallback) {
        // filePath is used only to reject unresolvable or network paths; the extraction itself
        // reads from the Uri.
        String filePath = null;
        // onStart fires before any validation, so a null uri produces onStart followed by onFail.
        emmFileUncompresCallback.onStart();
        if (uri == null) {
            emmFileUncompresCallback.onFail("uncompres_file_is_empty");
            return;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            filePath = uri.getPath();
        } else if ("file".equals(scheme)) {
            filePath = uri.getPath();
        } else if ("content".equals(scheme)) {
            // Maps known content-Uri path prefixes onto real directories; any other content path
            // is kept as is.
            filePath = uri.getPath();
            if (filePath.startsWith("/external/")) {
                // replace removes every "external/", e.g. "/external/Download/a.zip" becomes
                // external storage root + "/Download/a.zip".
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + filePath.replace("external/", "");
            } else if (filePath.startsWith("/files/")) {
                // e.g. "/files/x.zip" becomes the app files directory + "/x.zip".
                filePath = context.getFilesDir().getAbsolutePath() + filePath.replace("files/", "");
            }
        }
        DebugLogger.log(EMMLogLevel.ERROR, "EMMFileUncompresUtil", "onFileUnCompresByUri data :" + filePath);
        // The "http" check already matches "https" paths.
        if (filePath == null || filePath.startsWith("http") || filePath.startsWith("https")) {
            //暂不支持网络文件的解压
            emmFileUncompresCallback.onFail("uncompres_file_is_empty");
        } else {
            // Passes the Uri rather than the mapped filePath, with an empty output path so the
            // default location rules apply.
            onFileUncompresByPath(context, uri, "", password, options, emmFileUncompresCallback);
        }
    }


    /**
     * 解压文件
     * @param context
     * @param emmFileUncompresCallback
     */
    @Deprecated
    public static void onFileUncompresByPath(Context context, Uri uri, String outputFile,String password, String options , EMMFileUncompresCallback emmFileUncompresCallback) {
        // For scheme-less and file Uris the name is the last path segment; content Uris ask
        // Util.getFileName. Any other scheme leaves the name empty, which fails below.
        String fileName = "";
        if (uri.getScheme() == null) {
            String uriPath = uri.getPath();
            if (!TextUtils.isEmpty(uriPath))
                fileName = uriPath.substring(uriPath.lastIndexOf("/")+1);
        } else if ("file".equals(uri.getScheme())) {
            String uriPath = uri.getPath();
            if (!TextUtils.isEmpty(uriPath))
                fileName = uriPath.substring(uriPath.lastIndexOf("/")+1);
        } else if ("content".equals(uri.getScheme())) {
            fileName = Util.getFileName(context, uri);
        }

        if (TextUtils.isEmpty(fileName)) {
            emmFileUncompresCallback.onFail("uncompres_file_is_empty");
            return;
        }

        // Text after the last dot, lowercased. With no dot, lastIndexOf is -1 and the whole name
        // becomes the prefix, e.g. "Report.ZIP" gives "zip" and "archive" gives "archive".
        String prefix = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();//文件类型
        // e.g. "Report.ZIP" gives "Report"; the base name becomes the last folder of the output
        // path.
        String baseName = fileName.lastIndexOf(".") == -1 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));

        // Output directory priority: explicit outputFile, then the virtual-environment path, then
        // the sandbox folder.
        if (!TextUtils.isEmpty(outputFile)) {
            mOutputFile = outputFile;
        } else if (is_VP) {
            mOutputFile = VirtualAppContants.VP_EMAIL_COMPRESS_PATH + baseName;
        } else {
            // mSanboxFilePath is only assigned here, so in the other two branches it keeps
            // whatever an earlier call left.
            mSanboxFilePath = BASE_PATH + File.separator + baseName;
            if (isRootSandbox) {
                mOutputFile = EMMSDK.getSandboxRootPath() + File.separator + mSanboxFilePath;
            } else {
                mOutputFile = context.getFilesDir() + File.separator + BASE_PATH + File.separator + baseName;
            }
        }

        File outFile = new File(mOutputFile);//解压缩最终文件对象
        // Ensures the output's parent directory exists before extraction writes into it.
        if (!outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
        } else {
            //在之前删除
            File parentFile = new File(outFile.getParent());
            // File.delete removes a directory only when it is empty, so a parent that already
            // holds content stays in place and the following mkdirs has nothing to create.
            parentFile.delete();
            outFile.getParentFile().mkdirs();
        }

        DebugLogger.log(EMMLogLevel.ERROR, "EMMFileUncompresUtil", "onFileUncompresByPath mOutputFile :" + mOutputFile);

        // The prefix is empty only for names ending in a dot, e.g. "a.".
        if (!TextUtils.isEmpty(prefix)) {//开始解压缩
            String path;
            // Only "zip" takes this path; rar, 7z and any other extension go to the 7-Zip command.
            if ("zip".equals(prefix)) {
                // Extracts from a private copy of the Uri content (filesDir/"emm_<name>"), deleted
                // on both success and ZipException.
                path = onCopyZipFile(context, uri, mOutputFile);//解压前为了避免io问题，把压缩文件在操作
                try {
                    onCompresPassZipFile(context, path, mOutputFile, password, options, emmFileUncompresCallback);
                    deleteFile(path);
                } catch (ZipException e) {
                    emmFileUncompresCallback.onFail(e.getMessage());
                    deleteFile(path);
                    return;
                }
            } else {
                path = onCopyZipFile(context, uri, mOutputFile);//解压前为了避免io问题，把压缩文件在操作;
                // The 7-Zip exit code is 0 on success; any other code is sent to onFail as its
                // decimal text.
                int resultCode = onCompres7zFile(context, path, mOutputFile, password, options, emmFileUncompresCallback);  // 解压7z
                deleteFile(path);
                if (resultCode != 0) { //解压失败
                    emmFileUncompresCallback.onFail(resultCode + "");
                    return ;
                }
            }
        } else {
            emmFileUncompresCallback.onFail("prefixException");
            return;
        }

        // Explicit or virtual-environment runs report the absolute output directory. Default runs
        // report the relative mSanboxFilePath, and unless isRootSandbox is set they delete the
        // local output after the helpers' copyFile step. Nested archives have already been
        // processed by then, because recursion runs synchronously inside the helpers.
        if (is_VP || !TextUtils.isEmpty(outputFile)) {
            if (mOutputFile != null && !TextUtils.isEmpty(mOutputFile))
                emmFileUncompresCallback.onSuccess(mOutputFile);
        } else {
            /** 清除压缩文件 */
            if (mOutputFile != null && !TextUtils.isEmpty(mSanboxFilePath)) {
                emmFileUncompresCallback.onSuccess(mSanboxFilePath);
                if (!isRootSandbox) {
                    if (mOutputFile != null && !TextUtils.isEmpty(mOutputFile)) {
                        onDeleteTemp(mOutputFile);
                    }
                }
            }
        }
    }

    /**
     * 解压本地文件
     *
     * @param filePath
     * @param emmFileUncompresCallback
     */
    public static void onFileUncompresByPath(Context context, String filePath, String outputFile, String password, String options, EMMFileUncompresCallback emmFileUncompresCallback) {
        // Same flow as the Uri overload, but the path comes straight from the caller.
        if (TextUtils.isEmpty(filePath)) {
            emmFileUncompresCallback.onFail("uncompres_file_is_empty");
            Log.e("TAG", "onFileUncompresByPath: 213 ");
            return;
        }

        // A path ending in "/" yields an empty name and fails below.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);//文件名

        if (TextUtils.isEmpty(fileName)) {
            emmFileUncompresCallback.onFail("uncompres_file_is_empty");
            return;
        }

        // Same prefix and base-name rules as the Uri overload, e.g. "/sdcard/a/b.7z" gives prefix
        // "7z" and base name "b".
        String prefix = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();//文件类型
        String baseName = fileName.lastIndexOf(".") == -1 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));

        // Same three-way output directory choice as the Uri overload, with the same sharing of
        // mSanboxFilePath across calls.
        if (!TextUtils.isEmpty(outputFile)) {
            mOutputFile = outputFile;
        } else if (is_VP) {
            mOutputFile = VirtualAppContants.VP_EMAIL_COMPRESS_PATH + baseName;
        } else {
            mSanboxFilePath = BASE_PATH + File.separator + baseName;
            if (isRootSandbox) {
                mOutputFile = EMMSDK.getSandboxRootPath() + File.separator + mSanboxFilePath;
            } else {
                mOutputFile = context.getFilesDir() + File.separator + BASE_PATH + File.separator + baseName;
            }
        }


        // Same parent-directory preparation as the Uri overload.
        File outFile = new File(mOutputFile);//解压缩最终文件对象
        if (!outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
        } else {
            //在之前删除
            File parentFile = new File(outFile.getParent());
            parentFile.delete();
            outFile.getParentFile().mkdirs();
        }

        DebugLogger.log(EMMLogLevel.ERROR, "EMMFileUncompresUtil", "onFileUncompresByPath mOutputFile :" + mOutputFile);
        // Unlike the Uri overload, extraction reads filePath directly with no temporary copy, so
        // the source file is left in place.
        if (!TextUtils.isEmpty(prefix)) {//开始解压缩
            if ("zip".equals(prefix)) {
                try {
                    onCompresPassZipFile(context, filePath, mOutputFile, password, options, emmFileUncompresCallback);
                } catch (ZipException e) {
                    emmFileUncompresCallback.onFail(e.getMessage());
                    return;
                }
            } else {
                // Any extension other than "zip" is handed to 7-Zip; a nonzero exit code is
                // reported via onFail and ends the call.
                int resultCode = onCompres7zFile(context, filePath, mOutputFile, password, options, emmFileUncompresCallback);  // 解压7z
                if (resultCode != 0) { //解压失败
                    emmFileUncompresCallback.onFail(resultCode + "");
                    return ;
                }
            }
        } else {
            emmFileUncompresCallback.onFail("prefixException");
            return;
        }

        // Same success reporting and conditional cleanup as the Uri overload.
        if (is_VP || !TextUtils.isEmpty(outputFile)) {
            if (mOutputFile != null && !TextUtils.isEmpty(mOutputFile))
                emmFileUncompresCallback.onSuccess(mOutputFile);
        } else {
            /** 清除压缩文件 */
            if (mOutputFile != null && !TextUtils.isEmpty(mSanboxFilePath)) {
                emmFileUncompresCallback.onSuccess(mSanboxFilePath);
                if (!isRootSandbox) {
                    if (mOutputFile != null && !TextUtils.isEmpty(mOutputFile)) {
                        onDeleteTemp(mOutputFile);
                    }
                }
            }
        }
    }

    /**
     * 删除文件
     *
     * @param path
     */
    private static void deleteFile(String path) {
        // Only regular files are removed; a directory or missing path is ignored.
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 删除临时压缩文件
     *
     * @param dir
     */
    private static void onDeleteTemp(String dir) {
        // Depth-first: children are deleted before the directory itself, because File.delete only
        // removes empty directories.
        File dirFile = new File(dir);
        if (dirFile.exists()) { //目录
            File[] files = dirFile.listFiles();  //目录下的所有文件和文件夹
            for (File file : files) {
                if (file != null && file.exists()) {
                    if (file.isDirectory()) {
                        onDeleteTemp(file.getAbsolutePath());
                    } else {
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
            if (dirFile.exists()) {
                dirFile.delete();
            }
        }
    }

    /**
     * 预处理
     *
     * @param prefix
     * @param lastFile
     */
    private static void onHandPrefix(Context context, String prefix, File lastFile, String lastFileDir, String password, String options ,EMMFileUncompresCallback emmFileUncompresCallback) {
        // Dispatches a freshly extracted file by extension: zip goes to the stream reader, while
        // rar and 7z both go to the 7-Zip command. Any other extension is left as an ordinary
        // file.
        if (!TextUtils.isEmpty(prefix)) {
            switch (prefix) {
                case "zip":
                    // This branch does not pass the password on.
                    onCompresZipFile(context, Uri.fromFile(lastFile), lastFileDir, options , emmFileUncompresCallback);
                    break;
                case "rar":
                    onCompres7zFile(context, lastFile.getAbsolutePath(), lastFileDir, password, options, emmFileUncompresCallback);
                    break;
                case "7z" :
                    onCompres7zFile(context, lastFile.getAbsolutePath(), lastFileDir, password, options, emmFileUncompresCallback);
                    break;
            }
        }
    }


    /**
     * 解压zip（支持密码）
     * @param context
     * @param filePath
     * @param lastFIleDir
     * @param password
     */
    private static void onCompresPassZipFile(Context context, String filePath, String lastFIleDir, String password, String options, EMMFileUncompresCallback emmFileUncompresCallback) throws ZipException {
        // Extracts into lastFIleDir. A ZipException propagates to the caller before any sandbox
        // copy or recursion happens.
        CompressUtil.unzip(filePath, lastFIleDir, password, options);

        File lastFileDirFile = new File(lastFIleDir);
        if (!is_VP && !isRootSandbox) {
            // Copies the output into the sandbox container only for default, non-root runs when a
            // container is available.
            if (EMMSandboxUtil.getFileContainer(context) != null) {
                // Suffix from the last occurrence of mSanboxFilePath, e.g.
                // ".../files/emm_uncompress/report" gives "emm_uncompress/report", then a
                // separator is added. This requires mSanboxFilePath to appear in the path.
                String last = lastFileDirFile.getAbsolutePath().substring(lastFileDirFile.getAbsolutePath().lastIndexOf(mSanboxFilePath.toString()));
                String sanboxFilePath = last + File.separator;

                EMMSandboxUtil.getFileContainer(context).copyFile(lastFileDirFile.getAbsolutePath(), sanboxFilePath);
            }
        }

        // Removes an extension from the output folder's name if it has one, e.g. ".../report" is
        // unchanged.
        String start = trimLastExtension(lastFileDirFile);
        File lastFileDir = new File(start);

        // Walks the output to extract any nested .7z or .zip files, which repeats to any nesting
        // depth.
        recursive(lastFileDir, context, password, options, emmFileUncompresCallback);
    }


    /**
     * 解压zip 文件
     *
     * @param context
     * @param uri
     * @param
     */
    private static void onCompresZipFile(Context context, Uri uri, String dir, String options, EMMFileUncompresCallback emmFileUncompresCallback) {
        // Streaming zip reader used for nested zips. Any exception closes both streams and falls
        // back to readByApacheZipFile on the same Uri.
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            zipInputStream = new ZipInputStream(context.getContentResolver().openInputStream(uri));
            Log.i("EMMBrowserReaderUtil", "uri:" + uri.toString() + ",outFileStr:" + dir + ",inZip is null:" + (zipInputStream == null));
            byte[] buf = new byte[1024];
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            while (zipEntry != null) {
                File file;
                String name = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end with "/", which is dropped before the folder is
                    // created.
                    name = name.substring(0, name.length() - 1);
                    file = new File(dir + File.separator + name);
                    // Rejects entries that resolve outside dir (e.g. "../x"). The IOException
                    // reaches the catch, and the fallback reader then rejects the entry as well
                    // and reports onFail.
                    checkInsideDir(dir, file);
                    file.mkdirs();
                } else {
                    file = new File(dir + File.separator + name);
                    checkInsideDir(dir, file);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // Creates the target file, then copies the entry's bytes into it in 1024-byte
                    // chunks.
                    file.createNewFile();

                    fileOutputStream = new FileOutputStream(file);
                    int num;
                    // read returns -1 at the end of the current entry, not the whole stream;
                    // getNextEntry then moves on.
                    while ((num = zipInputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, num);
                        fileOutputStream.flush();
                    }
                    fileOutputStream.close();
                    String sanboxFilePath = "";
                    if (!is_VP) {
                        // Registers the written file in the sandbox container under its path
                        // suffix starting at mSanboxFilePath.
                        sanboxFilePath = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(mSanboxFilePath.toString()));
                        EMMSandboxUtil.getFileContainer(context).putFile(file, sanboxFilePath);
                    }

                    /** 传值 刷新页面显示 */
                    int prefixIndex = name.lastIndexOf(".");
                    // The extension of the entry name decides whether the file is itself an
                    // archive.
                    String prefix = "";
                    if (prefixIndex != -1) {
                        prefix = name.substring(prefixIndex + 1).toLowerCase();
                    }

                    String path = file.getAbsolutePath();
                    // A nested archive extracts into a sibling folder named without its extension,
                    // e.g. ".../inner.7z" goes to ".../inner".
                    String uncompresFilePath = path.substring(0,path.lastIndexOf("."));
                    onHandPrefix(context, prefix, file, uncompresFilePath, "", options, emmFileUncompresCallback);
                }
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fileOutputStream);
            closeQuietly(zipInputStream);
            // The fallback is called with an empty password.
            readByApacheZipFile(context, uri, dir, "", options, emmFileUncompresCallback);
            DebugLogger.log(EMMLogLevel.INFO, "EMMFileUncompresUtil", " onCompresZipFile e:" + e.getMessage());
        }
    }

    /**
     * 使用ZipFile 解压文件
     *
     * @param uri       源文件
     * @param outFileStr 解压后的目录
     */
    public static void readByApacheZipFile(Context context, Uri uri, String outFileStr, String password, String options , EMMFileUncompresCallback emmFileUncompresCallback) {
        String filePath = null;
        ZipFile zf = null;
        try {
            // Works on a copy in filesDir; an empty returned path means the copy could not be
            // made, so the static paths are cleared and the call fails.
            filePath = onCopyZipFile(context, uri, outFileStr);
            Log.i("EMMBrowserReaderUtil", "readByApacheZipFile zipPath:" + filePath + "，outFileStr：" + outFileStr);
            if (TextUtils.isEmpty(filePath)) {//空
                setOutputFileEmpty();
                emmFileUncompresCallback.onFail("uncompres_file_is_empty");
                return;
            }
            // Apache ZipFile reads the central directory and decodes entry names as GBK, so names
            // stored in that encoding come out correctly.
            zf = new ZipFile(filePath, "GBK");//指定编码
            Enumeration entries = zf.getEntries();
            Log.i("EMMBrowserReaderUtil", "readByApacheZipFile hasMoreElements:" + entries.hasMoreElements());
            while (entries.hasMoreElements()) {
                org.apache.tools.zip.ZipEntry entry = (org.apache.tools.zip.ZipEntry) entries.nextElement();
                String zipEntryName = entry.getName();
                String path = outFileStr + "/" + zipEntryName;
                // Any entry that resolves outside outFileStr throws, which lands in the catch
                // below and fails the whole call.
                checkInsideDir(outFileStr, new File(path));
                Log.i("EMMBrowserReaderUtil", "解压文件路径 :" + path);
                if (entry.isDirectory()) {
                    File dir = new File(path);//当且仅当此路径名表示的目录已创建时，返回 true；
                    if (!dir.exists())
                        dir.mkdirs();//创建目录。如需要创建多级目录，aa/bb；调用mkdirs()(),mkdir()将无法创建
                } else {
                    //获取相对路径
                    String relativePath = "";
                    // Creates every parent folder up to the last "/" of the entry's target path.
                    int index = path.lastIndexOf("/");
                    if (index != -1) {
                        relativePath = path.substring(0, index);
                        File file = new File(relativePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }
                    //读取文件内容，写出到指定文件中
                    File outFile = new File(outFileStr + "/" + zipEntryName);
                    // The stream is opened before the try block; finally closes both streams
                    // through closeQuietly even after a read error, swallowing any IOException.
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile));
                    BufferedInputStream bis = null;
                    try {
                        bis = new BufferedInputStream(zf.getInputStream(entry));
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = bis.read(buf)) != -1) {
                            bos.write(buf, 0, len);
                        }

                        bos.flush();
                        bos.close();
                    } finally {
                        closeQuietly(bis);
                        closeQuietly(bos);
                    }

                    String sanboxFilePath = "";
                    if (!is_VP) {
                        // Same sandbox registration as the stream reader: the suffix from the last
                        // mSanboxFilePath occurrence goes to putFile.
                        sanboxFilePath = outFile.getAbsolutePath().substring(outFile.getAbsolutePath().lastIndexOf(mSanboxFilePath.toString()));
                        Log.i("onCompresZipFile", "zip readByApacheZipFile sanboxFilePath:" + sanboxFilePath);
                        EMMSandboxUtil.getFileContainer(context).putFile(outFile, sanboxFilePath);
                    }

                    /** 传值 刷新页面显示 */
                    int prefixIndex = zipEntryName.lastIndexOf(".");
                    String prefix = "";
                    if (prefixIndex != -1) {
                        prefix = zipEntryName.substring(prefixIndex + 1).toLowerCase();
                    }

                    // Nested archives extract beside themselves without their extension; other
                    // files are skipped by onHandPrefix.
                    String uncompresFilePath = outFile.getAbsolutePath().substring(0,outFile.getAbsolutePath().lastIndexOf("."));
                    onHandPrefix(context, prefix, outFile, uncompresFilePath, password, options, emmFileUncompresCallback);
                }
            }
            // After success, the ZipFile is closed and the temporary copy deleted.
            zf.close();
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            // On any failure: close the ZipFile, delete the copy, clear the static paths, and
            // report the localized message.
            e.printStackTrace();
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException ignored) {
                }
            }
            if (!TextUtils.isEmpty(filePath)) {
                deleteFile(filePath);
            }
            setOutputFileEmpty();
            emmFileUncompresCallback.onFail(e.getLocalizedMessage());

            DebugLogger.log(EMMLogLevel.INFO, "EMMFileUncompresUtil", " readByApacheZipFile e:" + e.getMessage());
        }
    }


    /**
     * 解压前为了避免io问题，把压缩文件在操作
     *
     * @param context
     * @param uri
     * @return
     */
    private static String onCopyZipFile(Context context, Uri uri, String uompresOutFile) {
        File file = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            // Target is filesDir/"emm_" + display name; an existing file with that name is
            // overwritten because FileOutputStream truncates.
            inputStream = context.getContentResolver().openInputStream(uri);
            String fileName = Util.getFileName(context, uri);
            String filePath = context.getFilesDir().getAbsolutePath();
            file = new File(filePath + File.separator + "emm_" + fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            fos = new FileOutputStream(file);
            int byteRead;
            byte[] buffer = new byte[1024];
            while ((byteRead = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, byteRead);
            }

            fos.flush();
            fos.close();
            inputStream.close();

            Log.i("EMMBrowserReaderUtil", "压缩文件copyfile exists :" + file.exists());
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fos);
            closeQuietly(inputStream);
            DebugLogger.log(EMMLogLevel.INFO, "EMMFileUncompresUtil", " onCopyZipFile e:" + e.getMessage());
        }
        // Returns "" only when the failure happens before the target File is built (opening the
        // input or reading its name); a later failure still returns the target path.
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * 解压rar 其他压缩
     * @param context
     * @param file
     * @param lastFIleDir
     * @param password
     */
    private static void onCompresRarFile(Context context, File file, String lastFIleDir, String password, String options, EMMFileUncompresCallback emmFileUncompresCallback) {
        try {
            Log.i("EMMBrowserReaderUtil","解压RAR压缩文件inputFile :" + file.getAbsolutePath() );
            // junrar Archive reads the RAR headers; entries are processed in header order.
            Archive rarFile = new Archive(file);
            FileHeader fileHeader;
            int count = rarFile.getFileHeaders().size();
            for (int i = 0; i < count; i++) {
                fileHeader = rarFile.getFileHeaders().get(i);
                String entrypath = "";
                // Headers flagged as Unicode use the wide-character name; others use the plain
                // name string.
                if (fileHeader.isUnicode())
                    entrypath = fileHeader.getFileNameW().trim();
                else
                    entrypath = fileHeader.getFileNameString().trim();

                // The regex "\\\\" matches one backslash, so "docs\a.txt" becomes "docs/a.txt" and
                // yields nested folders.
                entrypath = entrypath.replaceAll("\\\\", "/");

                Log.i("onCompresRarFile","entrypath:" + entrypath);

                File newFile = new File(lastFIleDir + File.separator + entrypath);
                // Rejects entry paths that escape lastFIleDir; the IOException ends the loop
                // through the catch.
                checkInsideDir(lastFIleDir, newFile);
                if (fileHeader.isDirectory()) {
                    newFile.mkdirs();
                } else {
                    File parent = newFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    FileOutputStream os = new FileOutputStream(newFile);
                    // Writes the entry's decompressed bytes into the new file.
                    rarFile.extractFile(fileHeader, os);
                    os.close();

                    String sanboxFilePath = "";
                    if (!is_VP) {
                        sanboxFilePath = newFile.getAbsolutePath().substring(newFile.getAbsolutePath().lastIndexOf(mSanboxFilePath.toString()));
                        Log.i("onCompresZipFile","rar onCompresRarFile sanboxFilePath:" + sanboxFilePath);
                        EMMSandboxUtil.getFileContainer(context).putFile(newFile, sanboxFilePath);
                    }

                    /** 传值 刷新页面显示 */
                    int prefixIndex = newFile.getName().lastIndexOf(".");
                    String prefix = "";
                    if (prefixIndex != -1) {
                        prefix = newFile.getName().substring(prefixIndex + 1).toLowerCase();
                    }

                    String newFilePath = newFile.getAbsolutePath().substring(0,newFile.getAbsolutePath().lastIndexOf("."));

                    // Nested archives are dispatched the same way as in the zip readers.
                    onHandPrefix(context, prefix, newFile, newFilePath, password, options, emmFileUncompresCallback);
                }
            }
            rarFile.close();
        } catch (Exception e) {
            Log.e("TAG", "onCompresRarFile: 515 ");
            e.printStackTrace();
            // Clears the static output paths so getUncompreFilePath returns "" after a failure.
            setOutputFileEmpty();
            emmFileUncompresCallback.onFail(e.getLocalizedMessage());
            DebugLogger.log(EMMLogLevel.INFO, "EMMFileUncompresUtil", " onCompresRarFile e:" + e.getMessage());
        }
    }
    

    /**
     * Depth-first walk: files ending in .7z or .zip are extracted and directories are descended
     * into. Because the extractors call recursive again on their own output, nested archives are
     * handled at any depth.
     */
    public static void recursive(File dirFile, Context context, String password, String options , EMMFileUncompresCallback emmFileUncompresCallback) {
        if (dirFile != null && dirFile.exists()) {
            if (dirFile.isFile()) { //文件
                String filePath = dirFile.getAbsolutePath();
                if (filePath.endsWith(".7z")) {
                    // The output folder is the path minus ".7z", e.g. "/x/inner.7z" goes to
                    // "/x/inner".
                    onCompres7zFile(context, dirFile.getAbsolutePath(), dirFile.getAbsolutePath().substring(0,dirFile.getAbsolutePath().length() - 3), password, options, emmFileUncompresCallback);
                } else if (filePath.endsWith(".zip")) {
                    try {
                        // The output folder is the path with its last three characters removed.
                        onCompresPassZipFile(context, dirFile.getAbsolutePath(), dirFile.getAbsolutePath().substring(0,dirFile.getAbsolutePath().length() - 3), password, options, emmFileUncompresCallback);
                    } catch (ZipException e) {
                        e.printStackTrace();
                        emmFileUncompresCallback.onFail(e.toString());
                    }
                }

            } else if (dirFile.isDirectory()) { //目录
                // 取得文件夹下的所有文件
                File[] files = dirFile.listFiles();
                // listFiles returns null for unreadable directories, which are skipped.
                if (files != null) {
                    // 递归调用
                    for (int i = 0; i < files.length; i++) {
                        recursive(files[i].getAbsoluteFile(), context, password, options, emmFileUncompresCallback);
                    }
                }
            }
        }
    }

    private static String onExtractFile(String inputFile, String outputDir, String password) {
        return getExtractCmd(inputFile, outputDir, password);
    }

    /**
     * 7-Zip switches: x extracts with full paths, -o sets the output folder, -p gives the
     * password, and -aoa overwrites existing files without prompting. For example
     * ("/a/b.7z","/a/b","") gives "7z x '/a/b.7z' '-o/a/b' '-p' -aoa ".
     */
    private static String FORMMATE_7Z = "7z x '%s' '-o%s' '-p%s' -aoa ";

    /**
     * Fills the three placeholders in order: input file, output directory, password.
     */
    public static String getExtractCmd(String inputFile, String outputDir, String password) {
        return String.format(FORMMATE_7Z, inputFile, outputDir, password);
    }

    /**
     * 文件解压
     *
     * @param filePath
     * @param importFolder
     * @param emmFileUncompresCallback
     */
    private static int onCompres7zFile(Context context, String filePath, String importFolder, String password, String options , EMMFileUncompresCallback emmFileUncompresCallback) {
        // executeCommand returns the 7-Zip exit code. Only code 0 leads to sandbox copying and the
        // nested-archive walk; any other code is just returned.
        String cmd = onExtractFile(filePath, importFolder, password);
        int resultCode = P7ZipApi.executeCommand(cmd);
        if (resultCode == 0) {
            File outFolder = new File(importFolder);

            String sanboxFilePath = "";
            if (!is_VP && !isRootSandbox) {
                // Sandbox-relative folder ending in a separator, e.g. "emm_uncompress/report/",
                // built from the last occurrence of mSanboxFilePath.
                sanboxFilePath = outFolder.getAbsolutePath().substring(outFolder.getAbsolutePath().lastIndexOf(mSanboxFilePath.toString())) + File.separator;
                EMMSandboxUtil.getFileContainer(context).copyFile(outFolder.getAbsolutePath(), sanboxFilePath);
            }

            String start = trimLastExtension(outFolder);

            File unZipFile = new File(start);
            recursive(unZipFile, context, password, options, emmFileUncompresCallback);
        }
        return resultCode;
    }

    /**
     * Both fields become "" rather than null, so later TextUtils.isEmpty checks treat them as
     * unset.
     */
    private static void setOutputFileEmpty() {
        mOutputFile = "";
        mSanboxFilePath = "";
    }

    /**
     * The name decides whether an extension exists, then the full path is cut at its last dot,
     * e.g. "/a/b.c/report.zip" gives "/a/b.c/report" and "/a/b.c/report" is unchanged.
     */
    private static String trimLastExtension(File file) {
        String path = file.getAbsolutePath();
        return file.getName().lastIndexOf(".") == -1 ? path : path.substring(0, path.lastIndexOf("."));
    }

    /**
     * Null is accepted; an IOException from close is ignored.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments and symlinks. The separator in the prefix test
     * stops "/out/abc" passing for base "/out/ab", while the base directory itself is allowed.
     */
    private static void checkInsideDir(String dir, File file) throws IOException {
        String basePath = new File(dir).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + file.getPath());
        }
    }

    /**
     * 获取最终的文件
     *
     * @return
     */
    protected static String getUncompreFilePath() {
        // Returns the last value set: null before any extraction, and "" after setOutputFileEmpty.
        return mOutputFile;
    }

    /**
     * 解压文件
     *
     * @param zipFilePath
     * @param dir
     * @param emmFileUncompresCallback
     */
    public static void unZipFile(String zipFilePath, String dir, String password, String options, EMMFileUncompresCallback emmFileUncompresCallback) {
        // Direct path API: extracts into dir without touching the static sandbox state or walking
        // nested archives.
        if (!TextUtils.isEmpty(zipFilePath) && !TextUtils.isEmpty(dir)) {
            File file = new File(zipFilePath);
            if (file.exists()) {
                // The check is a lowercase endsWith("zip"), so "a.ZIP" takes the zip route;
                // everything else goes to 7-Zip.
                if (file.getName().toLowerCase().endsWith("zip")) {
                    onCompresZipFile(zipFilePath, dir, password, options, emmFileUncompresCallback);
                } else {
                    compress7zFile(zipFilePath, dir, password, emmFileUncompresCallback);
                }
            } else {
                emmFileUncompresCallback.onFail("file is unexists !");
            }
        } else {
            emmFileUncompresCallback.onFail("file path is null");
        }
    }

    /**
     * 解压7Z
     * @param inputFile
     * @param outputRoot   解压目录
     * @param password   密码
     * @param emmFileUncompresCallback
     */
    public static void compress7zFile(String inputFile, String outputRoot, String password, EMMFileUncompresCallback emmFileUncompresCallback) {
        // Runs the same 7-Zip extract command as onCompres7zFile, but skips sandbox copying and
        // recursion.
        String cmd = onExtractFile(inputFile, outputRoot, password);
        int resultCode = P7ZipApi.executeCommand(cmd);
        if (resultCode == 0) {
            // Success reports the output directory passed in; failure reports the exit code.
            emmFileUncompresCallback.onSuccess(outputRoot);
        } else {
            emmFileUncompresCallback.onFail("unzip file error result code:" + resultCode);
        }
    }

    /**
     * 解压zip
     *
     * @param zipFilePath
     * @param dir
     * @param emmFileUncompresCallback
     */
    public static void onCompresZipFile(String zipFilePath, String dir, String password, String options, EMMFileUncompresCallback emmFileUncompresCallback) {
        try {
            // CompressUtil.unzip returns the extracted files; a null or empty array counts as
            // failure even without an exception.
            File[] unzip = CompressUtil.unzip(zipFilePath, dir, password, options);
            if (unzip == null || unzip.length == 0) {
                emmFileUncompresCallback.onFail("unzip fail, the result is null");
                return;
            }
            emmFileUncompresCallback.onSuccess(dir);
        } catch (ZipException e) {
            e.printStackTrace();
            // ZipException failures report the exception's toString text.
            emmFileUncompresCallback.onFail(e.toString());
        }
    }
}
