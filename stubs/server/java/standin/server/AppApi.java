/*
 * Stand-in for the app's own backend (https://portal.example, Values.SERVICE_URL_IM()): not its
 * code. It answers the endpoints that the app calls, keeping its data in memory and computing
 * each answer from the request. So far: the start image that the administrator set (its path,
 * and the image itself, a plain one-colour placeholder).
 */
package standin.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import javax.imageio.ImageIO;

public final class AppApi implements StubServer.Api {

    static final String HOST = "portal.example";

    /** the start image the administrator set: its path on this server, and the picture */
    private final String startImage = "admin/upload/start.png";
    private final byte[] startImagePng = png(new Color(0x1565C0), 360, 640);

    @Override
    public void register(StubServer server) {
        server.on("GET", HOST, "/admin/api/user/getStartImageUrl", call -> call.json(ok(startImage)));
        server.on("GET", HOST, "/" + startImage, call -> call.bytes(startImagePng, "image/png"));
    }

    /** The backend's answer: {"status":200,"msg":"success","data":...}. */
    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "success");
        m.put("data", data);
        return m;
    }

    static byte[] png(Color color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- the backend's staff and their login tokens (shared by the App*Api parts) ----

    /** A member of staff: login name (mobile number), name, and the IM user id the chat init gives them. */
    public static final class User {
        public final String loginName;
        public final String name;
        public final String imId;

        User(String loginName, String name) {
            this.loginName = loginName;
            this.name = name;
            this.imId = "u" + loginName.substring(loginName.length() - 6);
        }
    }

    public static final Map<String, User> USERS = new LinkedHashMap<>();

    static {
        for (String[] u : new String[][]{{"13800000000", "张伟"}, {"13800000001", "李娜"}, {"13800000002", "王强"}, {"13800000003", "赵敏"},
                {"13800000009", "钱进"}}) {
            USERS.put(u[0], new User(u[0], u[1]));
        }
    }

    /** The access token a login of this user is issued: the login name, signed by the server; each call's token is checked against it. */
    public static String accessToken(String loginName) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("portal-standin".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal(loginName.getBytes(StandardCharsets.UTF_8));
            return loginName + "." + String.format("%064x", new java.math.BigInteger(1, sig));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user whose token the call carries ("Authorization: Bearer ..."); else answers 401 and returns null. */
    static User caller(StubServer.Call call) {
        String auth = call.header("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "");
        User user = USERS.get(token.contains(".") ? token.substring(0, token.indexOf('.')) : "");
        if (user == null || !token.equals(accessToken(user.loginName))) {
            Map<String, Object> m = ok(null);
            m.put("status", 401);
            m.put("msg", "登录已失效，请重新登录");
            call.status(401).json(m);
            return null;
        }
        return user;
    }
}
