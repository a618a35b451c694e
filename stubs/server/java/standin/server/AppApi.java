/*
 * Stand-in for the app's own backend (https://portal.example, Values.SERVICE_URL_IM()): not its
 * code. It answers the endpoints that the app calls, keeping its data in memory and computing
 * each answer from the request. So far: the start image that the administrator set (its path,
 * and the image itself, a plain one-colour placeholder).
 */
package standin.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import javax.imageio.ImageIO;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ImServer;

public final class AppApi implements StubServer.Api {

    static final String HOST = "portal.example";

    /** the start image the administrator set: its path on this server, and the picture */
    private final String startImage = "admin/upload/start.png";
    private final byte[] startImagePng = png(new Color(0x1565C0), 360, 640);

    @Override
    public void register(StubServer server) {
        server.on("GET", HOST, "/admin/api/user/getStartImageUrl", call -> call.json(ok(startImage)));
        server.on("GET", HOST, "/" + startImage, call -> call.bytes(startImagePng, "image/png"));
    }

    /** The backend's answer: {"status":200,"msg":"success","data":...}. */
    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "success");
        m.put("data", data);
        return m;
    }

    static byte[] png(Color color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- the backend's staff and their login tokens (shared by the App*Api parts) ----

    /** A member of staff: login name (mobile number), name, the IM user id the chat init gives them (32 characters), and the org or department they belong to (null: none yet). */
    public static final class User {
        public final String loginName;
        public final String name;
        public final String imId;
        volatile String unit;

        User(String loginName, String name, String unit) {
            this.loginName = loginName;
            this.name = name;
            this.imId = UUID.nameUUIDFromBytes(("im/" + loginName).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            this.unit = unit;
        }
    }

    public static final Map<String, User> USERS = new LinkedHashMap<>();
    /** the login names of deleted accounts: gone for every part of the backend */
    static final Set<String> DELETED = ConcurrentHashMap.newKeySet();

    static {
        // the org directory's units (AppOrgApi); 13800000006 has joined none yet
        for (String[] u : new String[][]{{"13800000000", "张伟", "d-bgs"}, {"13800000001", "李娜", "d-bgs"}, {"13800000002", "王强", "d-cws"},
                {"13800000003", "赵敏", "d-bgs-ms"}, {"13800000004", "孙七", "org-jgj"}, {"13800000005", "周八", "d-zhc"}, {"13800000006", "吴九", null}, {"13800000009", "钱进", null}}) {
            USERS.put(u[0], new User(u[0], u[1], u[2]));
        }
    }

    /** As a real backend does, registers its staff with the IM server: IM id, name (display name), login name and mobile. */
    public static void registerWithIm() {
        for (User u : USERS.values()) {
            UserInfo im = new UserInfo();
            im.uid = u.imId;
            im.displayName = u.name;
            im.name = im.mobile = u.loginName;
            ImServer.putUser(im);
        }
    }

    /** The access token a login of this user is issued: the login name, signed by the server; each call's token is checked against it. */
    public static String accessToken(String loginName) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("portal-standin".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal(loginName.getBytes(StandardCharsets.UTF_8));
            return loginName + "." + String.format("%064x", new java.math.BigInteger(1, sig));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user whose token the call carries ("Authorization: Bearer ..."); else answers 401 and returns null. */
    static User caller(StubServer.Call call) {
        User user = user(call);
        if (user == null) {
            call.status(401).json(fail(401, "登录已失效，请重新登录"));
        }
        return user;
    }

    /** The user whose token the call carries, or null. */
    static User user(StubServer.Call call) {
        String auth = call.header("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "");
        User user = user(token.contains(".") ? token.substring(0, token.indexOf('.')) : "");
        return user == null || !token.equals(accessToken(user.loginName)) ? null : user;
    }

    /** The user of this login name, null for none or a deleted account. */
    static User user(String loginName) {
        return DELETED.contains(loginName) ? null : USERS.get(loginName);
    }

    /** The users who belong directly to this org or department. */
    static List<User> usersOf(String unit) {
        List<User> list = new ArrayList<>();
        for (User u : USERS.values()) {
            if (u.unit != null && u.unit.equals(unit)) {
                list.add(u);
            }
        }
        return list;
    }

    /** The backend's refusal: {"status":status,"msg":msg,"data":null}. */
    static Map<String, Object> fail(int status, String msg) {
        Map<String, Object> m = ok(null);
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    // ---- each user's profile: employeeInfo of GET /admin/sys/user/info (AppLoginApi), edited by the profile screens ----

    /** login name → profile (field names as the app's RegisterEmployeeInfoBean reads them) */
    public static final Map<String, Map<String, Object>> PROFILES = new java.util.concurrent.ConcurrentHashMap<>();

    static {
        // login name, cadre (01) or service staff (02), sex, ID number, region, unit, department, office area, building, rank
        for (String[] p : new String[][]{
                {"13800000000", "01", "sex01", "110102198506150015", "r-sj", "org-jgj", "市机关事务管理局", "d-bgs", "办公室", "xicheng", "b-xc-1", "rank02"},
                {"13800000001", "01", "sex02", "11010219900312002X", "r-fzx", "org-fzx", "城市副中心管委会", "d-zhb", "综合办", "tongzhou", "b-tz-a", "rank01"},
                {"13800000002", "01", "sex01", "110102197801010037", "r-sj", "org-czj", "市财政局", "d-zhc", "综合处", "xicheng", "b-xc-2", "rank04"},
                {"13800000003", "02", "sex02", "110102198808080040", "r-sj", "org-jgj", "市机关事务管理局", "d-xxzx", "信息中心", "xicheng", "b-xc-2", ""},
                {"13800000004", "01", "sex01", "110102198203040051", "r-sj", "org-jgj", "市机关事务管理局", "d-cws", "财务处", "xicheng", "b-xc-1", "rank03"},
                {"13800000005", "01", "sex01", "110102199105050073", "r-sj", "org-czj", "市财政局", "d-zhc", "综合处", "xicheng", "b-xc-2", "rank01"},
                {"13800000006", "02", "sex01", "110102199506060091", "r-sj", "org-fgw", "市发展改革委", "d-ghc", "规划处", "dongcheng", "b-dc-1", ""},
                {"13800000009", "01", "sex01", "110102198709090011", "r-fzx", "org-fzx", "城市副中心管委会", "d-jsc", "建设处", "tongzhou", "b-tz-b", "rank02"}}) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", "e" + p[0]);
            m.put("employId", "e" + p[0]);
            m.put("employName", USERS.get(p[0]).name);
            m.put("employTelephone", p[0]);
            m.put("cadreOrService", "cadre_or_service" + p[1]);
            m.put("documentType", "id_card");
            m.put("certificateNumber", p[3]);
            m.put("sex", p[2]);
            m.put("dateOfBirth", p[3].substring(6, 10) + "-" + p[3].substring(10, 12) + "-" + p[3].substring(12, 14) + " 00:00:00");
            m.put("regionId", p[4]);
            m.put("regionName", p[4].equals("r-sj") ? "市级" : "城市副中心");
            boolean cadre = p[1].equals("01");
            m.put(cadre ? "employWorkId" : "corpId", p[5]);
            m.put("employWorkName", p[6]);
            m.put(cadre ? "department" : "orgId", p[7]);
            m.put("departmentName", p[8]);
            m.put(cadre ? "officeArea" : "serviceOfficeArea", p[9]);
            m.put(cadre ? "buildingNo" : "serviceBuildingNo", p[10]);
            m.put("rank", p[11]);
            m.put("officePhone", "010-6" + p[0].substring(4));
            m.put("post", cadre ? "科员" : "");
            m.put("serviceUnit", cadre ? "" : "北京物业服务有限公司");
            m.put("serviceAssuranceType", cadre ? "" : "sg01");
            PROFILES.put(p[0], m);
        }
    }
}
