/*
 * Holds the sandbox keys in static state and uses them for every string, byte and file operation.
 * Any call that needs a key throws IllegalStateException until one of the initSandbox forms has
 * run; most public methods catch it and return null or false. Strings use the data key and come
 * back as Base64 of IV plus ciphertext. Bytes and files use the file key and keep the IV as a
 * 16-byte header. CTR keeps the ciphertext the same length as the plaintext, so cipher() can start
 * at any plaintext offset, which writeStream uses to append and readPartBytes to read a slice.
 */
package com.lanretia.sandbox.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.ContainerManager;
import com.lanretia.sandbox.callback.EMMSandboxDecryptCallback;
import com.lanretia.sandbox.container.SharedPreEditor;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.sandbox.jni.EMMSEProtectNative;
import com.lanretia.sandbox.listener.ProgressListenner;
import com.lanretia.sandbox.util.EMMUserInfoKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 沙箱加解密。文件与字符串都以 AES-256/CTR 加密，密文前是 16 字节随机 IV，所以文件可以追加、
 * 可以按偏移读取一段。密钥来自设备安全模块(EMMSEProtectNative.getSEKey)，第三方应用也可由 EMM
 * 下发(initSandbox 的多参数形式)。
 */
public class EncryptionHelper {
    private static final String TAG = "EncryptionHelper";
    /**
     * The length of both the AES-CTR initial counter block and the file header. For example, a
     * 116-byte file holds 100 bytes of plaintext.
     */
    private static final int IV_LEN = 16;
    /**
     * One shared SecureRandom supplies a fresh IV for every seal and every new file.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Always an application context, so setContext can tell by identity when it really changes.
     */
    private static Context appContext;
    /**
     * null means not initialised. checkInit and isInit test only this field, and the key is kept
     * as given, not hashed.
     */
    private static String sandboxKey;
    /**
     * SHA-256 digests, so each key is 32 bytes and selects AES-256. dataKey serves strings;
     * fileKey serves bytes and files.
     */
    private static byte[] dataKey;
    private static byte[] fileKey;

    /**
     * 用设备安全模块的密钥初始化沙箱（已初始化时保持原密钥）
     */
    public static synchronized boolean initSandbox(Context context) {
        // setContext runs on every call, even when the keys are already loaded.
        setContext(context);
        // Once any key is set, including one from the EMM form, the secure module is not asked
        // again.
        if (sandboxKey == null) {
            EMMSEProtectNative.init(appContext);
            String key = EMMSEProtectNative.getSEKey();
            // A null or empty module key leaves the sandbox uninitialised and returns false.
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            // Suffixing then hashing gives two different AES keys from one module key.
            setKeys(key, key + "data", key + "file");
        }
        return true;
    }

    /**
     * 使用 EMM 下发的密钥初始化沙箱
     */
    public static synchronized boolean initSandbox(Context context, String emmKey, String emmIv, String emmKeyD, String emmKeyF,
                                                   String emmKeyR, String emmKeyDataD, String emmKeyDataF) {
        // An empty emmKey returns false before the context or keys are touched.
        if (TextUtils.isEmpty(emmKey)) {
            return false;
        }
        setContext(context);
        // Unlike the one-argument form, this always replaces any existing keys. The extra strings
        // only feed the derived keys, and a null among them is joined as the text "null".
        setKeys(emmKey, emmKey + emmIv + emmKeyD + emmKeyDataD, emmKey + emmIv + emmKeyF + emmKeyR + emmKeyDataF);
        return true;
    }

    /**
     * 换了应用上下文时，读过的用户信息缓存作废
     */
    private static void setContext(Context context) {
        // Compares by identity against the application context, not the caller's Activity, so
        // calls from different screens do not clear the cache.
        Context app = context.getApplicationContext();
        if (appContext != app) {
            appContext = app;
            SandboxDataProvider.clearMemoryCache();
        }
    }

    private static void setKeys(String sandbox, String data, String file) {
        sandboxKey = sandbox;
        dataKey = digest(data);
        fileKey = digest(file);
    }

    public static boolean isInit() {
        return sandboxKey != null;
    }

    public static String getSandboxKey() {
        return sandboxKey;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * 登录后保存用户名、设备号与 token（emm_user_info 容器）
     */
    public static void saveUserData(Context context, String userName, String deviceId, String token) {
        // Ensures the keys are loaded before the encrypted preferences are written.
        initSandbox(context);
        SharedPreEditor editor = ContainerManager.getShareFileContainer(context, EMMUserInfoKey.FILE_NAME).edit();
        editor.putString(EMMUserInfoKey.USER_NAME, userName);
        editor.putString(EMMUserInfoKey.EMM_DEVICEID, deviceId);
        editor.putString(EMMUserInfoKey.EMM_TOKEN, token);
        // Clears SandboxDataProvider's in-memory copy so later reads see the new user values.
        SandboxDataProvider.clearMemoryCache();
    }

    public static void setToken(String token) {
        // Without an earlier initSandbox there is no context, and the token is not saved.
        if (appContext != null) {
            ContainerManager.getShareFileContainer(appContext, EMMUserInfoKey.FILE_NAME).edit().putString(EMMUserInfoKey.EMM_TOKEN, token);
            SandboxDataProvider.clearMemoryCache();
        }
    }

    // ---------- 字符串 ----------

    public static String encryptString(String value) {
        // null stays null, while an empty string is still encrypted.
        if (value == null) {
            return null;
        }
        try {
            // seal adds a random IV, so the same value gives different text on each call. NO_WRAP
            // keeps the Base64 on one line, which suits a properties entry.
            return Base64.encodeToString(seal(dataKey(), value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "encryptString", e);
            return null;
        }
    }

    /**
     * 解密失败（例如不是密文）时返回 null
     */
    public static String decryptString(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Bad Base64, input shorter than an IV, or an uninitialised sandbox all end in null
            // here.
            return new String(open(dataKey(), Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "decryptString", e);
            return null;
        }
    }

    /**
     * Same as encryptString; kept as a second name for callers.
     */
    public static String encryptBase64Str(String value) {
        return encryptString(value);
    }

    public static String decryptBase64Str(String value) {
        return decryptString(value);
    }

    // ---------- 字节 ----------

    public static byte[] encryptBytes(byte[] data, String filePath) {
        // filePath is used only in the log message.
        try {
            return seal(fileKey(), data);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "encryptBytes " + filePath, e);
            return null;
        }
    }

    /**
     * decryptKey 为空时用沙箱文件密钥
     */
    public static byte[] decryptBytes(byte[] data, String decryptKey) {
        try {
            // A non-empty key is hashed with the same "file" suffix the one-argument initSandbox
            // uses. Passing the module key string therefore gives the same file key, and no
            // initialisation is needed on that path.
            return open(TextUtils.isEmpty(decryptKey) ? fileKey() : digest(decryptKey + "file"), data);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "decryptBytes", e);
            return null;
        }
    }

    // ---------- 文件 ----------

    public static boolean encryptFile(String src, String dest) {
        try (InputStream in = new FileInputStream(src)) {
            // append is false, so dest is always rewritten from scratch with a new IV.
            return writeStream(in, dest, false, null);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "encryptFile", e);
            return false;
        }
    }

    /**
     * 把流加密写入文件；append 时接在已有密文之后
     */
    public static boolean writeStream(InputStream in, String path, boolean append, ProgressListenner listener) {
        File file = new File(path);
        // Creates missing parent folders; a bare file name has no parent and skips this.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            byte[] iv = new byte[IV_LEN];
            long offset = 0;
            // Appending reuses the stored IV and continues the counter at the current plaintext
            // length. A file shorter than a header starts fresh. Example: a 116-byte file has 100
            // plaintext bytes, so offset is 100, and cipher() starts at block 6 after discarding 4
            // bytes of keystream.
            if (append && raf.length() >= IV_LEN) {
                raf.readFully(iv);
                offset = raf.length() - IV_LEN;
            } else {
                // Truncating first removes any old ciphertext that was made under a different IV.
                raf.setLength(0);
                RANDOM.nextBytes(iv);
                raf.write(iv);
            }
            // For appends this moves to the end of the existing data; for a new file it is right
            // after the IV just written.
            raf.seek(IV_LEN + offset);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, fileKey(), iv, offset);
            byte[] buf = new byte[8192];
            long total = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                raf.write(cipher.update(buf, 0, n));
                // Counts plaintext bytes read so far, so the listener gets a running total, not
                // the size of each chunk.
                total += n;
                if (listener != null) {
                    listener.onProgress(total);
                }
            }
            return true;
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "writeStream " + path, e);
            return false;
        }
    }

    public static boolean writeBytes(byte[] data, String path, boolean append) {
        return writeStream(new ByteArrayInputStream(data), path, append, null);
    }

    /**
     * Decrypts the whole file into memory; for large files use readPartBytes, decryptFile or
     * copyOut instead.
     */
    public static byte[] readBytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readStream(in);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "readBytes " + path, e);
            return null;
        }
    }

    public static byte[] readStream(InputStream in) {
        // The file key is fetched here, outside the private readStream's try. An uninitialised
        // sandbox therefore throws instead of returning null.
        return readStream(in, fileKey());
    }

    public static String readString(String path) {
        byte[] data = readBytes(path);
        try {
            // null when the file could not be read or decrypted.
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] readBytesByKey(String path, String key) {
        try (InputStream in = new FileInputStream(path)) {
            return readBytesByKey(in, key);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "readBytesByKey " + path, e);
            return null;
        }
    }

    public static byte[] readBytesByKey(InputStream in, String key) {
        // Derives the key the same way decryptBytes does.
        return readStream(in, TextUtils.isEmpty(key) ? fileKey() : digest(key + "file"));
    }

    /**
     * 明文长度
     */
    public static long readFileSize(String path) {
        // Never negative. A missing or empty file gives 0, because File.length returns 0 for a
        // missing file.
        return Math.max(0, new File(path).length() - IV_LEN);
    }

    /**
     * 读取明文中从 offset 开始的 len 个字节（不足时到文件末尾）
     */
    public static byte[] readPartBytes(String path, int len, int offset) {
        try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
            byte[] iv = new byte[IV_LEN];
            raf.readFully(iv);
            // Example: 100 plaintext bytes, offset 90 and len 20 leave 10 available, so 10 bytes
            // come back. An offset at or past the end gives an empty array.
            long available = raf.length() - IV_LEN - offset;
            if (available <= 0) {
                return new byte[0];
            }
            byte[] data = new byte[(int) Math.min(len, available)];
            raf.seek(IV_LEN + offset);
            raf.readFully(data);
            // The counter starts at offset, so none of the earlier ciphertext is read or
            // decrypted.
            return cipher(Cipher.DECRYPT_MODE, fileKey(), iv, offset).update(data);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "readPartBytes " + path, e);
            return null;
        }
    }

    /**
     * 解密沙箱文件到外部路径
     */
    public static boolean copyOut(Context context, String innerPath, String externPath, ProgressListenner listener) {
        File out = new File(externPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(innerPath); OutputStream os = new FileOutputStream(out)) {
            // Fails before writing any data if the source has no 16-byte header, but by then the
            // output file has already been created.
            Cipher cipher = readHeader(in, fileKey());
            byte[] buf = new byte[8192];
            long total = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(cipher.update(buf, 0, n));
                // Counts ciphertext bytes after the header, which equals plaintext bytes written.
                total += n;
                if (listener != null) {
                    listener.onProgress(total);
                }
            }
            return true;
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "copyOut " + innerPath, e);
            return false;
        }
    }

    /**
     * 分段解密，每段明文交给回调
     */
    public static void decryptFile(String path, EMMSandboxDecryptCallback callback) {
        try (InputStream in = new FileInputStream(path)) {
            Cipher cipher = readHeader(in, fileKey());
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                byte[] plain = cipher.update(buf, 0, n);
                callback.onDecrypt(plain, plain.length);
            }
            callback.onFinish();
        } catch (Exception e) {
            // Any failure, including an exception thrown by onDecrypt or onFinish, ends up here.
            // onFinish is therefore not reached after an error.
            callback.onError(String.valueOf(e));
        }
    }

    // ---------- 内部 ----------

    private static byte[] readStream(InputStream in, byte[] key) {
        try {
            // Expects the stream to start exactly at the 16-byte header.
            Cipher cipher = readHeader(in, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(cipher.update(buf, 0, n));
            }
            return out.toByteArray();
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "readStream", e);
            return null;
        }
    }

    private static Cipher readHeader(InputStream in, byte[] key) throws Exception {
        byte[] iv = new byte[IV_LEN];
        // InputStream.read may return fewer bytes than asked, so it loops. A negative return
        // before 16 bytes means the header is missing.
        for (int read = 0, n; read < IV_LEN; read += n) {
            if ((n = in.read(iv, read, IV_LEN - read)) < 0) {
                throw new java.io.EOFException("no sandbox header");
            }
        }
        return cipher(Cipher.DECRYPT_MODE, key, iv, 0);
    }

    private static byte[] seal(byte[] key, byte[] plain) throws Exception {
        byte[] iv = new byte[IV_LEN];
        RANDOM.nextBytes(iv);
        // Layout is the IV followed by the ciphertext; CTR adds no padding, so the result is
        // always 16 bytes longer than plain.
        byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv, 0).doFinal(plain);
        byte[] out = new byte[IV_LEN + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LEN);
        System.arraycopy(body, 0, out, IV_LEN, body.length);
        return out;
    }

    private static byte[] open(byte[] key, byte[] sealed) throws Exception {
        if (sealed.length < IV_LEN) {
            throw new IllegalArgumentException("not sealed");
        }
        byte[] iv = new byte[IV_LEN];
        System.arraycopy(sealed, 0, iv, 0, IV_LEN);
        // Decrypts only the bytes after the IV, using the IV from the front.
        return cipher(Cipher.DECRYPT_MODE, key, iv, 0).doFinal(sealed, IV_LEN, sealed.length - IV_LEN);
    }

    /**
     * CTR 模式的 cipher，已前进到明文偏移 offset 处
     */
    private static Cipher cipher(int mode, byte[] key, byte[] iv, long offset) throws Exception {
        // Treats the IV as a 128-bit unsigned counter and adds the number of whole blocks before
        // offset. toByteArray can return 17 bytes when a sign byte is added or a carry goes past
        // 128 bits, so only the low 16 bytes are kept, right-aligned. Shorter results stay
        // zero-padded on the left.
        byte[] counter = new BigInteger(1, iv).add(BigInteger.valueOf(offset / 16)).toByteArray();
        byte[] block = new byte[IV_LEN];
        int copy = Math.min(counter.length, IV_LEN);
        System.arraycopy(counter, counter.length - copy, block, IV_LEN - copy, copy);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(block));
        // Feeding offset % 16 zero bytes moves the keystream to the right position inside the
        // block, and the output is thrown away. Example: offset 37 gives counter + 2, then 5
        // skipped bytes.
        if (offset % 16 != 0) {
            cipher.update(new byte[(int) (offset % 16)]);
        }
        return cipher;
    }

    private static byte[] dataKey() {
        checkInit();
        return dataKey;
    }

    private static byte[] fileKey() {
        checkInit();
        return fileKey;
    }

    private static void checkInit() {
        // Only sandboxKey is checked; the two derived keys are always set together with it in
        // setKeys.
        if (sandboxKey == null) {
            throw new IllegalStateException("sandbox not initialised");
        }
    }

    private static byte[] digest(String text) {
        try {
            // SHA-256 always yields 32 bytes, which fixes the AES key size at 256 bits.
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
