package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.NotificationBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.AddScheduleActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.jpush.android.service.JPushMessageReceiver;

/** Pushes (jobs/dralaro.md §2 K1, K2): counts and badges from what arrives, and where a tapped notification leads. */
@RunWith(RobolectricTestRunner.class)
public class JPushTest {

    @Before
    public void noCountsYet() {
        MyApp.NewsCount = MyApp.WorksCount = MyApp.InnerNewsCount = MyApp.InnerNoticeCount = 0;
        MyApp.mineAllCount = MyApp.mineScheduleCount = JPushMsgReceiver.mineAllCount = JPushMsgReceiver.mineScheduleCount = 0;
    }

    @Test
    public void arrivingNewsAndWorkNoticesCountOnTheNewsTabAndScheduleMessagesAreCounted() throws Exception {
        AppScreen screen = SignedIn.open("13800000000");
        push(screen, JPushMessageReceiver.KIND_ARRIVED, "{\"messageType\":60002,\"target\":\"a-1\"}");
        push(screen, JPushMessageReceiver.KIND_ARRIVED, "{\"messageType\":60001,\"target\":\"w-1\"}");
        push(screen, JPushMessageReceiver.KIND_ARRIVED, "{\"messageType\":60002,\"target\":\"a-2\"}");
        BottomNavigationView tabs = screen.top().findViewById(R.id.bottomNavigationView);
        assertEquals(3, tabs.getBadge(R.id.tab_news).getNumber());

        push(screen, JPushMessageReceiver.KIND_MESSAGE, "{\"messageType\":\"10020\"}");
        push(screen, JPushMessageReceiver.KIND_ARRIVED, "{\"messageType\":10001,\"title\":\"处务会\"}");
        push(screen, JPushMessageReceiver.KIND_MESSAGE, "{\"title\":\"no type\"}");
        assertEquals(2, MyApp.getMineScheduleCount());
        assertEquals(2, MyApp.getMineAllCount());
        assertEquals(1, NotificationBean.UMCount);
    }

    @Test
    public void aTappedNotificationOpensItsListItsScheduleOrItsChat() throws Exception {
        AppScreen screen = SignedIn.open("13800000000");
        push(screen, JPushMessageReceiver.KIND_OPENED, "{\"messageType\":60001,\"target\":\"w-7\"}");
        assertTrue(screen.top() instanceof MainActivity);
        assertEquals("works", screen.top().getIntent().getStringExtra("showtype"));
        assertEquals(2, ((ViewPager) screen.top().findViewById(R.id.contentViewPager)).getCurrentItem());

        push(screen, JPushMessageReceiver.KIND_OPENED, "{\"messageType\":10001,\"title\":\"处务会\",\"beginTime\":\"2026-01-05 09:00\",\"endTime\":\"2026-01-05 10:00\",\"partner\":\"" + SignedIn.imId("13800000000") + "\"}");
        assertTrue(screen.top() instanceof AddScheduleActivity);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.List.of("查看日程", "处务会", "2026-01-05 09:00")));

        push(screen, JPushMessageReceiver.KIND_OPENED, "{\"messageType\":100,\"n_extras\":\"{\\\"sender\\\":\\\"" + SignedIn.imId("13800000001") + "\\\",\\\"convType\\\":0,\\\"line\\\":0}\"}");
        assertTrue(screen.top() instanceof ConversationActivity);
    }

    @Test
    public void withoutALoginANotificationOpensTheStartAndTheVendorChannelIsHandledLikeJPush() throws Exception {
        SignedIn.save("13800000000");
        Intent vendor = new Intent(RuntimeEnvironment.getApplication(), JPushUriActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"1\",\"n_extras\":{\"messageType\":60002,\"target\":\"a-9\"}}");
        AppScreen screen = AppScreen.open(vendor);
        assertTrue(screen.top() instanceof MainActivity);
        assertEquals("notices", screen.top().getIntent().getStringExtra("showtype"));

        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().clear().apply();
        push(screen, JPushMessageReceiver.KIND_OPENED, "{\"messageType\":60001,\"target\":\"w-8\"}");
        assertTrue(screen.top() instanceof LoginActivity);
    }

    @Test
    public void aVendorTapWithItsMessageOnlyInTheDataUriOpensItToo() throws Exception {
        SignedIn.save("13800000000");
        Intent vendor = new Intent(RuntimeEnvironment.getApplication(), JPushUriActivity.class)
                .setData(android.net.Uri.parse("{\"msg_id\":\"2\",\"rom_type\":1,\"n_extras\":{\"messageType\":60002,\"target\":\"a-10\"}}"));
        AppScreen screen = AppScreen.open(vendor);
        assertTrue(screen.top() instanceof MainActivity);
        assertEquals("notices", screen.top().getIntent().getStringExtra("showtype"));
    }

    /** A push that JPush hands to the app's receiver. */
    private static void push(AppScreen screen, String kind, String extras) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushMessageReceiver.ACTION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, kind).putExtra(JPushMessageReceiver.EXTRA_EXTRA, extras));
        screen.settle();
    }
}
