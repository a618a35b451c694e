/*
 * Robolectric checks of ThirdInit.thirdInit. With the right key, the callback answers 1 and
 * UserConfig stores a 32-character token, the page URL, the new page version and the app ID. With
 * a wrong key, the server's message is shown as a toast and the stored token stays empty.
 */
package cn.com.pelrara.mobileparklibs.init;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.com.pelrara.mobileparklibs.ParkTests;
import cn.com.pelrara.mobileparklibs.config.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.ParkApi;
import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdInitTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initFetchesTokenAndPage() {
        assertEquals(1, ParkTests.init(context, "", ParkApi.APP_KEY));
        assertEquals(32, UserConfig.getToken(context).length());
        assertEquals("https://service-host.example/mobilepark/h5/index.html", UserConfig.getPageURL(context));
        assertEquals(ParkApi.PAGE_VERSION, UserConfig.getPageVersionNew(context));
        assertEquals(ParkApi.APP_ID, UserConfig.getAppID(context));
    }

    @Test
    public void wrongKeyShowsServerMessageAndStoresNothing() {
        StubServer.start();
        // This overload takes no callback, so the test waits for the toast instead.
        ThirdInit.thirdInit(context, "13800000000", ParkApi.APP_ID, "", "not-the-key");
        ParkTests.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("签名校验失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserConfig.getToken(context));
    }
}
