package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TimePicker;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginTests;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.ShowSelectedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Schedules (jobs/dralaro.md §2 F1, F2): the week's list from the messages tab; adding, viewing, changing and cancelling one. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Test
    public void aNewScheduleShowsInTheWeekAndIsChangedThenCancelledByItsCreator() throws Exception {
        AppScreen screen = SignedIn.open("13800000001");
        screen.tap("日程");
        screen.tap("新建日程");
        title(screen, "处务会");
        time(screen, "开始时间", 9, 0);
        time(screen, "结束时间", 10, 30);
        screen.tap("完成");

        assertTrue(screen.top() instanceof SchedleManagerActivity);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("处务会", "09:00 - 10:30")));

        screen.tap("处务会");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("查看日程", "取消日程")));
        screen.tap("取消日程");
        SignedIn.tapIn(ShadowDialog.getLatestDialog(), "修改日程");
        screen.settle();
        title(screen, "处务会（改）");
        screen.tap("完成");
        assertTrue(screen.texts().toString(), screen.texts().contains("处务会（改）"));

        screen.tap("处务会（改）");
        screen.tap("取消日程");
        SignedIn.tapIn(ShadowDialog.getLatestDialog(), "取消日程");
        screen.settle();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        screen.tap("处务会（改）");
        assertTrue(screen.texts().toString(), screen.texts().contains("[已取消]处务会（改）"));
    }

    @Test
    public void aScheduleMadeInAChatShowsInThePartnersWeekForViewingOnly() throws Exception {
        AppScreen main = SignedIn.open("13800000000");
        Calendar today = Calendar.getInstance();
        // the chat's "+" menu (kit ScheduleExt) opens the screen for the chat's other member
        Intent fromChat = new Intent(RuntimeEnvironment.getApplication(), AddScheduleActivity.class)
                .putExtra("toUserId", SignedIn.imId("13800000002")).putExtra("fromIm", "1").putExtra("conversationType", "Single")
                .putExtra("currentYear", today.get(Calendar.YEAR)).putExtra("currentMonth", today.get(Calendar.MONTH) + 1).putExtra("currentDay", today.get(Calendar.DAY_OF_MONTH));
        AppScreen chat = LoginTests.open(main, fromChat);
        title(chat, "预算评审");
        time(chat, "开始时间", 14, 0);
        time(chat, "结束时间", 15, 0);
        chat.tap("完成");

        AppScreen partner = SignedIn.open("13800000002");
        partner.tap("日程");
        assertTrue(partner.texts().toString(), partner.texts().contains("预算评审"));
        partner.tap("预算评审");
        assertTrue(partner.texts().contains("查看日程"));
        assertFalse(partner.texts().contains("取消日程"));
        assertFalse(partner.texts().contains("完成"));
        // its partners by name (their IM ids), the list of them a tap away
        partner.tap("张伟邀请王强等1人");
        assertTrue(partner.top() instanceof ShowSelectedActivity);
        assertTrue(partner.texts().toString(), partner.texts().containsAll(List.of("张伟", "王强")));
    }

    @Test
    public void aScheduleWithoutTitleOrWithItsEndNotAfterItsStartIsNotSaved() throws Exception {
        AppScreen screen = SignedIn.open("13800000003");
        screen.tap("日程");
        screen.tap("新建日程");
        screen.tap("完成");
        assertTrue(screen.texts().contains("请输入日程标题"));
        screen.tap("确定");

        title(screen, "值班");
        time(screen, "开始时间", 11, 0);
        time(screen, "结束时间", 11, 0);
        screen.tap("完成");
        assertTrue(screen.texts().contains("结束时间要大于开始时间"));
        screen.tap("确定");

        assertTrue(screen.top() instanceof AddScheduleActivity);
    }

    private static void title(AppScreen screen, String title) {
        ((EditText) screen.top().findViewById(R.id.et_title)).setText(title);
    }

    /** Picks a time of the day in the picker that the row opens. */
    private static void time(AppScreen screen, String row, int hour, int minute) throws Exception {
        screen.tap(row);
        TimePicker picker = SignedIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class, null);
        picker.setHour(hour);
        picker.setMinute(minute);
        SignedIn.tapIn(ShadowDialog.getLatestDialog(), "确定");
        screen.settle();
    }
}
