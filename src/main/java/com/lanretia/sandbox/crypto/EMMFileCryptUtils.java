/*
 * Encrypts and decrypts whole files with AES. The output is a container: a header, then a digest
 * of that header, then ciphertext starting at a fixed offset of 176 bytes. encryptFile writes a
 * fresh header and streams ciphertext after it, then rewrites the header with a padding length
 * taken from the final cipher block. decryptFile accepts only files whose leading mark and header
 * digest both check out, skips the first 176 bytes and streams the rest through a decrypting
 * cipher. Every key comes from deriveKeyBytes, whose method depends on the Android API level;
 * header layout comes from FileHeader2, and digests and UIDs from StringUtil.
 */
package com.lanretia.sandbox.crypto;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.util.FileControl;
import com.lanretia.sandbox.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * All members are static and share the fixed password field and the storage path; no instance
 * state exists.
 */
public class EMMFileCryptUtils {
    public static String COMMONKEY = "emm";
    /**
     * Password from which the file-content key is derived for both encryption and decryption; the
     * header's encrypted-key and key-source fields are also computed from it.
     */
    private static String appironKey = "emm_appiron";
    /**
     * Evaluated once when the class loads, from the external storage root plus two fixed
     * subfolders; getCryptFolder exposes it and deleteAllEntryFiles removes it.
     */
    protected static final String entryTempPath = Environment.getExternalStorageDirectory() + File.separator + "emm" + File.separator + "entry_temp";

    public static String getCryptFolder() {
        return entryTempPath;
    }

    /**
     * Turns password bytes into raw AES key bytes so that the same password yields the same key on
     * every call at the same OS level. From API 28 it uses PBKDF2 with HMAC-SHA1, a fixed salt,
     * 1000 iterations and a 256-bit output. Below that it seeds a SHA1PRNG before its first use,
     * relying on the seed alone to fix the generated 256-bit key. The two paths give different
     * bytes for one password, so data is readable only under the path that wrote it.
     */
    protected static byte[] deriveKeyBytes(byte[] passStrbytes) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        if (Build.VERSION.SDK_INT >= 28) {
            byte[] salt = "APPIRON".getBytes();
            // The bytes are turned back into a String with the platform charset because PBEKeySpec
            // takes a char array.
            String passItemID = new String(passStrbytes);
            PBEKeySpec spec = new PBEKeySpec(passItemID.toCharArray(), salt, 1000, 256);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            SecretKey secretKey = secretKeyFactory.generateSecret(spec);
            return secretKey.getEncoded();
        }
        SecureRandom sr = null;
        // The provider for SHA1PRNG depends on the API level: a class from this package from 24,
        // the provider named Crypto from 17, and the default lookup below that.
        if (Build.VERSION.SDK_INT >= 24) {
            sr = SecureRandom.getInstance("SHA1PRNG", new SecureRandomProvider());
        } else if (Build.VERSION.SDK_INT >= 17) {
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        // Seeding before any bytes are drawn is what makes the key repeatable; init then draws the
        // key from this generator.
        sr.setSeed(passStrbytes);
        kgen.init(256, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    /**
     * Encodes the password with the platform charset, derives the raw bytes and wraps them as an
     * AES key spec. Callers take getEncoded and wrap those bytes again, which yields the same key.
     */
    protected static Key deriveAesKey(String passStr) throws Exception {
        byte[] bytes = deriveKeyBytes(passStr.getBytes());
        return new SecretKeySpec(bytes, "AES");
    }

    /**
     * Writes the plaintext of a container at inputPath to outPutPath, overwriting it, and returns
     * whether that worked. It returns false without touching the output when isEnCryptFile rejects
     * the input, which includes a missing input, because the mark check then cannot open it.
     * Exceptions during decryption are printed and turn into false, and any partly written output
     * stays on disk.
     */
    public static boolean decryptFile(Context context, String inputPath, String outPutPath) {
        Cipher cipher;
        if (!isEnCryptFile(inputPath)) {
            return false;
        }
        File file = new File(inputPath);
        File outputFile = new File(outPutPath);
        CipherOutputStream cout = null;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            try {
                if (!file.exists() || !file.isFile()) {
                    return true;
                }
                // Parent folders are created first because FileOutputStream cannot open a file in
                // a folder that does not exist.
                if (!outputFile.getParentFile().exists()) {
                    outputFile.getParentFile().mkdirs();
                }
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                in = new FileInputStream(file);
                out = new FileOutputStream(outputFile, false);
                // The content key comes from the fixed password, not from the header's
                // encrypted-key field, so the header only decides which files are accepted.
                byte[] keyBytes = deriveAesKey(appironKey).getEncoded();
                SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                // Plain "AES" leaves mode and padding to the provider's default; encryptFile,
                // encryptBytes and decryptBytes request the same string, which is what lets them
                // read each other's output.
                cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, key);
                // Ciphertext written into this stream is decrypted on its way to the output file;
                // the final block and its padding are processed only when cout is closed.
                cout = new CipherOutputStream(out, cipher);
                byte[] cache = new byte[1024];
                // skip the file head
                byte[] headBytes = new byte[176];
                // Discards the first 176 bytes, the region encryptFile reserves for the header and
                // its digest before it writes ciphertext.
                in.read(headBytes);
                while (true) {
                    int nRead = in.read(cache);
                    if (nRead == -1) {
                        break;
                    }
                    cout.write(cache, 0, nRead);
                    cout.flush();
                }
                Runtime run = Runtime.getRuntime();
                // Restricts the plaintext file to owner read and write by running chmod as a child
                // process. waitFor lets the change finish first, and the finally block closes the
                // process's streams and destroys it even if the wait is interrupted.
                Process chmodProcess = run.exec("chmod 600 " + outputFile.getAbsolutePath());
                try {
                    chmodProcess.waitFor();
                } finally {
                    chmodProcess.getInputStream().close();
                    chmodProcess.getErrorStream().close();
                    chmodProcess.getOutputStream().close();
                    chmodProcess.destroy();
                }
                // cout is closed before out so the cipher's last decrypted bytes are pushed into
                // the file before the underlying stream closes.
                if (cout != null) {
                    try {
                        cout.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                return true;
            } catch (Exception e10) {
                e10.printStackTrace();
                if (cout != null) {
                    try {
                        cout.close();
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e12) {
                        e12.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e13) {
                        e13.printStackTrace();
                    }
                }
                return false;
            }
        } catch (Throwable th) {
            if (cout != null) {
                try {
                    cout.close();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e9) {
                    e9.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Builds a container at outPutPath from the file at inputPath and returns true on success. It
     * returns false when the input is missing or not a regular file, or when any step throws an
     * Exception. The output is deleted and rebuilt each time, so an existing file there is
     * replaced.
     */
    public static boolean encryptFile(String inputPath, String outPutPath) {
        InputStream in = null;
        CipherInputStream cin = null;
        RandomAccessFile randomFile = null;
        try {
            try {
                File inputFile = new File(inputPath);
                File file = new File(outPutPath);
                if (!inputFile.exists() || !inputFile.isFile()) {
                    return false;
                }
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // Deleting first makes writeFileHead create the file anew, so the header sits at
                // offset 0 and no bytes of an older, longer file remain past the new end.
                file.delete();
                if (!file.exists()) {
                    writeFileHead(file);
                }
                // This second handle on the same file writes the ciphertext. RandomAccessFile
                // writes go straight to the file, so updateFileHead, which opens its own handle,
                // sees every byte written here.
                randomFile = new RandomAccessFile(outPutPath, "rw");
                in = new FileInputStream(inputFile);
                byte[] keyBytes = deriveAesKey(appironKey).getEncoded();
                SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                // CipherInputStream encrypts while it is read and appends the final padded block
                // at end of input, so the loop below writes the complete ciphertext.
                cin = new CipherInputStream(in, cipher);
                // encrypted data follows the file head
                randomFile.seek(176L);
                byte[] cache = new byte[1024];
                while (true) {
                    int nRead = cin.read(cache);
                    if (nRead == -1) {
                        break;
                    }
                    randomFile.write(cache, 0, nRead);
                }
                // Must run after the last cipher block is on disk, because it reads that block
                // back to fill the header's padding-length field before rewriting the header at
                // offset 0.
                updateFileHead(outPutPath);
                // Handles close in the order file, plain input, cipher input; close failures are
                // only logged and do not change the result.
                if (randomFile != null) {
                    try {
                        randomFile.close();
                    } catch (Exception e4) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "randomFile.close() has error", e4);
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e5) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "encryptFile in.close() has error", e5);
                    }
                }
                if (cin != null) {
                    try {
                        cin.close();
                    } catch (IOException e6) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "encryptFile cin.close() has error", e6);
                    }
                }
                return true;
            } catch (Exception e7) {
                DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "encryptFile has error", e7);
                if (randomFile != null) {
                    try {
                        randomFile.close();
                    } catch (Exception e8) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "randomFile.close() has error", e8);
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e9) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "encryptFile in.close() has error", e9);
                    }
                }
                if (cin != null) {
                    try {
                        cin.close();
                    } catch (IOException e10) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "encryptFile cin.close() has error", e10);
                    }
                }
                return false;
            }
        } catch (Throwable th) {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (Exception e11) {
                    DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "randomFile.close() has error", e11);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e12) {
                    DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "encryptFile in.close() has error", e12);
                }
            }
            if (cin != null) {
                try {
                    cin.close();
                } catch (IOException e13) {
                    DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "encryptFile cin.close() has error", e13);
                }
            }
            throw th;
        }
    }

    /**
     * Creates the file and its parent folders if needed, then writes a new header followed by the
     * digest of that header, starting at offset 0. It returns false on an IOException. Writing
     * always starts at the front of whatever the file already holds, so encryptFile deletes the
     * file first to get a clean one.
     */
    protected static boolean writeFileHead(File file) {
        RandomAccessFile raf = null;
        try {
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                raf = new RandomAccessFile(file, "rw");
                byte[] b = buildFileHead();
                raf.write(b);
                // This stored digest is what checkMd5Match later compares with a digest of the
                // header as read back.
                raf.write(StringUtil.getMD5Bytes(b));
                // A failure here is logged, but the header is already written, so the method still
                // returns true.
                try {
                    raf.close();
                } catch (IOException e) {
                    DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "createAndWirteFileHead raf.close has error", e);
                }
                return true;
            } catch (IOException e3) {
                DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "createAndWirteFileHead has error", e3);
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e4) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "createAndWirteFileHead raf.close has error", e4);
                    }
                }
                return false;
            }
        } catch (Throwable th) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e2) {
                    DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "createAndWirteFileHead raf.close has error", e2);
                }
            }
            throw th;
        }
    }

    /**
     * Assembles the initial header. It holds the seven-byte ASCII mark that hasFileMark looks for,
     * version 1, and a 36-character UID. It also holds the password encrypted under a key derived
     * from its own MD5 string and the key-check field from getKeyMd5Bytes. The rest is local type
     * 1, padding length 0 and 34 zero reserved bytes. The padding length is a placeholder that
     * updateFileHead replaces once the ciphertext exists.
     */
    protected static byte[] buildFileHead() {
        FileHeader2 fileHeader = new FileHeader2();
        byte[] bytes = "APPIRON".getBytes();
        fileHeader.setMark(bytes);
        byte[] version = {1};
        fileHeader.setVersion(version[0]);
        // Only the first 36 characters of two joined UIDs are kept, so the field gets 36 bytes
        // when those characters are single-byte in the platform charset.
        String appironUID = StringUtil.createUID() + StringUtil.createUID();
        byte[] uuidbytes = appironUID.substring(0, 36).getBytes();
        fileHeader.setUid(uuidbytes);
        String passStr = appironKey;
        String passStrmd5 = StringUtil.getMD5Str(appironKey);
        // updateFileHead recomputes this field and the key-source field from the same inputs when
        // it rewrites the header.
        fileHeader.setEncryptedKey(encryptString(passStr, passStrmd5));
        byte[] keySourceMd5 = getKeyMd5Bytes();
        fileHeader.setKeySourceMd5(keySourceMd5);
        byte[] local = {1};
        fileHeader.setLocalType(local[0]);
        byte[] force = {0};
        fileHeader.setPaddingLength(force[0]);
        byte[] bFile = new byte[34];
        fileHeader.setReserved(bFile);
        return fileHeader.toBytes();
    }

    /**
     * Reads the header back from the file, refreshes its key fields and sets the padding length
     * from the last cipher block. It then writes the header and a fresh digest over the start of
     * the file. It returns false on an IOException; other exceptions propagate to the caller after
     * raf is closed.
     */
    protected static boolean updateFileHead(String filePath) {
        int paddingLength;
        RandomAccessFile raf = null;
        try {
            try {
                raf = new RandomAccessFile(filePath, "rw");
                FileHeader2 fileHeader = FileHeader2.readFrom(filePath);
                // Holds how many plaintext bytes the final block yields when decrypted on its own.
                // Assuming the default transformation pads with PKCS5 and decrypts blocks
                // independently, a 20-byte input gives 32 bytes of ciphertext whose last block
                // holds 4 data and 12 padding bytes, so this is 4. A 16-byte input ends with a
                // block of padding only, which decrypts to 0 bytes and is stored as 16.
                int ASE_BLOCK_LEN = getPaddingLength(filePath);
                if (ASE_BLOCK_LEN == 0) {
                    paddingLength = 16;
                } else {
                    paddingLength = ASE_BLOCK_LEN;
                }
                String passStr = appironKey;
                String passStrmd5 = StringUtil.getMD5Str(appironKey);
                fileHeader.setEncryptedKey(encryptString(passStr, passStrmd5));
                byte[] keySourceMd5 = getKeyMd5Bytes();
                fileHeader.setKeySourceMd5(keySourceMd5);
                fileHeader.setPaddingLength((byte) paddingLength);
                byte[] bff = fileHeader.toBytes();
                // raf was opened at offset 0 and never moved, so this overwrites the header that
                // writeFileHead wrote. The ciphertext stays intact as long as header plus digest
                // end at or before offset 176.
                raf.write(bff);
                raf.write(StringUtil.getMD5Bytes(bff));
                try {
                    raf.close();
                } catch (IOException e) {
                    DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "updateFileHead raf.close() has error", e);
                }
                return true;
            } catch (IOException e2) {
                DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "updateFileHead has error", e2);
                e2.printStackTrace();
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e3) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "updateFileHead raf.close() has error", e3);
                    }
                }
                return false;
            }
        } catch (Throwable th) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e4) {
                    DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "updateFileHead raf.close() has error", e4);
                }
            }
            throw th;
        }
    }

    /**
     * Produces the header's key-source field: the mark string encrypted under a key derived from
     * the MD5 string of the content password. StringUtil.formartBytes places it into a new 32-byte
     * array from offset 0.
     */
    protected static byte[] getKeyMd5Bytes() {
        byte[] bytes = new byte[32];
        byte[] bpassKey = encryptString("APPIRON", StringUtil.getMD5Str(appironKey));
        StringUtil.formartBytes(bpassKey, bytes, 0);
        return bytes;
    }

    /**
     * Compares the first seven bytes of the file with the ASCII mark that buildFileHead writes. A
     * missing or unreadable file is logged and reported as false. A file shorter than seven bytes
     * leaves zeros in the buffer, which differ from the mark.
     */
    protected static boolean hasFileMark(String filePath) {
        FileInputStream fileinput = null;
        try {
            try {
                byte[] fileMark = new byte[7];
                byte[] markbyte = "APPIRON".getBytes();
                fileinput = new FileInputStream(new File(filePath));
                fileinput.read(fileMark);
                boolean equals = Arrays.equals(markbyte, fileMark);
                if (fileinput != null) {
                    try {
                        fileinput.close();
                    } catch (IOException e) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "containsFileMark fileinput.close() has error", e);
                    }
                }
                return equals;
            } catch (IOException e2) {
                DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "containsFileMark has error", e2);
                if (fileinput != null) {
                    try {
                        fileinput.close();
                    } catch (IOException e3) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "containsFileMark fileinput.close() has error", e3);
                    }
                }
                return false;
            }
        } catch (Throwable th) {
            if (fileinput != null) {
                try {
                    fileinput.close();
                } catch (IOException e4) {
                    DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "containsFileMark fileinput.close() has error", e4);
                }
            }
            throw th;
        }
    }

    /**
     * Compares the digest stored after the header with a digest of the header as FileHeader2
     * parses and re-serializes it. A match therefore needs an intact header and a re-serialization
     * that reproduces its original bytes. Any Exception is logged and gives false.
     */
    protected static boolean checkMd5Match(String filePath) {
        RandomAccessFile raf = null;
        try {
            try {
                byte[] storedMd5 = new byte[32];
                raf = new RandomAccessFile(filePath, "rw");
                // the MD5 of the head is stored right after it
                raf.seek(FileHeader2.LENGTH);
                // Arrays.equals treats arrays of different lengths as unequal, so this 32-byte
                // buffer only matches if StringUtil.getMD5Bytes also returns 32 bytes.
                raf.read(storedMd5);
                FileHeader2 headBuild = FileHeader2.readFrom(filePath);
                byte[] keySourceMd5 = StringUtil.getMD5Bytes(headBuild.toBytes());
                boolean equals = Arrays.equals(storedMd5, keySourceMd5);
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "isMD5equals has error", e);
                    }
                }
                return equals;
            } catch (Exception e2) {
                DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "isMD5equals has error", e2);
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e3) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "isMD5equals has error", e3);
                    }
                }
                return false;
            }
        } catch (Throwable th) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e4) {
                    DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "isMD5equals has error", e4);
                }
            }
            throw th;
        }
    }

    /**
     * The mark check runs first and short-circuits, so the header is parsed only for files that
     * begin with the mark; decryptFile relies on this to reject plain files.
     */
    public static boolean isEnCryptFile(String filePath) {
        return hasFileMark(filePath) && checkMd5Match(filePath);
    }

    /**
     * Encodes src as UTF-8 and encrypts it under a key derived from keySource. It returns null if
     * the encoding is unsupported, or if encryptBytes fails.
     */
    protected static byte[] encryptString(String src, String keySource) {
        byte[] En_result = null;
        try {
            byte[] sourceBytes = src.getBytes("UTF-8");
            En_result = encryptBytes(sourceBytes, keySource);
        } catch (UnsupportedEncodingException e) {
            DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "encryptStr has error", e);
        }
        return En_result;
    }

    /**
     * Derives a fresh key from keySource on every call and encrypts sourceBytes in one doFinal
     * call; any exception is logged and yields null instead of propagating.
     */
    protected static byte[] encryptBytes(byte[] sourceBytes, String keySource) {
        byte[] encryptedBytes = null;
        try {
            byte[] keyBytes = deriveAesKey(keySource).getEncoded();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encryptedBytes = cipher.doFinal(sourceBytes);
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "encryptBytes has error", e);
        }
        return encryptedBytes;
    }

    /**
     * Decrypts the file's last cipher block on its own and returns the length of the result;
     * updateFileHead turns a result of 0 into 16.
     */
    protected static int getPaddingLength(String filePath) {
        byte[] bytes = decryptBytes(getLastBlockBytes(filePath));
        return bytes.length;
    }

    /**
     * Always uses the content password's key, unlike encryptBytes, which takes its key source as a
     * parameter. doFinal checks and strips padding, and any failure is logged and returns null.
     */
    protected static byte[] decryptBytes(byte[] bytes) {
        byte[] DeValue = null;
        try {
            byte[] keyBytes = deriveAesKey(appironKey).getEncoded();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            DeValue = cipher.doFinal(bytes);
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, "DeCryptUtil", "decryptBytesForFinal has error", e);
        }
        return DeValue;
    }

    /**
     * Returns the file's final 16 bytes, which for a container written by encryptFile is the last
     * cipher block. A file shorter than 16 bytes, or any error, gives null.
     */
    protected static byte[] getLastBlockBytes(String filePath) {
        byte[] bEn = null;
        RandomAccessFile raf = null;
        try {
            try {
                // The buffer length comes from the cipher's block size while the offset uses a
                // literal 16; the two agree because AES blocks are always 16 bytes.
                int blockSize = Cipher.getInstance("AES").getBlockSize();
                bEn = new byte[blockSize];
                raf = new RandomAccessFile(filePath, "rw");
                long seekIndex = raf.length() - 16;
                raf.seek(seekIndex);
                if (seekIndex < 0) {
                    raf.close();
                    return null;
                }
                raf.read(bEn);
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "getLastBlockBytes has error", e);
                    }
                }
                return bEn;
            } catch (Exception e2) {
                DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "getLastBlockBytes has error", e2);
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e3) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "getLastBlockBytes has error", e3);
                    }
                }
                return null;
            }
        } catch (Throwable th) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e4) {
                    DebugLogger.log(EMMLogLevel.ERROR, "EnCryptUtil", "getLastBlockBytes has error", e4);
                }
            }
            throw th;
        }
    }

    /**
     * Removes the folder returned by getCryptFolder through FileControl.deleteFile; decryptFile
     * outputs written to other paths are not affected.
     */
    public static void deleteAllEntryFiles() {
        FileControl.deleteFile(new File(entryTempPath));
    }
}
