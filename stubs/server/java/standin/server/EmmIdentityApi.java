/*
 * Stand-in for the EMM server's identity endpoints that the EMM SDK (com.lanretia) calls beside
 * login: the graphic code (an image of a generated code, RC4-encrypted under the key the client
 * names) and the SMS code, both checked once at login (EmmApi asks checkCodes); the client
 * certificate (a PKCS12 key store made here for the user, protected as the client opens it); the
 * hand (pattern) password set, modified, reset and used to sign in, locked after MAX_TRIES wrong
 * tries; the account password check and change; SSO dynamic codes and tokens; the crash log upload;
 * app accounts mapped to the user, QR-code sign-in of a PC page, soft token passwords; the client
 * package download. Sessions and accounts are EmmApi's. Data are kept in memory and each
 * answer is computed from the request. Under /standin/ it answers what is not a call of the SDK: the
 * SMS a phone receives, a third-party app checking an SSO token, a PC page showing a QR code and
 * reading its state, a site checking a soft token password, the crash logs received.
 */
package standin.server;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class EmmIdentityApi implements StubServer.Api {

    static final int CODE_WRONG = 6008;
    static final int PATTERN_WRONG = 6052;
    static final int PATTERN_LOCKED = 6053;
    static final int PATTERN_UNSET = 6054;
    static final int KEY_UNKNOWN = 6055;
    static final int MAX_TRIES = 5;

    /** the instance that answers (Robolectric may load this class more than once): EmmApi's login asks it */
    static EmmIdentityApi serving;

    private final SecureRandom random = new SecureRandom();
    /** graphic-code key number → RC4 key; number 2 is the key the client holds built in, the others are issued at pattern login */
    private final Map<String, String> arithKeys = new LinkedHashMap<>();
    /** graphic codes shown and not yet used */
    private final java.util.Set<String> imageCodes = new java.util.HashSet<>();
    /** user → SMS code sent */
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** phone number or user → last SMS text */
    private final Map<String, String> inbox = new LinkedHashMap<>();
    /** user → hand password */
    private final Map<String, String> handPwds = new LinkedHashMap<>();
    /** user → wrong hand password tries in a row */
    private final Map<String, Integer> wrongTries = new LinkedHashMap<>();
    /** user → SSO dynamic code */
    private final Map<String, String> dynamicCodes = new LinkedHashMap<>();
    /** SSO token → "user ISAID" */
    /** The apps joined to single sign-on. */
    private static final Set<String> SSO_APPS = Set.of("OA-APP");
    private final Map<String, String> ssoTokens = new LinkedHashMap<>();
    /** app (ISAID) → its own accounts and passwords, which a user may map to */
    private final Map<String, Map<String, String>> appAccounts = new LinkedHashMap<>();
    /** user → ISAID → the app account mapped to */
    private final Map<String, Map<String, String>> mappings = new LinkedHashMap<>();
    /** QR code shown on a PC page → "pending" or "confirmed:user" */
    private final Map<String, String> qrCodes = new LinkedHashMap<>();
    /** the server's secret for soft token passwords */
    private final byte[] otpSecret = new byte[20];
    /** user → crash logs received: "package: zip entries" */
    private final Map<String, List<String>> crashLogs = new LinkedHashMap<>();

    public EmmIdentityApi() {
        arithKeys.put("2", "<DEFAULT_SECRET_KEY>");
        appAccounts.put("OA-APP", new LinkedHashMap<>(Map.of("oa_zhangsan", "Oa@2024", "oa_lisi", "Oa@2025")));
        random.nextBytes(otpSecret);
    }

    @Override
    public void register(StubServer server) {
        serving = this;
        String host = EmmApi.HOST;
        server.on("POST", host, "/emm-api/authorization/checkCode.json", this::graphicCode);
        server.on("POST", host, "/emm-api/authorization/sendSmsCodeRequest.do", this::smsCode);
        server.on("POST", host, "/emm-api/downloadCert.json", this::certificate);
        server.on("POST", host, "/emm-api/handPwdSet/*", this::handPwdSet);
        server.on("POST", host, "/emm-api/handPwdLogin*", this::handPwdLogin);
        server.on("POST", host, "/emm-api/userLoginCheckController/checkLoginUser.json", call -> userPassword(call, false));
        server.on("POST", host, "/emm-api/modifyUserPwdController/modifyUserPwd.json", call -> userPassword(call, true));
        server.on("POST", host, "/emm-api/xapp/getDynamicCode.json", this::dynamicCode);
        server.on("POST", host, "/emm-api/xapp/authenticateDynamicCode.json", this::checkDynamicCode);
        server.on("POST", host, "/emm-api/xapp/getSsoToken.json", this::ssoToken);
        server.on("POST", host, "/emm-api/xapp/authenticatePublicUser.json", this::publicAccount);
        server.on("POST", host, "/emm-api/xapp/getAccountMapping.json", this::accountMapping);
        server.on("POST", host, "/emm-api/xapp/QRCodelogin.json", this::qrCodeLogin);
        server.on("POST", host, "/emm-api/xapp/getMsgTokenPwdByUserEx.json", this::softPassword);
        server.on("POST", host, "/emm-api/appLogController/uploadCrashLog.json", this::crashLog);
        server.on("GET", host, "/emm-api/app/download/client/*", this::download);
        server.on("GET", host, "/standin/emm/sms", call -> page(call, inbox.get(call.param("to"))));
        server.on("GET", host, "/standin/emm/sso", call -> page(call, ssoTokens.get(call.param("token"))));
        server.on("POST", host, "/standin/emm/qrcode", call -> {
            synchronized (this) {
                String code = digits(12);
                qrCodes.put(code, "pending");
                call.text(code);
            }
        });
        server.on("GET", host, "/standin/emm/qrcode", call -> page(call, qrCodes.get(call.param("code"))));
        server.on("GET", host, "/standin/emm/otp", call -> {
            long step = System.currentTimeMillis() / 30000;
            String code = call.param("code");
            page(call, otp(call.param("user"), step).equals(code) || otp(call.param("user"), step - 1).equals(code) ? "valid" : "invalid");
        });
        server.on("GET", host, "/standin/emm/crashlog", call -> page(call, String.valueOf(crashLogs.get(call.param("user")))));
    }

    private synchronized void page(StubServer.Call call, String text) {
        call.status(text == null ? 404 : 200).text(text == null ? "" : text);
    }

    /** Login's codes: a graphic code shown or the SMS code sent to the user, each taken once. Null when accepted. */
    synchronized String checkCodes(StubServer.Call call, String user) {
        String image = call.param("strimagecode");
        if (image != null && !image.isEmpty() && !imageCodes.remove(image)) {
            return "图形验证码错误";
        }
        String sms = call.param("validationcode");
        if (sms != null && !sms.isEmpty() && !sms.equals(smsCodes.remove(user))) {
            return "短信验证码错误";
        }
        return null;
    }

    private synchronized void graphicCode(StubServer.Call call) throws Exception {
        String key = arithKeys.get(call.param("inumber"));
        if (key == null) {
            call.json(EmmApi.answer(KEY_UNKNOWN, "验证码密钥无效"));
            return;
        }
        String code = digits(4);
        imageCodes.add(code);
        call.bytes(graphicRc4(png(code), key), "image/png");
    }

    private synchronized void smsCode(StubServer.Call call) {
        String user = call.param("master");
        String password = user == null ? null : EmmApi.serving.accounts().get(user);
        Map<String, Object> message;
        Map<String, Object> answer = EmmApi.answer(EmmApi.SUCCESS, "");
        if (password == null || !md5(password).equalsIgnoreCase(String.valueOf(call.param("password")))) {
            message = EmmApi.answer(EmmApi.BAD_CREDENTIALS, "用户名或密码错误");
        } else {
            String code = digits(6);
            smsCodes.put(user, code);
            inbox.put(call.param("loginIp"), StubServer.sms(call.param("loginIp"), code));
            message = EmmApi.answer(EmmApi.SUCCESS, "6701");
            answer.put("ticket", digits(12));
        }
        answer.put("message", message);
        call.json(answer);
    }

    /** A key store made for the user: password MD5(user) + device id, the file RC4-encrypted under the hand password, Base64. */
    private void certificate(StubServer.Call call) throws Exception {
        String user = EmmApi.serving.sessionUser(call);
        if (user == null) {
            return;
        }
        String pin;
        synchronized (this) {
            pin = handPwds.get(user);
        }
        if (pin == null) {
            call.json(EmmApi.answer(PATTERN_UNSET, "请先设置手势密码"));
            return;
        }
        char[] password = (md5(user) + call.param("uidmobiledevid")).toCharArray();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        KeyStore store = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
        store.load(null, null);
        store.setKeyEntry("emm", pair.getPrivate(), password, new Certificate[]{selfSigned(pair, user)});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, password);
        call.bytes(Base64.getEncoder().encode(EmmApi.rc4(out.toByteArray(), pin)), "application/octet-stream");
    }

    private Certificate selfSigned(KeyPair pair, String user) throws Exception {
        X500Name name = new X500Name("CN=" + user + ",O=EMM");
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(new BigInteger(64, random)));
        tbs.setIssuer(name);
        tbs.setSubject(name);
        tbs.setStartDate(new Time(new Date()));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000)));
        tbs.setSignature(algorithm);
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        TBSCertificate certificate = tbs.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(certificate.getEncoded(ASN1Encoding.DER));
        byte[] der = new DERSequence(new ASN1Encodable[]{certificate, algorithm, new DERBitString(signature.sign())}).getEncoded(ASN1Encoding.DER);
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /** create / modify / reset, V1 with the passwords RC4-encrypted under the login name. */
    private synchronized void handPwdSet(StubServer.Call call) {
        String user = EmmApi.serving.sessionUser(call);
        if (user == null) {
            return;
        }
        boolean v1 = call.path.endsWith("V1.json");
        String current = handPwds.get(user);
        if (call.path.contains("modifyHandPwd") && (current == null || !current.equals(secret(call, "strhandpwd", user, v1)))) {
            call.json(EmmApi.answer(PATTERN_WRONG, "原手势密码错误"));
            return;
        }
        String pwd = secret(call, call.path.contains("createHandPwd") ? "strhandpwd" : "newhandpwd", user, v1);
        if (pwd == null || pwd.length() < 4) {
            call.json(EmmApi.answer(PATTERN_WRONG, "手势密码至少连接4个点"));
            return;
        }
        handPwds.put(user, pwd);
        wrongTries.remove(user);
        call.json(EmmApi.answer(EmmApi.SUCCESS, ""));
    }

    /** Signs in with the hand password: a new session and the graphic-code keys; locked after MAX_TRIES wrong tries in a row. */
    private synchronized void handPwdLogin(StubServer.Call call) {
        String user = call.param("loginname");
        String pwd = secret(call, "strhandpwd", user, call.path.endsWith("V1.json"));
        int tries = wrongTries.getOrDefault(user, 0);
        if (tries >= MAX_TRIES) {
            call.json(EmmApi.answer(PATTERN_LOCKED, "手势密码已锁定，请使用账号密码登录"));
        } else if (!handPwds.containsKey(user)) {
            call.json(EmmApi.answer(PATTERN_UNSET, "未设置手势密码"));
        } else if (!handPwds.get(user).equals(pwd)) {
            wrongTries.put(user, ++tries);
            call.json(EmmApi.answer(tries >= MAX_TRIES ? PATTERN_LOCKED : PATTERN_WRONG,
                    tries >= MAX_TRIES ? "手势密码已锁定，请使用账号密码登录" : "手势密码错误，还可以尝试" + (MAX_TRIES - tries) + "次"));
        } else {
            wrongTries.remove(user);
            String number = String.valueOf(arithKeys.size() + 2);
            arithKeys.put(number, digits(16));
            List<Map<String, Object>> keys = new ArrayList<>();
            for (Map.Entry<String, String> e : arithKeys.entrySet()) {
                Map<String, Object> key = new LinkedHashMap<>();
                key.put("inumber", e.getKey());
                key.put("strsecretkey", e.getValue());
                keys.add(key);
            }
            Map<String, Object> answer = EmmApi.answer(EmmApi.SUCCESS, "");
            answer.put("tokenid", EmmApi.serving.openSession(user));
            answer.put("arithsecretkey", keys);
            call.json(answer);
        }
    }

    /** Checks the account password, or changes it; both RC4-encrypted under the user name. */
    private void userPassword(StubServer.Call call, boolean change) {
        if (EmmApi.serving.sessionUser(call) == null) {
            return;
        }
        String user = call.param("strUserName");
        Map<String, String> accounts = EmmApi.serving.accounts();
        String given = EmmApi.rc4Decode(String.valueOf(call.param(change ? "strOldUserPwd" : "strUserPwd")), user);
        if (user == null || accounts.get(user) == null || !accounts.get(user).equals(given)) {
            call.json(EmmApi.answer(EmmApi.BAD_CREDENTIALS, "用户名或密码错误"));
            return;
        }
        if (change) {
            accounts.put(user, EmmApi.rc4Decode(String.valueOf(call.param("strNewUserPwd")), user));
        }
        call.json(EmmApi.answer(EmmApi.SUCCESS, ""));
    }

    private synchronized void dynamicCode(StubServer.Call call) {
        String user = EmmApi.serving.sessionUser(call);
        if (user != null) {
            String code = digits(6);
            dynamicCodes.put(user, code);
            inbox.put(user, StubServer.sms(user, code));
            call.json(sso(true, null));
        }
    }

    private synchronized void checkDynamicCode(StubServer.Call call) {
        String user = EmmApi.serving.sessionUser(call);
        if (user != null) {
            String code = call.param("dynamicCode");
            boolean ok = code != null && code.equals(dynamicCodes.get(user));
            if (ok) {
                dynamicCodes.remove(user);
            }
            call.json(sso(ok, null));
        }
    }

    private synchronized void ssoToken(StubServer.Call call) {
        String user = EmmApi.serving.sessionUser(call);
        if (user != null && !SSO_APPS.contains(call.param("ISAID"))) {
            call.json(sso(false, "应用未接入单点登录"));
        } else if (user != null) {
            String token = digits(24);
            ssoTokens.put(token, user + " " + call.param("ISAID"));
            call.json(sso(true, token));
        }
    }

    /** Checks an app account's password and maps the user to it; the answer is a token for that app. */
    private synchronized void publicAccount(StubServer.Call call) {
        String user = EmmApi.serving.sessionUser(call);
        if (user != null) {
            String app = call.param("ISAID");
            String account = call.param("publicAccount");
            Map<String, String> accounts = appAccounts.getOrDefault(app, Map.of());
            boolean ok = account != null && accounts.containsKey(account) && accounts.get(account).equals(call.param("publicAccountPassword"));
            String token = null;
            if (ok) {
                mappings.computeIfAbsent(user, u -> new LinkedHashMap<>()).put(app, account);
                token = digits(24);
                ssoTokens.put(token, account + " " + app);
            }
            call.json(sso(ok, token));
        }
    }

    private synchronized void accountMapping(StubServer.Call call) {
        String user = EmmApi.serving.sessionUser(call);
        if (user != null) {
            List<Map<String, String>> list = new ArrayList<>();
            mappings.getOrDefault(user, Map.of()).forEach((app, account) -> list.add(Map.of("ISAID", app, "publicAccount", account)));
            Map<String, Object> answer = sso(true, null);
            answer.put("accountMapping", StubServer.Call.GSON.toJson(list));
            call.json(answer);
        }
    }

    /** Confirms the sign-in of the PC page that shows this code. */
    private synchronized void qrCodeLogin(StubServer.Call call) {
        String user = EmmApi.serving.sessionUser(call);
        if (user != null) {
            boolean ok = "pending".equals(qrCodes.get(call.param("code")));
            if (ok) {
                qrCodes.put(call.param("code"), "confirmed:" + user);
            }
            call.json(sso(ok, null));
        }
    }

    /** The user's soft token password for this half minute. */
    private void softPassword(StubServer.Call call) {
        String user = EmmApi.serving.sessionUser(call);
        if (user != null) {
            Map<String, Object> answer = sso(true, null);
            answer.put("responsecode", otp(user, System.currentTimeMillis() / 30000));
            call.json(answer);
        }
    }

    /** A six-digit time password (HMAC-SHA1 over the user and the time step, truncated as in TOTP). */
    private String otp(String user, long step) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(otpSecret, "HmacSHA1"));
            byte[] h = mac.doFinal((user + ":" + step).getBytes(StandardCharsets.UTF_8));
            int o = h[h.length - 1] & 0xf;
            int code = ((h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff)) % 1_000_000;
            return String.format("%06d", code);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> sso(boolean ok, String token) {
        Map<String, Object> answer = EmmApi.answer(EmmApi.SUCCESS, ok ? "" : "验证失败");
        answer.put("ssostatus", ok);
        answer.put("token", token == null ? "" : token);
        return answer;
    }

    /** A multipart upload: the form fields, then the zip as upFile; keeps the names of the zip's entries. */
    private void crashLog(StubServer.Call call) throws Exception {
        String type = String.valueOf(call.header("Content-Type"));
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        for (byte[] part : split(call.body, boundary)) {
            String head = new String(part, 0, Math.min(part.length, 300), StandardCharsets.ISO_8859_1);
            int start = head.indexOf("\r\n\r\n") + 4;
            int nameAt = head.indexOf("name=\"");
            if (nameAt < 0 || start < 4) {
                continue;
            }
            String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
            byte[] value = java.util.Arrays.copyOfRange(part, start, Math.max(start, part.length - 2));
            if (head.contains("filename=")) {
                file = value;
            } else {
                fields.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
        call.query.putAll(fields);
        String user = EmmApi.serving.sessionUser(call);
        if (user == null) {
            return;
        }
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file == null ? new byte[0] : file))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        }
        if (entries.isEmpty()) {
            call.json(EmmApi.answer(6009, "日志文件为空"));
            return;
        }
        synchronized (this) {
            crashLogs.computeIfAbsent(user, u -> new ArrayList<>()).add(fields.get("strpackagename") + ": " + String.join(",", entries));
        }
        call.json(EmmApi.answer(EmmApi.SUCCESS, ""));
    }

    /** The published client package: an APK-shaped zip naming its version. */
    private void download(StubServer.Call call) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(call.path.getBytes(StandardCharsets.UTF_8));
        }
        call.bytes(out.toByteArray(), "application/vnd.android.package-archive");
    }

    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int from = -1;
        for (int i = 0; i <= body.length - boundary.length; i++) {
            boolean match = true;
            for (int k = 0; k < boundary.length && match; k++) {
                match = body[i + k] == boundary[k];
            }
            if (match) {
                if (from >= 0) {
                    parts.add(java.util.Arrays.copyOfRange(body, from, i));
                }
                from = i + boundary.length;
                i = from - 1;
            }
        }
        return parts;
    }

    private static String secret(StubServer.Call call, String name, String user, boolean encoded) {
        String value = call.param(name);
        return encoded && value != null && user != null ? EmmApi.rc4Decode(value, user) : value;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** The code drawn in seven-segment digits, dark on light, as PNG. */
    private static byte[] png(String code) throws Exception {
        int[] segments = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int[][] rects = {{2, 0, 10, 2}, {12, 2, 2, 10}, {12, 14, 2, 10}, {2, 24, 10, 2}, {0, 14, 2, 10}, {0, 2, 2, 10}, {2, 12, 10, 2}};
        BufferedImage image = new BufferedImage(20 * code.length() + 8, 34, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF0F4F8));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1A3A6A));
        for (int d = 0; d < code.length(); d++) {
            int bits = segments[code.charAt(d) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) != 0) {
                    g.fillRect(6 + 20 * d + rects[s][0], 4 + rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** RC4 as the client's graphic-code decryption runs it: the state is kept, the counters start over each 1024 bytes. */
    private static byte[] graphicRc4(byte[] data, String password) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 255; i++) {
            j = (j + s[i] + (byte) password.charAt(i % password.length())) % 256;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        int a = 0, b = 0;
        for (int n = 0; n < data.length; n++) {
            if (n % 1024 == 0) {
                a = 0;
                b = 0;
            }
            a = (a + 1) % 256;
            b = (b + s[a]) % 256;
            int t = s[a];
            s[a] = s[b];
            s[b] = t;
            out[n] = (byte) (data[n] ^ s[(s[a] + s[b] % 256) % 256]);
        }
        return out;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
