/*
 * Stand-in for the EMM server's networking side that the EMM SDK (com.lanretia, com.velnevik)
 * calls: file upload (multipart, part "upFile") and download (with byte ranges), the
 * application-layer gateway (auth at /TunnelGateway/auth, then requests carrying its
 * verify_string), the app tunnel's auth (validateIdentityReturnInfo, answering the forwarding
 * configuration) and "oa", a business service that the gateway and the tunnel lead to on this
 * machine. Sessions are EmmApi's; files, gateway tokens and the forwarding table are kept in
 * memory and every answer is computed from the request.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EmmNetApi implements StubServer.Api {

    static final String HOST = EmmApi.HOST;
    /** the app whose traffic the gateways below carry */
    static final String APP = "com.dralaro.smart_beijinggovernmentaffairsplatform";

    /** "user/file name" → content */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** gateway verify_string or session_id → "user appid" */
    private final Map<String, String> gatewayTokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StubServer server) {
        server.on("POST", HOST, "/emm-api/app/uploadAppFile.json", this::upload);
        server.on("GET", HOST, "/emm-api/file/download/*", this::download);
        server.on("POST", HOST, "/TunnelGateway/auth", this::gatewayAuth);
        server.on("POST", HOST, "/emm-core/securityController/validateIdentityReturnInfo.json", this::tunnelAuth);
        server.on("*", HOST, "/oa/*", this::oa);
        // reached through the tunnel's local proxy, whose address the request names
        server.on("*", "127.0.0.1", "/oa/*", this::oa);
    }

    /** Keeps each "upFile" part under its file name for the user of the session in the text parts. */
    private void upload(StubServer.Call call) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        List<Object[]> parts = new ArrayList<>();
        String type = call.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                parts.add(new Object[]{fileName, value});
            } else if (name != null) {
                fields.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
        String user = EmmApi.userOf(fields.get("tokenid"));
        if (user == null || !user.equals(fields.get("loginname"))) {
            call.json(answer(EmmApi.TOKEN_INVALID, "登录已失效，请重新登录"));
            return;
        }
        List<Map<String, Object>> stored = new ArrayList<>();
        for (Object[] part : parts) {
            byte[] content = (byte[]) part[1];
            files.put(user + "/" + part[0], content);
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("name", part[0]);
            file.put("size", content.length);
            file.put("md5", md5(content));
            file.put("url", "https://" + HOST + "/emm-api/file/download/" + part[0] + "?loginname=" + user);
            stored.add(file);
        }
        Map<String, Object> answer = answer(EmmApi.SUCCESS, "");
        answer.put("files", stored);
        call.json(answer);
    }

    /** A file that the user uploaded, whole or from the byte the Range header names. */
    private void download(StubServer.Call call) {
        String name = call.path.substring("/emm-api/file/download/".length());
        byte[] content = files.get(call.param("loginname") + "/" + name);
        if (content == null) {
            call.status(404).text("no file " + name);
            return;
        }
        String range = call.header("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Math.min(content.length, Integer.parseInt(range.substring(6, range.length() - 1)));
            call.status(206).header("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
            content = java.util.Arrays.copyOfRange(content, from, content.length);
        }
        call.bytes(content, "application/octet-stream");
    }

    /**
     * Gateway auth: a valid EMM session ("ca" is the token, with "@password" after it for the
     * application-layer proxy) gets a verify_string header for http (authtype 0) or a session_id
     * for sockets (authtype 1).
     */
    private void gatewayAuth(StubServer.Call call) {
        String ca = call.param("ca");
        String token = ca == null ? null : ca.split("@")[0];
        String user = EmmApi.userOf(token);
        Map<String, Object> message = new LinkedHashMap<>();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("message", message);
        if (user == null || !user.equals(call.param("uname")) || empty(call.param("devid")) || empty(call.param("appid"))) {
            message.put("status", EmmApi.TOKEN_INVALID);
            message.put("msg", "网关认证失败");
            call.json(answer);
            return;
        }
        String issued = newToken();
        gatewayTokens.put(issued, user + " " + call.param("appid"));
        if ("1".equals(call.param("authtype"))) {
            answer.put("session_id", issued);
        } else {
            call.rawHeader("verify_string", issued);
        }
        message.put("status", EmmApi.SUCCESS);
        message.put("msg", "");
        call.json(answer);
    }

    /**
     * Tunnel auth: a valid session gets a tunnel session, a secret and the forwarding table: the
     * "oa" service of this machine for the app, and a retired service whose port is closed.
     */
    private void tunnelAuth(StubServer.Call call) {
        String user = EmmApi.userOf(call.param("tokenId"));
        if (user == null || !user.equals(call.param("strusername")) || empty(call.param("uidmobiledevid"))) {
            call.json(answer(EmmApi.TOKEN_INVALID, "登录已失效，请重新登录"));
            return;
        }
        String address = System.getProperty("standin.server.address", "127.0.0.1");
        List<Map<String, Object>> forward = new ArrayList<>();
        forward.add(forward(1, "oa", APP, address, Integer.getInteger("standin.server.httpPort", 80)));
        forward.add(forward(2, "archive", APP + ".archive", address, 9));
        Map<String, Object> answer = answer(EmmApi.SUCCESS, "");
        answer.put("sessionId", newToken());
        answer.put("secret", md5((user + call.param("uidmobiledevid")).getBytes(StandardCharsets.UTF_8)));
        answer.put("forwardConfig", forward);
        call.json(answer);
    }

    /**
     * The business service behind the gateway and the tunnel: tells what it received. Through the
     * gateway (a verify_string header) it also tells whose session carried the request, and
     * refuses a verify_string it did not issue (status 7001, channel closed).
     */
    private void oa(StubServer.Call call) {
        Map<String, Object> answer = answer(EmmApi.SUCCESS, "");
        String verify = call.header("verify_string");
        if (verify != null) {
            String owner = gatewayTokens.get(verify);
            if (owner == null) {
                Map<String, Object> closed = new LinkedHashMap<>();
                closed.put("message", answer(7001, "通道已关闭"));
                call.status(403).json(closed);
                return;
            }
            answer.put("user", owner.split(" ")[0]);
        }
        answer.put("method", call.method);
        answer.put("path", call.path.substring(3));
        answer.put("query", call.query);
        answer.put("body", call.bodyText());
        call.json(answer);
    }

    private static Map<String, Object> forward(int id, String name, String app, String ip, int port) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("serverID", id);
        item.put("serverName", name);
        item.put("appName", app);
        item.put("serverRunstarte", 1);
        item.put("serverIP", ip);
        item.put("serverPort", port);
        return item;
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return md5(bytes);
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> answer(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }
}
