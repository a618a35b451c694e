package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectedPersonInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;

/** Picking people for a schedule (jobs/dralaro.md C10): oneself, plus whole departments picked from the org. */
@RunWith(RobolectricTestRunner.class)
public class SelectedPersonActivityTest {
    private final List<String> picked = new ArrayList<>();

    @Before
    public void listen() {
        EventBus.getDefault().removeAllStickyEvents(); // a choice left over from an earlier test
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Subscribe
    public void onPicked(SelectedPersonInfoBean bean) {
        for (UIUserInfo u : bean.getAllCheckItem()) {
            picked.add(u.getUserInfo().displayName);
        }
    }

    @Test
    public void departmentsPickedInTheOrgJoinTheChoice() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        AppLogin.open(screen, SelectedPersonActivity.class, new Intent().putExtras(new Bundle()));
        assertEquals(List.of("确定(1)", "添加人员", "全选", "张伟"), tail(screen, 4));

        screen.tap("添加人员");
        screen.tap("市机关事务管理局");
        assertEquals(List.of("全选", "办公室", "财务处", "信息中心"), tail(screen, 4));
        screen.tap("财务处");
        assertEquals(List.of("王强", "13800000002", "全选", "确定(0)"), tail(screen, 4));
        checkRow(screen, 0);
        screen.tap("确定(1)");
        assertEquals(List.of("财务处", "-已选1", "信息中心"), tail(screen, 3));
        checkRow(screen, 0);
        assertEquals(List.of("办公室", "-已选3", "财务处", "-已选1", "信息中心"), tail(screen, 5));
        checkRow(screen, 1); // ticks 财务处, whose box came back empty, then unticks it
        checkRow(screen, 1);
        assertEquals(List.of("-已选3", "财务处", "信息中心"), tail(screen, 3));
        checkRow(screen, 1);
        screen.tap("确定(4)");
        assertEquals(List.of("确定(4)", "添加人员", "全选", "李娜", "王强", "张伟", "赵敏"), tail(screen, 7));

        screen.tap("确定(4)");
        assertEquals(List.of("李娜", "王强", "张伟", "赵敏"), picked);
    }

    @Test
    public void theFirstDepartmentsStaffComeChosenAlreadyAndNobodyIsNoChoice() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        AppLogin.open(screen, SelectedPersonActivity.class, new Intent().putExtras(new Bundle()));
        screen.tap("添加人员");
        screen.tap("办公室");
        assertEquals(List.of("确定(1)", "全选", "张伟", "13800000000", "李娜", "13800000001", "赵敏", "13800000003"), tail(screen, 8));
        checkRow(screen, 1);
        screen.tap("确定(2)");
        assertEquals(List.of("李娜", "张伟"), tail(screen, 2));

        screen.tap("全选");
        screen.tap("确定(0)");
        assertEquals("至少选择一位人员", ShadowToast.getTextOfLatestToast());
        assertTrue(picked.isEmpty());

        AppLogin.open(screen, ShowSelectedActivity.class, new Intent().putStringArrayListExtra("userIds", new ArrayList<>(List.of(SignedIn.imId("13800000001"), " " + SignedIn.imId("13800000005")))));
        assertEquals(List.of("已选人员", "李娜", "周八"), tail(screen, 3));
    }

    @Test
    public void aWebPageGetsThePeopleChosenStartingFromItsOwnChoice() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        DWebView page = AppLogin.openPage(screen);
        AppLogin.callPage(page, "chooseUser", "[\"" + SignedIn.imId("13800000001") + "\"]");
        screen.settle();
        assertEquals(List.of("确定(1)", "添加人员", "全选", "李娜"), tail(screen, 4));
        screen.tap("确定(1)");
        assertEquals("[{\"id\":\"" + SignedIn.imId("13800000001") + "\",\"name\":\"李娜\"}]", AppLogin.pageAnswer(page));
    }

    private static List<String> tail(AppScreen screen, int n) {
        List<String> texts = screen.texts();
        return texts.subList(texts.size() - n, texts.size());
    }

    /** Ticks the box of a row of the list on the screen. */
    private static void checkRow(AppScreen screen, int row) throws Exception {
        ViewGroup rows = screen.top().findViewById(R.id.recyclerView);
        rows.getChildAt(row).findViewById(R.id.checkbox).performClick();
        screen.settle();
    }
}
