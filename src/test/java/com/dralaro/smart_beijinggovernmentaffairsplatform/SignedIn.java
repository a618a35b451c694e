package com.dralaro.smart_beijinggovernmentaffairsplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.server.AppApi;
import standin.server.StubServer;

/** A member of staff of the stand-in backend, signed in as a login leaves them (tokens, IM account, user, consent). */
public final class SignedIn {

    /** Saves this user's login and starts the app: the main screen opens, its IM connected. */
    public static AppScreen open(String loginName) throws Exception {
        save(loginName);
        return AppScreen.launch();
    }

    /** Saves this user's login and starts the SDKs, as the app does after a login; the staff are known to the IM server. */
    public static void save(String loginName) {
        StubServer.start();
        RuntimeEnvironment.setQualifiers("w360dp-h780dp");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", 0).edit().clear().putString("access_token", AppApi.accessToken(loginName))
                .putString("refresh_token", "rt-" + loginName).putString("token_type", "bearer")
                .putLong("expires_in", System.currentTimeMillis() / 1000 + 3600).putString("loginName", loginName)
                .putInt("versionCode", 53).putString("id", imId(loginName)).putString("token", "im-" + loginName).apply();
        ACache.get(app, "user").put("userInfo", new Gson().fromJson("{\"employId\":\"e" + loginName + "\",\"employName\":\""
                + AppApi.USERS.get(loginName).name + "\",\"cadreOrService\":\"cadre_or_service01\"}", RegisterEmployeeInfoBean.class));
        ACache.get(app, "dialog").put("agreed", "1");
        MyApp.instance().initSdk();
        AppApi.registerWithIm();
    }

    public static String imId(String loginName) {
        return AppApi.USERS.get(loginName).imId;
    }

    /** Taps the view with this text in the dialog (or its clickable parent), though it be scrolled out of sight. */
    public static void tapIn(Dialog dialog, String text) {
        View v = find(dialog.getWindow().getDecorView(), TextView.class, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the text, then lets the screen draw frames as a display does, so that a scroll that runs in drawing (a pager's page change) ends. */
    public static void tapAndDraw(AppScreen screen, String text) throws Exception {
        screen.tap(text);
        View decor = screen.top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        screen.settle();
    }

    /** The first view of this type under root (with this text, if one is given). */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A page of the backend stand-in under /standin/app/ (GET, or POST with a form). */
    public static String standin(String path, String... form) throws Exception {
        StubServer.start();
        return AppLogin.standin(path, form);
    }
}
