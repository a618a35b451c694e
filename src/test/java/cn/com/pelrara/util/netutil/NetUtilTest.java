/*
 * Checks under Robolectric that a request made while the device reports no active network reaches
 * neither its success nor its failure callback. Instead it runs the third, no-network callback and
 * shows the user a toast.
 */
package cn.com.pelrara.util.netutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

    @Test
    public void withoutNetworkNothingIsSentAndUserAndCallerAreTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the active network info is what makes the request see no connection, so both
        // result lambdas stay untouched.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A one-element array lets the lambda record the call, because a captured local must be
        // effectively final and cannot be reassigned.
        boolean[] told = {false};

        NetUtil.request(activity, NetUtil.GET, "https://service-host.example/mobilepark/h5/gettoken", new HashMap<String, String>(),
                result -> fail("sent"), msg -> fail("sent"), () -> told[0] = true);

        assertTrue(told[0]);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
