/*
 * Stand-in for the app's backend behind login and the profile screens (https://portal.example,
 * https://app.example, https://api.example): not its code. Login: a phone number is a registered
 * user's (AppApi.USERS, less the deleted accounts) or not; the security server's user token (SecurityApi.accountOf) is
 * exchanged for the platform's login token (AppApi.accessToken), which each later call carries and
 * which is checked (AppApi.caller). Profiles (AppApi.PROFILES) are edited by the register call: a
 * change of ID number, unit, department or office area waits for the administrator's audit and
 * blocks further changes meanwhile. The registration data (regions, units and their department
 * trees, office areas, buildings, ranks, dictionaries), password-change SMS codes and passwords
 * are kept in memory; the device and operation log is taken and acknowledged (the published app
 * release is AppWorkApi's).
 * Under /standin/app/ it answers what is not a call of the app: the SMS a phone receives for a
 * password change.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AppLoginApi implements StubServer.Api {

    private static final String HOST = AppApi.HOST;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** regions {id, code, name} */
    private static final String[][] REGIONS = {{"r-sj", "SJ", "市级"}, {"r-fzx", "SJ-FZX", "城市副中心"}};
    /** work units {id, name, region} */
    private static final String[][] UNITS = {{"org-jgj", "市机关事务管理局", "r-sj"}, {"org-czj", "市财政局", "r-sj"},
            {"org-fgw", "市发展改革委", "r-sj"}, {"org-fzx", "城市副中心管委会", "r-fzx"}};
    /** departments {id, name, parent: a unit or a department} */
    private static final String[][] DEPTS = {{"d-bgs", "办公室", "org-jgj"}, {"d-bgs-ms", "秘书科", "d-bgs"}, {"d-bgs-xx", "信息科", "d-bgs"},
            {"d-cws", "财务处", "org-jgj"}, {"d-xxzx", "信息中心", "org-jgj"}, {"d-zhc", "综合处", "org-czj"}, {"d-ysc", "预算处", "org-czj"},
            {"d-ghc", "规划处", "org-fgw"}, {"d-zhb", "综合办", "org-fzx"}, {"d-jsc", "建设处", "org-fzx"}};
    /** office areas {id, code, name, region} */
    private static final String[][] AREAS = {{"oa-xc", "xicheng", "西城办公区", "r-sj"}, {"oa-dc", "dongcheng", "东城办公区", "r-sj"},
            {"oa-tz", "tongzhou", "通州行政办公区", "r-fzx"}};
    /** buildings {code, name, office area} */
    private static final String[][] BUILDINGS = {{"b-xc-1", "1号楼", "oa-xc"}, {"b-xc-2", "2号楼", "oa-xc"}, {"b-dc-1", "东1号楼", "oa-dc"},
            {"b-tz-a", "A座", "oa-tz"}, {"b-tz-b", "B座", "oa-tz"}};
    private static final String[][] RANKS = {{"rank01", "科员"}, {"rank02", "副科级"}, {"rank03", "正科级"}, {"rank04", "副处级"}, {"rank05", "正处级"}};
    /** dictionary entries {type, value, label, the type's description} */
    private static final String[][] DICTS = {{"user_register_sex", "sex01", "男", "性别"}, {"user_register_sex", "sex02", "女", "性别"},
            {"user_register_card_type", "id_card", "身份证", "证件类型"}, {"user_register_card_type", "passport", "护照", "证件类型"},
            {"user_register_service_guarantee_type", "sg01", "物业服务", "服务保障类型"},
            {"user_register_service_guarantee_type", "sg02", "餐饮服务", "服务保障类型"}};

    /** login name → a profile change waiting for the audit */
    private final Map<String, Map<String, Object>> pending = new ConcurrentHashMap<>();
    /** login name → the SMS code sent for a password change; login name → password */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.on("GET", HOST, "/admin/api/user/checkUser", call ->
                call.json(AppApi.ok(AppApi.user(String.valueOf(call.param("phone"))) != null)));
        server.on("POST", HOST, "/admin/api/user/verifyToken", this::verifyToken);
        server.on("GET", HOST, "/admin/sys/user/info", call -> {
            AppApi.User user = AppApi.caller(call);
            if (user != null) {
                call.json(AppApi.ok(Map.of("employeeInfo", AppApi.PROFILES.get(user.loginName))));
            }
        });
        server.on("GET", HOST, "/admin/api/userApply/userAuditStatus", call -> {
            AppApi.User user = AppApi.caller(call);
            if (user != null) {
                call.json(AppApi.ok(pending.containsKey(user.loginName)));
            }
        });
        server.on("POST", HOST, "/admin/api/user/register", this::registerUser);
        server.on("GET", HOST, "/admin/api/register/dicts", call -> call.json(AppApi.ok(list(DICTS, "type", "value", "label", "description"))));
        server.on("GET", HOST, "/admin/api/register/regions", call -> call.json(AppApi.ok(list(REGIONS, "id", "regionCode", "regionName"))));
        server.on("GET", HOST, "/admin/api/register/ranks", call -> call.json(AppApi.ok(list(RANKS, "dictionaryCode", "dictionaryName"))));
        server.on("GET", HOST, "/admin/api/register/officeAreas", call -> {
            String[] unit = row(UNITS, unitOf(call.param("department")));
            if (AppApi.caller(call) != null) {
                call.json(unit == null ? fail(404, "部门不存在") : AppApi.ok(list(where(AREAS, 3, unit[2]), "id", "dictionaryCode", "dictionaryName")));
            }
        });
        server.on("GET", HOST, "/admin/api/register/buildNos", call -> {
            if (AppApi.caller(call) != null) {
                call.json(AppApi.ok(list(where(BUILDINGS, 2, call.param("officeAreaId")), "dictionaryCode", "dictionaryName")));
            }
        });
        server.on("POST", "app.example", "/admin/api/register/orgs/getOrgList", call -> {
            JsonObject b = call.json();
            List<Map<String, Object>> units = new ArrayList<>();
            for (String[] u : where(UNITS, 2, str(b, "appRegionId"))) {
                if (u[1].contains(str(b, "title"))) {
                    units.add(Map.of("id", u[0], "corpName", u[1], "code", u[0], "appRegionId", u[2]));
                }
            }
            int size = b.has("pageSize") ? b.get("pageSize").getAsInt() : 25;
            int from = Math.min(units.size(), (b.has("pageNo") ? b.get("pageNo").getAsInt() : 0) * size);
            call.json(AppApi.ok(units.subList(from, Math.min(units.size(), from + size))));
        });
        server.on("POST", "api.example", "/admin/api/register/orgs/getDepartmentList", call -> {
            String[] unit = row(UNITS, str(call.json(), "corpId"));
            call.json(unit == null ? fail(404, "单位不存在") : AppApi.ok(Map.of("id", unit[0], "corpName", unit[1], "children", children(unit[0]))));
        });
        server.on("POST", "app.example", "/admin/api/operation/*", call -> call.json(AppApi.ok(null)));
        server.on("GET", HOST, "/admin/api/user/sendMessage", call -> {
            AppApi.User user = AppApi.caller(call);
            if (user != null) {
                codes.put(user.loginName, StubServer.sms(user.loginName, String.format("%06d", RANDOM.nextInt(1_000_000))));
                call.json(AppApi.ok("验证码已发送"));
            }
        });
        server.on("POST", HOST, "/admin/api/user/changePassword", call -> {
            AppApi.User user = AppApi.caller(call);
            JsonObject b = call.json();
            if (user == null) {
                return;
            }
            if (!str(b, "code").equals(codes.get(user.loginName))) {
                call.json(fail(400, "验证码错误"));
            } else if (!str(b, "newPassword").matches("(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[^A-Za-z\\d]).{8,30}")) {
                call.json(fail(400, "密码强度不足"));
            } else {
                codes.remove(user.loginName);
                passwords.put(user.loginName, str(b, "newPassword"));
                call.json(AppApi.ok("修改成功"));
            }
        });
        server.on("GET", HOST, "/standin/app/sms", call -> {
            String code = codes.get(String.valueOf(call.param("phone")));
            call.status(code == null ? 404 : 200).text(code == null ? "" : code);
        });
    }

    /** The security server's user token → the platform's login token for the same account. */
    private void verifyToken(StubServer.Call call) {
        String account = SecurityApi.accountOf(str(call.json(), "token"));
        if (account == null || AppApi.user(account) == null) {
            call.json(fail(401, account == null ? "身份令牌无效，请重新登录" : "用户未注册"));
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", AppApi.accessToken(account));
        data.put("token_type", "bearer");
        data.put("expires_in", 7200);
        data.put("refresh_token", UUID.randomUUID().toString());
        data.put("loginName", account);
        call.json(AppApi.ok(data));
    }

    /** A profile change (its fields as sent): at once, or kept for the audit when "needAudit" is 1. */
    private synchronized void registerUser(StubServer.Call call) {
        JsonObject b = call.json();
        String loginName = null;
        for (Map.Entry<String, Map<String, Object>> e : AppApi.PROFILES.entrySet()) {
            if (e.getValue().get("employId").equals(str(b, "employId"))) {
                loginName = e.getKey();
            }
        }
        if (loginName == null) {
            call.json(fail(404, "用户不存在"));
            return;
        }
        if (pending.containsKey(loginName)) {
            call.json(fail(409, "您有修改未被审核，请等待管理员审核后再提交!"));
            return;
        }
        Map<String, Object> changed = new LinkedHashMap<>(AppApi.PROFILES.get(loginName));
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!e.getKey().equals("needAudit")) {
                changed.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        }
        if ("1".equals(str(b, "needAudit"))) {
            pending.put(loginName, changed);
            call.json(AppApi.ok("提交成功，等待管理员审核"));
        } else {
            AppApi.PROFILES.put(loginName, changed);
            call.json(AppApi.ok("修改成功"));
        }
    }

    /** The unit a department belongs to (walking up its parents), or the id itself when it is a unit. */
    private static String unitOf(String id) {
        String[] dept = row(DEPTS, id);
        return dept == null ? id : unitOf(dept[2]);
    }

    private static List<Map<String, Object>> children(String parent) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] d : where(DEPTS, 2, parent)) {
            list.add(Map.of("id", d[0], "name", d[1], "parentId", parent, "children", children(d[0])));
        }
        return list;
    }

    private static String[] row(String[][] table, String id) {
        for (String[] r : table) {
            if (r[0].equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static String[][] where(String[][] table, int column, String value) {
        List<String[]> rows = new ArrayList<>();
        for (String[] r : table) {
            if (r[column].equals(value)) {
                rows.add(r);
            }
        }
        return rows.toArray(new String[0][]);
    }

    /** The rows as objects with these field names (the first columns). */
    private static List<Map<String, Object>> list(String[][] rows, String... names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) {
                m.put(names[i], r[i]);
            }
            list.add(m);
        }
        return list;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> fail(int status, String msg) {
        Map<String, Object> m = AppApi.ok(null);
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }
}
