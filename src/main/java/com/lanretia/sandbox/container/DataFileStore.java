/*
 * Keeps a container's typed values in one java.util.Properties file at path, loading and rewriting
 * the whole file on every put, delete and clear. Each put stores the value under its key with a
 * type prefix, either as text or as Gson JSON, and can encrypt it with the sandbox data key.
 * getValue and getArray take the prefixed key and parse the text back by matching that prefix. All
 * public and private synchronized methods share the class lock, so one thread's read-modify-write
 * is not interleaved with another's in this process.
 */
package com.lanretia.sandbox.container;

import com.google.gson.Gson;
import com.lanretia.sandbox.crypto.EncryptionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 数据型容器的存储：一个 properties 文件，键带上值类型的前缀，值可加密保存
 */
public class DataFileStore {

    /**
     * 类型前缀，顺序为 String、Integer、Double、Boolean、四种数组、Long
     */
    public static final String[] keyPrefixes = {"s_", "i_", "d_", "b_", "sa_", "ia_", "da_", "ba_", "l_"};
    /**
     * Indexed in step with keyPrefixes[4..7], so getArray can use one counter for both.
     */
    private static final Class<?>[] ARRAY_TYPES = {String[].class, Integer[].class, Double[].class, Boolean[].class};
    /**
     * One shared Gson instance, used for both writing and reading arrays.
     */
    private static final Gson GSON = new Gson();

    public static boolean put(String key, String value, String path, boolean encrypt) {
        // A null String removes the "s_" entry instead of storing it. The Integer, Double, Boolean
        // and Long overloads do the same.
        return write(keyPrefixes[0] + key, value, path, encrypt);
    }

    public static boolean put(String key, Integer value, String path, boolean encrypt) {
        return write(keyPrefixes[1] + key, value == null ? null : value.toString(), path, encrypt);
    }

    public static boolean put(String key, Double value, String path, boolean encrypt) {
        return write(keyPrefixes[2] + key, value == null ? null : value.toString(), path, encrypt);
    }

    public static boolean put(String key, Boolean value, String path, boolean encrypt) {
        return write(keyPrefixes[3] + key, value == null ? null : value.toString(), path, encrypt);
    }

    public static boolean put(String key, String[] value, String path, boolean encrypt) {
        // Arrays are stored as their Gson JSON text under the matching array prefix.
        return write(keyPrefixes[4] + key, GSON.toJson(value), path, encrypt);
    }

    public static boolean put(String key, Integer[] value, String path, boolean encrypt) {
        return write(keyPrefixes[5] + key, GSON.toJson(value), path, encrypt);
    }

    public static boolean put(String key, Double[] value, String path, boolean encrypt) {
        return write(keyPrefixes[6] + key, GSON.toJson(value), path, encrypt);
    }

    public static boolean put(String key, Boolean[] value, String path, boolean encrypt) {
        return write(keyPrefixes[7] + key, GSON.toJson(value), path, encrypt);
    }

    public static boolean put(String key, Long value, String path, boolean encrypt) {
        return write(keyPrefixes[8] + key, value == null ? null : value.toString(), path, encrypt);
    }

    /**
     * 取值，key 已带类型前缀；没有该 key 或值无法解析时返回 defValue
     */
    public static Object getValue(String key, String path, Object defValue, boolean encrypt) {
        // text is null when the key is absent, the file cannot be read, or decryption fails. All
        // three return defValue.
        String text = read(key, path, encrypt);
        if (text == null) {
            return defValue;
        }
        try {
            // The prefix picks the parser. For example, "i_n" with text "12" gives Integer 12,
            // while text "x" gives defValue. Keys with "s_" or an array prefix fall through and
            // return the raw text.
            if (key.startsWith(keyPrefixes[1])) {
                return Integer.valueOf(text);
            } else if (key.startsWith(keyPrefixes[2])) {
                return Double.valueOf(text);
            } else if (key.startsWith(keyPrefixes[3])) {
                return Boolean.valueOf(text);
            } else if (key.startsWith(keyPrefixes[8])) {
                return Long.valueOf(text);
            }
            return text;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * 取数组，key 已带数组类型前缀；没有时返回 null
     */
    public static Object getArray(String key, String path, boolean encrypt) {
        String text = read(key, path, encrypt);
        // Stops at once when nothing was read. A key without one of the four array prefixes also
        // ends with null.
        for (int i = 0; i < 4 && text != null; i++) {
            if (key.startsWith(keyPrefixes[4 + i])) {
                return GSON.fromJson(text, ARRAY_TYPES[i]);
            }
        }
        return null;
    }

    /**
     * 删除 key 的各类型取值
     */
    public static synchronized boolean delete(String key, String path) {
        Properties properties = load(path);
        if (properties == null) {
            return false;
        }
        // Removes all nine prefixed forms, so one call clears the key whatever type it was stored
        // as. The file is saved even when nothing was removed.
        for (String prefix : keyPrefixes) {
            properties.remove(prefix + key);
        }
        return save(properties, path);
    }

    public static synchronized boolean clear(String path) {
        // Writing an empty Properties truncates the file, or creates it if missing, without
        // loading it first.
        return save(new Properties(), path);
    }

    private static synchronized boolean write(String key, String value, String path, boolean encrypt) {
        Properties properties = load(path);
        if (properties == null) {
            return false;
        }
        // null deletes the entry, so a stored value never holds null.
        if (value == null) {
            properties.remove(key);
        } else {
            // Only the value is encrypted; the prefixed key stays readable in the file.
            properties.setProperty(key, encrypt ? EncryptionHelper.encryptString(value) : value);
        }
        return save(properties, path);
    }

    private static synchronized String read(String key, String path, boolean encrypt) {
        Properties properties = load(path);
        // An unreadable file reads the same as a missing key.
        String value = properties == null ? null : properties.getProperty(key);
        // Decryption runs only on a present value; its failure yields null.
        return value != null && encrypt ? EncryptionHelper.decryptString(value) : value;
    }

    private static Properties load(String path) {
        Properties properties = new Properties();
        File file = new File(path);
        // A missing file counts as empty, so the first put can create it. A file that exists but
        // cannot be read gives null, and writers then return false without saving, so the file is
        // not replaced by an empty set.
        if (!file.exists()) {
            return properties;
        }
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean save(Properties properties, String path) {
        // FileOutputStream does not create directories, so a missing parent folder makes this
        // return false.
        try (OutputStream out = new FileOutputStream(path)) {
            properties.store(out, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
