/*
 * Stand-in for the EMM server's app store, message centre and corporate address book endpoints
 * that the EMM SDK (com.lanretia.appstore, .message, .contacts) calls. It keeps an app catalogue
 * (each managed app's package is served as a small APK-like zip, with HTTP ranges for resuming),
 * every user's messages and top contacts, and an organisation of departments and users in memory;
 * every answer is computed from the request. Sessions are EmmApi's (the caller must be logged in).
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class EmmStoreApi implements StubServer.Api {

    static final int NOT_FOUND = 4004;
    private static final String DOWNLOAD = "/emm-api/app/download/";

    /** app code → app, as the app list shows it */
    private final Map<String, Map<String, Object>> apps = new LinkedHashMap<>();
    /** app code → the package file served for it */
    private final Map<String, byte[]> packages = new ConcurrentHashMap<>();
    /** user → that user's messages, oldest first */
    private final Map<String, List<Map<String, Object>>> inboxes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> departments = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** user → the user ids of that user's top contacts */
    private final Map<String, List<String>> topContacts = new ConcurrentHashMap<>();
    private int nextMsgId = 1;

    public EmmStoreApi() {
        app("com.example.office", "移动办公", "2.0.1", "1");
        app("com.example.meeting", "会议预约", "1.2.0", "1");
        Map<String, Object> light = app("light.notice", "公告", "1.0", "2");
        light.put("appstatus", "1");
        light.put("appurl", "https://h5.example/notice");
        dept("d1", "市政府办公厅", "");
        dept("d2", "信息中心", "d1");
        dept("d3", "综合处", "d1");
        user("zhangsan", "张三", "13800000001", "d2");
        user("lisi", "李四", "13800000002", "d3");
        user("wangwu", "王五", "13800000003", "d2");
    }

    @Override
    public void register(StubServer server) {
        String h = EmmApi.HOST;
        server.on("POST", h, "/emm-api/app/getAppList.json", this::appList);
        server.on("POST", h, "/emm-api/app/uninstallApp.json", call -> {
            if (EmmApi.user(call) != null) {
                call.json(EmmApi.ok());
            }
        });
        server.on("GET", h, DOWNLOAD + "*", this::download);
        server.on("POST", h, "/emm-api/msg/getmsgList.json", call -> messages(call, false));
        server.on("POST", h, "/emm-api/msg/viewMsgListByTime.json", call -> messages(call, true));
        server.on("POST", h, "/emm-api/msg/readmsg.json", this::readMessages);
        server.on("POST", h, "/emm-api/msg/msgLogicDelete.json", this::deleteMessages);
        server.on("POST", h, "/emm-api/msg/getallmsgcount.json", this::messageCards);
        String book = "/emm-api/app/addressBook/";
        server.on("POST", h, book + "getAddressBook.json", this::addressBook);
        server.on("POST", h, book + "getOwnerDept.json", this::ownerDept);
        server.on("POST", h, book + "getTopContacts.json", this::topContacts);
        server.on("POST", h, book + "putTopContact.json", call -> changeTopContact(call, true));
        server.on("POST", h, book + "deleteTopContact.json", call -> changeTopContact(call, false));
        server.on("POST", h, book + "searchAddressBook.json", this::searchAddressBook);
        server.on("POST", h, book + "getUserList.json", call -> list(call, "datas", new ArrayList<>(users.values())));
    }

    // ---- app store ----

    private Map<String, Object> app(String code, String name, String version, String publishType) {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("appcode", code);
        app.put("appname", name);
        app.put("version", version);
        app.put("publishtype", publishType);
        app.put("appstatus", "0");
        app.put("iforceupdate", "0");
        app.put("icourl", "https://" + EmmApi.HOST + "/emm-api/app/icon/" + code + ".png");
        if ("1".equals(publishType)) {
            byte[] apk = apk(code, version);
            packages.put(code, apk);
            app.put("downloadurl", "https://" + EmmApi.HOST + DOWNLOAD + code + "-" + version + ".apk");
            app.put("filesize", String.valueOf(apk.length));
        }
        apps.put(code, app);
        return app;
    }

    /** A zip in the layout of an APK whose manifest names the package and version (fixed times, so its size is stable). */
    private static byte[] apk(String packageName, String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
                manifest.setTime(0);
                zip.putNextEntry(manifest);
                // The manifest is written as plain XML text and the zip carries no signature,
                // whereas a real APK holds a compiled binary AndroidManifest.xml and must be
                // signed, so Android's package installer would reject this file.
                zip.write(("<manifest package=\"" + packageName + "\" versionName=\"" + version + "\"/>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void appList(StubServer.Call call) {
        if (EmmApi.user(call) == null) {
            return;
        }
        String code = call.param("appcode");
        String keyword = call.param("keyword");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> app : apps.values()) {
            boolean codeOk = empty(code) || code.equals(app.get("appcode"));
            boolean keywordOk = empty(keyword) || String.valueOf(app.get("appname")).contains(keyword);
            if (codeOk && keywordOk) {
                found.add(app);
            }
        }
        call.json(page(call, "datas", found, "page", "pagesize"));
    }

    /** The package named by the path; a "Range: bytes=N-" request gets the rest from N (206). */
    private void download(StubServer.Call call) {
        String name = call.path.substring(DOWNLOAD.length());
        Map<String, Object> app = apps.get(name.replaceFirst("-[^-]*\\.apk$", ""));
        byte[] apk = app == null ? null : packages.get(app.get("appcode"));
        if (apk == null || !name.equals(app.get("appcode") + "-" + app.get("version") + ".apk")) {
            call.status(404).text("no such package: " + name);
            return;
        }
        String range = call.header("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from > 0) {
            call.status(206).header("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        }
        call.bytes(Arrays.copyOfRange(apk, from, apk.length), "application/vnd.android.package-archive");
    }

    // ---- messages ----

    private synchronized List<Map<String, Object>> inbox(String user) {
        List<Map<String, Object>> inbox = inboxes.get(user);
        if (inbox == null) {
            inbox = new ArrayList<>();
            inboxes.put(user, inbox);
            long now = System.currentTimeMillis();
            message(inbox, "emm", "移动安全", "系统维护通知", "本周六 22:00 至 24:00 系统维护", now - 7200000);
            message(inbox, "com.example.office", "移动办公", "会议通知", "请于明天 9:00 参加例会", now - 3600000);
        }
        return inbox;
    }

    private void message(List<Map<String, Object>> inbox, String appCode, String appName, String title, String content, long time) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("msgid", String.valueOf(nextMsgId++));
        msg.put("appcode", appCode);
        msg.put("appname", appName);
        msg.put("title", title);
        msg.put("content", content);
        msg.put("sendtime", String.valueOf(time));
        msg.put("readstatus", "0");
        msg.put("msgtype", "1");
        inbox.add(msg);
    }

    /** The caller's messages of one app (or all), matching the search, newest first when byTime. */
    private void messages(StubServer.Call call, boolean byTime) {
        String user = EmmApi.user(call);
        if (user == null) {
            return;
        }
        String code = call.param("appcode");
        String search = call.param("searchContent");
        List<Object> found = new ArrayList<>();
        synchronized (this) {
            for (Map<String, Object> msg : inbox(user)) {
                boolean searchOk = empty(search) || (msg.get("title") + " " + msg.get("content")).contains(search);
                if ((empty(code) || code.equals(msg.get("appcode"))) && searchOk) {
                    found.add(byTime ? 0 : found.size(), new LinkedHashMap<>(msg));
                }
            }
        }
        call.json(page(call, "msglist", found, "page", "rows"));
    }

    /** Marks one message, one app's messages or (with neither) all the caller's messages read. */
    private void readMessages(StubServer.Call call) {
        String user = EmmApi.user(call);
        if (user == null) {
            return;
        }
        int changed = 0;
        synchronized (this) {
            for (Map<String, Object> msg : inbox(user)) {
                if (matches(msg, call.param("msgid"), call.param("appcode"))) {
                    msg.put("readstatus", "1");
                    changed++;
                }
            }
        }
        call.json(changed > 0 ? EmmApi.ok() : notFound("消息不存在"));
    }

    /** Deletes the messages listed in msgids (comma separated) or all of one app's. */
    private void deleteMessages(StubServer.Call call) {
        String user = EmmApi.user(call);
        if (user == null) {
            return;
        }
        String ids = call.param("msgids");
        String code = call.param("appcode");
        int before;
        int after;
        synchronized (this) {
            List<Map<String, Object>> inbox = inbox(user);
            before = inbox.size();
            List<String> idList = empty(ids) ? null : Arrays.asList(ids.split(","));
            inbox.removeIf(msg -> idList != null ? idList.contains(msg.get("msgid")) : !empty(code) && code.equals(msg.get("appcode")));
            after = inbox.size();
        }
        call.json(after < before ? EmmApi.ok() : notFound("消息不存在"));
    }

    /** One card per app with messages after the timestamp: its latest message and unread count. */
    private void messageCards(StubServer.Call call) {
        String user = EmmApi.user(call);
        if (user == null) {
            return;
        }
        long since = empty(call.param("timestamp")) ? 0 : Long.parseLong(call.param("timestamp"));
        Map<Object, Map<String, Object>> cards = new LinkedHashMap<>();
        synchronized (this) {
            for (Map<String, Object> msg : inbox(user)) {
                if (Long.parseLong((String) msg.get("sendtime")) > since) {
                    Map<String, Object> card = new LinkedHashMap<>(msg);
                    Map<String, Object> old = cards.get(msg.get("appcode"));
                    int unread = (old == null ? 0 : Integer.parseInt((String) old.get("unread"))) + ("0".equals(msg.get("readstatus")) ? 1 : 0);
                    card.put("unread", String.valueOf(unread));
                    cards.put(msg.get("appcode"), card);
                }
            }
        }
        Map<String, Object> answer = EmmApi.ok();
        answer.put("msgcard", new ArrayList<>(cards.values()));
        call.json(answer);
    }

    private static boolean matches(Map<String, Object> msg, String id, String appCode) {
        if (!empty(id)) {
            return id.equals(msg.get("msgid"));
        }
        return empty(appCode) || appCode.equals(msg.get("appcode"));
    }

    // ---- address book ----

    private void dept(String id, String name, String parent) {
        Map<String, Object> dept = new LinkedHashMap<>();
        dept.put("type", "dept");
        dept.put("deptid", id);
        dept.put("deptname", name);
        dept.put("parentid", parent);
        departments.put(id, dept);
    }

    private void user(String login, String name, String mobile, String dept) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("type", "user");
        user.put("userid", "u-" + login);
        user.put("loginname", login);
        user.put("name", name);
        user.put("mobile", mobile);
        user.put("email", login + "@example.gov");
        user.put("deptid", dept);
        user.put("deptname", departments.get(dept).get("deptname"));
        users.put("u-" + login, user);
    }

    /** With userid: that user's details; with deptid: its sub-departments and users; else the top departments. */
    private void addressBook(StubServer.Call call) {
        if (EmmApi.user(call) == null) {
            return;
        }
        String userId = call.param("userid");
        if (userId != null) {
            detail(call, users.get(userId));
            return;
        }
        String dept = call.param("deptid");
        if (!empty(dept) && !departments.containsKey(dept)) {
            call.json(notFound("部门不存在"));
            return;
        }
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> d : departments.values()) {
            if ((empty(dept) ? "" : dept).equals(d.get("parentid"))) {
                found.add(d);
            }
        }
        for (Map<String, Object> u : users.values()) {
            if (!empty(dept) && dept.equals(u.get("deptid"))) {
                found.add(u);
            }
        }
        call.json(page(call, "datas", found, "page", "rows"));
    }

    private void ownerDept(StubServer.Call call) {
        String user = EmmApi.user(call);
        if (user != null) {
            Map<String, Object> me = users.get("u-" + user);
            call.json(page(call, "datas", me == null ? new ArrayList<>() : new ArrayList<>(List.of(departments.get(me.get("deptid")))), "page", "rows"));
        }
    }

    /** With userid: that contact, marked top or not; else the caller's top contacts. */
    private void topContacts(StubServer.Call call) {
        String user = EmmApi.user(call);
        if (user == null) {
            return;
        }
        List<String> top = topContacts.computeIfAbsent(user, k -> new ArrayList<>());
        String userId = call.param("userid");
        if (userId != null) {
            Map<String, Object> contact = users.get(userId) == null ? null : new LinkedHashMap<>(users.get(userId));
            if (contact != null) {
                contact.put("istop", top.contains(userId) ? "1" : "0");
            }
            detail(call, contact);
            return;
        }
        List<Object> found = new ArrayList<>();
        for (String id : top) {
            found.add(users.get(id));
        }
        call.json(page(call, "datas", found, "page", "rows"));
    }

    private void changeTopContact(StubServer.Call call, boolean add) {
        String user = EmmApi.user(call);
        if (user == null) {
            return;
        }
        String id = call.param("contactuserid");
        List<String> top = topContacts.computeIfAbsent(user, k -> new ArrayList<>());
        synchronized (top) {
            boolean changed = users.containsKey(id) && (add ? !top.contains(id) && top.add(id) : top.remove(id));
            call.json(changed ? EmmApi.ok() : notFound(add ? "联系人不存在或已置顶" : "联系人未置顶"));
        }
    }

    /** Users whose name, login name or mobile number contains the key. */
    private void searchAddressBook(StubServer.Call call) {
        if (EmmApi.user(call) == null) {
            return;
        }
        String key = call.param("searchKey");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> u : users.values()) {
            if (!empty(key) && (u.get("name") + " " + u.get("loginname") + " " + u.get("mobile")).contains(key)) {
                found.add(u);
            }
        }
        call.json(page(call, "datas", found, "page", "rows"));
    }

    private void list(StubServer.Call call, String field, List<Object> all) {
        if (EmmApi.user(call) != null) {
            call.json(page(call, field, all, "page", "rows"));
        }
    }

    private static void detail(StubServer.Call call, Map<String, Object> data) {
        if (data == null) {
            call.json(notFound("用户不存在"));
            return;
        }
        Map<String, Object> answer = EmmApi.ok();
        answer.put("data", data);
        call.json(answer);
    }

    // ---- helpers ----

    /** The page (from 1) of the list that the request's page and size parameters ask for; all of it without them. */
    private static Map<String, Object> page(StubServer.Call call, String field, List<Object> all, String pageName, String sizeName) {
        int page = empty(call.param(pageName)) ? 1 : Math.max(1, Integer.parseInt(call.param(pageName)));
        int size = empty(call.param(sizeName)) ? all.size() : Integer.parseInt(call.param(sizeName));
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> answer = EmmApi.ok();
        answer.put("total", all.size());
        answer.put(field, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return answer;
    }

    private static Map<String, Object> notFound(String msg) {
        Map<String, Object> answer = EmmApi.ok();
        answer.put("status", NOT_FOUND);
        answer.put("msg", msg);
        return answer;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }
}
