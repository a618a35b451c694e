package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.google.gson.Gson;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.server.AppApi;

/** What the main screen's tests share: a user's saved login (as LoginActivity leaves it), then the app's start. */
public final class MainTests {

    /** Starts the app logged in as the user with this login name; the main screen opens. */
    public static AppScreen open(String loginName) throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h780dp"); // a phone's screen, so that a tab's content shows whole
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", 0).edit().clear().putString("access_token", AppApi.accessToken(loginName))
                .putString("refresh_token", "rt-" + loginName).putString("token_type", "bearer")
                .putLong("expires_in", System.currentTimeMillis() / 1000 + 3600).putString("loginName", loginName)
                .putString("roletype", "cadre_or_service01").putInt("versionCode", 53).apply();
        ACache.get(app, "user").put("userInfo", new Gson().fromJson("{\"employId\":\"e" + loginName + "\",\"employName\":\""
                + AppApi.USERS.get(loginName).name + "\",\"cadreOrService\":\"cadre_or_service01\",\"officeArea\":\"xicheng\"}", RegisterEmployeeInfoBean.class));
        ACache.get(app, "dialog").put("agreed", "1");
        MyApp.instance().initSdk();
        return AppScreen.launch();
    }

    /** The main screen's tab of this type. */
    public static <T extends Fragment> T tab(AppScreen screen, Class<T> type) {
        for (Fragment f : ((FragmentActivity) screen.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The platform web view inside a DWebView (it records what is loaded and evaluated in it). */
    public static ShadowWebView web(DWebView view) {
        return shadowOf((android.webkit.WebView) view.getView());
    }

    /** A page's call of the bridge, as dsBridge.call(method, data[, cb]) makes it: {"data": data[, "_dscbstub": "cb"]}. */
    public static String call(DWebView view, String method, Object data, boolean withCallback) throws Exception {
        org.json.JSONObject args = new org.json.JSONObject().put("data", data).put("_dscbstub", withCallback ? "cb" : null);
        return ((DWebView.Bridge) web(view).getJavascriptInterface("_dsbridge")).call(method, args.toString());
    }

    /** Something the stand-in server's administrator does (a POST under /standin/). */
    public static void standin(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://portal.example" + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        if (c.getResponseCode() != 200) {
            throw new AssertionError(pathAndQuery + ": " + c.getResponseCode());
        }
    }
}
