/*
 * Stand-in for the parking library's server (service-host.example/mobilepark) and for the weather
 * service it reads (www.weather.com.cn). Not their code: it answers the calls the library makes
 * (token at init, page-visit statistics, city info, city weather), keeps its data in memory and
 * computes each answer from the request.
 */
package standin.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ParkApi implements StubServer.Api {

    /** The host app this server knows, and the key it signs its init with. */
    public static final String APP_ID = "10001";
    public static final String APP_KEY = "park-app-key-10001";
    public static final String HOST = "service-host.example";
    public static final String PAGE_VERSION = "3";

    private static final String BASE = "/mobilepark";

    private final Map<String, String> appKeys = new ConcurrentHashMap<>();
    /** "userGroupID/telNo" to the user's id at the parking server. */
    private final Map<String, String> appUsers = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Integer> visits = new ConcurrentHashMap<>();
    /** city name to {city number, whether cars are restricted by plate there}. */
    private final Map<String, String[]> cities = new LinkedHashMap<>();
    /** city number to {city, low, high, weather, day image, night image}. */
    private final Map<String, String[]> weather = new LinkedHashMap<>();

    public ParkApi() {
        appKeys.put(APP_ID, APP_KEY);
        cities.put("北京", new String[]{"101010100", "true"});
        cities.put("上海", new String[]{"101020100", "false"});
        weather.put("101010100", new String[]{"北京", "-2℃", "9℃", "晴", "d0.gif", "n0.gif"});
        weather.put("101020100", new String[]{"上海", "6℃", "13℃", "多云", "d1.gif", "n1.gif"});
    }

    @Override
    public void register(StubServer server) {
        server.on("GET", HOST, BASE + "/h5/gettoken", this::token);
        server.on("*", HOST, BASE + "/api/service/setTotal", call -> {
            int total = visits.merge(call.param("activityName") + "", 1, Integer::sum);
            call.json(ok(Map.of("activityName", call.param("activityName") + "", "total", total)));
        });
        // read back by tests: how often a page was reported
        server.on("GET", HOST, BASE + "/api/service/getTotal",
                call -> call.json(ok(Map.of("total", visits.getOrDefault(call.param("activityName"), 0)))));
        server.on("GET", HOST, BASE + "/public/getCityInfo", this::cityInfo);
        server.on("GET", "www.weather.com.cn", "/data/cityinfo/*", call -> {
            String cityNo = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".html", "");
            String[] w = weather.get(cityNo);
            if (w == null) {
                call.status(404).text("not found");
                return;
            }
            Map<String, String> info = new LinkedHashMap<>();
            info.put("city", w[0]);
            info.put("cityid", cityNo);
            info.put("temp1", w[1]);
            info.put("temp2", w[2]);
            info.put("weather", w[3]);
            info.put("img1", w[4]);
            info.put("img2", w[5]);
            call.json(Map.of("weatherinfo", info));
        });
    }

    private void token(StubServer.Call call) throws Exception {
        String appId = call.param("userGroupID");
        String telNo = call.param("telNo");
        String appKey = appId == null ? null : appKeys.get(appId);
        if (appKey == null) {
            call.json(fail("应用不存在"));
            return;
        }
        String expected = md5(telNo + appId + call.param("timestamp") + appKey).toUpperCase();
        if (!expected.equals(call.param("key"))) {
            call.json(fail("签名校验失败"));
            return;
        }
        String userId = appUsers.computeIfAbsent(appId + "/" + telNo, k -> String.valueOf(100 + appUsers.size()));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        String page = call.param("pageID") == null || call.param("pageID").isEmpty() ? "index" : call.param("pageID");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("appUserID", userId);
        data.put("pageURL", "https://" + HOST + BASE + "/h5/" + page + ".html");
        data.put("pageVersion", PAGE_VERSION);
        call.json(ok(data));
    }

    private void cityInfo(StubServer.Call call) {
        String city = call.param("city") == null ? "" : call.param("city").replace("市", "");
        String[] c = cities.get(city);
        if (c == null) {
            call.json(fail("暂不支持该城市"));
            return;
        }
        boolean control = Boolean.parseBoolean(c[1]);
        LocalDate today = LocalDate.now();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cityNo", c[0]);
        data.put("isControlCity", control);
        data.put("rule1", control ? plateRule("今日", today) : "");
        data.put("rule2", control ? plateRule("明日", today.plusDays(1)) : "");
        call.json(ok(data));
    }

    /** Weekday plate restriction by last digit: Monday 1 and 6, ..., Friday 5 and 0; none at weekends. */
    static String plateRule(String day, LocalDate date) {
        DayOfWeek d = date.getDayOfWeek();
        if (d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY) {
            return day + "不限行";
        }
        int n = d.getValue();
        return day + "限行尾号 " + n + " 和 " + (n + 5) % 10;
    }

    static Map<String, Object> ok(Map<String, ?> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("message", "");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("message", message);
        return m;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
