/*
 * Per-user key-value store backed by one file. The constructor resolves the file path from the
 * user id and name through FileControl and creates the file and its directories. Each typed put
 * and get then delegates to DataFileStore with that path and the encrypt flag. On read, each type
 * adds its own key prefix from DataFileStore.keyPrefixes, so lookups for different types under the
 * same caller key use different stored keys. close clears the path, after which the other methods
 * have no file to work on.
 */
package com.lanretia.sandbox.container;

import android.content.Context;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.util.FileControl;
import com.lanretia.sandbox.util.StringUtil;

import java.io.File;

/**
 * 数据型容器
 */
public class DataContainer {
    /**
     * The caller-supplied file name; realPath holds the resolved location that is actually read
     * and written.
     */
    private String strFilePath;

    /**
     * Passed to every DataFileStore put and get, so values written with one setting should be read
     * back with the same one.
     */
    private boolean encrypt = true;

    private String realPath;

    private File file;

    public String getStrFilePath() {
        return strFilePath;
    }

    public void setStrFilePath(String strFilePath) {
        this.strFilePath = strFilePath;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * Called before every put, so a file deleted after construction is recreated. Existing files
     * are left untouched, and a failed creation is only logged.
     */
    public void createFile() {
        file = new File(realPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                DebugLogger.log(Log.DEBUG, "DataContainer", "createFile has a error", e);
            }
        }
    }

    /**
     * 构造函数
     *
     * @param mContext
     * @param strUserID
     * @param xmlFileName
     * @throws Exception
     */
    public DataContainer(Context mContext, String strUserID, String xmlFileName, boolean is_encrypt) throws Exception {
        this.strFilePath = xmlFileName;
        this.encrypt = is_encrypt;
        realPath = FileControl.getRealUserFilePath(mContext, strUserID,
                xmlFileName);
        // A blank resolved path leaves the container nowhere to store data, so construction throws
        // instead of returning an unusable object.
        if (StringUtil.isBlank(realPath)) {
            throw new Exception("初始化配置文件容器异常");
        }
        createFile();
    }
    public boolean put(String strKey, String value) {
        createFile();
        // Each put overload maps to the DataFileStore.put for the same value type; the matching
        // getter reads with that type's prefix.
        return DataFileStore.put(strKey, value, realPath, encrypt);
    }

    public boolean put(String strKey, Integer value) {
        createFile();
        return DataFileStore.put(strKey, value, realPath, encrypt);
    }

    public boolean put(String strKey, Double value) {
        createFile();
        return DataFileStore.put(strKey, value, realPath, encrypt);
    }

    public boolean put(String strKey, Boolean value) {
        createFile();
        return DataFileStore.put(strKey, value, realPath, encrypt);
    }

    public boolean put(String strKey, String[] value) {
        createFile();
        return DataFileStore.put(strKey, value, realPath, encrypt);
    }

    public boolean put(String strKey, Integer[] value) {
        createFile();
        return DataFileStore.put(strKey, value, realPath, encrypt);
    }

    public boolean put(String strKey, Double[] value) {
        createFile();
        return DataFileStore.put(strKey, value, realPath, encrypt);
    }

    public boolean put(String strKey, Boolean[] value) {
        createFile();
        return DataFileStore.put(strKey, value, realPath, encrypt);
    }

    public boolean put(String strKey, Long value) {
        createFile();
        return DataFileStore.put(strKey, value, realPath, encrypt);
    }

    public String getString(String strKey) {
        // Prefix index 0 marks strings, and a missing key gives the empty string; the overloads
        // further down let the caller choose the default. Indices 1 to 8 serve Integer, Double,
        // Boolean, the four array types and Long.
        return (String) DataFileStore.getValue(DataFileStore.keyPrefixes[0] + strKey, realPath, "", encrypt);
    }

    public Integer getInt(String strKey) {
        return (Integer) DataFileStore.getValue(DataFileStore.keyPrefixes[1] + strKey,
                realPath, 0, encrypt);
    }

    public Double getDouble(String strKey) {
        return (Double) DataFileStore.getValue(DataFileStore.keyPrefixes[2] + strKey,
                realPath, 0.0, encrypt);
    }

    public Boolean getBoolean(String strKey) {
        return (Boolean) DataFileStore.getValue(DataFileStore.keyPrefixes[3] + strKey,
                realPath, false, encrypt);
    }

    public String[] getStringArr(String strKey) {
        // Array getters take no default; what a missing key gives is decided by
        // DataFileStore.getArray.
        return (String[]) DataFileStore.getArray(DataFileStore.keyPrefixes[4] + strKey,
                realPath, encrypt);
    }

    public Integer[] getIntArr(String strKey) {
        return (Integer[]) DataFileStore.getArray(DataFileStore.keyPrefixes[5] + strKey,
                realPath, encrypt);
    }

    public Double[] getDoubleArr(String strKey) {
        return (Double[]) DataFileStore.getArray(DataFileStore.keyPrefixes[6] + strKey,
                realPath, encrypt);
    }

    public Boolean[] getBooleanArr(String strKey) {
        return (Boolean[]) DataFileStore.getArray(DataFileStore.keyPrefixes[7] + strKey,
                realPath, encrypt);
    }

    /**
     * Long has only this form, so the caller always supplies the default.
     */
    public Long getLong(String strKey, Long defValue) {
        return (Long) DataFileStore.getValue(DataFileStore.keyPrefixes[8] + strKey,
                realPath, defValue,encrypt);
    }

    public String getString(String strKey, String defValue) {
        return (String) DataFileStore.getValue(DataFileStore.keyPrefixes[0] + strKey,
                realPath, defValue, encrypt);
    }

    public Integer getInt(String strKey, Integer defValue) {
        return (Integer) DataFileStore.getValue(DataFileStore.keyPrefixes[1] + strKey,
                realPath, defValue, encrypt);
    }

    public Double getDouble(String strKey, Double defValue) {
        return (Double) DataFileStore.getValue(DataFileStore.keyPrefixes[2] + strKey,
                realPath, defValue, encrypt);
    }

    public Boolean getBoolean(String strKey, Boolean defValue) {
        return (Boolean) DataFileStore.getValue(DataFileStore.keyPrefixes[3] + strKey,
                realPath, defValue, encrypt);
    }

    /**
     * 关闭容器
     */
    public void close() {
        // Once realPath is null, put, get, delete, clear and isExists must not be called on this
        // instance again.
        file = null;
        strFilePath = null;
        realPath = null;
    }

    /**
     * 删除指定key
     *
     * @param key
     * @return
     */
    public boolean delete(String key) {
        // The key is handed to DataFileStore as given, with no type prefix added, unlike the
        // getters.
        return DataFileStore.delete(key, realPath);
    }

    /**
     * 清除当前数据容器所有内容
     *
     * @return
     */
    public boolean clear() {
        // Works only on this container's resolved path.
        return DataFileStore.clear(realPath);
    }

    /**
     * 文件是否存在
     *
     * @return
     */
    public boolean isExists() {
        // Rebuilds the File from realPath on each call, so the answer reflects the disk at call
        // time.
        file = new File(realPath);
        return file.exists();
    }
}
