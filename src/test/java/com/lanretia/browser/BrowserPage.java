package com.lanretia.browser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanretia.appstore.EMMAppStoreUtil;
import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.browser.ui.EMMBrowserActivity;
import com.lanretia.impl.EMMUIActionImpl;
import com.lanretia.sdktools.EMMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StubServer;

/**
 * A page in the secure browser: the SDK set up as a host app sets it up, the page opened as the SDK
 * opens it, and plugins called as the page's script calls them (a plugin link) with the answer read
 * from the script the bridge hands back to the page.
 */
public final class BrowserPage {

    public final EMMBrowserActivity activity;
    public final EMMWebView web;
    private int invokeId;

    private BrowserPage(EMMBrowserActivity activity) {
        this.activity = activity;
        this.web = (EMMWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts the SDK with its UI action; logs in as zhangsan when asked. */
    public static Application startSdk(boolean login) {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        EMMClient.getInstance().init(app, new EMMSDKConfig.Builder().setEMMUIAction(new EMMUIActionImpl()).create());
        if (login) {
            final String[] result = new String[1];
            EMMClient.getInstance().getAction().loginSimplify(app, "zhangsan", "Zs@123456", new EMMStateCallback() {
                public void onStart() {
                }

                public void onSuccess(String code) {
                    result[0] = "ok";
                }

                public void onFail(int code, String message) {
                    result[0] = "fail:" + code;
                }
            });
            assertTrue(await(() -> result[0]), "ok".equals(result[0]));
        }
        return app;
    }

    /** Opens the url in the secure browser through the SDK's facade. */
    public static BrowserPage open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        EMMAppStoreUtil.launchBySeacureBrowser(app, url);
        return of(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the browser screen; its page counts as loaded (the first history entry). */
    public static BrowserPage of(Intent intent) {
        BrowserPage page = new BrowserPage(Robolectric.buildActivity(EMMBrowserActivity.class, intent).setup().get());
        page.shadow().pushEntryToHistory(page.shadow().getLastLoadedUrl());
        return page;
    }

    public ShadowWebView shadow() {
        return shadowOf(web);
    }

    /** Follows the plugin link and returns the answer; see {@link #answer()}. */
    public String call(String api, String param) {
        send(api, param);
        return answer();
    }

    /** Follows the plugin link as the page does (a new invoke id each time). */
    public void send(String api, String param) {
        invokeId++;
        String link = "emm://" + api + "?param=" + Uri.encode(param) + "&oncallback=ok&errorcallback=fail&invokeID=" + invokeId;
        assertTrue(shadow().getWebViewClient().shouldOverrideUrlLoading(web, link));
    }

    /** What the bridge hands back for the last call: "ok:<json>" or "fail:<json>" ("none" after 20 s). */
    public String answer() {
        final Pattern back = Pattern.compile("javascript:(ok|fail)\\('" + invokeId + "','(.*)'\\)", Pattern.DOTALL);
        return await(() -> {
            for (String script : new String[]{shadow().getLastEvaluatedJavascript(), shadow().getLastLoadedUrl()}) {
                Matcher m = script == null ? null : back.matcher(script);
                if (m != null && m.matches()) {
                    return m.group(1) + ":" + m.group(2);
                }
            }
            return null;
        });
    }

    public interface Poll {
        String get() throws Exception;
    }

    /** Runs the main looper until the poll gives a value (20 s at most). */
    public static String await(Poll poll) {
        try {
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                String value = poll.get();
                if (value != null) {
                    return value;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return "none";
    }
}
