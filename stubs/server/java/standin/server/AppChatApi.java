/*
 * Stand-in for the app's backend (https://portal.example), the part that chat messages lean on:
 * not its code. It answers the detail page address of a channel's info card, the dictionaries the
 * schedule screen offers and the creation, change and cancellation of schedules, keeping the
 * schedules in memory and computing each answer from the request. Every call needs the user's
 * login token (AppApi.caller).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppChatApi implements StubServer.Api {

    /** Dictionary entries by type: value, label. */
    private static final Map<String, String[][]> DICTIONARIES = Map.of(
            "schedule_create_type", new String[][]{{"1", "会议"}, {"2", "出差"}, {"3", "培训"}, {"5", "其他"}},
            "schedule_notify_type", new String[][]{{"0", "无提醒"}, {"1", "开始时"}, {"2", "5分钟前"}, {"3", "15分钟前"}, {"4", "1小时前"}});

    /** The schedules by id, each as the app sent it (with its id). */
    private final Map<String, JsonObject> schedules = new LinkedHashMap<>();
    private final AtomicInteger nextSchedule = new AtomicInteger(1);

    @Override
    public void register(StubServer server) {
        server.on("GET", AppApi.HOST, "/admin/api/messages/detailsUrl", call -> {
            if (AppApi.caller(call) != null) {
                // the page of the card's message, with %s for the user's access and refresh tokens
                call.json(AppApi.ok("https://h5.example/api/v1/h5?t=%s&r=%s#/msgDetails/" + call.param("channel") + "/" + call.param("id")));
            }
        });
        server.on("GET", AppApi.HOST, "/admin/sys/dict/listData", call -> {
            if (AppApi.caller(call) != null) {
                List<Map<String, String>> entries = new ArrayList<>();
                for (String[] entry : DICTIONARIES.getOrDefault(call.param("type"), new String[0][])) {
                    entries.add(Map.of("type", call.param("type"), "value", entry[0], "label", entry[1]));
                }
                call.json(AppApi.ok(entries));
            }
        });
        server.on("POST", AppApi.HOST, "/admin/api/schedule", call -> {
            if (AppApi.caller(call) != null) {
                call.json(saveSchedule(call.json()));
            }
        });
    }

    /** Adds a schedule (no id), changes it (its id) or cancels it (its id and delFlag "1"). */
    private synchronized Map<String, Object> saveSchedule(JsonObject schedule) {
        String id = text(schedule.get("id"));
        if (id == null && (text(schedule.get("title")) == null || text(schedule.get("beginTime")) == null)) {
            return error(400, "日程标题和开始时间不能为空");
        }
        if (id != null && !schedules.containsKey(id)) {
            return error(404, "日程不存在");
        }
        if (id == null) {
            id = "schedule-" + nextSchedule.getAndIncrement();
            schedule.addProperty("id", id);
        }
        if ("1".equals(text(schedule.get("delFlag")))) {
            schedule = schedules.get(id);
            schedule.addProperty("status", 3);
        }
        schedules.put(id, schedule);
        return AppApi.ok(Map.of("id", id));
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static Map<String, Object> error(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }
}
