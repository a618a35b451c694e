/*
 * Stand-in for the EMM server's endpoints that the EMM SDK (com.lanretia) calls at start and login:
 * login (plain or with the password RC4-encrypted under the user name, V1; the app signs in with
 * the user token of the security server, SecurityApi), base config,
 * message-service registration, system maintenance notices, first-login install record, client
 * update check (the version the administrator publishes under /standin/emm/client) and device
 * logout. Accounts, sessions and the published client version are kept in memory; every answer
 * is computed from the request. The login answer carries no licence scopes: the SDK's licence
 * control (EMMLicenseControlUtil) sees an unlicensed customer.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EmmApi implements StubServer.Api {

    static final String HOST = "emm.example";
    static final int SUCCESS = 2000;
    static final int BAD_CREDENTIALS = 6001;
    /** one of the SDK's relogin states */
    static final int TOKEN_INVALID = 6006;

    /** user name → password */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** token → session */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** the Android client version the server publishes: at first the app's own (manifest versionName), so no update is pending */
    private volatile String clientVersion = "1.0.53";
    /** "t" when that version is a forced update */
    private volatile String forceUpdate = "f";

    static final class Session {
        final String user;
        final List<String> registered = new ArrayList<>();
        final List<String> installed = new ArrayList<>();

        Session(String user) {
            this.user = user;
        }
    }

    public EmmApi() {
        accounts.put("zhangsan", "Zs@123456");
        accounts.put("lisi", "Ls@123456");
    }

    @Override
    public void register(StubServer server) {
        serving = this;
        server.on("GET", HOST, "/standin/emm/registered", this::registered);
        server.on("POST", HOST, "/standin/emm/client", this::publishClient);
        server.on("POST", HOST, "/emm-api/authorization/login.json", call -> login(call, false));
        server.on("POST", HOST, "/emm-api/authorization/loginV1.json", call -> login(call, true));
        server.on("POST", HOST, "/emm-api/IssuedConfig/getBaseConfig.json", this::baseConfig);
        server.on("POST", HOST, "/emm-api/information/registInfoService.json", this::registInfoService);
        server.on("POST", HOST, "/emm-api/notify/getSystemMaintainInfo.json", this::systemMaintainInfo);
        server.on("POST", HOST, "/emm-api/app/installApp.json", this::installApp);
        server.on("POST", HOST, "/emm-api/app/getAppVersion.json", this::appVersion);
        server.on("POST", HOST, "/emm-api/device/logout.json", this::deviceLogout);
    }

    private void login(StubServer.Call call, boolean v1) {
        String user = call.param("loginname");
        String password = call.param("password");
        if (v1 && user != null && !user.isEmpty() && password != null) {
            password = rc4Decode(password, user);
        }
        String expected = user == null ? null : accounts.get(user);
        String refused = EmmIdentityApi.serving == null ? null : EmmIdentityApi.serving.checkCodes(call, user);
        if (refused != null) {
            call.json(answer(EmmIdentityApi.CODE_WRONG, refused));
            return;
        }
        if ((expected == null || !expected.equals(password)) && !signedIn(user, password)) {
            call.json(answer(BAD_CREDENTIALS, "用户名或密码错误"));
            return;
        }
        String token = newToken();
        sessions.put(token, new Session(user));
        Map<String, Object> answer = answer(SUCCESS, "登录成功");
        answer.put("tokenid", token);
        answer.put("loginname", user);
        answer.put("license", new ArrayList<>());
        call.json(answer);
    }

    private void baseConfig(StubServer.Call call) {
        if (session(call) == null) {
            return;
        }
        Map<String, Object> answer = answer(SUCCESS, "");
        answer.put("mark", "0");
        answer.put("securitykeyboard", "0");
        answer.put("isequence", "0");
        call.json(answer);
    }

    private void registInfoService(StubServer.Call call) {
        Session session = session(call);
        if (session != null) {
            session.registered.add(call.param("strpackagename") + ":" + call.param("devicetoken") + ":" + call.param("strthirdpartypushid"));
            call.json(answer(SUCCESS, ""));
        }
    }

    private void systemMaintainInfo(StubServer.Call call) {
        if (session(call) != null) {
            Map<String, Object> answer = answer(SUCCESS, "");
            answer.put("data", new ArrayList<>());
            call.json(answer);
        }
    }

    private void installApp(StubServer.Call call) {
        Session session = session(call);
        if (session != null) {
            session.installed.add(call.param("packagename") + " " + call.param("version"));
            call.json(answer(SUCCESS, ""));
        }
    }

    private void appVersion(StubServer.Call call) {
        if (session(call) == null) {
            return;
        }
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("version", clientVersion);
        app.put("forceupdate", forceUpdate);
        app.put("downloadurl", "https://" + HOST + "/emm-api/app/download/client/client-" + clientVersion + ".apk");
        app.put("remark", "");
        Map<String, Object> answer = answer(SUCCESS, "");
        answer.put("app", app);
        call.json(answer);
    }

    private void deviceLogout(StubServer.Call call) {
        Session session = session(call);
        if (session == null) {
            return;
        }
        sessions.remove(call.param("tokenid"));
        call.json(answer(SUCCESS, ""));
    }

    /** The caller's session; answers the relogin state and returns null when the token is not valid. */
    private Session session(StubServer.Call call) {
        String token = call.param("tokenid");
        Session session = token == null ? null : sessions.get(token);
        if (session == null || !session.user.equals(call.param("loginname"))) {
            call.json(answer(TOKEN_INVALID, "登录已失效，请重新登录"));
            return null;
        }
        return session;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static Map<String, Object> answer(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    /** Base64, then the client's RC4 keystream (key = the user name) XORed off. */
    static String rc4Decode(String base64, String key) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            return new String(rc4(data, key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The keystream as the client makes it: key bytes repeat the key's chars, 255 mixing rounds, j carried on. */
    static byte[] rc4(byte[] data, String password) {
        int[] sbox = new int[256];
        byte[] key = new byte[256];
        for (int i = 0; i < 256; i++) {
            sbox[i] = i;
            key[i] = (byte) password.charAt(i % password.length());
        }
        int j = 0;
        for (int i = 0; i < 255; i++) {
            j = (j + sbox[i] + key[i]) % 256;
            int t = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, l = 0; n < data.length; n++) {
            l = (l + 1) % 256;
            j = (j + sbox[l]) % 256;
            int t = sbox[l];
            sbox[l] = sbox[j];
            sbox[j] = t;
            out[n] = (byte) (data[n] ^ sbox[(sbox[l] + sbox[j] % 256) % 256]);
        }
        return out;
    }

    /** The instance that answers (Robolectric may load this class more than once); the other EMM stand-ins use its sessions and accounts. */
    static EmmApi serving;

    /** The user of the caller's session, or null after answering the relogin state. */
    String sessionUser(StubServer.Call call) {
        Session session = session(call);
        return session == null ? null : session.user;
    }

    /** Opens a session for a user signed in another way (the hand password); returns its token. */
    String openSession(String user) {
        String token = newToken();
        sessions.put(token, new Session(user));
        return token;
    }

    Map<String, String> accounts() {
        return accounts;
    }

    /** The user of the caller's session; answers the relogin state and returns null when the token is not valid. */
    static String user(StubServer.Call call) {
        return serving.sessionUser(call);
    }

    static Map<String, Object> ok() {
        return answer(SUCCESS, "");
    }

    /** A test reads the message-service registrations (package:device:push id) of a user's sessions. */
    private void registered(StubServer.Call call) {
        List<String> all = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (session.user.equals(call.param("user"))) {
                all.addAll(session.registered);
            }
        }
        call.json(all);
    }

    /** The administrator publishes a client version (force "t": a forced update). */
    private void publishClient(StubServer.Call call) {
        clientVersion = call.param("version");
        forceUpdate = call.param("force");
        call.json(ok());
    }

    /** The user of a valid session token, or null. */
    static String userOf(String token) {
        Session session = token == null || serving == null ? null : serving.sessions.get(token);
        return session == null ? null : session.user;
    }

    /** The app's own sign-in: "<package>##<user token>", the token issued by the security server to this account. */
    private static boolean signedIn(String user, String password) {
        int sep = password == null ? -1 : password.indexOf("##");
        return sep > 0 && user != null && user.equals(SecurityApi.accountOf(password.substring(sep + 2)));
    }
}
