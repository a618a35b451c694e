/*
 * Builds and parses the fixed-size encrypted-file header as eight byte fields whose widths come
 * from SIZES. Setters copy a value into its field, and toBytes concatenates the fields in index
 * order. readFrom fills the same fields directly from the start of a file, so the order and widths
 * of the fields are the on-disk layout in both directions.
 */
package com.lanretia.sandbox.crypto;

import java.io.RandomAccessFile;

/**
 * 加密文件头（144 字节，其后是头的 MD5）：标记 7、版本 1、UID 36、加密的密钥 32、密钥来源 MD5 32、
 * 存储类型 1、末块填充长度 1、保留 34
 */
public class FileHeader2 {
    /**
     * The widths add up to 7+1+36+32+32+1+1+34 = 144. This sum must stay equal to LENGTH, or
     * toBytes will either throw or leave trailing zero bytes.
     */
    private static final int[] SIZES = {7, 1, 36, 32, 32, 1, 1, 34};
    public static final int LENGTH = 144;
    private final byte[][] fields = new byte[SIZES.length][];

    public FileHeader2() {
        for (int i = 0; i < SIZES.length; i++) {
            fields[i] = new byte[SIZES[i]];
        }
    }

    /**
     * Longer input is truncated and shorter or null input is zero-filled. For example, a 40-byte
     * uid at index 2 keeps its first 36 bytes, and a 3-byte mark at index 0 becomes those 3 bytes
     * followed by 4 zeros.
     */
    private void set(int index, byte[] value) {
        byte[] field = new byte[SIZES[index]];
        if (value != null) {
            System.arraycopy(value, 0, field, 0, Math.min(value.length, field.length));
        }
        fields[index] = field;
    }

    public void setMark(byte[] mark) {
        set(0, mark);
    }

    public void setVersion(byte version) {
        set(1, new byte[]{version});
    }

    public void setUid(byte[] uid) {
        set(2, uid);
    }

    public void setEncryptedKey(byte[] key) {
        set(3, key);
    }

    public void setKeySourceMd5(byte[] md5) {
        set(4, md5);
    }

    public void setLocalType(byte type) {
        set(5, new byte[]{type});
    }

    public void setPaddingLength(byte length) {
        set(6, new byte[]{length});
    }

    public void setReserved(byte[] reserved) {
        set(7, reserved);
    }

    public byte[] toBytes() {
        byte[] out = new byte[LENGTH];
        int offset = 0;
        for (byte[] field : fields) {
            System.arraycopy(field, 0, out, offset, field.length);
            offset += field.length;
        }
        return out;
    }

    /**
     * 读取文件开头的文件头
     */
    public static FileHeader2 readFrom(String filePath) throws java.io.IOException {
        FileHeader2 header = new FileHeader2();
        try (RandomAccessFile raf = new RandomAccessFile(filePath, "r")) {
            for (int i = 0; i < SIZES.length; i++) {
                // readFully throws EOFException if the file ends before a field is full, so a file
                // shorter than 144 bytes fails instead of yielding a partial header.
                raf.readFully(header.fields[i]);
            }
        }
        return header;
    }
}
