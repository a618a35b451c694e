package com.velnevik.icolleague2.imservice.util;

import static com.lanretia.EmmTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanretia.EmmTests;
import com.velnevik.icolleague2.imservice.JQICMessageObserver;
import com.velnevik.icolleague2.imservice.JQIMConnectObserver;
import com.velnevik.icolleague2.imservice.JQIMLoginObserver;
import com.velnevik.icolleague2.imservice.JQIMUserService;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.IColleagueClient;
import com.velnevik.icolleague2.imservice.core.JQIMNetWork;
import com.velnevik.icolleague2.imservice.core.JQIMObserverManager;
import com.velnevik.icolleague2.imservice.request.PingRequestTool;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JQIMClientTest {

    /** the stand-in IM server's port, a setting of the build that the test hands to the client */
    private static final String PORT = System.getProperty("standin.im.port");
    private static final String IM = "https://im.example/standin/im/";

    private Application app;
    private final Recorder recorder = new Recorder();

    /** What the IM layer tells its observers. */
    static final class Recorder implements JQIMConnectObserver, JQIMLoginObserver, JQICMessageObserver {
        volatile Boolean connected;
        volatile IcolleagueProtocol.Message login;
        final List<IcolleagueProtocol.MessageRecord> received = new CopyOnWriteArrayList<>();

        @Override
        public void connectting() {
        }

        @Override
        public void isSocketConnectSuccess(boolean success) {
            connected = success;
        }

        @Override
        public void onEvent(IcolleagueProtocol.Message message) {
            login = message;
        }

        @Override
        public boolean processMessage(IcolleagueProtocol.Message message) {
            received.addAll(message.getIndication().getMsg().getMessageRecordList());
            return true;
        }

        @Override
        public void processRingIndication(IcolleagueProtocol.Message message) {
        }
    }

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        JQIMObserverManager.getInstance().addObserver(recorder, JQIMObserverType.SOCKET_CONNETCT);
        JQIMObserverManager.getInstance().addObserver(recorder, JQIMObserverType.LOGIN);
        JQIMObserverManager.getInstance().addObserver(recorder, JQIMObserverType.IC_MESSAGE);
    }

    @After
    public void tearDown() {
        JQIMClient.getService(JQIMUserService.class).logout();
        JQIMClient.disConnect();
        JQIMObserverManager.getInstance().clearAllObserver();
    }

    private static StatusCode status() {
        return JQIMClient.getService(JQIMUserService.class).getStatusCode();
    }

    @Test
    public void theClientConnectsLogsInAndReceivesAMessage() throws Exception {
        JQIMClient.initJQIMClient(app, "im.example", PORT, true, null);
        await(() -> recorder.connected != null);
        assertTrue(recorder.connected);

        assertTrue(JQIMClient.getService(JQIMUserService.class).login("zhangsan", "", "", "u-zhangsan"));
        await(() -> recorder.login != null);
        String token = recorder.login.getResponse().getLogin().getToken();
        assertEquals(StatusCode.LOGINED, status());

        JQIMUserInfo user = new JQIMUserInfo();
        user.setToken(token);
        JQIMClient.updateUserInfo(user);
        JQIMClient.connect();
        await(() -> status() == StatusCode.ONLINE);
        assertEquals(StatusCode.ONLINE, status());

        EmmTests.get(IM + "send?user=zhangsan&content=hello");
        await(() -> !recorder.received.isEmpty());
        assertEquals("hello", recorder.received.get(0).getContent());
        // the client acknowledges what it received
        await(() -> EmmTests.get(IM + "user?user=zhangsan").contains("\"pending\":0"));
        assertTrue(EmmTests.get(IM + "user?user=zhangsan").contains("\"pending\":0"));
    }

    @Test
    public void aPingIsAnsweredAndAnUnknownTokenStaysOffline() throws Exception {
        JQIMUserInfo user = new JQIMUserInfo();
        user.setToken("no-such-token");
        JQIMClient.initJQIMClient(app, "im.example", PORT, true, user);
        await(() -> status() == StatusCode.OFFLINE);
        assertEquals(StatusCode.OFFLINE, status());

        IColleagueClient.getInstance().setActive(false, "test");
        JQIMNetWork.getInstance().sendMessage(PingRequestTool.buildPingRequestMessage());
        await(() -> IColleagueClient.getInstance().isActive());
        assertTrue(IColleagueClient.getInstance().isActive());
    }

    @Test
    public void aLoginObserverThatStopsListeningLeavesTheNextOneNotified() throws Exception {
        JQIMLoginObserver once = new JQIMLoginObserver() {
            @Override
            public void onEvent(IcolleagueProtocol.Message message) {
                JQIMObserverManager.getInstance().removeObserver(this, JQIMObserverType.LOGIN);
            }
        };
        JQIMObserverManager.getInstance().removeObserver(recorder, JQIMObserverType.LOGIN);
        JQIMObserverManager.getInstance().addObserver(once, JQIMObserverType.LOGIN);
        JQIMObserverManager.getInstance().addObserver(recorder, JQIMObserverType.LOGIN);
        JQIMClient.initJQIMClient(app, "im.example", PORT, true, null);
        await(() -> recorder.connected != null);

        assertTrue(JQIMClient.getService(JQIMUserService.class).login("zhangsan", "", "", "u-zhangsan"));
        await(() -> recorder.login != null);
        assertTrue(recorder.login != null);
    }
}
