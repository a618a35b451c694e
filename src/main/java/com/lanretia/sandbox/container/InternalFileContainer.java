/*
 * File storage rooted at one per-user directory. The constructor resolves and creates that base
 * directory, and most methods first map their relative path onto it with PathResolver.resolve
 * before handing the work to EncryptionHelper, FileControl or MD5FileUtil. Writes go through
 * EncryptionHelper's encryptFile, writeStream and writeBytes, and reads come back through its read
 * and decrypt calls. The two getBytesByKey overloads and getBytes(InputStream) use no base path.
 * State is only the final basePath and the application Context used for copying out.
 */
package com.lanretia.sandbox.container;

import android.content.Context;
import android.util.Log;

import com.lanretia.sandbox.callback.EMMSandboxDecryptCallback;
import com.lanretia.sandbox.crypto.EncryptionHelper;
import com.lanretia.sandbox.listener.ProgressListenner;
import com.lanretia.sandbox.util.FileControl;
import com.lanretia.sandbox.util.MD5FileUtil;
import com.lanretia.sandbox.util.StringUtil;

import java.io.File;
import java.io.InputStream;

/**
 * 文件型容器
 */
public class InternalFileContainer implements FileContainer {
    public static final String STR_FILE_NAME = "file";
    /**
     * Resolved once in the constructor; every relative path below is joined to it.
     */
    private final String basePath;
    private Context appContext;

    public InternalFileContainer(Context mContext, String strUserId, String folderName) throws Exception {
        // The application Context is stored instead of the caller's, so a short-lived Context such
        // as an Activity is not retained.
        this.appContext = mContext.getApplicationContext();
        basePath = FileControl.getRealUserFilePath(mContext, strUserId,
                folderName);
        if (StringUtil.isBlank(basePath)) {
            throw new Exception("初始化内部文件异常");
        }
        File baseRoot = new File(basePath);
        // Directories and permissions are set up only when the base folder does not yet exist;
        // later constructions reuse the folder as is.
        if (!baseRoot.exists()) {
            baseRoot.mkdirs();
            // Permissions are granted on the emm folder under the files dir, not on basePath
            // itself.
            FileControl.gantFilePermission(mContext.getFilesDir() + File.separator + "emm");
        }
    }


    /**
     * 保存文件
     *
     * @param path
     * @param filepath
     * @return
     */
    @Override
    public boolean putFile(String path, String filepath) {
        // path is the outside source and filepath the destination inside the sandbox; only the
        // destination is resolved.
        filepath = PathResolver.resolve(basePath, filepath);
        File file = new File(path);

        // A missing source returns false before any encryption is attempted.
        if (!file.exists()) {
            return false;
        }

        return EncryptionHelper.encryptFile(path, filepath);
    }

    @Override
    public boolean putFile(InputStream inputStream, String filepath) {
        filepath = PathResolver.resolve(basePath, filepath);
        // false means overwrite. putFileWithAppend passes true to add to existing content, and the
        // progress overload passes its listener instead of null.
        return EncryptionHelper.writeStream(inputStream, filepath, false, null);
    }

    /**
     * 从 inputStream 中 保存文件内容 追加模式
     *
     * @param inputStream
     * @param filepath
     * @return
     */
    @Override
    public boolean putFileWithAppend(InputStream inputStream, String filepath) {
        filepath = PathResolver.resolve(basePath, filepath);
        return EncryptionHelper.writeStream(inputStream, filepath, true, null);
    }

    @Override
    public boolean putFile(InputStream inputStream, String filepath, ProgressListenner progressListenner) {
        filepath = PathResolver.resolve(basePath, filepath);
        return EncryptionHelper.writeStream(inputStream, filepath, false, progressListenner);
    }

    /**
     * 从copy文件到内部文件夹中
     *
     * @param path
     * @param new_path
     * @return
     */
    @Override
    public boolean copyFile(String path, String new_path) {
        // Walks the source recursively: a file is encrypted into new_path, and a directory
        // recurses into each child with its name appended. For example, directory a holding b.txt
        // copies to new_path + "/b.txt". true only reports that the source existed.
        File spouse_file = new File(path);
        if (spouse_file.exists()) {
            if (spouse_file.isFile()) {
                putFile(spouse_file, new_path);
            } else if (spouse_file.isDirectory()) {
                File files[] = spouse_file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    copyFile(files[i].getAbsolutePath(), new_path + "/" + files[i].getName());
                }
            }
        } else {
            Log.e("TAG", "copyFile: 98 文件夹不存在");
            return false;
        }
        return true;
    }


    /**
     * 保存文件
     *
     * @param file
     * @param path
     * @return
     */
    @Override
    public boolean putFile(File file, String path) {
        path = PathResolver.resolve(basePath, path);

        if (!file.exists()) {
            return false;
        }
        return EncryptionHelper.encryptFile(file.getAbsolutePath(), path);
    }

    /**
     * 保存文件夹，当前始终返回 false
     *
     * @param path
     * @param path1
     * @return
     */
    public boolean putFolderFile(String path, String path1) {


        // Returns false without reading either argument.
        return false;
    }

    /**
     * 追加内容
     *
     * @param bytes
     * @param path
     * @return
     */
    @Override
    public boolean appendFile(byte[] bytes, String path) {
        path = PathResolver.resolve(basePath, path);
        return EncryptionHelper.writeBytes(bytes, path, true);
    }

    /**
     * copy 文件到第三方文件夹中
     *
     * @param inner_path  需要copy的内部地址
     * @param extern_path copy到第三方的地址路径
     * @return
     */
    @Override
    public boolean copyFileOut(String inner_path, String extern_path) {
        inner_path = PathResolver.resolve(basePath, inner_path);
        // inner_path is resolved into the sandbox, while extern_path is used exactly as given.
        return EncryptionHelper.copyOut(appContext, inner_path, extern_path, null);
    }

    @Override
    public boolean copyFileOut(String inner_path, String extern_path, ProgressListenner p) {
        inner_path = PathResolver.resolve(basePath, inner_path);
        return EncryptionHelper.copyOut(appContext, inner_path, extern_path, p);
    }

    @Override
    public boolean copyFileOutUndecrypt(String inner_path, String extern_path) {
        inner_path = PathResolver.resolve(basePath, inner_path);
        // Copies the stored bytes as they are, with no decryption step.
        return FileControl.copyFile(inner_path, extern_path);
    }

    @Override
    public byte[] getBytes(String path) {
        path = PathResolver.resolve(basePath, path);
        return EncryptionHelper.readBytes(path);
    }

    @Override
    public byte[] getBytes(InputStream inputStream) {
        return EncryptionHelper.readStream(inputStream);
    }

    @Override
    public byte[] getBytes(String path, int len, int offset) {
        path = PathResolver.resolve(basePath, path);
        // This method and getPartBytes both forward len and offset to readPartBytes in that order.
        return EncryptionHelper.readPartBytes(path, len, offset);
    }

    @Override
    public byte[] getPartBytes(String path, int len, int offset) {
        path = PathResolver.resolve(basePath, path);
        return EncryptionHelper.readPartBytes(path, len, offset);
    }

    @Override
    public byte[] getBytesByKey(String path, String decryptKey) {
        // The path goes to EncryptionHelper as given, not joined to basePath, together with the
        // caller's key.
        return EncryptionHelper.readBytesByKey(path, decryptKey);
    }

    @Override
    public byte[] getBytesByKey(InputStream inputStream, String decryptKey) {
        return EncryptionHelper.readBytesByKey(inputStream, decryptKey);
    }

    @Override
    public String getStr(String path) {
        path = PathResolver.resolve(basePath, path);
        return EncryptionHelper.readString(path);
    }

    @Override
    public long getFileSize(String path) {
        path = PathResolver.resolve(basePath, path);
        return EncryptionHelper.readFileSize(path);
    }

    @Override
    public String getFileMD5(String path) {
        path = PathResolver.resolve(basePath, path);
        File file = new File(path);
        // The MD5 covers the stored bytes as they sit on disk; a missing path or a directory gives
        // null.
        if (file.exists() && file.isFile()) {
            return MD5FileUtil.getFileMD5String(file);
        }
        return null;
    }

    @Override
    public String getFileBasePath() {
        return basePath;
    }

    @Override
    public boolean deleteFile(String path) {
        path = PathResolver.resolve(basePath, path);
        FileControl.deleteFile(new File(path));
        // Returns true whatever FileControl.deleteFile does.
        return true;
    }

    @Override
    public boolean isExistFile(String path) {
        path = PathResolver.resolve(basePath, path);
        File file = new File(path);
        return file.exists();
    }

    @Override
    public File[] containsFiles(String path) {
        path = PathResolver.resolve(basePath, path);
        File file = new File(path);
        if (file.exists()) {
            // null means the resolved path does not exist; File.listFiles also returns null for a
            // plain file.
            return file.listFiles();
        } else {
            return null;
        }
    }

    @Override
    public File getFile(String path) {
        path = PathResolver.resolve(basePath, path);
        return new File(path);
    }

    @Override
    public void deleteAll() {
        // Removes the whole base directory; only the constructor creates it again.
        FileControl.deleteFile(new File(basePath));
    }

    @Override
    public void getBytes(String path, EMMSandboxDecryptCallback callback) {
        path = PathResolver.resolve(basePath, path);
        // The result arrives through the callback rather than a return value.
        EncryptionHelper.decryptFile(path, callback);
    }
}
