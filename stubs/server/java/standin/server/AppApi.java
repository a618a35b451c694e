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
import java.util.LinkedHashMap;
import java.util.Map;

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
}
