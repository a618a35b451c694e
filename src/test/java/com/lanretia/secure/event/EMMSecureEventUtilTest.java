/*
 * Robolectric tests that log in a user, install a package the server will flag, publish a security
 * event naming that package through the console helper, and then drive EMMSecureEventUtil to fetch
 * and evaluate events. Notices the SDK sends over LocalBroadcastManager are collected in a shared
 * list. Alarms and recoveries the SDK uploads are read back from the server records for the user.
 * Both are polled with await, since the SDK's work finishes off the test's own call path.
 */
package com.lanretia.secure.event;

import static com.lanretia.EMMTesting.await;
import static com.lanretia.EMMTesting.console;
import static com.lanretia.EMMTesting.login;
import static com.lanretia.EMMTesting.records;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.config.constant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EMMSecureEventUtilTest {

    private Application app;
    /** the notices the SDK shows: "EVENT_TYPE apps" */
    private final List<String> notices = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = login("zhangsan", "Zs@123456");
        // The receiver is registered before any event is requested, so the first notice cannot
        // arrive unheard.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each entry is the event_type extra in string form, a space, then the data extra.
                notices.add(intent.getSerializableExtra("event_type") + " " + intent.getStringExtra("data"));
            }
        }, new IntentFilter(Constants.EMMAction.DIALOG_NOTICE));
        // Installing the package through the shadow package manager makes the device really hold
        // the app the published event forbids, so the check finds a match.
        PackageInfo bad = new PackageInfo();
        bad.packageName = "com.example.bad";
        shadowOf(app.getPackageManager()).installPackage(bad);
    }

    /** The administrator's event: the app com.example.bad must not be installed. */
    private void publishBlacklist(String id) throws Exception {
        // The id goes into both the event id and the alarm scheme number, so each test can look
        // for its own alarm-<id> in the uploaded records.
        console("publish", "loginname", "zhangsan", "events", "[{\"uideventid\":\"" + id + "\",\"ieventtype\":\"554\",\"ialarmlevel\":\"2\","
                + "\"uidalarmschemano\":\"alarm-" + id + "\",\"stralarminfo\":\"违规应用\",\"IllegeInstallApp\":[{\"strpackagename\":\"com.example.bad\",\"strappname\":\"Bad\"}]}]");
    }

    @Test
    public void aBlacklistedAppRaisesAnAlarmThatIsShownAndUploaded() throws Exception {
        publishBlacklist("blacklist-1");
        EMMSecureEventUtil.getInstance(app).requestAllEvent();
        await(() -> !notices.isEmpty());

        // The notice carries the app name given in the event, not its package name.
        assertEquals("BLACK_LIST Bad", notices.get(0));
        await(() -> records("zhangsan").getAsJsonArray("alarms").toString().contains("alarm-blacklist-1"));
    }

    @Test
    public void anAlarmIsRaisedOnceAndItsRecoveryReportedWhenTheAppIsGone() throws Exception {
        publishBlacklist("blacklist-2");
        EMMSecureEventUtil.getInstance(app).requestAllEvent();
        await(() -> !notices.isEmpty());
        // A second local check while the app is still installed must not raise another notice; the
        // final size check of 1 rests on this.
        EMMSecureEventUtil.getInstance(app).checkLocalEvent();
        shadowOf(app.getPackageManager()).deletePackage("com.example.bad");
        // Re-evaluating the BLACK_LIST event after the package is deleted finds no match, which
        // the test expects to upload a recovery.
        EMMSecureEventUtil.getInstance(app).handleEvents(app, EventType.BLACK_LIST);

        await(() -> records("zhangsan").getAsJsonArray("recoveries").size() > 0);
        assertEquals(1, notices.size());
    }
}
