/*
 * Stores cache entries as files in one directory per ACache instance, with one file per key named
 * by the key's hashCode in decimal. Strings are written as UTF-8 bytes and Serializable objects by
 * Java serialization. Each getter reads the whole file and returns null when it is missing,
 * unreadable or cannot be decoded. Nothing is held in memory and nothing expires, so instances are
 * cheap and several can point at one directory.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 本地缓存: 每个缓存是一个目录, 每个键一个文件(字符串或序列化对象)
 */
public class ACache {

    private final File cacheDir;

    /**
     * Private; instances come only from the get factories.
     */
    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** 应用缓存目录下名为 cacheName 的缓存 */
    public static ACache get(Context ctx, String cacheName) {
        return get(new File(ctx.getCacheDir(), cacheName));
    }

    public static ACache get(File cacheDir) {
        return new ACache(cacheDir);
    }

    private File file(String key) {
        // Keys with the same hashCode use the same file, e.g. "Aa" and "BB" both give 2112.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data) {
        // Creates the directory on each write, so it comes back if it was removed.
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException e) {
            // Write failures are only logged; the caller is not told.
            Mlog.d("ACache", "put " + key + ": " + e);
        }
    }

    private byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String value) {
        // For a String value Java picks this overload over the Serializable one, so strings are
        // stored as text.
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serialises into memory first, so a failure returns before write and leaves any existing
        // file untouched.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            Mlog.d("ACache", "put " + key + ": " + e);
            return;
        }
        write(key, bytes.toByteArray());
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        // No type marker is stored: an object entry read this way comes back as its serialized
        // bytes decoded as text, and a string entry read through getAsObject fails to deserialize
        // and gives null.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** 清空整个缓存 */
    public void clear() {
        // listFiles is null when the directory does not exist; only files directly inside it are
        // deleted, and the directory itself stays.
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        for (File f : files) {
            f.delete();
        }
    }
}
