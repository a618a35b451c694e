package com.lanretia.browser.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.lanretia.appstore.utils.AppStoreDataUtil;
import com.lanretia.base.entity.App;
import com.lanretia.base.ui.permissions.dexter.DexterActivity;
import com.lanretia.browser.BrowserPage;
import com.lanretia.browser.entity.EMMBrowserSettings;
import com.lanretia.browser.service.AttachmentDownloadService;
import com.lanretia.browser.ui.EMMBrowserActivity;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.tools.EMMDeviceManager;
import com.lanretia.tools.entity.LocationInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EMMJSPluginsTest {

    private Application app;
    private BrowserPage page;

    @Before
    public void setUp() {
        app = BrowserPage.startSdk(true);
        page = BrowserPage.open("https://oa.example/index.html");
    }

    private static JSONObject json(String answer) throws Exception {
        return new JSONObject(answer.substring(answer.indexOf(':') + 1));
    }

    private static JSONArray array(String answer) throws Exception {
        assertTrue(answer, answer.startsWith("ok:"));
        return new JSONArray(answer.substring(3));
    }

    private File file(String name, byte[] content) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** The screen the plugin opened for a result, answered as that screen answers. */
    private Intent answerScreen(String action, int resultCode, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        shadowOf(page.activity).receiveResult(asked.intent, resultCode, data);
        return asked.intent;
    }

    @Test
    public void deviceInfoAndUserInfo() throws Exception {
        JSONObject device = json(page.call("getDeviceInfo", "{}"));
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals("android_phone", device.getString("deviceType"));

        JSONObject user = json(page.call("getUserInfo", null));
        assertEquals("zhangsan", user.getString("loginName"));
        assertEquals("android", user.getString("os"));
    }

    @Test
    public void dataSavedByThePageIsReadBack() {
        assertEquals("ok:{\"msg\":\"success\"}", page.call("saveDataValue", "{\"key\":\"draft\",\"value\":\"第3版\"}"));
        assertEquals("ok:{\"draft\":\"第3版\"}", page.call("getDataValue", "{\"key\":\"draft\"}"));
    }

    @Test
    public void badArgumentsAreAnsweredAsErrors() throws Exception {
        assertEquals("fail:{\"msg\":\"Parse json failed\"}", page.call("addBackUrlFilter", "not json"));
        assertEquals("fail:{\"msg\":\"key 不能为空\"}", page.call("saveDataValue", "{\"value\":\"x\"}"));
        assertEquals("fail:{\"msg\":\"maxNum is null\"}", page.call("getPicture", "{\"sourceType\":0}"));
        assertEquals("fail:{\"msg\":\"startTime or endTime is empty\"}", page.call("getLocationRecord", "{\"startTime\":\"1\"}"));
        assertEquals("fail:{\"msg\":\"join Meeting failed\"}", page.call("joinMeeting", "{\"httpServer\":\"https://meet.example\"}"));
        assertEquals("fail:{\"msg\":\"launch failed\"}", page.call("cloudWalk", "{}"));
    }

    @Test
    public void fileDownloadSavesTheFileIntoTheSandbox() throws Exception {
        page.send("fileDownload", "{\"fileName\":\"notice.txt\",\"url\":\"https://oa.example/files/notice.txt\"}");

        Intent started = shadowOf(app).getNextStartedService();
        while (!AttachmentDownloadService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(AttachmentDownloadService.class, started).create().startCommand(0, 1);
        String saved = BrowserPage.await(() -> {
            byte[] data = EMMSandboxUtil.getFileContainer(app).getBytes("/plugin_app_file/null/notice.txt");
            return data == null ? null : new String(data, StandardCharsets.UTF_8);
        });
        assertEquals("关于做好节假日值班工作的通知", saved);
    }

    @Test
    public void fileUploadSendsThePageFilesToItsServerButNotPrivateFiles() throws Exception {
        File report = file("report.txt", "hello".getBytes(StandardCharsets.UTF_8));
        JSONArray stored = json(page.call("fileUpload", "{\"file\":[\"" + report + "\"],\"url\":\"https://oa.example/upload\"}"))
                .getJSONArray("msg");
        assertEquals("report.txt", stored.getJSONObject(0).getString("name"));
        assertEquals(5, stored.getJSONObject(0).getInt("size"));

        File secret = new File(app.getFilesDir(), "secret.txt");
        assertEquals("fail:{\"msg\":\"path do not allow to upload\"}",
                page.call("fileUpload", "{\"file\":[\"" + secret + "\"],\"url\":\"https://oa.example/upload\"}"));
    }

    @Test
    public void picturesChosenInTheAlbumAreAnsweredWithTheirContent() throws Exception {
        File photo = file("p1.jpg", new byte[]{1, 2, 3});
        page.send("getPicture", "{\"sourceType\":0,\"maxNum\":2}");
        ShadowActivity.IntentForResult asked = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(2, asked.intent.getIntExtra(GetPicturePlugin.MAX_COUNT, 0));

        Intent chosen = new Intent().putStringArrayListExtra(GetPicturePlugin.RESULT_PICS_ARRAY, new ArrayList<>(Arrays.asList(photo.getPath())))
                .putExtra(GetPicturePlugin.RESULT_PICS_JSOBJECT, asked.intent.getSerializableExtra(GetPicturePlugin.RESULT_PICS_JSOBJECT));
        shadowOf(page.activity).receiveResult(asked.intent, GetPicturePlugin.RESULT_PICS_OK_CODE, chosen);
        JSONObject picture = array(page.answer()).getJSONObject(0);
        assertEquals(photo.getPath(), picture.getString("path"));
        assertEquals("AQID", picture.getString("base64"));
    }

    @Test
    public void secureAlbumAndQRCodeScreensAnswerThePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        File photo = file("p2.jpg", "jpeg".getBytes(StandardCharsets.UTF_8));
        page.send("secureAlbum", "{\"maxNum\":3}");
        Intent asked = answerScreen(EMMBrowserActivity.ACTION_SECURE_ALBUM, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("results", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        assertEquals(3, asked.getIntExtra("maxNum", 0));
        assertEquals("jpeg", new String(Base64.decode(array(page.answer()).getJSONObject(0).getString("base64"), 0)));

        page.send("openQRCode", "{}");
        answerScreen(EMMBrowserActivity.ACTION_QRCODE, Activity.RESULT_OK,
                new Intent().putExtra(OpenQRCodePlugin.EXTRA_QRCODE_MSG, "https://oa.example/meeting?id=7"));
        assertEquals("https://oa.example/meeting?id=7", json(page.answer()).getString("content"));
    }

    @Test
    public void contactsAreReadWithPermissionAndRefusedWithout() throws Exception {
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{"王五", "13800000001"});
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        page.send("getPhoneContacts", "{}");
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(page.activity).getNextStartedActivity()).setup().get();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(dexter).getLastRequestedPermission().requestedPermissions[0]);
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("fail:{\"msg\":\"no permission to read contact\"}", page.answer());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        JSONObject contact = array(page.call("getPhoneContacts", "{}")).getJSONObject(0);
        assertEquals("王五", contact.getString("name"));
        assertEquals("13800000001", contact.getString("phoneNum"));
    }

    @Test
    public void gpsAnswersTheDeviceLocationInBd09() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        page.send("getLocation", null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        ((ShadowLocationManager) Shadow.extract(app.getSystemService(android.content.Context.LOCATION_SERVICE))).simulateLocation(fix);

        JSONObject at = json(page.answer());
        double lat = at.getDouble("latitude");
        double lon = at.getDouble("longitude");
        assertTrue(at.toString(), lat > 39.9 && lat < 39.92 && lon > 116.4 && lon < 116.42);
    }

    @Test
    public void locationRecordsUploadedByTheDeviceAreListed() throws Exception {
        LocationInfo early = new LocationInfo();
        early.latitude = 39.91;
        early.longitude = 116.39;
        early.time = 1000;
        LocationInfo late = new LocationInfo();
        late.time = 9000;
        final String[] uploaded = new String[1];
        EMMDeviceManager.requestUploadLocation(app, Arrays.asList(early, late), new com.lanretia.tools.callback.EMMCallback() {
            public void onStart() {
            }

            public void onSuccess(com.lanretia.base.entity.EMMEntity response) {
                uploaded[0] = "ok";
            }

            public void onFailure(int code, String msg) {
                uploaded[0] = msg;
            }

            public void onError(String msg) {
                uploaded[0] = msg;
            }
        });
        assertEquals("ok", BrowserPage.await(() -> uploaded[0]));

        JSONArray records = array(page.call("getLocationRecord", "{\"startTime\":\"0\",\"endTime\":\"5000\"}"));
        assertEquals(1, records.length());
        assertEquals(39.91, records.getJSONObject(0).getDouble("latitude"), 1e-9);
    }

    @Test
    public void locationRecordsOfflineAreAnsweredAsError() {
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("fail:{\"msg\":\"please check network\"}", page.call("getLocationRecord", "{\"startTime\":\"0\",\"endTime\":\"5000\"}"));
    }

    @Test
    public void ssoTokenIsGivenToJoinedAppsOnly() throws Exception {
        assertTrue(json(page.call("getSSOToken", "{\"ISAID\":\"OA-APP\"}")).getString("SSOToken").matches("[0-9]{24}"));
        assertEquals("fail:{\"msg\":\"应用未接入单点登录\"}", page.call("getSSOToken", "{\"ISAID\":\"HR\"}"));
    }

    @Test
    public void ssoTokenAskedWithoutAppIdIsAnsweredAsAnError() {
        assertTrue(page.call("getSSOToken", "{}").startsWith("fail:"));
    }

    @Test
    public void openUrlOpensOnlyWhitelistedSites() {
        assertEquals("ok:{\"msg\":\"success\"}", page.call("openUrl", "{\"url\":\"https://oa.example/report.html\"}"));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("https://oa.example/report.html", view.getDataString());
        assertTrue(view.getBooleanExtra("formEMM", false));

        assertEquals("fail:{\"msg\":\"您访问的网站不在允许范围内\"}", page.call("openUrl", "{\"url\":\"https://evil.example/\"}"));
    }

    @Test
    public void openAppOpensALightAppOfTheStoreInTheSecureBrowser() {
        App oa = new App();
        oa.setAppcode("oa");
        oa.setAppname("协同办公");
        oa.setPublishtype("4");
        oa.setDownloadurl("https://oa.example/index.html");
        AppStoreDataUtil.saveAppStoreLists(app, Collections.singletonList(oa));

        page.send("openApp", "{\"appcode\":\"oa\"}");
        EMMBrowserSettings settings = (EMMBrowserSettings) shadowOf(page.activity).getNextStartedActivity()
                .getSerializableExtra(EMMBrowserActivity.EXTRA_BROWSER_SETTINGS);
        assertEquals("oa", settings.getAppCode());
        assertEquals("https://oa.example/index.html", settings.getUrl());

        assertEquals("fail:{\"msg\":\"应用不存在\"}", page.call("openApp", "{\"appcode\":\"hr\"}"));
    }

    @Test
    public void phoneCallIsDialedWithPermissionAndShareIsRefusedWithoutPolicy() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.phone";
        dialer.activityInfo.name = "com.android.phone.OutgoingCallBroadcaster";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:12345")), dialer);

        page.send("callPhone", "{\"phoneNumber\":\"12345\"}");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345", call.getDataString());

        page.send("share", "{\"content\":\"会议纪要\",\"isFile\":false}");
        assertEquals("当前应用禁止分享", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
