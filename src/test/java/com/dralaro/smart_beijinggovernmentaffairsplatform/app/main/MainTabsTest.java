package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import static com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainTests.call;
import static com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainTests.open;
import static com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainTests.tab;
import static com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainTests.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.gpscolliton.GPSService;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment.MineFragment;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment.NewsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ImServer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.server.AppApi;
import standin.server.StubServer;

/** The main screen's five tabs (jobs/dralaro.md §2 B, G3), each against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void messagesTabConnectsTheIssuedImAccountAndShowsConversationsTodosAndConnectionState() throws Exception {
        AppScreen screen = open("13800000000");

        String imId = AppApi.USERS.get("13800000000").imId;
        assertEquals(imId, app.getSharedPreferences("config", 0).getString("id", null));
        assertEquals(imId, ChatManager.Instance().getUserId());
        assertEquals("3", shown(screen, R.id.tv_todo_size));

        UserInfo li = new UserInfo();
        li.uid = AppApi.USERS.get("13800000001").imId;
        li.displayName = "李娜";
        ImServer.putUser(li);
        ImServer.postMessage(li.uid, new Conversation(Conversation.ConversationType.Single, imId, 0), new TextMessageContent("下午三点开会"));
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("下午三点开会"));

        ChatManager.Instance().disconnect(false, false);
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("网络连接不可用"));
    }

    @Test
    public void todoBadgeIsHiddenWithoutUnreadTodosAndShows99AboveThat() throws Exception {
        assertNull(shown(open("13800000001"), R.id.tv_todo_size));
        assertEquals("99", shown(open("13800000002"), R.id.tv_todo_size));
    }

    @Test
    public void contactsTabShowsTheUsersOrganisationWithItsDepartments() throws Exception {
        AppScreen screen = open("13800000000");
        screen.tap("通讯录");

        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("市机关事务管理局", "办公室", "财务处", "信息中心", "其他组织  (1)")));
    }

    @Test
    public void contactsTabShowsTheErrorAndLoadsAgainOnRefresh() throws Exception {
        AppScreen screen = open("13800000006");
        screen.tap("通讯录");
        assertTrue(screen.texts().toString(), screen.texts().contains("未能获取到您的组织架构数据，请联系管理员"));

        MainTests.standin("/standin/app/org?loginName=13800000006&orgId=org-czj");
        ChatManager.Instance().connect(ChatManager.Instance().getUserId(), "t"); // connected again: the tabs refresh
        screen.settle();

        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("市财政局", "综合处", "预算处")));
        assertFalse(screen.texts().contains("未能获取到您的组织架构数据，请联系管理员"));
    }

    @Test
    public void workbenchShowsTheMainTenantTheWeatherAndTheAppGroups() throws Exception {
        AppScreen screen = open("13800000000");
        screen.tap("工作台");

        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM月dd日"));
        assertTrue(screen.texts().toString(), screen.texts().stream().anyMatch(t -> t.startsWith(today)));
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("市机关事务管理局", "今日限行 ", "办公服务", "生活服务", "公文", "会议")));
        assertTrue(StubServer.start().log.contains("GET jgapp.example/admin/upload/platform.png"));
    }

    @Test
    public void switchingTheTenantShowsItsAppsAndIsSavedForTheNextStart() throws Exception {
        AppScreen screen = open("13800000001");
        screen.tap("工作台");
        screen.tap("市机关事务管理局");
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
        list.performItemClick(list.getChildAt(1), 1, 1);
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("市政务服务中心", "政务服务", "审批")));

        screen = open("13800000001");
        screen.tap("工作台");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("市政务服务中心", "审批")));
    }

    @Test
    public void newsTabLoadsTheListPageAndShowsItsUnreadCountsWhichThePageClears() throws Exception {
        AppScreen screen = open("13800000000");
        screen.tap("动态");
        DWebView news = tab(screen, NewsFragment.class).getView().findViewById(R.id.webview);
        ShadowWebView page = web(news);
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://portal.example/api/v1/h5/?t=" + AppApi.accessToken("13800000000") + "&") && url.endsWith("#/tab/3"));

        page.getWebViewClient().onPageFinished((WebView) news.getView(), url);
        screen.settle();
        // works 2, news 3, inner news 1, inner notices 1
        BottomNavigationView tabs = screen.top().findViewById(R.id.bottomNavigationView);
        assertEquals(7, tabs.getBadge(R.id.tab_news).getNumber());
        assertEquals("javascript:MOBILE_INTERFACE.setInnerNoticeCount(1)", page.getLastLoadedUrl());

        assertEquals("{\"code\":0}", call(news, "clearWorkCount", "works", true));
        screen.settle();
        assertEquals(5, tabs.getBadge(R.id.tab_news).getNumber());
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().startsWith("try{window.cb([\"works [ asyn call]\"]"));
        assertEquals("{\"code\":-1}", call(news, "clearAllCount", "all", true));

        // a link to another site opens in the browser, not in the page that holds the bridge
        shadowOf(app).clearNextStartedActivities();
        page.getWebViewClient().shouldOverrideUrlLoading((WebView) news.getView(), "http://elsewhere.example/a");
        assertEquals("http://elsewhere.example/a", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("javascript:MOBILE_INTERFACE.setInnerNoticeCount(1)", page.getLastLoadedUrl());
    }

    @Test
    public void mineTabLoadsTheMinePageWhoseBridgeSwitchesLocationUpload() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppScreen screen = open("13800000000");
        screen.tap("我的");
        DWebView mine = tab(screen, MineFragment.class).getView().findViewById(R.id.webview);
        assertTrue(web(mine).getLastLoadedUrl().endsWith("#/tab/5"));

        call(mine, "GPSInfo", "1", true);
        screen.settle();
        assertTrue(started(GPSService.class));
        assertEquals(300, app.getSharedPreferences("gpsUpload", 0).getInt("interval", 0));
        call(mine, "GPSInfo", "", true);
        screen.settle();
        assertTrue(web(mine).getLastEvaluatedJavascript(), web(mine).getLastEvaluatedJavascript().startsWith("try{window.cb([\"true\"]"));
    }

    @Test
    public void webTabsShowTheirErrorViewAndLoadAgainOnRetry() throws Exception {
        AppScreen screen = open("13800000000");
        for (String name : new String[]{"动态", "我的"}) {
            screen.tap(name);
            DWebView view = (name.equals("动态") ? tab(screen, NewsFragment.class) : tab(screen, MineFragment.class)).getView().findViewById(R.id.webview);
            WebView platform = (WebView) view.getView();
            web(view).getWebChromeClient().onProgressChanged(platform, 100);
            web(view).getWebViewClient().onReceivedError(platform, mainFrame(web(view).getLastLoadedUrl()), new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
                }

                @Override
                public CharSequence getDescription() {
                    return "net::ERR_INTERNET_DISCONNECTED";
                }
            });
            screen.settle();
            assertTrue(name + screen.texts(), screen.texts().contains("页面加载失败，请检查网络"));

            int reloads = web(view).getReloadInvocations();
            screen.tap("重新加载");
            assertFalse(screen.texts().contains("页面加载失败，请检查网络"));
            assertEquals(reloads + 1, web(view).getReloadInvocations());
        }
    }

    /** The request for a page itself (its main frame). */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public android.net.Uri getUrl() {
                return android.net.Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public java.util.Map<String, String> getRequestHeaders() {
                return java.util.Map.of();
            }
        };
    }

    private boolean started(Class<?> service) {
        for (android.content.Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The text of the view with this id, or null when it is not shown. */
    private static String shown(AppScreen screen, int id) {
        View v = screen.top().findViewById(id);
        return v.isShown() ? ((TextView) v).getText().toString() : null;
    }
}
