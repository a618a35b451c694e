/*
 * Stand-in for the app's backend (https://portal.example) as the chat kit's contact screens call it:
 * not its code. The backend knows the staff (each one's IM user id is their id on the IM server) and
 * recommends colleagues as friends: GET /admin/api/chat/friend answers the caller's colleagues (the
 * staff of their department but themselves); POST /admin/api/chat/friend/phones answers the staff
 * whose mobiles are among the numbers sent (a phone's address book), but the caller. The caller is
 * the member of staff whose access token the call carries ("Authorization: Bearer at-<login name>",
 * as a sign-in gives it); any other token is refused with status 401.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppContactApi implements StubServer.Api {

    /** A member of staff as the backend lists them (the fields of the IM user info). */
    static final class Staff {
        final String uid;
        final String name;
        final String displayName;
        final String mobile;
        final String company;
        final String extra;

        Staff(String uid, String name, String mobile, String company, boolean activated) {
            this.uid = uid;
            this.name = name;
            this.displayName = name;
            this.mobile = mobile;
            this.company = company;
            this.extra = "{\"activate\":" + activated + "}";
        }
    }

    /** the staff, seeded once: the login name of each is their mobile */
    static final List<Staff> STAFF = List.of(
            new Staff("me", "我", "13800000000", "办公室", true),
            new Staff("u1", "张三", "13800000001", "办公室", true),
            new Staff("u2", "李四", "13800000002", "办公室", false),
            new Staff("u3", "王五", "13800000003", "财务处", true));

    @Override
    public void register(StubServer server) {
        server.on("GET", AppApi.HOST, "/admin/api/chat/friend", call -> {
            Staff caller = caller(call);
            if (caller != null) {
                List<Staff> colleagues = new ArrayList<>();
                for (Staff staff : STAFF) {
                    if (staff != caller && staff.company.equals(caller.company)) {
                        colleagues.add(staff);
                    }
                }
                call.json(AppApi.ok(colleagues));
            }
        });
        server.on("POST", AppApi.HOST, "/admin/api/chat/friend/phones", call -> {
            Staff caller = caller(call);
            if (caller != null) {
                Set<String> phones = new HashSet<>();
                JsonElement body = JsonParser.parseString(call.bodyText().isEmpty() ? "[]" : call.bodyText());
                for (JsonElement phone : body.getAsJsonArray()) {
                    phones.add(phone.getAsString());
                }
                List<Staff> found = new ArrayList<>();
                for (Staff staff : STAFF) {
                    if (staff != caller && phones.contains(staff.mobile)) {
                        found.add(staff);
                    }
                }
                call.json(AppApi.ok(found));
            }
        });
    }

    /** The member of staff whose token the call carries; else the call is answered 401 and null returned. */
    private static Staff caller(StubServer.Call call) {
        String auth = call.header("Authorization");
        for (Staff staff : STAFF) {
            if (("Bearer at-" + staff.mobile).equals(auth)) {
                return staff;
            }
        }
        Map<String, Object> refused = AppApi.ok(null);
        refused.put("status", 401);
        refused.put("msg", "登录已失效，请重新登录");
        call.status(401).json(refused);
        return null;
    }
}
