package com.dralaro.smart_beijinggovernmentaffairsplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ImServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StubServer;

/**
 * A user of the stand-in backend signed in as a login leaves them (tokens, IM account and user in
 * the prefs, consent given, SDKs started), with the users of its org directory known to the IM server.
 */
public final class AppLogin {
    /** The backend's users (stubs/server/.../AppApi.USERS): IM id, name, mobile. */
    public static final String[][] USERS = {{"u1", "张三", "13800000000"}, {"u2", "李四", "13800000001"},
            {"u3", "王五", "13800000002"}, {"u4", "赵六", "13800000003"}, {"u5", "孙七", "13800000004"}, {"u6", "周八", "13800000005"}};

    /** Signs in the user (index into USERS) whose work unit is the org; returns the access token. */
    public static String signIn(int user, String orgId) throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String token = standin("signin", "mobile", USERS[user][2]);
        app.getSharedPreferences("config", 0).edit().putString("access_token", token).putString("refresh_token", "rt")
                .putString("token_type", "bearer").putLong("expires_in", System.currentTimeMillis() / 1000 + 3600)
                .putString("loginName", USERS[user][2]).putInt("versionCode", 53)
                .putString("id", USERS[user][0]).putString("token", "im-" + USERS[user][0]).apply();
        RegisterEmployeeInfoBean info = new RegisterEmployeeInfoBean();
        info.setEmployWorkId(orgId);
        ACache.get(app, "user").put("userInfo", info);
        ACache.get(app, "dialog").put("agreed", "1");
        MyApp.instance().initSdk();
        for (String[] u : USERS) {
            UserInfo im = new UserInfo();
            im.uid = u[0];
            im.displayName = u[1];
            im.name = im.mobile = u[2];
            ImServer.putUser(im);
        }
        return token;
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

    /** A page of the backend stand-in under /standin/app/ (GET, or POST with a form). */
    public static String standin(String path, String... form) throws Exception {
        Request.Builder request = new Request.Builder().url("https://portal.example/standin/app/" + path);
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
}
