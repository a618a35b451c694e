package com.dralaro.smart_beijinggovernmentaffairsplatform;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.DWebViewActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ImServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.AppApi;
import standin.server.StubServer;

/**
 * The app's user and device in tests of its screens: a user of the stand-in backend signed in as a
 * login leaves them (tokens, IM account and user in the prefs, consent given, SDKs started), with
 * the users of its org directory known to the IM server; the security SDK activated; IM groups; the
 * phone's contacts; a workbench web page calling the JS bridge; and gestures AppScreen lacks.
 */
public final class AppLogin {
    /** The backend's users (AppApi.USERS): IM id, name, mobile. */
    public static final String[][] USERS = AppApi.USERS.values().stream().map(u -> new String[]{u.imId, u.name, u.loginName}).toArray(String[][]::new);

    /** Signs in the user (index into USERS) whose work unit is the org; returns the access token. */
    public static String signIn(int user, String orgId) throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String token = AppApi.accessToken(USERS[user][2]);
        app.getSharedPreferences("config", 0).edit().putString("access_token", token).putString("refresh_token", "rt")
                .putString("token_type", "bearer").putLong("expires_in", System.currentTimeMillis() / 1000 + 3600)
                .putString("loginName", USERS[user][2]).putInt("versionCode", 53)
                .putString("id", USERS[user][0]).putString("token", "im-" + USERS[user][0]).apply();
        RegisterEmployeeInfoBean info = new RegisterEmployeeInfoBean();
        info.setEmployWorkId(orgId);
        ACache.get(app, "user").put("userInfo", info);
        ACache.get(app, "dialog").put("agreed", "1");
        MyApp.instance().initSdk();
        AppApi.registerWithIm();
        return token;
    }

    /** Activates this device at the security SDK's server for the user's phone, with the SMS code it receives. */
    @SuppressWarnings("unchecked")
    public static void activateSecurity(int user) throws Exception {
        String phone = USERS[user][2];
        Object[] result = new Object[1];
        @SuppressWarnings("rawtypes") CydevioCallBack into = new CydevioCallBack<Object>() {
            @Override
            public void result(Object value) {
                result[0] = value;
            }

            @Override
            public void error(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
        CydevioSDK.getInstance().getVerifyCode(phone, CydevioSDK.TYPE_PHONE, null, into);
        awaitIn(result);
        CydevioSDK.getInstance().activeByPhoneOrEmail(phone, http("https://sec.example/standin/sms?account=" + phone), CydevioSDK.TYPE_PHONE, null, into);
        awaitIn(result);
    }

    /** Runs the main looper until the callback has put its result in the box; empties it. */
    private static void awaitIn(Object[] box) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        if (box[0] == null) {
            throw new AssertionError("no answer in time");
        }
        box[0] = null;
    }

    /** A group on the IM server, its owner the first member. */
    public static void group(String id, String name, String... members) {
        GroupInfo group = new GroupInfo();
        group.target = id;
        group.name = name;
        group.owner = members[0];
        List<GroupMember> list = new ArrayList<>();
        for (String m : members) {
            list.add(new GroupMember(m, m.equals(members[0]) ? GroupMember.GroupMemberType.Owner : GroupMember.GroupMemberType.Normal));
        }
        ImServer.putGroup(group, list);
    }

    /** A page of the backend stand-in under /standin/app/. */
    public static String standin(String path, String... form) throws Exception {
        return http("https://portal.example/standin/app/" + path, form);
    }

    /** A GET of the URL, or a POST of the form (name, value pairs); the answer's body. */
    public static String http(String url, String... form) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) {
                body.add(form[i], form[i + 1]);
            }
            request.post(body.build());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** Opens a screen from the one on top, as the code that starts it does (the intent holds its extras). */
    public static <T extends Activity> T open(AppScreen screen, Class<T> type, Intent intent) throws Exception {
        screen.top().startActivity(intent.setClass(screen.top(), type));
        screen.settle();
        return type.cast(screen.top());
    }

    /** Scrolls the top screen, as a swipe would, until the text with this view shows; then taps it. */
    public static void scrollAndTap(AppScreen screen, String text) throws Exception {
        View view = find(screen.top().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + screen.texts());
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        screen.tap(text);
    }

    /** Presses the view with this text (or its clickable parent) long. */
    public static void longPress(AppScreen screen, String text) throws Exception {
        View view = find(screen.top().getWindow().getDecorView(), text);
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        screen.settle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens a workbench web page (DWebViewActivity, as an app tile opens it); its bridge is what the page's script calls. */
    public static DWebView openPage(AppScreen screen) throws Exception {
        FunctionItem app = new FunctionItem();
        app.appName = "办事";
        app.url = "https://h5.example/";
        return open(screen, DWebViewActivity.class, new Intent().putExtra("app", app)).findViewById(R.id.dwebview);
    }

    /** The page's script calls a bridge method with its data (JSON) and a callback; returns what the bridge answers at once. */
    public static String callPage(DWebView page, String method, String data) {
        return ((DWebView.Bridge) shadowOf((WebView) page.getView()).getJavascriptInterface("_dsbridge")).call(method, "{\"data\":" + data + ",\"_dscbstub\":\"cb\"}");
    }

    /** What the page's callback was last given. */
    public static Object pageAnswer(DWebView page) throws Exception {
        String script = shadowOf((WebView) page.getView()).getLastEvaluatedJavascript();
        return new JSONArray(script.substring(script.indexOf("cb(") + 3, script.indexOf("[0]);"))).get(0);
    }

    /** The device's address book (name, number pairs), as the contacts provider holds it. */
    public static void phoneContacts(String... namesAndNumbers) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Contacts.rows = namesAndNumbers;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    public static class Contacts extends ContentProvider {
        static String[] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i += 2) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = projection[c].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? rows[i + 1] : rows[i];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
