/*
 * Stand-in for the app's backend (https://portal.example), the part that chat messages lean on:
 * not its code. It answers the detail page address of a channel's info card, computed from the
 * request. Every call needs the user's login token (AppApi.caller). The schedules that
 * a chat's schedule screen saves are AppWorkApi's.
 */
package standin.server;

public final class AppChatApi implements StubServer.Api {

    @Override
    public void register(StubServer server) {
        server.on("GET", AppApi.HOST, "/admin/api/messages/detailsUrl", call -> {
            if (AppApi.caller(call) != null) {
                // the page of the card's message, with %s for the user's access and refresh tokens
                call.json(AppApi.ok("https://h5.example/api/v1/h5?t=%s&r=%s#/msgDetails/" + call.param("channel") + "/" + call.param("id")));
            }
        });
    }
}
