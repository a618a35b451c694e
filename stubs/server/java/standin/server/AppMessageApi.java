/*
 * Stand-in for the app's backend (https://portal.example) behind the message centre and search:
 * not its code. It keeps in memory the articles the news page publishes (通知公告 and 工作动态,
 * each from a department, with its text as an attachment) and each tenant's apps, checks each
 * call's login token (AppApi.caller) and computes each answer from the request: articles whose
 * title holds the searched words, the page of a card message, the user's tenants and their apps.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppMessageApi implements StubServer.Api {

    private static final String HOST = AppApi.HOST;

    /** published articles {id, title, column, department, text} */
    private final List<String[]> articles = List.of(
            new String[]{"1001", "关于春节期间值班安排的通知", "通知公告", "办公室", "春节期间每日安排两名值班人员。"},
            new String[]{"1002", "关于开展节能宣传周活动的通知", "通知公告", "财务处", "节能宣传周自六月十日起。"},
            new String[]{"2001", "机关食堂推出春节特色菜品", "工作动态", "后勤服务中心", "食堂新增八道特色菜。"},
            new String[]{"2002", "市机关事务局召开节能工作会议", "工作动态", "办公室", "会议部署全年节能工作。"});

    /** login name → tenants {corpId, corpName, isMainCorp}; tenant → its apps {appId, appName} (the group "全部") */
    private final Map<String, List<String[]>> corps = new LinkedHashMap<>();
    private final Map<String, List<String[]>> apps = new LinkedHashMap<>();

    public AppMessageApi() {
        String[] jgj = {"c-jgj", "市机关事务管理局", "1"};
        String[] zwfw = {"c-zwfw", "市政务服务中心", "0"};
        corps.put("13800000000", List.of(jgj, zwfw));
        corps.put("13800000001", List.of(jgj, zwfw));
        corps.put("13800000002", List.<String[]>of(zwfw));
        apps.put("c-jgj", List.of(new String[]{"a-gw", "公文"}, new String[]{"a-hy", "会议"}, new String[]{"a-st", "食堂"}, new String[]{"a-bc", "班车"}));
        apps.put("c-zwfw", List.of(new String[]{"a-sp", "审批"}, new String[]{"a-bj", "办件"}));
    }

    @Override
    public void register(StubServer server) {
        server.on("GET", HOST, "/admin/api/article/search", this::search);
        server.on("GET", HOST, "/admin/upload/article/*", call -> {
            String id = call.path.replaceFirst(".*/", "").replaceFirst("\\.txt$", "");
            String[] a = articles.stream().filter(x -> x[0].equals(id)).findFirst().orElse(null);
            if (a == null) {
                call.status(404).text("no such file");
            } else {
                call.bytes((a[1] + "\n" + a[4]).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            }
        });
        server.on("GET", HOST, "/admin/api/messages/detailsUrl", call -> {
            if (AppApi.caller(call) != null) {
                // the message's page, its %s the user's access and refresh tokens
                call.json(AppApi.ok("https://app.example/api/v1/h5/?t=%s&r=%s#/msgDetails/" + call.param("channel") + "/" + call.param("id")));
            }
        });
        server.on("GET", HOST, "/admin/api/user/corps", call -> {
            AppApi.User user = AppApi.caller(call);
            if (user != null) {
                List<Object> list = new ArrayList<>();
                for (String[] c : corps.getOrDefault(user.loginName, List.of())) {
                    list.add(Map.of("corpId", c[0], "corpName", c[1], "isMainCorp", c[2]));
                }
                call.json(AppApi.ok(list));
            }
        });
        // the user has saved no tenant of their own: the app takes their main one
        server.on("GET", HOST, "/admin/api/userSettings/*", call -> {
            if (AppApi.caller(call) != null) {
                call.json(AppApi.ok(null));
            }
        });
        server.on("GET", HOST, "/admin/api/applications/user", this::apps);
    }

    /** The articles whose title holds the words, by column: {"notices":{"rows":[..]},"works":{"rows":[..]}}. */
    private void search(StubServer.Call call) {
        if (AppApi.caller(call) == null) {
            return;
        }
        String words = call.param("articleName") == null ? "" : call.param("articleName");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String column : new String[]{"通知公告", "工作动态"}) {
            List<Object> rows = new ArrayList<>();
            for (String[] a : articles) {
                if (a[2].equals(column) && a[1].contains(words)) {
                    rows.add(Map.of("articleId", a[0], "articleName", a[1], "categoryName", a[2], "deptName", a[3]));
                }
            }
            data.put(column.equals("通知公告") ? "notices" : "works", Map.of("rows", rows, "total", rows.size()));
        }
        call.json(AppApi.ok(data));
    }

    /** The apps of a tenant of the user, all in the group "全部". */
    private void apps(StubServer.Call call) {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        String corpId = call.param("corpId");
        if (corps.getOrDefault(user.loginName, List.of()).stream().noneMatch(c -> c[0].equals(corpId))) {
            Map<String, Object> m = AppApi.ok(null);
            m.put("status", 403);
            m.put("msg", "您不属于该单位");
            call.json(m);
            return;
        }
        List<Object> items = new ArrayList<>();
        for (String[] a : apps.get(corpId)) {
            items.add(Map.of("appId", a[0], "appName", a[1], "url", "https://h5.example/apps/" + a[0] + "/", "corpId", corpId, "isOld", "0"));
        }
        call.json(AppApi.ok(Map.of("vos", items, "customGrouping", List.of(Map.of("name", "全部", "vos", items)))));
    }
}
