/*
 * Stand-in for the app's backend (https://portal.example) behind the main screen's tabs: not its
 * code. It keeps in memory each user's tenants and their apps, saved settings, the
 * published articles and the IM accounts (its staff registered with the IM server), checks each
 * call's login token (AppApi.caller) and computes each answer from the request. The weather is no
 * real forecast: it is worked out from the date, with the weekday plate restriction rule. The org
 * directory (GET /admin/api/org/me) is AppOrgApi's.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AppMainApi implements StubServer.Api {

    private static final String HOST = AppApi.HOST;
    private final String bgImage = "admin/upload/platform.png";
    private final byte[] bgImagePng = AppApi.png(new java.awt.Color(0x0D47A1), 360, 180);

    /** login name → tenants {corpId, corpName, isMainCorp} */
    private final Map<String, List<String[]>> corps = new LinkedHashMap<>();
    /** corpId → app groups (name → apps {appId, appName, appType, url}); "全部" holds them all */
    private final Map<String, Map<String, List<String[]>>> apps = new LinkedHashMap<>();
    /** login name → "type/settingId" → setting */
    private final Map<String, Map<String, String>> settings = new ConcurrentHashMap<>();
    /** published articles {column, title} */
    private final List<String[]> articles = new ArrayList<>();

    public AppMainApi() {
        String[] jgj = {"c-jgj", "市机关事务管理局", "1"};
        String[] zwfw = {"c-zwfw", "市政务服务中心", "0"};
        corps.put("13800000000", List.of(jgj, zwfw));
        corps.put("13800000001", List.of(jgj, zwfw));
        corps.put("13800000002", List.<String[]>of(new String[]{"c-zwfw", "市政务服务中心", "1"}));
        // every user has a main tenant (the workbench asks for its tenant until it has one)
        for (String loginName : AppApi.USERS.keySet()) {
            corps.putIfAbsent(loginName, List.<String[]>of(jgj));
        }
        apps("c-jgj", "办公服务", "a-gw", "公文", "00", "a-hy", "会议", "00");
        apps("c-jgj", "生活服务", "a-st", "食堂", "01", "a-bc", "班车", "01");
        apps("c-zwfw", "政务服务", "a-sp", "审批", "00", "a-bj", "办件", "00");

        articles.addAll(Arrays.asList(new String[]{"works", "一季度工作会议召开"}, new String[]{"works", "节能宣传周启动"},
                new String[]{"news", "市政务服务中心新址启用"}, new String[]{"news", "公务用车改革推进"}, new String[]{"news", "机关食堂新菜谱"},
                new String[]{"innerNews", "信息中心完成网络升级"}, new String[]{"innerNotice", "关于调整班车时刻的通知"}));
    }

    private void apps(String corpId, String group, String... list) {
        Map<String, List<String[]>> groups = apps.computeIfAbsent(corpId, k -> new LinkedHashMap<>());
        List<String[]> vos = new ArrayList<>();
        for (int i = 0; i < list.length; i += 3) {
            vos.add(new String[]{list[i], list[i + 1], list[i + 2], "https://h5.example/apps/" + list[i] + "/"});
        }
        groups.computeIfAbsent("全部", k -> new ArrayList<>()).addAll(vos);
        groups.put(group, vos);
    }

    @Override
    public void register(StubServer server) {
        server.on("POST", HOST, "/admin/api/chat/init", this::chatInit);
        server.on("GET", HOST, "/admin/api/user/corps", this::corps);
        server.on("*", HOST, "/admin/api/userSettings/*", this::setting);
        server.on("GET", HOST, "/admin/api/applications/user", this::apps);
        server.on("GET", HOST, "/admin/api/applications/url", this::appUrl);
        server.on("GET", HOST, "/admin/api/weather", this::weather);
        server.on("GET", HOST, "/admin/api/platform/bgImage", call -> {
            if (AppApi.caller(call) != null) {
                call.json(AppApi.ok(bgImage));
            }
        });
        server.on("GET", "jgapp.example", "/" + bgImage, call -> call.bytes(bgImagePng, "image/png"));
        server.on("GET", HOST, "/admin/api/article/publishCount", call -> {
            if (AppApi.caller(call) != null) {
                Map<String, Integer> count = new LinkedHashMap<>();
                for (String[] a : articles) {
                    count.merge(a[0], 1, Integer::sum);
                }
                call.json(AppApi.ok(count));
            }
        });
        server.on("GET", HOST, "/admin/api/user/gpsInterval", call -> {
            if (AppApi.caller(call) != null) {
                call.json(AppApi.ok(300));
            }
        });
    }

    /** IM init: the user's IM account, with a connection token for this client. */
    private void chatInit(StubServer.Call call) {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        JsonObject body = call.json();
        if (!body.has("clientId") || !user.loginName.equals(body.has("loginName") ? body.get("loginName").getAsString() : null)) {
            call.json(AppApi.fail(1011, "初始化参数错误"));
            return;
        }
        AppApi.registerWithIm();
        Map<String, String> data = new LinkedHashMap<>();
        data.put("userId", user.imId);
        data.put("token", UUID.nameUUIDFromBytes((user.imId + "/" + body.get("clientId").getAsString()).getBytes()).toString());
        call.json(AppApi.ok(data));
    }

    private void corps(StubServer.Call call) {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        List<Object> list = new ArrayList<>();
        for (String[] c : corps.getOrDefault(user.loginName, List.of())) {
            list.add(Map.of("corpId", c[0], "corpName", c[1], "isMainCorp", c[2]));
        }
        call.json(AppApi.ok(list));
    }

    /** GET .../{type}/{settingId} reads a setting (data null when unset); POST .../{type} with {settingId, setting} saves one. */
    private void setting(StubServer.Call call) {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        String[] path = call.path.substring("/admin/api/userSettings/".length()).split("/");
        Map<String, String> saved = settings.computeIfAbsent(user.loginName, k -> new ConcurrentHashMap<>());
        if ("POST".equals(call.method)) {
            JsonObject body = call.json();
            if (!body.has("settingId") || !body.has("setting")) {
                call.json(AppApi.fail(400, "缺少设置"));
                return;
            }
            saved.put(path[0] + "/" + body.get("settingId").getAsString(), body.get("setting").getAsString());
            call.json(AppApi.ok("保存成功"));
        } else if (path.length == 2) {
            String setting = saved.get(path[0] + "/" + path[1]);
            call.json(AppApi.ok(setting == null ? null : Map.of("type", path[0], "settingId", path[1], "setting", setting)));
        } else {
            call.status(404).json(AppApi.fail(404, "no setting"));
        }
    }

    /** The apps of a tenant the user belongs to: all of them and their groups (the first named "全部"). */
    private void apps(StubServer.Call call) {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        String corpId = call.param("corpId");
        if (!belongs(user, corpId)) {
            call.json(AppApi.fail(403, "您不属于该单位"));
            return;
        }
        List<Object> groups = new ArrayList<>();
        apps.get(corpId).forEach((name, vos) -> {
            List<Object> items = new ArrayList<>();
            for (String[] a : vos) {
                items.add(Map.of("appId", a[0], "appName", a[1], "appType", a[2], "url", a[3], "corpId", corpId, "isOld", "0", "isWx", "0"));
            }
            groups.add(Map.of("name", name, "vos", items));
        });
        call.json(AppApi.ok(Map.of("vos", ((Map<?, ?>) groups.get(0)).get("vos"), "customGrouping", groups)));
    }

    /** An app's address for this user: a fresh code and the tenant appended. */
    private void appUrl(StubServer.Call call) {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        String corpId = call.param("corpId");
        String[] app = null;
        for (String[] a : belongs(user, corpId) ? apps.get(corpId).get("全部") : List.<String[]>of()) {
            app = a[0].equals(call.param("appId")) ? a : app;
        }
        if (app == null) {
            call.json(AppApi.fail(404, "应用不存在或已下架"));
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        call.json(AppApi.ok(app[3] + "?code=" + code + "&corpId=" + corpId));
    }

    private boolean belongs(AppApi.User user, String corpId) {
        for (String[] c : corps.getOrDefault(user.loginName, List.of())) {
            if (c[0].equals(corpId)) {
                return true;
            }
        }
        return false;
    }

    /** Four days from today (temperatures following the season) and the plate restriction of today and tomorrow. */
    private void weather(StubServer.Call call) {
        if (AppApi.caller(call) == null) {
            return;
        }
        LocalDate today = LocalDate.now();
        String[] skies = {"晴", "多云", "阴", "小雨"};
        List<Object> weather = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            LocalDate d = today.plusDays(i);
            int high = (int) Math.round(16 - 15 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 15) / 365.0)) + i % 2;
            Map<String, String> w = new LinkedHashMap<>();
            w.put("fdDate", d.toString());
            w.put("fdTemperatureNow", String.valueOf(high - 3));
            w.put("fdTemperatureHigh", String.valueOf(high));
            w.put("fdTemperatureLow", String.valueOf(high - 9));
            w.put("fdWeather", skies[d.getDayOfMonth() % 4]);
            w.put("fdAir", d.getDayOfMonth() % 3 == 0 ? "良" : "优");
            weather.add(w);
        }
        List<Object> limit = new ArrayList<>();
        for (LocalDate d : new LocalDate[]{today, today.plusDays(1)}) {
            int n = d.getDayOfWeek().getValue();
            boolean free = n > 5;
            limit.add(Map.of("id", d.toString(), "nowDayNum", free ? "" : String.valueOf(n), "nextDayNum", free ? "" : String.valueOf((n + 5) % 10)));
        }
        call.json(AppApi.ok(Map.of("weather", weather, "limit", limit)));
    }
}
