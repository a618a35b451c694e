/*
 * Robolectric tests of push binding built on the IM client. A message observer and a status
 * observer each write into a volatile field that the tests poll with await. The first test
 * restarts the IM service, binds a user through the server's bind endpoint and waits for the IM
 * status ONLINE. It then starts ThirtMsgNoticeService as initJQPushClient requests and checks that
 * a message sent through the server reaches the message observer unchanged. The second test binds
 * with an empty user name after clearing the saved token, and expects PUSH_BIND_FAIL with the
 * token still empty.
 */
package com.velnevik.icolleague2.push.util;

import static com.lanretia.EmmTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanretia.EmmTests;
import com.velnevik.icolleague2.imservice.JQIMUserService;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.push.JQPushStatusObserver;
import com.velnevik.icolleague2.push.JQPushThirtMsgObserver;
import com.velnevik.icolleague2.push.bean.JQPushObserverType;
import com.velnevik.icolleague2.push.bean.JQPushStatusCode;
import com.velnevik.icolleague2.push.service.ThirtMsgNoticeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Collections;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JQPushClientTest {

    private static final String PORT = System.getProperty("standin.im.port");
    private static final String SSO = "https://im.example/icolleague-web/sso/";

    private Application app;
    /**
     * Content of the last push message; null until the message observer fires.
     */
    private volatile String received;
    /**
     * Last status code reported; null until the status observer fires.
     */
    private volatile JQPushStatusCode status;

    /**
     * Both observers return true after recording what they received.
     */
    private final JQPushThirtMsgObserver messages = (ring, msgId, content) -> {
        received = content;
        return true;
    };
    private final JQPushStatusObserver statuses = (code, msg) -> {
        status = code;
        return true;
    };

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Registered before each test and cleared in tearDown, so results from one test do not
        // carry over into another.
        JQPushObserverManager.getInstance().addObserver(messages, JQPushObserverType.PUSH_MSG);
        JQPushObserverManager.getInstance().addObserver(statuses, JQPushObserverType.PUSH_STATUS);
    }

    @After
    public void tearDown() {
        JQIMClient.getService(JQIMUserService.class).logout();
        JQIMClient.disConnect();
        JQPushObserverManager.getInstance().clearAllObserver();
    }

    @Test
    public void aBoundDeviceGetsItsPushMessagesThroughTheNoticeService() throws Exception {
        // The IM service is restarted against the test server before binding. The bind must then
        // leave hasBindService true once the IM status is ONLINE.
        JQPushClient.restartIMService(app, "im.example", PORT, null);
        JQPushClient.bindPushService(app, SSO + "bind", Collections.singletonMap("username", "wangwu"));
        await(() -> JQIMClient.getService(JQIMUserService.class).getStatusCode() == StatusCode.ONLINE);
        assertTrue(JQPushSettingUtil.getInstance().hasBindService());

        JQPushClient.initJQPushClient(app);
        // initJQPushClient asks for ThirtMsgNoticeService to start. Robolectric only records that
        // request, so the test builds the service from the recorded intent and runs onCreate and
        // onStartCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ThirtMsgNoticeService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ThirtMsgNoticeService.class, started).create().startCommand(0, 1);

        // The content is JSON with a non-ASCII title. It is URL-encoded as UTF-8 for the query and
        // must arrive as an equal string.
        String content = "{\"type\":\"notice\",\"data\":{\"str_name\":\"notice\",\"title\":\"放假通知\"}}";
        EmmTests.get("https://im.example/standin/im/send?user=wangwu&type=399&content=" + URLEncoder.encode(content, "UTF-8"));
        await(() -> received != null);
        assertEquals(content, received);
    }

    @Test
    public void aFailedBindIsReportedAndKeepsNoToken() throws Exception {
        // Clearing the saved token first lets the last assertion tell whether the failed bind
        // stored one.
        JQIMCacheUtil.getInstance().saveToken("");
        JQPushClient.bindPushService(app, SSO + "bind", Collections.singletonMap("username", ""));
        await(() -> status != null);
        assertEquals(JQPushStatusCode.PUSH_BIND_FAIL, status);
        assertTrue(JQIMCacheUtil.getInstance().getToken().isEmpty());
    }
}
