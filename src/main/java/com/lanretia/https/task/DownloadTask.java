/*
 * Downloads one URL on a background thread into a local file, with optional resume from a byte
 * offset and optional decryption into a sandbox file container. onPreExecute checks connectivity
 * and picks the target directory. doInBackground opens the connection, streams the body into the
 * file and records result, httpCode and exception. onPostExecute turns those fields into a
 * callback call, and progress flows from the copy loop through publishProgress to
 * onProgressUpdate. File name, header and callback are read once the task runs, so their setters
 * must be called before execute.
 */
package com.lanretia.https.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lanretia.base.util.VirtualAppContants;
import com.lanretia.https.callback.DownloadCallback;
import com.lanretia.https.util.EMMSessionManager;
import com.lanretia.https.util.ExceptionHandlerUtil;
import com.lanretia.https.util.NetWorkUtil;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.FileContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * @desc  : 网络数据下载 (可以指定是否加密)
 */
public class DownloadTask extends AsyncTask<String, Long, Boolean> {

    private Context context;
    private DownloadCallback callback;
    private File apkDir;
    /**
     * Stays 0 if the request fails before any response; on failure it is passed with exception to
     * ExceptionHandlerUtil.
     */
    private int httpCode = 0;
    /**
     * Set to the downloaded file's path just before the task reports success; stays empty
     * otherwise.
     */
    private String result = "";
    private Exception exception = null;
    private String fileName;
    private String downloadUrl;
    /**
     * Total used as the progress denominator; when left 0 by the constructor it is filled from the
     * response's Content-Length.
     */
    private long fileSize;
    private boolean isSupportRange; // 是否支持断点续传
    /**
     * Offset sent in the Range header and used as the seek position of the first write when
     * resuming.
     */
    private long startPos; // 断点续传开始位置
    private String UPLOAD_FILE_MANAGE_FOLDER = "/upload_file_manage/"; // 经过沙盒加密的文件存放位置
    public final static String FOLDER_EMM = "emm";
    public final static String FOLDER_APK = "apk";
    private String DIRPATH = Environment.getExternalStorageDirectory().getPath() + "/" + FOLDER_EMM;
    private Map<String, String> header;
    /**
     * Starts at startPos when resuming, so progress counts bytes already on disk plus bytes read
     * now.
     */
    private long currentSize = 0; // 断点续传时计算当前下载累计进度

    private String tokenid;
    private String username;
    /**
     * Content-Length of this response, which HttpURLConnection gives as -1 when the server sends
     * none.
     */
    private long currentStreamSize = 0;

    /**
     * Plain download: isSupportRange is false and fileSize is 0, so writing starts at offset 0 and
     * the size comes from the response.
     */
    public DownloadTask(Context context, String username, String tokenid, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
        this.username = username;
        this.tokenid = tokenid;
    }

    /**
     * Resume download: for example, startPos 1000 sends "bytes=1000-" and writes continue at byte
     * 1000 of the existing file.
     */
    public DownloadTask(Context context, String username, String tokenid, boolean isSupportRange, long startPos, long fileSize, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
        this.username = username;
        this.tokenid = tokenid;
        this.isSupportRange = isSupportRange;
        this.startPos = startPos;
        this.fileSize = fileSize;
    }

    @Override
    protected void onPreExecute() {
        // With no network the callback gets -1 and the task is cancelled, so AsyncTask routes
        // completion to onCancelled instead of onPostExecute.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onError(-1);
            }
            this.cancel(false);
        } else {
            if (callback != null) {
                callback.onStart();
            }
            // Uses DIRPATH/apk on mounted external storage, otherwise the app's internal cache
            // directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                apkDir = new File(DIRPATH, FOLDER_APK);
            } else {
                apkDir = context.getCacheDir();
            }

            if (!apkDir.exists()) {
                apkDir.mkdirs();
            }

        }
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean flag = false;

        // The URL is always params[0]; only when exactly four params are given are the encrypt
        // flag ("1" means encrypted), upload register id and decryption key read, otherwise the
        // download is plain.
        downloadUrl = params[0];

        String isEncrypt = null;
        String uploadRegisterId = null;
        String fileDecode = null;

        if (params.length == 4) {
            isEncrypt = params[1];
            uploadRegisterId = params[2];
            fileDecode = params[3];
        }

        HttpURLConnection conn = null;
        RandomAccessFile saveFile = null;
        File temp = null;
        InputStream is = null;
        FileInputStream bis = null;

        try {
            // A name given through setFileName wins; otherwise it is derived from the URL.
            if (TextUtils.isEmpty(fileName)) {
                fileName = RequestUtil.getFileName(downloadUrl);
            }

            conn = RequestUtil.init(context, downloadUrl, "GET", 0);

            // -- 设置断点续传
            if (isSupportRange) {
                conn.setRequestProperty("Range", "bytes=" + startPos + "-");
            }

            // -- 设置header
            if (header != null) {
                for (String key : header.keySet()) {
                    conn.setRequestProperty(key, header.get(key));
                }
            }

            // -- 携带请求码
            List<String> codeList = EMMSessionManager.getInstance().getCodeList();
            // Sends the oldest stored request code and removes it so each code goes out once; the
            // server's reply code is stored again after a successful download.
            if (codeList != null && codeList.size() > 0) {
                conn.setRequestProperty("requestCode", codeList.get(0));
                EMMSessionManager.getInstance().removeCodeFromList(0);
            }

            conn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            conn.setRequestProperty("Cookie", EMMSessionManager.getInstance().getSessionId());

            conn.connect();
            httpCode = conn.getResponseCode();

            currentStreamSize = conn.getContentLength();

            // A total passed to the resume constructor is kept; otherwise this response's length
            // is used.
            if (fileSize == 0) {
                fileSize = currentStreamSize;
            }

            // Any status other than 200 or 206 leaves flag false, and onPostExecute reports the
            // failure using httpCode.
            if (httpCode == 200 || httpCode == 206) {
                is = conn.getInputStream();
                // -- 获取下载文件对象
                if (!"1".equals(isEncrypt)) {
                    temp = new File(apkDir, fileName);
                    // Rejects names that resolve outside apkDir, such as one containing "../"; the
                    // IOException is caught below and reported as a failure.
                    checkInsideDir(apkDir, temp);
                } else {
                    // -- 是加密文件
                    String filePath = VirtualAppContants.VP_STORAGE_UPLOAD_FILE_PATH + File.separator + fileName;
                    temp = new File(filePath);
                    checkInsideDir(new File(VirtualAppContants.VP_STORAGE_UPLOAD_FILE_PATH), temp);
                    if (!temp.exists()) {
                        temp.getParentFile().mkdirs();
                    }
                }

                if (!temp.exists()) {
                    temp.createNewFile();
                } else {
                    // -- 断点续传,  下载出错时不删除上次下载的文件。
                    if (isSupportRange && startPos != 0) {

                    } else {
                        temp.delete();
                        temp.createNewFile();
                    }
                }

                // Mode "rwd" writes each chunk's content through to storage synchronously.
                saveFile = new RandomAccessFile(temp, "rwd");
                // -- 断点续传
                if (isSupportRange) {
                    saveFile.seek(startPos);
                    currentSize = startPos;
                } else {
                    saveFile.seek(0);
                }

                byte[] buffer = new byte[2 * 1024];

                int len = 0;
                // Copies up to 2048 bytes per read and stops at end of stream or as soon as the
                // task is cancelled.
                while (((len = is.read(buffer, 0, buffer.length)) > 0) && !isCancelled()) {
                    saveFile.write(buffer, 0, len);
                    currentSize += len;
                    publishProgress(currentSize, fileSize);
                }

                // -- 已取消时不算下载成功
                if (isCancelled()) {
                    // A cancelled download returns false and leaves the partial file on disk; the
                    // finally block still closes the streams.
                    return flag;
                }

                if (temp.exists()) {
                    bis = new FileInputStream(temp);
                    bis.available();
                }

                result = temp.getPath();
                // Removes every "enc" substring from the name, so "reportenc.pdf" becomes
                // "report.pdf", decrypts into that file, stores it in the container under
                // /upload_file_manage/<id>, then deletes both local copies.
                if ("1".equals(isEncrypt) && uploadRegisterId != null) {
                    // -- 去掉enc
                    fileName = fileName.replace("enc", "");
                    FileContainer fileContainer = EMMSandboxUtil.getFileContainer(context);
                    String decodeOutPutPath = VirtualAppContants.VP_STORAGE_UPLOAD_FILE_PATH + File.separator + fileName;
                    File decodeFile = new File(decodeOutPutPath);
                    checkInsideDir(new File(VirtualAppContants.VP_STORAGE_UPLOAD_FILE_PATH), decodeFile);
                    String uploadPath = UPLOAD_FILE_MANAGE_FOLDER + uploadRegisterId;
                    decrypt(temp.getPath(), decodeFile.getPath(), fileDecode);
                    fileContainer.putFile(decodeFile.getPath(), uploadPath);

                    temp.delete();
                    decodeFile.delete();
                }

                String requestCode = conn.getHeaderField("requestCode");
                if (!TextUtils.isEmpty(requestCode)) {
                    EMMSessionManager.getInstance().addCodeToList(requestCode);
                }
                flag = true;
            }
        } catch (final Exception e) {
            // Any exception leaves flag false; an exception thrown while closing in finally
            // replaces the one stored here.
            exception = e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (saveFile != null) {
                    saveFile.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (final Exception ee) {
                exception = ee;
            }
            if (conn != null) {
                // Runs on every path, including cancellation and errors.
                conn.disconnect();
            }
        }

        return flag;
    }

    private static void checkInsideDir(File baseDir, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links; the trailing separator keeps a sibling
        // such as "/a/bc" from passing as inside "/a/b".
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + file.getName());
        }
    }

    // -- 解密文件
    public void decrypt(String filePath, String decodeFilePath, String encodeKey) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        // The key is the UTF-8 bytes of encodeKey; DESKeySpec uses the first 8 bytes and throws if
        // there are fewer.
        DESKeySpec desKeySpec = new DESKeySpec(encodeKey.getBytes("utf-8"));
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        InputStream is = new FileInputStream(filePath);
        OutputStream out = new FileOutputStream(decodeFilePath);

        CipherOutputStream cipherOutStream = new CipherOutputStream(out, cipher);

        byte[] buffer = new byte[1024];
        int r;
        while ((r = is.read(buffer)) >= 0) {
            System.out.println();
            cipherOutStream.write(buffer, 0, r);
        }
        // Closing the cipher stream first finishes the cipher and writes the last block; closing
        // only out would lose that data.
        cipherOutStream.close();
        out.close();
        is.close();
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (callback != null) {
            // values[0] is the bytes counted so far, values[1] the total from fileSize.
            callback.onLoading(values[0], values[1]);
        }
    }

    @Override
    protected void onCancelled(Boolean flag) {
        super.onCancelled(flag);
    }

    @Override
    protected void onPostExecute(Boolean flag) {
        super.onPostExecute(flag);
        if (flag) {
            if (callback != null) {
                callback.onSuccess(result);
            }
        } else {
            if (callback != null) {
                // Errors reach the callback only if one is set; ExceptionHandlerUtil picks the
                // report from httpCode and the stored exception.
                ExceptionHandlerUtil.handle(context, httpCode, exception, callback);
            }
        }
    }

    public long getSize() {
        // Falls back to this response's length when no total was given or known.
        if (fileSize == 0) {
            return currentStreamSize;
        }
        return fileSize;
    }

    /**
     * @return : 返回当前下载的 大小
     */
    public long getCurrentSize() {
        // Includes the resume offset, so after resuming from 1000 and reading 500 it returns 1500.
        return currentSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        // Must be set before execute, since doInBackground only derives a name when this is empty.
        this.fileName = fileName;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setHeader(Map<String, String> header) {
        // Entries are applied after Range, so a "Range" key here overrides it, while the later
        // Accept-Language and Cookie values override entries with those keys.
        this.header = header;
    }

}
