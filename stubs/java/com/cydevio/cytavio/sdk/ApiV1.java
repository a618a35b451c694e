/*
 * Stand-in for the security SDK's crypto core (com.cydevio.cytavio.sdk.ApiV1), a binary library
 * that is not in the tree and that no registry serves. Written from its callers in
 * com.cydevio.security.sdk, it does the work they expect with the platform's crypto:
 * - the skey (the server's key, derived from the environment id given to initEnv) encrypts the
 *   calls made before activation; the activation request carries a fresh user key in "randoma",
 *   which is bound to the user id that the activation answer names;
 * - the user key (ukey) encrypts every later call, signs it ("sign" = HMAC-SHA256 over the
 *   caller's sign data) and makes the one-time passwords (TOTP, RFC 6238) and HMACs;
 * - a device key, kept in this app's private storage, encrypts local values and files.
 * Empty "uuid", "deviceinfo", "sign" and "randoma" fields of a request are filled in here.
 * Tokens are Base64 of a 12-byte IV followed by AES-GCM ciphertext; a user-key token is prefixed
 * with the device id and ":". Results are maps whose "status" is "0" on success.
 */
package com.cydevio.cytavio.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ApiV1 {
    private static final String STORE = "cydevio_core";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static String envId = "";
    /** The user key sent with an activation request, until the answer names its user. */
    private static volatile byte[] pendingUkey;

    private ApiV1() {
    }

    public static void initEnv(Application application, String env) {
        envId = env;
        deviceKey(application);
    }

    public static String getDeviceId(Context ctx) {
        SharedPreferences sp = store(ctx);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public static boolean isUserInitialized(Context ctx, String userId) {
        return ukey(ctx, userId) != null;
    }

    public static void deactivateUser(Context ctx, String userId) {
        store(ctx).edit().remove("ukey_" + userId).commit();
    }

    public static Map<String, String> encryptBySkey(Context ctx, String userId, JSONObject json) {
        try {
            if (json.has("randoma") && json.optString("randoma").isEmpty()) {
                byte[] key = random(32);
                json.put("randoma", b64(key));
                pendingUkey = key;
            }
            fill(ctx, json);
            return ok("token", encrypt(skey(), json.toString()));
        } catch (Exception e) {
            return fail("-1");
        }
    }

    public static Map<String, String> encryptByUkey(Context ctx, String userId, JSONObject json, String signData) {
        byte[] key = ukey(ctx, userId);
        if (key == null) {
            return fail("9002");
        }
        try {
            fill(ctx, json);
            if (json.has("sign") && json.optString("sign").isEmpty()) {
                json.put("sign", b64(hmac(key, signData)));
            }
            return ok("token", getDeviceId(ctx) + ":" + encrypt(key, json.toString()));
        } catch (Exception e) {
            return fail("-1");
        }
    }

    public static Map<String, String> decryptBySkey(Context ctx, String body) {
        try {
            String plain = decrypt(skey(), body);
            byte[] key = pendingUkey;
            if (key != null && plain.startsWith("{")) {
                String userId = new JSONObject(plain).optString("userid");
                if (!userId.isEmpty()) {
                    store(ctx).edit().putString("ukey_" + userId, encrypt(deviceKey(ctx), b64(key))).commit();
                    pendingUkey = null;
                }
            }
            return ok("token", plain);
        } catch (Exception e) {
            return fail("-1");
        }
    }

    public static Map<String, String> decryptByUkey(Context ctx, String userId, String body) {
        byte[] key = ukey(ctx, userId);
        try {
            return key == null ? fail("9002") : ok("token", decrypt(key, body));
        } catch (Exception e) {
            return fail("-1");
        }
    }

    /** HMAC-SHA256 of data with the user key, Base64 (44 characters). */
    public static Map<String, String> getUserParamsHmac(Context ctx, String userId, String data) {
        byte[] key = ukey(ctx, userId);
        try {
            return key == null ? fail("9002") : ok("token", b64(hmac(key, data)));
        } catch (Exception e) {
            return fail("-1");
        }
    }

    /** RFC 6238 code of the given time step, HMAC-SHA1 with the user key. */
    public static Map<String, String> generateTOTP(Context ctx, String userId, long step, int digits) {
        byte[] key = ukey(ctx, userId);
        if (key == null) {
            return fail("9002");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            StringBuilder code = new StringBuilder(String.valueOf(bin % (int) Math.pow(10, digits)));
            while (code.length() < digits) {
                code.insert(0, '0');
            }
            return ok("authcode", code.toString());
        } catch (Exception e) {
            return fail("-1");
        }
    }

    /** "rt_", the 32-character device id, then its HMAC with the user key; null before activation. */
    public static String getRequestToken(Context ctx, String userId) {
        byte[] key = ukey(ctx, userId);
        if (key == null) {
            return null;
        }
        try {
            String id = getDeviceId(ctx);
            return "rt_" + id + b64(hmac(key, id));
        } catch (Exception e) {
            return null;
        }
    }

    public static String commonEncryptData(Context ctx, String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            return encrypt(deviceKey(ctx), value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String commonDecryptData(Context ctx, String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            return decrypt(deviceKey(ctx), value);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean encryptFile(Context ctx, String src, String dst) {
        try {
            byte[] iv = random(12);
            Cipher c = cipher(Cipher.ENCRYPT_MODE, deviceKey(ctx), iv);
            return write(dst, iv, c.doFinal(Files.readAllBytes(new File(src).toPath())));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean decryptFile(Context ctx, String src, String dst) {
        try {
            byte[] all = Files.readAllBytes(new File(src).toPath());
            Cipher c = cipher(Cipher.DECRYPT_MODE, deviceKey(ctx), java.util.Arrays.copyOf(all, 12));
            return write(dst, new byte[0], c.doFinal(all, 12, all.length - 12));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean write(String path, byte[] head, byte[] data) throws Exception {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(head);
            out.write(data);
        }
        return true;
    }

    private static void fill(Context ctx, JSONObject json) throws Exception {
        if (json.has("uuid") && json.optString("uuid").isEmpty()) {
            json.put("uuid", getDeviceId(ctx));
        }
        if (json.has("deviceinfo") && json.optString("deviceinfo").isEmpty()) {
            json.put("deviceinfo", Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
        }
    }

    private static SharedPreferences store(Context ctx) {
        return ctx.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static byte[] deviceKey(Context ctx) {
        SharedPreferences sp = store(ctx);
        String key = sp.getString("device_key", null);
        if (key == null) {
            key = b64(random(32));
            sp.edit().putString("device_key", key).commit();
        }
        return Base64.decode(key, Base64.NO_WRAP);
    }

    private static byte[] ukey(Context ctx, String userId) {
        if (ctx == null || userId == null || userId.isEmpty()) {
            return null;
        }
        String stored = store(ctx).getString("ukey_" + userId, null);
        try {
            return stored == null ? null : Base64.decode(decrypt(deviceKey(ctx), stored), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] skey() throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(("cydevio-skey:" + envId).getBytes(StandardCharsets.UTF_8));
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return c;
    }

    private static String encrypt(byte[] key, String plain) throws Exception {
        byte[] iv = random(12);
        byte[] ct = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[12 + ct.length];
        System.arraycopy(iv, 0, all, 0, 12);
        System.arraycopy(ct, 0, all, 12, ct.length);
        return b64(all);
    }

    private static String decrypt(byte[] key, String token) throws Exception {
        byte[] all = Base64.decode(token, Base64.NO_WRAP);
        Cipher c = cipher(Cipher.DECRYPT_MODE, key, java.util.Arrays.copyOf(all, 12));
        return new String(c.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    private static String b64(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    private static Map<String, String> ok(String key, String value) {
        Map<String, String> map = fail("0");
        map.put(key, value);
        return map;
    }

    private static Map<String, String> fail(String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        return map;
    }
}
