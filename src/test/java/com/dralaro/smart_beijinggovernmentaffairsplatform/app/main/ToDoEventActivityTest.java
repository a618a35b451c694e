package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.daiban.SearchHaveDoneActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.DWebViewActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.AppApi;

/** To-dos and done items (jobs/dralaro.md §2 F3, F3a, E3): the lists from the messages tab, opening a to-do, the date filter, search, paging. */
@RunWith(RobolectricTestRunner.class)
public class ToDoEventActivityTest {

    @Test
    public void toDoAndDoneListsShowTheUsersItemsAndAToDoOpensItsPage() throws Exception {
        AppScreen screen = SignedIn.open("13800000000");
        screen.tap("待办");
        assertTrue(screen.top() instanceof ToDoEventActivity);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("会议通知签收", "公文审核", "未办结", "来源:", "会议系统")));
        assertFalse(screen.texts().contains("用车申请"));

        screen.tap("会议通知签收");
        assertTrue(screen.top() instanceof DWebViewActivity);
        FunctionItem app = (FunctionItem) screen.top().getIntent().getSerializableExtra("app");
        assertTrue(app.url, app.url.matches("https://h5\\.example/todo/(todo-\\d+)\\?t=" + AppApi.accessToken("13800000000").replace(".", "\\.") + "&upcomingMessageId=\\1"));
        assertEquals("会议系统", app.appName);

        screen.top().finish();
        screen.settle();
        SignedIn.tapAndDraw(screen, "已办");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("用车申请", "已办结", "年度考核表报送", "培训报名", "已取消")));
    }

    @Test
    public void doneItemsAreFilteredByDateAndSearchedByTitle() throws Exception {
        AppScreen screen = SignedIn.open("13800000000");
        screen.tap("待办");
        SignedIn.tapAndDraw(screen, "已办");
        screen.top().findViewById(R.id.iv_dateSearch).performClick();
        screen.settle();
        screen.tap("近一周");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("近一周", "用车申请", "培训报名")));
        assertFalse(screen.texts().contains("年度考核表报送"));

        screen.tap("搜索已办");
        assertTrue(screen.top() instanceof SearchHaveDoneActivity);
        EditText title = screen.top().findViewById(R.id.ed_title);
        title.setText("考核");
        title.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen.settle();
        assertTrue(screen.texts().contains("年度考核表报送"));
        assertFalse(screen.texts().contains("用车申请"));
    }

    @Test
    public void doneItemsComeAPageAtATimeUntilALastShortPage() throws Exception {
        AppScreen screen = SignedIn.open("13800000002");
        screen.tap("待办");
        SignedIn.tapAndDraw(screen, "已办");
        RecyclerView list = visible(screen.top().getWindow().getDecorView());
        assertEquals(20, list.getAdapter().getItemCount());

        pullUp(screen, list);
        assertEquals(25, list.getAdapter().getItemCount());
        pullUp(screen, list);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void doneListShowsItsFirstPageAgainWhenTheUserComesBack() throws Exception {
        AppScreen screen = SignedIn.open("13800000002");
        screen.tap("待办");
        SignedIn.tapAndDraw(screen, "已办");
        RecyclerView list = visible(screen.top().getWindow().getDecorView());
        pullUp(screen, list);
        assertEquals(25, list.getAdapter().getItemCount());

        screen.tap("搜索已办");
        screen.top().finish();
        screen.settle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /** Scrolls the list to its end and drags it further up, as a finger does. */
    private static void pullUp(AppScreen screen, RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        screen.settle();
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        screen.settle();
    }

    private static RecyclerView visible(View v) {
        if (v instanceof RecyclerView && v.getId() == R.id.rv_todoEvent && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = visible(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
