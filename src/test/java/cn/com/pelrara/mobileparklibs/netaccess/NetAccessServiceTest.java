/*
 * Robolectric checks of NetAccessService. Each test starts the service with an intent whose
 * Constant.TYPE selects the job, then waits for the broadcast the service sends when the request
 * finishes. broadcast polls the application's sent broadcasts through ParkTests.await, because the
 * answers arrive from other threads. The weather job broadcasts the parsed city details, and the
 * simple request job answers on whatever broadcast action the caller names, for success and
 * failure alike.
 */
package cn.com.pelrara.mobileparklibs.netaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.com.pelrara.mobileparklibs.ParkTests;
import cn.com.pelrara.mobileparklibs.bo.ResultInfo;
import cn.com.pelrara.mobileparklibs.constance.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetAccessServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        // Runs before every test, so the service's requests have a server to answer them.
        StubServer.start();
    }

    private void startService(Intent intent) {
        // create followed by startCommand, with flags 0 and start id 1, drives the service the way
        // a startService call would.
        Robolectric.buildService(NetAccessService.class, intent).create().startCommand(0, 1);
    }

    private Intent broadcast(String action) {
        // The one-element array lets the lambda record a match; if the action was broadcast more
        // than once, the last such broadcast wins.
        Intent[] found = {null};
        ParkTests.await(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void cityWeatherIsBroadcast() {
        startService(new Intent().putExtra(Constant.TYPE, Constant.TYPE_WEATHERCITY)
                .putExtra("province", "北京市").putExtra("city", "北京市").putExtra("district", "东城区"));

        Intent info = broadcast(Constant.BROADCAST_UPDATE_CITYINFO);
        assertTrue(info.getBooleanExtra("isControlCity", false));
        // The answer carries a traffic-control flag and a rule text beginning with 今日.
        assertTrue(info.getStringExtra("rule1"), info.getStringExtra("rule1").startsWith("今日"));
        // The city comes back as 北京 although 北京市 was sent.
        assertEquals("北京", info.getStringExtra("city"));
        assertEquals("-2℃~9℃", info.getStringExtra("temp1"));
        assertEquals("晴", info.getStringExtra("weather1"));
        assertEquals("0", info.getStringExtra("img1"));
    }

    @Test
    public void simpleRequestAnswersToItsCaller() {
        startService(new Intent().putExtra(Constant.TYPE, Constant.TYPE_SIMPLE_REQUEST)
                .putExtra(Constant.URL, "https://service-host.example/mobilepark/api/service/setTotal")
                .putExtra(Constant.METHOD, Constant.POST).putExtra(Constant.BROADCAST_CODE, "test.COUNTED")
                .putExtra("activityName", "FeeActivity"));
        ResultInfo counted = (ResultInfo) broadcast("test.COUNTED").getSerializableExtra(Constant.RESULT);
        assertTrue(counted.isSuccess());
        // Extras beyond the service's own keys reach the server as parameters: activityName is
        // echoed in the result data.
        assertEquals("FeeActivity", counted.getData().get("activityName"));

        // a failed call is still answered to the caller, and is no logout
        startService(new Intent().putExtra(Constant.TYPE, Constant.TYPE_SIMPLE_REQUEST)
                .putExtra(Constant.URL, "https://service-host.example/mobilepark/api/none")
                .putExtra(Constant.BROADCAST_CODE, "test.MISSING"));
        ResultInfo missing = (ResultInfo) broadcast("test.MISSING").getSerializableExtra(Constant.RESULT);
        assertFalse(missing.isSuccess());
        // An unknown path is reported with its HTTP status as the message.
        assertEquals("HTTP 404", missing.getMessage());
        // None of the broadcasts sent so far may carry the password-change logout action.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            assertFalse(Constant.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE.equals(i.getAction()));
        }
    }
}
