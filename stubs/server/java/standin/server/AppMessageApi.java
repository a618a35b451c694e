/*
 * Stand-in for the app's backend (https://portal.example) behind the message centre and search:
 * not its code. It keeps in memory the articles the news page publishes (通知公告 and 工作动态,
 * each from a department, with its text as an attachment), checks each call's login token
 * (AppApi.caller) and computes each answer from the request: articles whose title holds the
 * searched words, and the attachments. The user's tenants, settings and apps are AppMainApi's; the
 * page of a card message is AppChatApi's.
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
}
