/*
 * Stand-in for the security SDK's server (com.cydevio.security.sdk): the mapi/01/ endpoints that
 * the SDK calls under the base URL given to CydevioSDK.init (https://sec.example/ here), and the
 * device-environment report. Requests arrive as {"params": token}, encrypted as the crypto core
 * stand-in (stubs/java/com/cydevio/cytavio/sdk/ApiV1) does: with the server key before activation,
 * after it with the user key that the activation request carried, the token prefixed with the
 * device id; answers come back as {"status", "msg", "response_body"} with the body encrypted the
 * same way. Sign-in is plain: any account gets an SMS code, which the code checks once; an
 * employee number signs in with any password until one is set with changeapp/modifyPwd. A
 * device's binding is its session. Data are kept in memory. Not answered: verify/face,
 * init/checkUserInfo, init/getuserinfo (no data to compute them from).
 * Under /standin/ it also answers for what is not a call of the SDK: the SMS a phone would
 * receive, a PC page asking for a login and reading its state, a site checking a one-time
 * password, and the administrator's watermark and screenshot policy and revoking of an account's
 * devices.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityApi implements StubServer.Api {
    public static final String HOST = "sec.example";
    private static final List<String> SKEY_CALLS = Arrays.asList("init/apply4active", "init/active",
            "changeapp/sendSms", "changeapp/modifyPwd", "init/checkUserInfo");
    private static final List<String> TYPES = Arrays.asList("phone", "email", "employeenum", "employeenumPhone", "employeenumEmail");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] skey = sha256("cydevio-skey:com.example.demo");
    private final Map<String, String> codes = new HashMap<>();          // account -> SMS code
    private final Map<String, String> users = new HashMap<>();          // account -> user id
    private final Map<String, Device> devices = new HashMap<>();        // device id -> binding
    private final Map<String, String> passwords = new HashMap<>();      // account -> password set by modifyPwd
    private final Map<String, String> refreshTokens = new HashMap<>();  // refresh token -> user id
    private final Map<String, Login> logins = new LinkedHashMap<>();    // push token -> PC login
    private final Map<String, String> accessTokens = new HashMap<>();   // user token (token/refresh) -> account
    private String watermark = "0";
    private String screenshots = "0";

    /** A device's binding, which is also its session: the apps it got tokens for. */
    private static final class Device {
        final String userId;
        final String account;
        final byte[] ukey;
        final String sid = randomHex(8);
        final String agent;
        final String loginTime = now();
        final Map<String, String> apps = new LinkedHashMap<>(); // app id -> last access time

        Device(String userId, String account, byte[] ukey, String agent) {
            this.userId = userId;
            this.account = account;
            this.ukey = ukey;
            this.agent = agent;
        }
    }

    private static final class Login {
        String userId, account, appname, ip, dateTime, state = "pending";
        long expires;
    }

    @Override
    public void register(StubServer server) {
        serving = this;
        server.on("POST", HOST, "/mapi/01/init/getDeviceFingerPrintingId", call -> {
            JsonObject info = call.json();
            String id = hex(sha256(String.valueOf(info.get("model")) + info.get("system"))).substring(0, 32);
            call.json("{\"error\":0,\"deviceFingerPrintingId\":\"" + id + "\"}");
        });
        server.on("POST", HOST, "/mapi/01/*", this::mapi);
        server.on("GET", HOST, "/api/apk/cims.html", call -> {
            String account = String.valueOf(call.param("spcode"));
            call.json("{\"activemode\":\"" + (account.contains("@") ? "email" : "phone") + "\"}");
        });
        server.on("GET", HOST, "/standin/sms", call -> {
            synchronized (this) {
                String code = codes.get(call.param("account"));
                call.status(code == null ? 404 : 200).text(code == null ? "" : code);
            }
        });
        server.on("POST", HOST, "/standin/pclogin", call -> {
            synchronized (this) {
                Login login = new Login();
                login.account = call.param("account");
                login.userId = users.get(login.account);
                if (login.userId == null) {
                    call.status(404).text("no such user");
                    return;
                }
                login.appname = call.param("appname");
                login.ip = call.param("ip");
                login.dateTime = now();
                login.expires = System.currentTimeMillis() + 120_000;
                String token = randomHex(16);
                logins.put(token, login);
                call.text(token);
            }
        });
        server.on("GET", HOST, "/standin/pclogin", call -> {
            synchronized (this) {
                Login login = logins.get(call.param("token"));
                call.status(login == null ? 404 : 200).text(login == null ? "" : login.state);
            }
        });
        server.on("POST", HOST, "/standin/revoke", call -> {
            synchronized (this) {
                devices.values().removeIf(d -> d.account.equals(call.param("account")));
                call.text("ok");
            }
        });
        server.on("POST", HOST, "/standin/policy", call -> {
            synchronized (this) {
                watermark = call.param("watermark");
                screenshots = call.param("screenshots");
                call.text("ok");
            }
        });
        server.on("GET", HOST, "/standin/otp", call -> {
            synchronized (this) {
                int period = Integer.parseInt(call.param("period") == null ? "30" : call.param("period"));
                long step = System.currentTimeMillis() / 1000 / period;
                boolean valid = false;
                for (Device d : devices.values()) {
                    for (long s = step - 1; s <= step + 1 && d.userId.equals(call.param("userid")); s++) {
                        valid |= totp(d.ukey, s).equals(call.param("code"));
                    }
                }
                call.text(valid ? "1" : "0");
            }
        });
    }

    private synchronized void mapi(StubServer.Call call) throws Exception {
        String op = call.path.substring("/mapi/01/".length());
        JsonElement params = call.json().get("params");
        if (params == null) {
            reply(call, 9001, "参数错误", null, null);
            return;
        }
        String token = params.getAsString();
        Device device = null;
        byte[] key = skey;
        JsonObject req;
        try {
            if (!SKEY_CALLS.contains(op)) {
                int colon = token.indexOf(':');
                device = colon < 0 ? null : devices.get(token.substring(0, colon));
                if (device == null) {
                    reply(call, 9008, "密钥失效", null, null);
                    return;
                }
                key = device.ukey;
                token = token.substring(colon + 1);
            }
            req = JsonParser.parseString(decrypt(key, token)).getAsJsonObject();
        } catch (Exception e) {
            reply(call, device == null ? 9001 : 9008, device == null ? "参数错误" : "密钥失效", null, null);
            return;
        }
        if (device != null && !signed(device, req)) {
            reply(call, 9015, "签名校验失败", null, null);
            return;
        }
        switch (op) {
            case "init/apply4active": {
                String type = str(req, "type");
                if (!TYPES.contains(type)) {
                    reply(call, 9036, "激活方式错误", null, key);
                } else {
                    if (!"employeenum".equals(type)) {
                        codes.put(str(req, "userno"), StubServer.sms(str(req, "userno"), String.format("%06d", RANDOM.nextInt(1_000_000))));
                    }
                    reply(call, 1000, "成功", "ok", key);
                }
                return;
            }
            case "init/active": {
                String account = str(req, "userno");
                String type = str(req, "type");
                if (!TYPES.contains(type)) {
                    reply(call, 9036, "激活方式错误", null, key);
                    return;
                }
                if (!"employeenum".equals(type)) {
                    String code = codes.get(account);
                    if (code == null) {
                        reply(call, 9016, "验证码已失效", null, key);
                        return;
                    }
                    if (!code.equals(str(req, "authcode"))) {
                        reply(call, 9002, "验证码错误", null, key);
                        return;
                    }
                    codes.remove(account);
                } else if (str(req, "authcode").isEmpty() || !passwords.getOrDefault(account, str(req, "authcode")).equals(str(req, "authcode"))) {
                    reply(call, 9002, "密码错误", null, key);
                    return;
                }
                byte[] ukey;
                try {
                    ukey = Base64.getDecoder().decode(str(req, "randoma"));
                } catch (IllegalArgumentException e) {
                    ukey = new byte[0];
                }
                if (ukey.length != 32) {
                    reply(call, 9001, "参数错误", null, key);
                    return;
                }
                String userId = users.computeIfAbsent(account, a -> "u" + hex(sha256(a)).substring(0, 12));
                devices.put(str(req, "uuid"), new Device(userId, account, ukey, str(req, "deviceinfo")));
                JsonObject body = new JsonObject();
                body.addProperty("initstatus", "0");
                body.addProperty("userid", userId);
                reply(call, 1000, "成功", body, key);
                return;
            }
            case "changeapp/sendSms":
                codes.put(str(req, "phone"), StubServer.sms(str(req, "phone"), String.format("%06d", RANDOM.nextInt(1_000_000))));
                reply(call, 1000, "成功", "ok", key);
                return;
            case "changeapp/modifyPwd": {
                String code = codes.remove(str(req, "phone"));
                if (code == null || !code.equals(str(req, "authCode")) || str(req, "newPwd").isEmpty()) {
                    reply(call, 9002, "验证码错误", null, key);
                } else {
                    passwords.put(str(req, "phone"), str(req, "newPwd"));
                    reply(call, 1000, "成功", "ok", key);
                }
                return;
            }
            case "token/gen": {
                String refresh = randomHex(16);
                refreshTokens.put(refresh, device.userId);
                JsonObject body = new JsonObject();
                body.addProperty("refresh_token", refresh);
                reply(call, 1000, "成功", body, key);
                return;
            }
            case "token/refresh": {
                String owner = refreshTokens.get(str(req, "refreshToken"));
                if (!device.userId.equals(owner) || !owner.equals(str(req, "userId"))) {
                    reply(call, 90037, "token失效", null, key);
                    return;
                }
                Map<String, Object> color = new LinkedHashMap<>();
                color.put("red", "128");
                color.put("green", "128");
                color.put("blue", "128");
                color.put("alpha", "77");
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("content", device.account);
                config.put("fontSize", "16");
                config.put("color", color);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("watermark", watermark);
                data.put("screenshots", screenshots);
                data.put("watermark_config", config);
                device.apps.put(str(req, "appId"), now());
                Map<String, Object> body = new LinkedHashMap<>();
                String access = randomHex(24);
                accessTokens.put(access, device.account);
                body.put("access_token", access);
                body.put("schema", "Bearer");
                body.put("data", data);
                reply(call, 1000, "成功", body, key);
                return;
            }
            case "push/fetch": {
                Login login = logins.get(str(req, "token"));
                if (login == null || !login.userId.equals(device.userId) || !"pending".equals(login.state)) {
                    reply(call, 9011, "认证请求不存在", null, key);
                } else if (login.expires < System.currentTimeMillis()) {
                    reply(call, 90037, "认证请求已过期", null, key);
                } else {
                    reply(call, 1000, "成功", authInfo(str(req, "token"), login), key);
                }
                return;
            }
            case "push/getlist": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Login> e : logins.entrySet()) {
                    Login login = e.getValue();
                    if (login.userId.equals(device.userId) && "pending".equals(login.state) && login.expires > System.currentTimeMillis()) {
                        list.add(authInfo(e.getKey(), login));
                    }
                }
                reply(call, 1000, "成功", list, key);
                return;
            }
            case "verify/checktoken": {
                Login login = logins.get(str(req, "token"));
                if (login == null || !login.userId.equals(device.userId) || !"pending".equals(login.state)) {
                    reply(call, 9011, "认证请求不存在", null, key);
                } else {
                    login.state = "1".equals(str(req, "confirm")) ? "confirmed" : "cancelled";
                    reply(call, 1000, "成功", "ok", key);
                }
                return;
            }
            case "device/delete": {
                for (String id : str(req, "del_uuids").split(",")) {
                    Device d = devices.get(id);
                    if (d != null && d.userId.equals(device.userId)) {
                        devices.remove(id);
                    }
                }
                reply(call, 1000, "成功", "ok", key);
                return;
            }
            case "totp/sync": {
                String ts = String.valueOf(System.currentTimeMillis());
                JsonObject body = new JsonObject();
                body.addProperty("hmac", ts + Base64.getEncoder().encodeToString(hmac(device.ukey, str(req, "randa") + ts)));
                reply(call, 1000, "成功", body, key);
                return;
            }
            case "session/sessionDetail": {
                List<Object> list = new ArrayList<>();
                for (Device d : devices.values()) {
                    if (d.userId.equals(device.userId)) {
                        List<Object> apps = new ArrayList<>();
                        d.apps.forEach((app, time) -> apps.add(map("name", app, "accessTime", time)));
                        list.add(map("userId", d.userId, "userName", d.account, "account", d.account, "ipAddr", "",
                                "loginTime", d.loginTime, "sessionTime", d.loginTime, "authWay", "sms", "tgtId", d.sid,
                                "appCount", String.valueOf(d.apps.size()), "agent", d.agent, "accessApp", apps));
                    }
                }
                reply(call, 1000, "成功", list, key);
                return;
            }
            case "session/teminateSession": {
                String userId = device.userId;
                boolean found = devices.values().removeIf(d -> d.userId.equals(userId) && d.sid.equals(str(req, "sid")));
                reply(call, found ? 1000 : 9011, found ? "成功" : "会话不存在", found ? "ok" : null, key);
                return;
            }
            case "permission/getUserAppPermission": {
                List<Object> apps = new ArrayList<>();
                for (String app : userApps(device.userId)) {
                    apps.add(map("appId", app, "appName", app));
                }
                reply(call, 1000, "成功", map("phone", device.account, "employeeStatus", "1", "appList", apps), key);
                return;
            }
            case "proxyAccountH5/findUserApp": {
                List<Object> apps = new ArrayList<>();
                for (String app : userApps(device.userId)) {
                    apps.add(map("appId", app, "appName", app));
                }
                reply(call, 1000, "成功", Arrays.asList(map("proxyUserId", device.userId, "proxyUserName", device.account, "apps", apps)), key);
                return;
            }
            case "proxyAccountH5/getToken": {
                if (!device.userId.equals(str(req, "proxyUserId")) || !userApps(device.userId).contains(str(req, "appId"))) {
                    reply(call, 9024, "没有此应用的访问权限", null, key);
                } else {
                    device.apps.put(str(req, "appId"), now());
                    reply(call, 1000, "成功", map("access_token", randomHex(24)), key);
                }
                return;
            }
            default:
                reply(call, 9999, "不支持的请求 " + op, null, key);
        }
    }

    private List<String> userApps(String userId) {
        List<String> apps = new ArrayList<>();
        for (Device d : devices.values()) {
            for (String app : d.apps.keySet()) {
                if (d.userId.equals(userId) && !apps.contains(app)) {
                    apps.add(app);
                }
            }
        }
        return apps;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> authInfo(String token, Login login) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("appname", login.appname);
        info.put("username", login.account);
        info.put("ip", login.ip);
        info.put("location", "北京");
        info.put("dateTime", login.dateTime);
        info.put("ttl", (int) Math.max(0, (login.expires - System.currentTimeMillis()) / 1000));
        info.put("token", token);
        return info;
    }

    /** "sign" is the HMAC of the values in their order, without the ones the core fills in and the file. */
    private static boolean signed(Device device, JsonObject req) throws Exception {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!Arrays.asList("uuid", "sign", "deviceinfo", "b64file").contains(e.getKey())) {
                data.append(e.getValue().getAsString());
            }
        }
        return Base64.getEncoder().encodeToString(hmac(device.ukey, data.toString())).equals(str(req, "sign"));
    }

    private static void reply(StubServer.Call call, int status, String msg, Object body, byte[] key) throws Exception {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("msg", msg);
        if (body != null) {
            out.addProperty("response_body", encrypt(key, StubServer.Call.GSON.toJson(body)));
        }
        call.json(out.toString());
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String totp(byte[] key, long step) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        int o = h[h.length - 1] & 0xf;
        int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
        return String.format("%06d", bin % 1_000_000);
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String encrypt(byte[] key, String plain) throws Exception {
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] ct = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] all = Arrays.copyOf(iv, 12 + ct.length);
        System.arraycopy(ct, 0, all, 12, ct.length);
        return Base64.getEncoder().encodeToString(all);
    }

    private static String decrypt(byte[] key, String token) throws Exception {
        byte[] all = Base64.getDecoder().decode(token);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, all, 0, 12));
        return new String(c.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The instance that answers (Robolectric may load this class more than once). */
    static SecurityApi serving;

    /** The account a user token (getUserToken's) was issued to, or null: other stand-ins trust this server's sign-in. */
    static String accountOf(String userToken) {
        if (serving == null || userToken == null) {
            return null;
        }
        synchronized (serving) {
            return serving.accessTokens.get(userToken);
        }
    }
}
