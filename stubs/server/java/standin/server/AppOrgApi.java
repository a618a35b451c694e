/*
 * Stand-in for the app's backend (https://portal.example, Values.SERVICE_URL_IM()): its org
 * directory, not its code. It holds a tree of orgs and departments (seeded once) over the staff of
 * AppApi (AppApi.USERS, each in a unit of the tree) and answers from the caller whose login token
 * the call carries (AppApi.caller): the caller's org with its departments and the other orgs, a
 * node's sub-departments and users, search by name within an org, the departments and staff
 * offered for picking people, the users worth adding as friends (the caller's org's staff) and the
 * users behind a phone's contacts, and the desktop sessions that a scanned QR code signs in.
 * Under /standin/app/ it answers what is not a call of the app: the administrator placing a member
 * of staff in an org or department.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.wildfirechat.remote.ImServer;

public final class AppOrgApi implements StubServer.Api {

    /** org or department id → {name, full name, parent id ("" for an org)} */
    private final Map<String, String[]> nodes = new LinkedHashMap<>();

    public AppOrgApi() {
        node("org-jgj", "市机关事务管理局", "北京市机关事务管理局", "");
        node("d-bgs", "办公室", "办公室", "org-jgj");
        node("d-bgs-ms", "秘书科", "秘书科", "d-bgs");
        node("d-cws", "财务处", "财务处", "org-jgj");
        node("d-xxzx", "信息中心", "信息中心", "org-jgj");
        node("org-czj", "市财政局", "北京市财政局", "");
        node("d-zhc", "综合处", "综合处", "org-czj");
        node("d-ysc", "预算处", "预算处", "org-czj");
    }

    private void node(String id, String name, String fullName, String parent) {
        nodes.put(id, new String[]{name, fullName, parent});
    }

    @Override
    public void register(StubServer server) {
        String h = AppApi.HOST;
        server.on("GET", h, "/admin/api/org/me", signedIn((call, me) ->
                call.json(me.unit == null ? AppApi.fail(404, "您尚未加入组织") : AppApi.ok(org(orgOf(me.unit), true)))));
        server.on("POST", h, "/admin/api/org/getDepartments", signedIn((call, me) -> {
            String parent = parent(call, me);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : children(parent)) {
                list.add(map("id", id, "name", nodes.get(id)[0], "parentId", parent));
            }
            call.json(parent == null ? AppApi.fail(404, "组织不存在") : AppApi.ok(list));
        }));
        server.on("POST", h, "/admin/api/org/getUserByDeptId", signedIn((call, me) -> {
            String parent = parent(call, me);
            List<Map<String, Object>> list = new ArrayList<>();
            for (AppApi.User u : parent == null ? List.<AppApi.User>of() : AppApi.usersOf(parent)) {
                list.add(map("id", u.imId, "realname", u.name, "mobilePhone", u.loginName, "extra", ""));
            }
            call.json(parent == null ? AppApi.fail(404, "组织不存在") : AppApi.ok(list));
        }));
        server.on("POST", h, "/admin/api/org/findCropUserByName", signedIn((call, me) -> {
            String corp = call.json().has("corpId") ? call.json().get("corpId").getAsString() : "";
            corp = corp.isEmpty() ? orgOf(me.unit) : corp; // an empty or absent corpId searches the caller's org
            String name = call.json().has("realName") ? call.json().get("realName").getAsString() : "";
            List<Map<String, Object>> list = new ArrayList<>();
            for (AppApi.User u : staff(corp)) {
                if (u.name.contains(name)) {
                    list.add(map("id", u.imId, "realname", u.name, "mobilePhone", u.loginName, "extra", ""));
                }
            }
            call.json(nodes.containsKey(corp) ? AppApi.ok(list) : AppApi.fail(404, "组织不存在"));
        }));
        server.on("GET", h, "/admin/api/orgs/*", signedIn(this::orgs));
        server.on("GET", h, "/admin/api/chat/friend", signedIn((call, me) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (AppApi.User u : staff(orgOf(me.unit))) {
                if (u != me) {
                    list.add(userInfo(u));
                }
            }
            call.json(AppApi.ok(list));
        }));
        server.on("POST", h, "/admin/api/chat/friend/phones", signedIn((call, me) -> {
            List<String> phones = new ArrayList<>();
            JsonElement body = com.google.gson.JsonParser.parseString(call.bodyText().isEmpty() ? "[]" : call.bodyText());
            for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
                phones.add(e.getAsString());
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (AppApi.User u : AppApi.USERS.values()) {
                if (u != me && phones.contains(u.loginName)) {
                    list.add(userInfo(u));
                }
            }
            call.json(AppApi.ok(list));
        }));
        server.on("POST", h, "/admin/api/chat/pc/confirm", signedIn((call, me) -> {
            String token = call.json().has("token") ? call.json().get("token").getAsString() : "";
            if (token.isEmpty()) {
                call.json(AppApi.fail(400, "二维码无效"));
                return;
            }
            ImServer.pcSession(me.imId, token);
            call.json(AppApi.ok(null));
        }));
        server.on("POST", h, "/admin/api/chat/pc/logout", signedIn((call, me) ->
                call.json(ImServer.pcSession(me.imId, null) != null ? AppApi.ok(null) : AppApi.fail(404, "电脑端未登录"))));
        server.on("GET", h, "/standin/app/pc", call -> call.text(String.valueOf(ImServer.pcSession(call.param("user")))));
        server.on("POST", h, "/standin/app/org", call -> {
            AppApi.USERS.get(call.param("loginName")).unit = call.param("orgId");
            call.text("ok");
        });
    }

    interface SignedIn {
        void handle(StubServer.Call call, AppApi.User me) throws Exception;
    }

    /** An endpoint for signed-in callers (AppApi.user); others get status 401 in the body. */
    private static StubServer.Endpoint signedIn(SignedIn endpoint) {
        return call -> {
            AppApi.User me = AppApi.user(call);
            if (me == null) {
                call.json(AppApi.fail(401, "登录已失效，请重新登录"));
            } else {
                endpoint.handle(call, me);
            }
        };
    }

    /**
     * GET /admin/api/orgs/{orgId}/depts: the org's departments with their staff counts;
     * /admin/api/orgs/{orgId}/depts/{deptId}/users: the staff of a department and its sub-departments.
     */
    private void orgs(StubServer.Call call, AppApi.User me) {
        String[] p = call.path.substring("/admin/api/orgs/".length()).split("/");
        if (p.length == 2 && p[1].equals("depts") && nodes.containsKey(p[0])) {
            call.json(AppApi.ok(org(p[0], false).get("departments")));
        } else if (p.length == 4 && p[1].equals("depts") && p[3].equals("users") && nodes.containsKey(p[2]) && orgOf(p[2]).equals(p[0])) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (AppApi.User u : staff(p[2])) {
                list.add(userInfo(u));
            }
            call.json(AppApi.ok(list));
        } else {
            call.json(AppApi.fail(404, "组织或部门不存在"));
        }
    }

    /** The node whose children a call asks for: its orgId at level 2, else the caller's org; null if there is none. */
    private String parent(StubServer.Call call, AppApi.User me) {
        boolean level2 = call.json().has("level") && "2".equals(call.json().get("level").getAsString());
        String id = level2 && call.json().has("orgId") ? call.json().get("orgId").getAsString() : orgOf(me.unit);
        return nodes.containsKey(id) ? id : null;
    }

    /** An org as ZuZhiBean: its departments (BuMenBean with their staff count) and, for the caller's org, the others. */
    private Map<String, Object> org(String id, boolean withOthers) {
        List<Map<String, Object>> departments = new ArrayList<>();
        for (String d : children(id)) {
            departments.add(map("id", d, "name", nodes.get(d)[0], "total", staff(d).size()));
        }
        List<Map<String, Object>> others = new ArrayList<>();
        for (String o : children("")) {
            if (withOthers && !o.equals(id)) {
                others.add(org(o, false));
            }
        }
        return map("id", id, "name", nodes.get(id)[0], "fullName", nodes.get(id)[1], "departments", departments, "others", others);
    }

    private List<String> children(String parent) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : nodes.entrySet()) {
            if (e.getValue()[2].equals(parent)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    /** The users of a node and of every node below it. */
    private List<AppApi.User> staff(String id) {
        List<AppApi.User> list = new ArrayList<>(AppApi.usersOf(id));
        for (String child : children(id)) {
            list.addAll(staff(child));
        }
        return list;
    }

    private String orgOf(String id) {
        String[] n = nodes.get(id);
        return n == null || n[2].isEmpty() ? id : orgOf(n[2]);
    }

    /** A user as the IM's user info (RecommendUserInfo). */
    private static Map<String, Object> userInfo(AppApi.User u) {
        return map("uid", u.imId, "name", u.loginName, "displayName", u.name, "mobile", u.loginName);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
