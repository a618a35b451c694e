/*
 * Keeps one process-wide EMMFileReader behind a lazily created singleton and forwards calls to it.
 * getInstance builds the reader from the first Context it receives; initSettings should then be
 * called before files are opened. Each forwarding method returns false or null, or does nothing,
 * when the reader is absent. The class also stores an EMMFileReaderCallback for other code to
 * fetch.
 */
package com.lanretia.filereader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lanretia.base.entity.EMMFileReaderSettings;
import com.lanretia.filereader.client.EMMFileReaderCallback;
import com.lanretia.filereader.listener.EMMFileUncompresCallback;

/**
 * 使用单例模式的FileReader，在模块使用上有更好的控制调用
 */
public class EMMFileReaderUtil {

    /**
     * Created once, with the first Context passed to getInstance; every forwarding method guards
     * against it being null.
     */
    private EMMFileReader mEMMFileReader;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile EMMFileReaderUtil mInstance;

    /**
     * Only stored and returned here; this class never invokes it.
     */
    private EMMFileReaderCallback callback;

    private EMMFileReaderUtil() {
    }

    private EMMFileReaderUtil(Context mContext) {
        mEMMFileReader = new EMMFileReader(mContext);
    }

    /**
     * Only the first call's Context is used; the instance, and the context its reader holds, then
     * live in a static field for the rest of the process. Reading mInstance into a local once
     * avoids a second volatile read on the fast path.
     */
    public static EMMFileReaderUtil getInstance(Context mContext) {
        EMMFileReaderUtil instance = mInstance;
        if (instance == null) {
            synchronized (EMMFileReaderUtil.class) {
                instance = mInstance;
                if (instance == null) {
                    // The second check under the lock stops two threads that both saw null from
                    // creating two readers.
                    mInstance = instance = new EMMFileReaderUtil(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化Settings
     *
     * @param settings 配置
     */
    public void initSettings(EMMFileReaderSettings settings) {
        // Forwards even a null argument, which EMMFileReader ignores.
        if (mEMMFileReader != null) {
            mEMMFileReader.initSettings(settings);
        }
    }

    /**
     * 判断EMM的FileReader是否进行了文件的拦截(通过Hook的方式)
     *
     * @return
     */
    public boolean isHook() {
        return mEMMFileReader != null ? mEMMFileReader.isHook() : false;
    }

    /**
     * 获取打开wps的intent
     *
     * @param sandboxFilePath 沙箱文件
     * @return
     */
    public Intent getWpsIntent(Uri sandboxFilePath) {
        return mEMMFileReader != null ? mEMMFileReader.getWpsIntent(sandboxFilePath) : null;
    }

    public Intent getLibOfficeIntent(Uri sandboxFilePath) {
        Log.e("EMMFileReader", "************ mEMMFileReader!=null" + (mEMMFileReader != null));
        return mEMMFileReader != null ? mEMMFileReader.getLibOfficeIntent(sandboxFilePath) : null;
    }

    public Intent getWpsIntentByNormal(Uri sandboxFilePath) {
        return mEMMFileReader != null ? mEMMFileReader.getWpsIntentByNormal(sandboxFilePath) : null;
    }

    /**
     * 传入一个uri，按文件类型返回一个打开该文件的intent
     *
     * @param originFileUri 文件uri
     * @return
     */
    public Intent getFileReaderIntent(Uri originFileUri) {
        return mEMMFileReader != null ? mEMMFileReader.getFileReaderIntent(originFileUri) : null;
    }

    public Intent getCompresIntent(Uri originFile) {
        return mEMMFileReader != null ? mEMMFileReader.getCompresIntent(originFile) : null;
    }

    public Intent getPicBrowserIntent(Uri originFile) {
        return mEMMFileReader != null ? mEMMFileReader.getPicBrowserIntent(originFile) : null;
    }

    /**
     * 关闭打开文件所占用的进程
     */
    public void close() {
        // Stops the client service and clears the reader's context but keeps the singleton, so
        // later getInstance calls return this same reader.
        if (mEMMFileReader != null) {
            mEMMFileReader.close();
        }
    }

    public void setCallback(EMMFileReaderCallback emmFileReaderCallback) {
        this.callback = emmFileReaderCallback;
    }

    public EMMFileReaderCallback getCallback() {
        return callback;
    }

    /**
     * 解压文件方法
     */
    @Deprecated
    public void unZipFileByUri(Context context, Uri fileUri, String savePath, boolean deletePath, String secretKey, String encryption, EMMFileUncompresCallback fileUncompresCallback) {
        if (mEMMFileReader != null) {
            // deletePath is passed on as the isVp argument.
            mEMMFileReader.unzipFileByUri(context, fileUri, savePath, deletePath, secretKey, encryption, fileUncompresCallback);
        }
    }

    /**
     * 解压指定路径下的文件
     *
     * @param context
     * @param filePath 文件的完整路径，例：/aa/bb/c.zip
     * @param savePath 解压后文件存放的目录
     * @param deletePath
     * @param secretKey 密钥
     * @param encryption 加密方式
     * @param fileUncompresCallback 解压回调
     */
    public void unZipFileByUri(Context context, String filePath, String savePath, boolean deletePath, String secretKey, String encryption, EMMFileUncompresCallback fileUncompresCallback) {
        if (mEMMFileReader != null) {
            mEMMFileReader.unzipFileByUri(context, filePath, savePath, deletePath, secretKey, encryption, fileUncompresCallback);
        }
    }

    /**
     * 解密解压沙箱文件
     *
     * @param context
     * @param fileName 文件名称(如果为空，取尾缀的文件名)
     * @param sandboxFilePath 沙箱文件路径
     * @param savePath 保存路径
     * @param deletePath
     * @param secretKey 密钥
     * @param encryption 加密模式
     * @param fileUncompresCallback 文件解密解压回调
     */
    public void unZipSandboxFileByUri(Context context, String fileName, String sandboxFilePath, String savePath, boolean deletePath, String secretKey, String encryption, EMMFileUncompresCallback fileUncompresCallback) {
        if (mEMMFileReader != null) {
            // The copy and the unpacking run on a background thread inside EMMFileReader; only
            // onStart and the empty-path failure arrive synchronously.
            mEMMFileReader.unzipSandboxFileByUri(context, fileName, sandboxFilePath, savePath, deletePath, secretKey, encryption, fileUncompresCallback);
        }
    }

    public void unZipFileByPath(Context context, String filePath, String savePath, EMMFileUncompresCallback unzipCallback) {
    }

}
