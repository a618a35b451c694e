/*
 * Opens a workbench app from the main screen and checks that the web container loads its URL with
 * a fresh code and the corp id. It then plays the page's side of the JS bridge through
 * MainTests.call and reads the view's last evaluated JavaScript for the app's answers. The test
 * follows the page's order: init first, then token and user info, then Back handling and closing
 * the window.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import static com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainTests.call;
import static com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainTests.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainTests;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A workbench app in the web container and its page calling the JS bridge (jobs/dralaro.md §2 B3, G0, G1). */
@RunWith(RobolectricTestRunner.class)
public class DWebViewActivityTest {

    @Test
    public void aTappedAppOpensWithAFreshCodeWhichItsPageGetsThroughTheBridge() throws Exception {
        AppScreen screen = MainTests.open("13800000000");
        screen.tap("工作台");
        screen.tap("会议");

        assertTrue(screen.top() instanceof DWebViewActivity);
        assertTrue(screen.texts().toString(), screen.texts().contains("会议"));
        DWebView view = screen.top().findViewById(R.id.dwebview);
        String url = web(view).getLastLoadedUrl();
        // The code is one or more word characters, and corpId names the signed-in user's corp.
        assertTrue(url, url.matches("https://h5\\.example/apps/a-hy/\\?code=\\w+&corpId=c-jgj"));

        // A dsbridge page calls _dsb.dsinit before any other method, so the test does the same.
        call(view, "_dsb.dsinit", new JSONObject(), false);
        call(view, "getToken", new JSONObject(), true);
        screen.settle();
        // Pulls the code out of the loaded URL with a regex group; getToken must return that same
        // code.
        String code = url.replaceAll(".*code=(\\w+).*", "$1");
        // The answer is JSON nested inside a JavaScript string, so its quotes appear escaped as
        // \", each doubled in the Java literal.
        assertTrue(web(view).getLastEvaluatedJavascript(), web(view).getLastEvaluatedJavascript().contains("{\\\"code\\\":\\\"" + code + "\\\"}"));
        call(view, "getUserInfo", new JSONObject(), true);
        screen.settle();
        assertTrue(web(view).getLastEvaluatedJavascript(), web(view).getLastEvaluatedJavascript().contains("张伟"));

        // the page takes the Back key, then lets it go and closes the window
        call(view, "onBack", new JSONObject(), false);
        // Once the page has taken the Back key, pressing Back is passed to the page as an onBack
        // event instead of closing the screen.
        screen.top().onBackPressed();
        screen.settle();
        assertTrue(web(view).getLastEvaluatedJavascript(), web(view).getLastEvaluatedJavascript().contains("\"method\":\"onBack\""));
        // closeWindow answers with code 0 and finishes the activity.
        assertEquals("{\"code\":0,\"data\":\"调用成功\"}", call(view, "closeWindow", new JSONObject(), false));
        assertTrue(screen.top().isFinishing());
    }
}
