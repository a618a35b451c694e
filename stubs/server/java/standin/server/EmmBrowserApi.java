/*
 * Stand-in for the servers the EMM secure browser's JS plugins call. On the EMM server
 * (emm.example, sessions are EmmApi's): a light app's SSO token, the whitelist of addresses a page
 * may open, and the device's location records (EMMDeviceManager's batch upload, read back by the
 * location-record plugin). A light app's own server (oa.example): its page, file download and
 * multipart upload (uploaded files can be downloaded). Data in memory, answers computed from the
 * request.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class EmmBrowserApi implements StubServer.Api {

    static final String APP_HOST = "oa.example";

    /** ISAID → name of the light apps joined to single sign-on */
    /** SSO token → "user@ISAID" */
    /** addresses a page may open */
    private final List<String> whitelist = new ArrayList<>();
    /** device id → its location records ({latitude, longitude, time}) */
    private final Map<String, List<JsonElement>> locations = new ConcurrentHashMap<>();
    /** the light app server's files, name → content */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public EmmBrowserApi() {
        whitelist.add("https://" + APP_HOST + "/");
        whitelist.add("https://www.gov.example/");
        files.put("notice.txt", "关于做好节假日值班工作的通知".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void register(StubServer server) {
        server.on("POST", EmmApi.HOST, "/emm-api/app/qrcodeurl/getqrcodeurl.json", this::whitelist);
        server.on("POST", EmmApi.HOST, "/emm-record-uploader/device/uploadCurrentLocations.json", this::uploadLocations);
        server.on("POST", EmmApi.HOST, "/emm-api/device/getDeviceLocation.json", this::locationRecord);
        server.on("GET", APP_HOST, "/index.html", call -> call.bytes(
                "<html><body><h1>协同办公</h1></body></html>".getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
        server.on("GET", APP_HOST, "/files/*", this::download);
        server.on("POST", APP_HOST, "/upload", this::upload);
    }

    private void whitelist(StubServer.Call call) {
        if (EmmApi.user(call) == null) {
            return;
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (String url : whitelist) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("straccessurl", url);
            list.add(item);
        }
        Map<String, Object> answer = answer(2000, "");
        answer.put("qrCodeAccessUrl", list);
        call.json(answer);
    }

    private void uploadLocations(StubServer.Call call) {
        if (EmmApi.user(call) == null) {
            return;
        }
        List<JsonElement> records = locations.computeIfAbsent(call.param("uidmobiledevid"), k -> new ArrayList<>());
        String data = call.param("data");
        if (data != null) {
            for (JsonElement e : JsonParser.parseString(data).getAsJsonArray()) {
                records.add(e);
            }
        }
        call.json(answer(2000, ""));
    }

    /** Records with startTime <= time <= endTime (milliseconds), oldest first, page 1 first. */
    private void locationRecord(StubServer.Call call) {
        if (EmmApi.user(call) == null) {
            return;
        }
        long start;
        long end;
        int page;
        int size;
        try {
            start = Long.parseLong(call.param("startTime"));
            end = Long.parseLong(call.param("endTime"));
            page = Integer.parseInt(call.param("page"));
            size = Integer.parseInt(call.param("pageSize"));
        } catch (NumberFormatException e) {
            call.json(answer(4000, "参数错误"));
            return;
        }
        JsonArray found = new JsonArray();
        int skip = (page - 1) * size;
        for (JsonElement e : locations.getOrDefault(call.param("uidmobiledevid"), new ArrayList<>())) {
            long time = e.getAsJsonObject().get("time").getAsLong();
            if (time >= start && time <= end && skip-- <= 0 && found.size() < size) {
                found.add(e);
            }
        }
        Map<String, Object> answer = answer(2000, "");
        answer.put("locationList", found);
        call.json(answer);
    }

    private void download(StubServer.Call call) {
        byte[] data = files.get(call.path.substring("/files/".length()));
        if (data == null) {
            call.status(404).text("no such file");
        } else {
            call.header("Content-Disposition", "attachment").bytes(data, "application/octet-stream");
        }
    }

    /** Stores each file part of a multipart body; answers the names and sizes. */
    private void upload(StubServer.Call call) {
        String type = call.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        List<Map<String, Object>> stored = new ArrayList<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int nameAt = part.indexOf("filename=\"");
            int dataAt = part.indexOf("\r\n\r\n");
            if (nameAt < 0 || dataAt < 0) {
                continue;
            }
            String name = new String(part.substring(nameAt + 10, part.indexOf('"', nameAt + 10))
                    .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(dataAt + 4, part.lastIndexOf("\r\n"));
            files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", name);
            item.put("size", content.length());
            stored.add(item);
        }
        call.json(stored);
    }

    private static Map<String, Object> answer(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }
}
