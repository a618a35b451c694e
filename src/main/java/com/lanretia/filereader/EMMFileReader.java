/*
 * Opens documents kept in an app's sandbox with external viewer apps, builds launch intents for
 * such files, and unpacks sandboxed archives. initSettings stores the settings and the sandbox
 * container, fills in a default reader type, and starts MOfficeClientService only for the WPS
 * type. openFile then checks that the file exists, copies it out of the sandbox where the chosen
 * type needs it, and launches the external app, reporting the outcome as an integer code. The
 * getXxxIntent methods build intents without launching them; some map the URI to an empty
 * placeholder under external storage's emm/temp directory. The unzip methods copy a sandbox file
 * into private storage and hand it to EMMCompressHelper on a background thread, and close must
 * come last because it clears the context.
 */
package com.lanretia.filereader;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.lanretia.base.entity.EMMFileReaderSettings;
import com.lanretia.base.entity.EMMFileReaderType;
import com.lanretia.filereader.client.MOfficeClientService;
import com.lanretia.filereader.listener.EMMFileUncompresCallback;
import com.lanretia.filereader.util.ThirdPartAppUtil;
import com.lanretia.filereader.util.Util;
import com.lanretia.globalization.R;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.FileContainer;
import com.lanretia.sdktools.EMMSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * FileReader核心功能实现类
 */
public class EMMFileReader {

    /**
     * Sandbox container that openFile uses to check existence and to copy files out; only
     * initSettings assigns it, so it stays null when no settings were supplied, and close clears
     * it.
     */
    private FileContainer mFileContainer;

    /**
     * Copied from the settings in initSettings and changeable through setHook; within this class
     * only the isHook getter reads it.
     */
    private boolean isHook;

    private Context mContext;

    /**
     * Static, so every instance shares it and it holds the package name from the most recent
     * initSettings call; the WPS intents append it to the agentClassName extra.
     */
    public static String packageName;

    /**
     * Null until initSettings receives non-null settings; openFile reads it without a guard, so a
     * null here ends in its outer catch and return code 2.
     */
    private EMMFileReaderSettings fileReaderSettings;

    /**
     * Equivalent to the one-argument constructor followed by initSettings, so the container, the
     * default type and the service state are all set up here.
     */
    public EMMFileReader(Context context, EMMFileReaderSettings settings) {
        mContext = context;
        initSettings(settings);
    }

    /**
     * Leaves the settings and container unset; initSettings must be called before openFile can
     * return anything other than 2.
     */
    public EMMFileReader(Context context) {
        mContext = context;
    }

    public void initSettings(EMMFileReaderSettings settings) {
        // Null settings leave every field as it was, including any container or settings from an
        // earlier call.
        if (settings == null) {
            return;
        }
        mFileContainer = EMMInternalUtil.getFileContainer(mContext);
        this.fileReaderSettings = settings;
        // The default is written back into the caller's settings object, so that same object
        // reports THIRD afterwards.
        if (this.fileReaderSettings.getType() == null) {
            this.fileReaderSettings.setType(EMMFileReaderType.THIRD);
        }
        if (this.fileReaderSettings.isHook()) {
            isHook = true;
        } else {
            isHook = false;
        }
        packageName = mContext.getPackageName();
        // The helper service runs only while the type is WPS; any other type stops an instance
        // that an earlier WPS configuration may have started.
        Intent mIntent = new Intent(mContext, MOfficeClientService.class);
        if (this.fileReaderSettings.getType() != null && this.fileReaderSettings.getType() == EMMFileReaderType.WPS) {
            mContext.startService(mIntent);
        } else {
            mContext.stopService(mIntent);
        }
    }

    /**
     * 是否被hook
     *
     * @return
     */
    public boolean isHook() {
        return isHook;
    }

    /**
     * 设置是否被hook
     *
     * @param isHook
     */
    public void setHook(boolean isHook) {
        this.isHook = isHook;
    }

    /**
     * @param filePath
     * @return 1 文件不存在, 2 打开失败, 3 阅读类型不存在, 1001 未安装wps, 1002 非wps文件, 0 成功
     */
    public int openFile(String filePath) {
        // Every exception outside the THIRD branch's own catch, including a null settings object
        // or container, becomes return code 2 in the outer catch.
        try {
            // With the sandbox disabled, filePath is a plain file-system path; otherwise it is a
            // path inside the container, and the container is asked whether it exists.
            if (fileReaderSettings.isDisableSandbox()) {
                // 不加密文件
                File file = new File(filePath);
                if (!file.exists()) {
                    return 1;
                }
            } else {
                if (!mFileContainer.isExistFile(filePath)) {
                    return 1;
                }
            }
            // initSettings always fills in THIRD, so this can only trigger if the type on the
            // shared settings object became null afterwards.
            if (fileReaderSettings.getType() == null) {
                return 3;
            }
            switch (fileReaderSettings.getType()) {
                case THIRD:
                    // 此处的异常只打印，仍返回成功
                    try {
                        // Sandboxed files are copied out to filesDir/emm plus the sandbox path,
                        // for example /aa/b.doc becomes <filesDir>/emm/aa/b.doc, and the rest of
                        // the branch works on that copy.
                        if (!fileReaderSettings.isDisableSandbox()) {
                            // 1.复制文件到微应用私有目录中去
                            String targetPath = mContext.getFilesDir().getAbsolutePath() + "/emm" + filePath;
                            mFileContainer.copyFileOut(filePath, targetPath);
                            filePath = targetPath;
                        }
                        // 2.使用第三方应用打开文档
                        File file = new File(filePath);
                        // If no copy was produced, nothing is launched and 0 is still returned;
                        // getUriForFile throws if the file is not covered by the host's
                        // <package>.fileprovider configuration, and the local catch swallows that
                        // too.
                        if (file.exists()) {
                            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                            ThirdPartAppUtil.openFileByUri(mContext, uri, file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LIBEROFFICE:
                    // Same copy-out as THIRD, but failures here are not caught locally, so they
                    // reach the outer catch and return 2.
                    if (!fileReaderSettings.isDisableSandbox()) {
                        // 1.复制文件到微应用私有目录中去
                        String targetPath = mContext.getFilesDir().getAbsolutePath() + "/emm" + filePath;
                        mFileContainer.copyFileOut(filePath, targetPath);
                        filePath = targetPath;
                    }
                    // 2.使用第三方应用打开文档
                    File emmfile = new File(filePath);
                    if (emmfile.exists()) {
                        Intent intent = new Intent();
                        // Explicit component target; if that app is not installed, startActivity
                        // throws ActivityNotFoundException and the outer catch returns 2.
                        ComponentName comp = new ComponentName("org.libreoffice", "org.libreoffice.EmptyActivity");
                        intent.setComponent(comp);
                        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", emmfile);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The grants let the external app open the FileProvider URI, and NEW_TASK
                        // is needed because mContext need not be an Activity.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra("org.libreoffice.document_provider_id", 0);
                        intent.putExtra("org.libreoffice.document_uri", uri);
                        intent.putExtra("org.libreoffice.document_file_size", (int) emmfile.length());
                        intent.putExtra("org.libreoffice.document_name", emmfile.getName());
                        intent.setData(uri);
                        mContext.startActivity(intent);
                    }
                    break;
                case WPS:
                    // The package check runs first, so 1001 takes precedence over 1002; the type
                    // check reads filePath as a plain file path, not through the container.
                    if (!Util.checkPackage(mContext, "com.kingsoft.moffice_pro")) {
                        return 1001;
                    }
                    if (!Util.isWPSFile(new File(filePath))) {
                        return 1002;
                    }
                    // The target is the raw path appended under external storage, for example
                    // /aa/cc.doc gives <external>/emm/temp/aa/cc.doc.
                    String path = Environment.getExternalStorageDirectory() + "/emm/temp" + filePath;
                    File fi = new File(path);
                    // Because the comparison uses canonical forms, a filePath whose .. segments
                    // climb above emm/temp returns 2 before any directory or file is created.
                    if (!isInsideDir(new File(Environment.getExternalStorageDirectory() + "/emm/temp"), fi)) {
                        return 2;
                    }
                    if (!fi.getParentFile().exists()) {
                        fi.getParentFile().mkdirs();
                    }
                    // An empty placeholder is created when absent; nothing is copied into it here,
                    // and the external app receives only its file URI.
                    if (!fi.exists()) {
                        fi.createNewFile();
                    }

                    Intent wpsIntent = new Intent();
                    wpsIntent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
                    wpsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    wpsIntent.setAction(android.content.Intent.ACTION_VIEW);
                    // These extras are keys the external reader interprets: read-only mode, the
                    // caller's package, clearing of open history and usage trace, and a broadcast
                    // on close.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("OpenMode", "ReadOnly");
                    mBundle.putString("ThirdPackage", mContext.getPackageName());
                    mBundle.putBoolean("ClearBuffer", true); // 清除打开记录
                    mBundle.putBoolean("ClearTrace", true); // 清除使用记录
                    if (fileReaderSettings != null) {
                        if (fileReaderSettings.isScreenshotForbid()) {
                            mBundle.putBoolean("isScreenshotForbid", true);
                        }
                    }
                    mBundle.putBoolean("SendCloseBroad", true); // 关闭通知
                    mBundle.putString("agentClassName", "cn.wps.moffice.agent.OfficeServiceAgent." + packageName);

                    // Empty watermark text is sent as a single space rather than omitted, and a
                    // color of 0 counts as unset and is left out.
                    if (!TextUtils.isEmpty(fileReaderSettings.getWatermarkText())) {
                        mBundle.putString("WaterMaskText", fileReaderSettings.getWatermarkText());
                        if (fileReaderSettings.getWatermarkColor() != 0) {
                            mBundle.putInt("WaterMaskColor", fileReaderSettings.getWatermarkColor());
                        }
                    } else {
                        mBundle.putString("WaterMaskText", " ");
                    }

                    mBundle.putString("agentClassName", "cn.wps.moffice.agent.OfficeServiceAgent." + packageName);
                    wpsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Uri uri = Uri.fromFile(fi);
                    wpsIntent.putExtra("formEMM", true);
                    wpsIntent.setData(uri);
                    wpsIntent.putExtras(mBundle);
                    mContext.startActivity(wpsIntent);
                    break;
            }
            // Reached after every branch, including THIRD when its copy or launch failed quietly.
            return 0;
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, "openFile", e);
            return 2;
        }
    }

    /**
     * Builds, without launching, the same explicit-component intent as openFile's LIBEROFFICE
     * branch, using the URI's path; returns null when that path is not an existing file, and
     * unlike openFile it adds no task flag, no URI grants and no document name.
     */
    public Intent getLibOfficeIntent(Uri sandboxFilePath) {
        File emmfile = new File(sandboxFilePath.getPath());
        Intent intent = null;
        if (emmfile.exists()) {
            intent = new Intent();
            ComponentName comp = new ComponentName("org.libreoffice", "org.libreoffice.EmptyActivity");
            intent.setComponent(comp);
            intent.putExtra("org.libreoffice.document_provider_id", 0);
            intent.putExtra("org.libreoffice.document_uri", sandboxFilePath);
            intent.putExtra("org.libreoffice.document_file_size", (int) emmfile.length());
            intent.setData(sandboxFilePath);
        }
        return intent;
    }

    /**
     * 获取打开wps的intent
     *
     * @param sandboxFilePath 沙箱文件
     * @return
     */
    public Intent getWpsIntent(Uri sandboxFilePath) {
        // Unlike openFile's WPS branch, history clearing is off and IsClearFile is false; the
        // launch data is an empty placeholder under emm/temp derived from the URI, and any failure
        // returns null.
        try {
            if (!Util.checkPackage(mContext, "com.kingsoft.moffice_pro")) {
                DebugLogger.log(Log.DEBUG, "EMMFileReader", "getWpsIntent wps not installed");
                return null;
            }
            Intent intent = new Intent();
            intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Bundle mBundle = new Bundle();
            mBundle.putString("OpenMode", "ReadOnly");
            mBundle.putString("ThirdPackage", mContext.getPackageName());
            mBundle.putBoolean("ClearBuffer", false); // 清除打开记录
            mBundle.putBoolean("ClearTrace", false); // 清除使用记录
            mBundle.putBoolean("IsClearFile", false); // 关闭是否删除文件
            // Without settings, no screenshot or watermark extras are added at all, not even the
            // single-space watermark text.
            if (fileReaderSettings != null) {
                if (fileReaderSettings.isScreenshotForbid()) {
                    mBundle.putBoolean("isScreenshotForbid", true);
                }
                if (!TextUtils.isEmpty(fileReaderSettings.getWatermarkText())) {
                    mBundle.putString("WaterMaskText", fileReaderSettings.getWatermarkText());
                    if (fileReaderSettings.getWatermarkColor() != 0) {
                        mBundle.putInt("WaterMaskColor", fileReaderSettings.getWatermarkColor());
                    }
                } else {
                    mBundle.putString("WaterMaskText", " ");
                }
            }
            mBundle.putBoolean("SendCloseBroad", true); // 关闭通知
            mBundle.putString("agentClassName", "cn.wps.moffice.agent.OfficeServiceAgent." + packageName);
            intent.putExtra("formEMM", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String path = null;
            if (sandboxFilePath.toString().startsWith("content://")) {
                String cpath = sandboxFilePath.toString().substring(9);
                String fileName = Util.getFileName(mContext, sandboxFilePath);
                DebugLogger.log(android.util.Log.DEBUG, "openFile", fileName + "");
                if (!TextUtils.isEmpty(fileName)) {
                    if (cpath.contains(fileName)) {
                        path = Environment.getExternalStorageDirectory() + "/emm/temp/p-content/" + cpath;
                    } else {
                        path = Environment.getExternalStorageDirectory() + "/emm/temp/content/" + cpath + "/" + fileName;
                    }
                }
            } else if (sandboxFilePath.toString().startsWith("file://")) {
                String cpath = sandboxFilePath.toString().substring(6);
                path = Environment.getExternalStorageDirectory() + "/emm/temp/file/" + cpath;
            }
            // Other schemes, or a content URI without a display name, leave path null; new
            // File(null) then throws NullPointerException, and the catch returns null.
            File fi = new File(path);
            // Same canonical containment check as in openFile, so a URI whose path climbs out of
            // emm/temp yields null before anything is created.
            if (!isInsideDir(new File(Environment.getExternalStorageDirectory() + "/emm/temp"), fi)) {
                DebugLogger.log(Log.DEBUG, "EMMFileReader", "getWpsIntent path outside temp dir");
                return null;
            }
            if (!fi.getParentFile().exists()) {
                fi.getParentFile().mkdirs();
            }
            if (!fi.exists()) {
                fi.createNewFile();
            }
            Uri uri = Uri.fromFile(fi);
            intent.setData(uri);
            intent.putExtras(mBundle);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.ERROR, "openFile", e);
        }
        return null;
    }

    /**
     * Canonical paths resolve . and .. segments and symbolic links, so containment is judged on
     * the real locations; the separator suffix stops a sibling such as temp2 from matching a base
     * of temp. Throws IOException when canonicalization fails, which the callers' catches handle.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * Hands the original URI straight to the external reader, with no placeholder file and no
     * containment check; it omits ThirdPackage and agentClassName and sets SendCloseBroad to
     * false.
     */
    public Intent getWpsIntentByNormal(Uri sandboxFilePath) {
        try {
            if (!Util.checkPackage(mContext, "com.kingsoft.moffice_pro")) {
                DebugLogger.log(Log.DEBUG, "EMMFileReader", "getWpsIntent wps not installed");
                return null;
            }
            Intent intent = new Intent();
            intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Bundle mBundle = new Bundle();
            mBundle.putString("OpenMode", "ReadOnly");
            mBundle.putBoolean("ClearBuffer", false); // 清除打开记录
            mBundle.putBoolean("ClearTrace", false); // 清除使用记录
            mBundle.putBoolean("IsClearFile", false); // 关闭是否删除文件
            mBundle.putBoolean("SendCloseBroad", false); // 关闭通知
            if (fileReaderSettings != null) {
                if (fileReaderSettings.isScreenshotForbid()) {
                    mBundle.putBoolean("isScreenshotForbid", true);
                }
                if (!TextUtils.isEmpty(fileReaderSettings.getWatermarkText())) {
                    mBundle.putString("WaterMaskText", fileReaderSettings.getWatermarkText());
                    if (fileReaderSettings.getWatermarkColor() != 0) {
                        mBundle.putInt("WaterMaskColor", fileReaderSettings.getWatermarkColor());
                    }
                } else {
                    mBundle.putString("WaterMaskText", " ");
                }
            }
            intent.putExtra("formEMM", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(sandboxFilePath);
            intent.putExtras(mBundle);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.ERROR, "openFile", e);
        }
        return null;
    }

    public Intent getPicBrowserIntent(Uri sandboxFilePath) {
        return new Intent();
    }

    public Intent getSandboxPicBrowserIntent(Uri cipherFileUri, String cipherFileName) {
        return new Intent();
    }

    public Intent getCompresIntent(Uri originFile) {
        Intent intent = new Intent();
        DebugLogger.log(android.util.Log.DEBUG, "EMMFileUncompresUtil", "getCompresIntent intent :" + false);
        return intent;
    }

    /**
     * 传入一个uri，按文件类型返回一个打开该文件的intent
     *
     * @param originFileUri 文件uri
     * @return
     */
    public Intent getFileReaderIntent(Uri originFileUri) {
        // Dispatch is by extension: scheme-less and file URIs use their path, content URIs use the
        // display name from Util.getFileName, and any other scheme leaves path null, so null is
        // returned.
        if (originFileUri == null) {
            DebugLogger.log(android.util.Log.DEBUG, "EMMFileUncompresUtil", "getFileReaderIntent uri :" + (originFileUri == null));
            return null;
        }
        String path = null;
        String scheme = originFileUri.getScheme();
        Intent intent = null;
        try {
            if (scheme == null) {
                path = originFileUri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = originFileUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                path = Util.getFileName(mContext, originFileUri);
            }
            if (!TextUtils.isEmpty(path) && !path.startsWith("http") && !path.startsWith("https")) {
                // Without a dot, lastIndexOf gives -1, so index is 0 and the whole path becomes
                // the type; for example /a/Report.DOCX gives docx.
                int index = path.lastIndexOf(".") + 1;
                String type = path.substring(index).toLowerCase();
                if (!TextUtils.isEmpty(type)) {
                    // Checked in the order WPS, picture, archive; an extension that matches none
                    // leaves intent null.
                    if (Util.isWPSFile(type)) {
                        intent = getWpsIntent(originFileUri);
                    } else if (Util.isPicFile(type)) {
                        intent = getPicBrowserIntent(originFileUri);
                    } else if (Util.isCompresFile(type)) {
                        intent = getCompresIntent(originFileUri);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; the method returns whatever intent had been assigned by
            // then.
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * 解压文件方法
     */
    @Deprecated
    public void unzipFileByUri(final Context context, final Uri fileUri, final String savePath, final boolean isVp, final String secretKey, final String encryption, final EMMFileUncompresCallback fileUncompresCallback) {
        // Returns immediately because the extraction starts on a new thread, so nothing is
        // finished when this call returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMMCompressHelper.onUnzipFileByUri(context, fileUri, savePath, isVp, secretKey, encryption, fileUncompresCallback);
            }
        }).start();
    }

    /**
     * 解压文件方法
     */
    public void unzipFileByUri(final Context context, final String filePath, final String savePath, final boolean isVp, final String secretKey, final String encryption, final EMMFileUncompresCallback fileUncompresCallback) {
        // Same as the Uri overload, but hands the helper a file path and likewise returns before
        // the work is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMMCompressHelper.onUnzipFileByUri(context, filePath, savePath, isVp, secretKey, encryption, fileUncompresCallback);
            }
        }).start();
    }

    /**
     * 解密解压沙箱文件
     *
     * @param context
     * @param fileName 文件名称(如果为空，取尾缀的文件名)
     * @param sandboxFilePath 沙箱文件路径
     * @param savePath 保存路径
     * @param isVp
     * @param secretKey 密钥
     * @param encryption 加密模式
     * @param fileUncompresCallback 文件解密解压回调
     */
    public void unzipSandboxFileByUri(final Context context, String fileName, final String sandboxFilePath, String savePath, final boolean isVp, final String secretKey, final String encryption, final EMMFileUncompresCallback fileUncompresCallback) {
        // onStart fires synchronously on the caller's thread before validation, so even an empty
        // path produces onStart followed by onFail.
        if (fileUncompresCallback != null){
            fileUncompresCallback.onStart();
        }
        if (TextUtils.isEmpty(sandboxFilePath)) {
            String msg = context.getResources().getString(R.string.emm_filereader_zip_file_is_empty);
            if (fileUncompresCallback != null) {
                fileUncompresCallback.onFail(msg);
            }
            android.util.Log.i("unzip", "fial msg:" + msg);
            return;
        }
        // With no fileName, the last path segment is used, for example /box/docs/a.zip gives
        // a.zip; a path with no slash leaves fileName as it was passed.
        if (TextUtils.isEmpty(fileName)) {
            int index = sandboxFilePath.lastIndexOf("/");
            if (index != -1) {
                fileName = sandboxFilePath.substring(index + 1);
            }
        }
        final String unzipFileName = fileName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sandbox file is first copied to <filesDir>/<fileName>, overwriting any
                // existing file; a name containing slashes lands in subdirectories, hence the
                // mkdirs.
                String filePath = context.getFilesDir().getAbsolutePath() + File.separator + unzipFileName;
                File file = new File(filePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Without a container, the sandbox path is read directly as a file, but
                        // only when the SDK reports a non-empty sandbox root path.
                        if (EMMSandboxUtil.getFileContainer(context) == null) {
                            // 没有沙箱文件容器时，直接读取沙箱根目录下的文件
                            if (TextUtils.isEmpty(EMMSDK.getSandboxRootPath())) {
                                if (fileUncompresCallback != null) {
                                    fileUncompresCallback.onFail("get sandbox file fail");
                                }
                                DebugLogger.log(android.util.Log.DEBUG, "unzipSandboxFileByUri", "解压失败,沙箱文件目录为空");
                                // The stream is closed before the partial copy is deleted; the
                                // second close in the finally block has no further effect.
                                out.close();
                                file.delete();
                                return;
                            }
                            File tempFile = new File(sandboxFilePath);
                            FileInputStream fileInputStream = new FileInputStream(tempFile);
                            try {
                                int length;
                                byte[] buffer = new byte[1024];
                                // Copies in 1 KB chunks until read returns -1 at end of stream.
                                while ((length = fileInputStream.read(buffer, 0, 1024)) > 0) {
                                    out.write(buffer, 0, length);
                                }
                            } finally {
                                fileInputStream.close();
                            }
                        } else {
                            // 如果开启沙箱
                            byte[] bytes = EMMSandboxUtil.getFileContainer(context).getBytes(sandboxFilePath);
                            // With a container, the whole file comes back from getBytes as one
                            // array and is written in a single call, so memory use grows with file
                            // size.
                            out.write(bytes);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果在Android7.0以上,使用FileProvider获取Uri
                        FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    } else {
                        Uri.fromFile(file);
                    }
                    // The wrapper forwards success and failure to the caller's callback and
                    // deletes the temporary copy in both cases; its onStart is empty because
                    // onStart was already sent.
                    EMMCompressHelper.onUnzipFileByUri(context, file
                            .getAbsolutePath(), savePath, isVp, secretKey, encryption, new EMMFileUncompresCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String msg) {
                            if (fileUncompresCallback != null) {
                                fileUncompresCallback.onSuccess(msg);
                            }
                            file.delete();
                        }

                        @Override
                        public void onFail(String msg) {
                            if (fileUncompresCallback != null) {
                                fileUncompresCallback.onFail(msg);
                            }
                            file.delete();
                        }
                    });
                } catch (Exception e) {
                    // Failures while copying or handing off are reported through onFail with the
                    // exception's text.
                    e.printStackTrace();
                    if (fileUncompresCallback != null) {
                        fileUncompresCallback.onFail(e.toString());
                    }
                }
            }
        }).start();
    }

    /**
     * 打开沙箱内的文件，wps格式用openFile打开，图片格式用图片浏览的intent打开
     *
     * @param fileName 沙箱内的文件路径，例：/aa/bb/cc.wps
     * @return 0 成功，1 失败，其余同openFile
     */
    public int openUnzipFile(String fileName) {
        // An empty name returns 1 without touching the container.
        if (TextUtils.isEmpty(fileName)) {
            return 1;
        }
        String type = "";
        int index = fileName.lastIndexOf(".");
        // 获取文件类型
        if (index != -1) {
            type = fileName.substring(index + 1).toLowerCase();
        }
        if (!TextUtils.isEmpty(type)) {
            // Files of the WPS type go through openFile, so its codes, including 1001 and 1002,
            // are returned unchanged.
            if (Util.isWPSFile(type)) {
                // word格式文档，使用wps打开
                return openFile(fileName);
            } else if (Util.isPicFile(type)) {
                // pic格式文件
                Uri uri = null;
                // Pictures are looked up as the container's base path plus the given name, for
                // example /aa/bb/cc.jpg becomes <base>//aa/bb/cc.jpg; a missing file falls through
                // to 1.
                File file = new File(EMMSandboxUtil.getFileContainer(mContext).getFileBasePath() + File.separator + fileName);
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                }
                if (uri != null) {
                    Intent intent = getSandboxPicBrowserIntent(uri, fileName);
                    if (intent != null) {
                        mContext.startActivity(intent);
                        return 0;
                    }
                }
            }
        }
        // Unknown or missing extensions also return 1.
        return 1;
    }

    /**
     * 主动关闭MOfficeClientService进程
     */
    public void close() {
        // Stops the helper service and drops the context and container; later calls that use
        // mContext throw, so close must be the last call on an instance.
        Intent intent = new Intent(mContext, MOfficeClientService.class);
        mContext.stopService(intent);
        mContext = null;
        mFileContainer = null;
    }
}
