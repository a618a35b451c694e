/*
 * Stand-in for the app's backend (https://portal.example), the part that chat messages lean on:
 * not its code. It answers the detail page address of a channel's info card, computed from the
 * request. Every call needs the user's token ("Authorization: Bearer <token>"). The schedules that
 * a chat's schedule screen saves are AppWorkApi's.
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AppChatApi implements StubServer.Api {

    @Override
    public void register(StubServer server) {
        server.on("GET", AppApi.HOST, "/admin/api/messages/detailsUrl", call -> {
            if (signedIn(call)) {
                // the page of the card's message, with %s for the user's access and refresh tokens
                call.json(AppApi.ok("https://h5.example/api/v1/h5?t=%s&r=%s#/msgDetails/" + call.param("channel") + "/" + call.param("id")));
            }
        });
    }

    private static boolean signedIn(StubServer.Call call) {
        String auth = call.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7 || auth.equals("Bearer null")) {
            call.json(error(401, "请先登录"));
            return false;
        }
        return true;
    }

    private static Map<String, Object> error(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }
}
