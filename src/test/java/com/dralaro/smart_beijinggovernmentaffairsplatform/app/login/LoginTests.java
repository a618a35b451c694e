package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the login tests share: the app started after the consent, an SMS login, the stand-in servers' own pages. */
public final class LoginTests {

    /** Starts the app as a user who agreed to the privacy terms before. */
    public static AppScreen start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ACache.get(app, "dialog").put("agreed", "1");
        MyApp.instance().initSdk();
        return AppScreen.launch();
    }

    /** On the login screen: asks for a code for this phone number and types the one the phone receives. */
    public static void enterCode(AppScreen screen, String phone) throws Exception {
        screen.type("请输入手机号", phone);
        screen.tap("获取验证码");
        screen.type("请输入验证码", page("https://sec.example/standin/sms?account=" + phone, "GET"));
    }

    /** Starts the app and logs in with this phone number and its SMS code: the main screen opens. */
    public static AppScreen logIn(String phone) throws Exception {
        AppScreen screen = start();
        enterCode(screen, phone);
        screen.tap("登录");
        return screen;
    }

    /** Opens a screen of the app from the top one, as the code that starts it does. */
    public static AppScreen open(AppScreen screen, Intent intent) throws Exception {
        screen.top().startActivity(intent);
        screen.settle();
        return screen;
    }

    public static void type(AppScreen screen, int id, String text) {
        ((TextView) screen.top().findViewById(id)).setText(text);
    }

    /** A page of a stand-in server that is no call of the app (an SMS inbox, an administrator's action). */
    public static String page(String url, String method) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (c.getResponseCode() != 200) {
            throw new AssertionError(url + ": " + c.getResponseCode());
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
