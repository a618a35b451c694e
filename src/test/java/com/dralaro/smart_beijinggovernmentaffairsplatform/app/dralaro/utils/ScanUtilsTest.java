package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety.PcAuthActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.PCLoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.PCSessionActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment.ChatContactListFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import cn.brimetec.chat.kit.qrcode.ScanQRCodeActivity;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.remote.ImServer;

/** Scanning a QR code from the org directory tab (jobs/dralaro.md B1b, C12, C13): each kind of code to its screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanUtilsTest {

    @Test
    public void aPcLoginCodeOfTheSecuritySdkIsConfirmed() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        AppLogin.activateSecurity(0);
        String token = sec("pclogin", "account", "13800000000", "appname", "政务门户", "ip", "10.1.2.3");

        scan(screen, "https://sec.example/qr?op=login&authcode=" + token);
        assertTrue(screen.top() instanceof PcAuthActivity);
        screen.tap("确认登录");
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("confirmed", sec("pclogin?token=" + token));
    }

    @Test
    public void aDeviceRevokedMeanwhileIsSignedOutWhenItConfirms() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        AppLogin.activateSecurity(0);
        scan(screen, "https://sec.example/qr?op=login&authcode=" + sec("pclogin", "account", "13800000000", "appname", "OA", "ip", "10.1.2.4"));
        sec("revoke", "account", "13800000000");

        screen.tap("确认登录");
        assertTrue(screen.texts().toString(), screen.texts().contains("系统检测到您的指纹和手势验证已过期，请使用短信验证登录系统，重新设置指纹和手势！"));
        screen.tap("确定");
        assertTrue(screen.top() instanceof LoginActivity);
        assertEquals(null, RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("access_token", null));
    }

    @Test
    public void anImPcSessionCodeSignsTheDesktopInAndItsSessionScreenOut() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        scan(screen, "wildfirechat://pcsession/pc-t1");
        assertTrue(screen.top() instanceof PCLoginActivity);
        assertTrue(screen.texts().contains("确认在电脑上登录"));
        screen.tap("登录");
        assertEquals("已在电脑上登录", ShadowToast.getTextOfLatestToast());
        assertEquals("pc-t1", AppLogin.standin("pc?user=" + SignedIn.imId("13800000000")));

        screen.tap("消息"); // the conversation list tells of the desktop session, which its screen signs out
        screen.tap("电脑已登录");
        assertTrue(screen.top() instanceof PCSessionActivity);
        screen.tap("退出电脑端登录");
        assertEquals("null", AppLogin.standin("pc?user=" + SignedIn.imId("13800000000")));
        assertFalse(screen.texts().toString(), screen.texts().contains("电脑已登录"));
        AppLogin.open(screen, PCSessionActivity.class, new Intent()).findViewById(R.id.kickOffPCButton).performClick();
        screen.settle();
        assertEquals("电脑端未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherCodesOpenAUserGroupOrChannelElseShowTheirText() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppLogin.group("g1", "项目组", SignedIn.imId("13800000001"), SignedIn.imId("13800000002"));
        ChannelInfo channel = new ChannelInfo();
        channel.channelId = "c1";
        channel.name = "机关通知";
        channel.owner = SignedIn.imId("13800000004");
        ImServer.putChannel(channel);
        AppScreen screen = AppScreen.launch();
        String[][] codes = {{"wildfirechat://user/" + SignedIn.imId("13800000001"), "UserInfoActivity"}, {"wildfirechat://group/g1", "GroupInfoActivity"},
                {"wildfirechat://channel/c1", "ChannelInfoActivity"}, {"会议签到 https://example.org/a", "ScanResutActivity"}};
        for (String[] code : codes) {
            scan(screen, code[0]);
            assertEquals(code[0], code[1], screen.top().getClass().getSimpleName());
            if (code[1].equals("ScanResutActivity")) {
                assertTrue(screen.texts().contains(code[0]));
            }
            screen.top().finish();
            screen.settle();
        }
        scan(screen, "https://sec.example/qr?op=bind&authcode=ab12");
        assertEquals("-5005==无效二维码", ShadowToast.getTextOfLatestToast());
    }

    /** Scans the code from the org tab's scan button: the scanner decodes it and hands it back. */
    static void scan(AppScreen screen, String code) throws Exception {
        FragmentActivity main = (FragmentActivity) screen.top();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(150, 0)); // the scanner's beep
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatContactListFragment) {
                f.getView().findViewById(R.id.iv_more).performClick();
            }
        }
        screen.settle();
        ScanQRCodeActivity scanner = (ScanQRCodeActivity) screen.top();
        scanner.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(main).receiveResult(new Intent(main, ScanQRCodeActivity.class), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        screen.settle();
    }

    /** A page of the security server's stand-in (a PC asking for a login, its state, revoking a device). */
    static String sec(String path, String... form) throws Exception {
        return AppLogin.http("https://sec.example/standin/" + path, form);
    }
}
