/*
 * Stand-in for the app's backend (https://portal.example, and https://app.example where the app
 * calls it) behind the work screens, and for the face recognition service (https://face.example):
 * not their code. It keeps in memory each user's schedules, to-dos and bound card number, the
 * published Android version with its package, and the staff whose faces are enrolled; it checks
 * each call's login token (AppApi.caller) and computes each answer from the request:
 * schedules created, changed, deleted, cancelled and listed by week for their creator and
 * partners; to-dos and done items paged and filtered by state, time and title, and a to-do's page;
 * the count of pending to-dos; the schedule dictionaries; the card number bound after a face lookup; the update information;
 * account deletion. Face recognition is an engine and is not rebuilt: the photo is matched to the
 * enrolled member of staff whose reference picture is nearest in colour.
 * Under /standin/app/ it answers what is not a call of the app: the administrator publishing a
 * version, reading a user's bound card number.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class AppWorkApi implements StubServer.Api {

    private static final String HOST = AppApi.HOST;
    private static final long DAY = 24 * 3600 * 1000L;
    private final AtomicInteger ids = new AtomicInteger(1000);

    /** schedule id → schedule (the fields the app sends, with id, createBy and status) */
    private final Map<String, JsonObject> schedules = new ConcurrentHashMap<>();
    /** login name → to-dos */
    private final Map<String, List<Todo>> todos = new ConcurrentHashMap<>();
    /** login name → bound unified card number */
    private final Map<String, String> cards = new ConcurrentHashMap<>();
    /** face service tokens → expiry */
    private final Map<String, Long> faceTokens = new ConcurrentHashMap<>();
    /** enrolled staff: empno → {name, office, area, reference colour} */
    private final Map<String, Object[]> staff = new LinkedHashMap<>();
    /** the published Android version: {versionCode, forcedUpgrade, explain} and its package */
    private volatile Object[] version = {53, "3", ""};
    private volatile byte[] apk = apk(53);

    private static final class Todo {
        final String id;
        final String title;
        final String app;
        final long time;
        String status;

        Todo(String id, String title, String app, long time, String status) {
            this.id = id;
            this.title = title;
            this.app = app;
            this.time = time;
            this.status = status;
        }
    }

    public AppWorkApi() {
        long now = System.currentTimeMillis();
        todo("13800000000", "会议通知签收", "会议系统", now - 3600_000L, "1");
        todo("13800000000", "公文审核", "公文系统", now - 2 * 3600_000L, "1");
        todo("13800000000", "值班安排确认", "办公系统", now - DAY, "1");
        todo("13800000000", "用车申请", "用车系统", now - 3 * DAY, "2");
        todo("13800000000", "年度考核表报送", "人事系统", now - 40 * DAY, "2");
        todo("13800000000", "培训报名", "人事系统", now - 5 * DAY, "3");
        for (int i = 1; i <= 120; i++) {
            todo("13800000002", "报销审批 " + i, "财务系统", now - i * 60_000L, "1");
        }
        for (int i = 1; i <= 25; i++) {
            todo("13800000002", "报销单 " + i, "财务系统", now - i * 3600_000L, "2");
        }
        staff.put("E1001", new Object[]{"张伟", "市机关事务管理局", "西城区", 0xC8A082});
        staff.put("E1002", new Object[]{"李娜", "市机关事务管理局", "西城区", 0x5A3C28});
        staff.put("E1003", new Object[]{"王强", "市财政局", "通州区", 0x8CB4DC});
    }

    private void todo(String loginName, String title, String app, long time, String status) {
        todos.computeIfAbsent(loginName, k -> new ArrayList<>()).add(new Todo("todo-" + ids.incrementAndGet(), title, app, time, status));
    }

    @Override
    public void register(StubServer server) {
        server.on("GET", HOST, "/admin/sys/dict/listData", this::dict);
        server.on("POST", HOST, "/admin/api/schedule", this::saveSchedule);
        server.on("GET", HOST, "/admin/api/schedule", this::listSchedules);
        // the app calls https://app.example//admin/api/schedule/{id}/cancel; "//admin" reads as an authority, leaving /api/...
        server.on("PUT", "app.example", "/api/schedule/*", this::cancelSchedule);
        server.on("GET", HOST, "/admin/api/todos", this::listTodos);
        server.on("GET", HOST, "/admin/api/todos/unread", call -> {
            AppApi.User user = AppApi.caller(call);
            if (user != null) {
                call.json(AppApi.ok(todos.getOrDefault(user.loginName, List.of()).stream().filter(t -> t.status.equals("1")).count()));
            }
        });
        server.on("GET", HOST, "/admin/api/messages/todo-*", this::todoPage);
        server.on("POST", HOST, "/admin/api/user/updateUserUnifiedCardNum", this::bindCard);
        server.on("POST", HOST, "/admin/api/user/exitApp", this::deleteAccount);
        server.on("GET", HOST, "/admin/api/appUpdate/getAndroidUpdateInfo", call -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("appEditionTest", version[0]);
            info.put("appAddressTest", "https://" + HOST + "/admin/upload/android/jgfw-" + version[0] + ".apk");
            info.put("appExplain", version[2]);
            info.put("forcedUpgrade", version[1]);
            call.json(AppApi.ok(info));
        });
        server.on("GET", HOST, "/admin/upload/android/*", call -> {
            if (call.path.equals("/admin/upload/android/jgfw-" + version[0] + ".apk")) {
                call.bytes(apk, "application/vnd.android.package-archive");
            } else {
                call.status(404).text("no such package");
            }
        });
        server.on("GET", "face.example", "/icms/getToken", call -> {
            String token = UUID.randomUUID().toString();
            faceTokens.put(token, System.currentTimeMillis() + 600_000L);
            call.json(face(true, "成功", token));
        });
        server.on("POST", "face.example", "/icms/getEmpInfo", this::recognise);

        server.on("POST", HOST, "/standin/app/appUpdate", call -> {
            int code = Integer.parseInt(call.param("versionCode"));
            apk = apk(code);
            version = new Object[]{code, call.param("forcedUpgrade"), call.param("explain")};
            call.text("ok");
        });
        server.on("GET", HOST, "/standin/app/card", call -> call.text(cards.getOrDefault(call.param("loginName"), "")));
    }

    private static Map<String, Object> fail(int status, String msg) {
        Map<String, Object> m = AppApi.ok(null);
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    // ---- schedules ----

    private void dict(StubServer.Call call) {
        if (AppApi.caller(call) == null) {
            return;
        }
        String[] entries = "schedule_create_type".equals(call.param("type"))
                ? new String[]{"1", "会议", "2", "出差", "3", "培训", "4", "接待", "5", "其他"}
                : "schedule_notify_type".equals(call.param("type"))
                ? new String[]{"1", "无提醒", "2", "日程开始时", "3", "15分钟前", "4", "1小时前", "5", "1天前"}
                : new String[0];
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < entries.length; i += 2) {
            Map<String, String> d = new LinkedHashMap<>();
            d.put("value", entries[i]);
            d.put("label", entries[i + 1]);
            d.put("type", call.param("type"));
            d.put("description", "schedule_create_type".equals(call.param("type")) ? "日程类型" : "提醒方式");
            list.add(d);
        }
        call.json(AppApi.ok(list));
    }

    /** Adds a schedule (no id), changes one (its creator only), or deletes it (delFlag). */
    private void saveSchedule(StubServer.Call call) throws ParseException {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        JsonObject body = call.json();
        String id = str(body, "id");
        JsonObject old = id == null ? null : schedules.get(id);
        if (id != null && (old == null || !user.imId.equals(str(old, "createBy")))) {
            call.json(fail(500, old == null ? "日程不存在" : "只有创建人可以修改日程"));
            return;
        }
        if (str(body, "delFlag") != null) {
            schedules.remove(id);
            call.json(AppApi.ok(Map.of("id", id)));
            return;
        }
        String title = str(body, "title");
        String begin = str(body, "beginTime");
        String end = str(body, "endTime");
        if (title == null || begin == null || end == null) {
            call.json(fail(500, "日程标题和时间不能为空"));
            return;
        }
        if (!minutes().parse(end).after(minutes().parse(begin))) {
            call.json(fail(500, "结束时间要大于开始时间"));
            return;
        }
        JsonObject s = body.deepCopy();
        s.remove("delFlag");
        s.addProperty("id", id != null ? id : "schedule-" + ids.incrementAndGet());
        s.addProperty("createBy", user.imId);
        s.addProperty("status", id != null ? 4 : 0);
        schedules.put(str(s, "id"), s);
        call.json(AppApi.ok(Map.of("id", str(s, "id"))));
    }

    /** The caller's schedules (created or joined) that begin between startDate and endDate, by day. */
    private void listSchedules(StubServer.Call call) throws ParseException {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        SimpleDateFormat seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long from = seconds.parse(call.param("startDate")).getTime();
        long to = seconds.parse(call.param("endDate")).getTime();
        TreeMap<String, List<JsonObject>> days = new TreeMap<>();
        for (JsonObject s : schedules.values()) {
            long begin = minutes().parse(str(s, "beginTime")).getTime();
            if (begin >= from && begin <= to && (user.imId.equals(str(s, "createBy")) || partners(s).contains(user.imId))) {
                days.computeIfAbsent(str(s, "beginTime").substring(0, 10), k -> new ArrayList<>()).add(s);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        days.forEach((day, list) -> {
            list.sort(Comparator.comparing(s -> str(s, "beginTime")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("date", day.substring(5));
            d.put("list", list);
            data.add(d);
        });
        call.json(AppApi.ok(data));
    }

    /** Cancels a schedule (its creator only): it stays listed with status 3. */
    private void cancelSchedule(StubServer.Call call) {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        String[] parts = call.path.split("/");
        JsonObject s = schedules.get(parts[parts.length - 2]);
        if (s == null || !user.imId.equals(str(s, "createBy"))) {
            call.json(fail(500, s == null ? "日程不存在" : "只有创建人可以取消日程"));
            return;
        }
        s.addProperty("status", 3);
        call.json(AppApi.ok(s));
    }

    private static List<String> partners(JsonObject s) {
        List<String> list = new ArrayList<>();
        String partner = str(s, "partner");
        for (String p : partner == null ? new String[0] : partner.split(",")) {
            list.add(p.replaceAll("[<> ]", ""));
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static SimpleDateFormat minutes() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    // ---- to-dos ----

    /** A page (pageIndex from 0) of the caller's to-dos in the given states, within the time range (0: any) and with the title. */
    private void listTodos(StubServer.Call call) {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        long start = Long.parseLong(call.param("start_time"));
        long end = Long.parseLong(call.param("end_time"));
        String title = call.param("title") == null ? "" : call.param("title");
        List<String> states = List.of(call.param("isState").split(","));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Todo t : todos.getOrDefault(user.loginName, List.of())) {
            if (states.contains(t.status) && t.title.contains(title) && (start == 0 || t.time >= start) && (end == 0 || t.time <= end)) {
                Map<String, Object> meta = new LinkedHashMap<>();
                meta.put("id", t.id);
                meta.put("fromAppName", t.app);
                meta.put("timestamp", t.time);
                Map<String, Object> extra = new LinkedHashMap<>();
                extra.put("meta", meta);
                extra.put("info", List.of(Map.of("field", "来源", "data", t.app)));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", t.id);
                item.put("title", t.title);
                item.put("toDoStatus", t.status);
                item.put("extra", extra);
                found.add(item);
            }
        }
        found.sort(Comparator.comparing(t -> -(Long) ((Map<?, ?>) ((Map<?, ?>) t.get("extra")).get("meta")).get("timestamp")));
        int index = Integer.parseInt(call.param("pageIndex"));
        int size = Integer.parseInt(call.param("pageSize"));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", found.size());
        page.put("pageIndex", index);
        page.put("pageSize", size);
        page.put("data", found.subList(Math.min(index * size, found.size()), Math.min((index + 1) * size, found.size())));
        call.json(AppApi.ok(page));
    }

    /** A to-do's page in its business system, for its owner. */
    private void todoPage(StubServer.Call call) {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        String id = call.path.substring(call.path.lastIndexOf('/') + 1);
        for (Todo t : todos.getOrDefault(user.loginName, List.of())) {
            if (t.id.equals(id)) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", id);
                data.put("url", "https://h5.example/todo/" + id + "?t=%s");
                call.json(AppApi.ok(data));
                return;
            }
        }
        call.json(fail(404, "待办不存在"));
    }

    // ---- face collection, card binding, account ----

    private static Map<String, Object> face(boolean success, String desc, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("desc", desc);
        m.put("data", data);
        return m;
    }

    /** The member of staff whose reference picture is nearest in colour to the photo. */
    private void recognise(StubServer.Call call) throws IOException {
        JsonObject body = call.json();
        Long expiry = faceTokens.get(str(body, "token") == null ? "" : str(body, "token"));
        if (expiry == null || expiry < System.currentTimeMillis()) {
            call.json(face(false, "token无效", null));
            return;
        }
        BufferedImage photo = str(body, "img") == null ? null
                : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(str(body, "img"))));
        if (photo == null) {
            call.json(face(false, "图片格式错误", null));
            return;
        }
        long[] sum = new long[3];
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < photo.getWidth(); x++) {
                int rgb = photo.getRGB(x, y);
                sum[0] += rgb >> 16 & 0xff;
                sum[1] += rgb >> 8 & 0xff;
                sum[2] += rgb & 0xff;
            }
        }
        long n = (long) photo.getWidth() * photo.getHeight();
        String best = null;
        double bestDistance = 60;
        for (Map.Entry<String, Object[]> e : staff.entrySet()) {
            int ref = (Integer) e.getValue()[3];
            double d = Math.sqrt(Math.pow(sum[0] / n - (ref >> 16 & 0xff), 2) + Math.pow(sum[1] / n - (ref >> 8 & 0xff), 2)
                    + Math.pow(sum[2] / n - (ref & 0xff), 2));
            if (d < bestDistance) {
                bestDistance = d;
                best = e.getKey();
            }
        }
        if (best == null) {
            call.json(face(false, "未识别到人员信息，请重新拍照", null));
            return;
        }
        Object[] s = staff.get(best);
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("empno", best);
        person.put("empname", s[0]);
        person.put("workOffice", s[1]);
        person.put("areaName", s[2]);
        call.json(face(true, "成功", List.of(person)));
    }

    /** Binds an enrolled member of staff's card number to the caller, unless another user holds it. */
    private void bindCard(StubServer.Call call) {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        String card = str(call.json(), "unifiedCardNum");
        for (Map.Entry<String, String> e : cards.entrySet()) {
            if (e.getValue().equals(card) && !e.getKey().equals(user.loginName)) {
                call.json(fail(500, "该卡号已被其他用户绑定"));
                return;
            }
        }
        if (card == null || !staff.containsKey(card)) {
            call.json(fail(500, "统一卡号不存在"));
            return;
        }
        cards.put(user.loginName, card);
        call.json(AppApi.ok("修改成功"));
    }

    /** Deletes the caller's account: their data go, and their token no longer signs in. */
    private void deleteAccount(StubServer.Call call) {
        AppApi.User user = AppApi.caller(call);
        if (user == null) {
            return;
        }
        AppApi.DELETED.add(user.loginName);
        todos.remove(user.loginName);
        cards.remove(user.loginName);
        schedules.values().removeIf(s -> user.imId.equals(str(s, "createBy")));
        call.json(AppApi.ok("注销成功"));
    }

    /** An APK-like package of this version: a zip with its manifest and code. */
    private static byte[] apk(int versionCode) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.dralaro.smart_beijinggovernmentaffairsplatform\" android:versionCode=\""
                    + versionCode + "\" android:versionName=\"1.0." + versionCode + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] code = new byte[64 * 1024];
            for (int i = 0; i < code.length; i++) {
                code[i] = (byte) (i * 31 + versionCode);
            }
            zip.write(code);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
