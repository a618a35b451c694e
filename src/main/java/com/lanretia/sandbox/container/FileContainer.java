package com.lanretia.sandbox.container;

import com.lanretia.sandbox.callback.EMMSandboxDecryptCallback;
import com.lanretia.sandbox.listener.ProgressListenner;

import java.io.File;
import java.io.InputStream;

/**
 * 文件型容器
 */
public interface FileContainer {
    /**
     * 保存文件
     *
     * @param path
     * @param filepath
     * @return
     */
    boolean putFile(String path, String filepath);

    /**
     * 从 inputStream 中 保存文件内容 追加模式
     *
     * @param inputStream
     * @param filepath
     * @return
     */
    boolean putFileWithAppend(InputStream inputStream, String filepath);

    /**
     * 从 inputStream 中 保存文件内容
     *
     * @param inputStream
     * @param filepath
     * @return
     */
    boolean putFile(InputStream inputStream, String filepath);

    /**
     * 从 inputStream 中 保存文件内容
     *
     * @param inputStream
     * @param filepath
     * @param progressListenner 进度回调
     * @return
     */
    boolean putFile(InputStream inputStream, String filepath, ProgressListenner progressListenner);

    /**
     * 保存文件
     *
     * @param path
     * @param new_path
     * @return
     */
    boolean copyFile(String path, String new_path);

    /**
     * 保存文件
     *
     * @param file
     * @param path
     * @return
     */
    public boolean putFile(File file, String path);

    /**
     * 追加内容
     *
     * @param bytes
     * @param path
     * @return
     */
    public boolean appendFile(byte[] bytes, String path);

    /**
     * copy文件
     *
     * @param path
     * @param path_out
     * @return
     */
    public boolean copyFileOut(String path, String path_out);


    /**
     * copy文件
     *
     * @param path
     * @param path_out
     * @param p
     * @return
     */
    public boolean copyFileOut(String path, String path_out, ProgressListenner p);

    /**
     * 不解密copy文件
     *
     * @param path
     * @param path_out
     * @return
     */
    public boolean copyFileOutUndecrypt(String path, String path_out);

    /**
     * 获取byte
     *
     * @param path
     * @return
     */
    public byte[] getBytes(String path);

    /**
     * 获取byte
     *
     * @param inputStream
     * @return
     */
    public byte[] getBytes(InputStream inputStream);

    /**
     * 获取部分byte
     *
     * @param path
     * @param len
     * @param offset
     * @return
     */
    public byte[] getBytes(String path, int len, int offset);

    /**
     * 获取部分byte
     *
     * @param path
     * @param len
     * @param offset
     * @return
     */
    public byte[] getPartBytes(String path, int len, int offset);

    /**
     * 根据密钥获取byte
     *
     * @param path
     * @param decryptKey
     * @return
     */
    public byte[] getBytesByKey(String path, String decryptKey);

    /**
     * 根据密钥获取byte
     *
     * @param inputStream
     * @param decryptKey
     * @return
     */
    public byte[] getBytesByKey(InputStream inputStream, String decryptKey);

    /**
     * 根据文件名获取数据
     *
     * @param path
     * @return
     */
    public String getStr(String path);

    /**
     * 获取文件大小
     *
     * @param path
     * @return
     */
    public long getFileSize(String path);

    /**
     * 获取文件的MD5
     *
     * @param path
     * @return
     */
    public String getFileMD5(String path);

    /**
     * 获取路径
     *
     * @return
     */
    public String getFileBasePath();

    /**
     * 删除文件
     *
     * @param path
     * @return
     */
    public boolean deleteFile(String path);

    /**
     * 是否存在
     *
     * @param path
     * @return
     */
    public boolean isExistFile(String path);

    /**
     * 获取下面的文件
     *
     * @param path
     * @return
     */
    public File[] containsFiles(String path);

    /**
     * 获取文件
     *
     * @param path
     * @return
     */
    public File getFile(String path);

    /**
     * 删除所有
     */
    public void deleteAll();

    /**
     * Unlike the other getBytes overloads, this one returns nothing; the result reaches the caller
     * only through the callback. In the internal implementation, the path is resolved against the
     * container base path first, as for most methods. The getBytesByKey variants are the
     * exception: they use the path exactly as given.
     */
    public void getBytes(String path, EMMSandboxDecryptCallback callback);
}
