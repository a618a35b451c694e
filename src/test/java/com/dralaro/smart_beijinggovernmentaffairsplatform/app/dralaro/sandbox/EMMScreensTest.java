package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.sandbox;

import static com.lanretia.EMMTesting.console;
import static com.lanretia.EmmTests.await;
import static com.lanretia.EmmTests.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.mdm.service.MDMConnectionService;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.base.ui.util.EMMPolicyDialogUtil;
import com.lanretia.secure.event.EMMSecureEventUtil;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.EMMPolicyUtil;
import com.lanretia.secure.policy.controller.PolicyStateController;
import com.lanretia.secure.policy.net.EMMWifiManager;
import com.lanretia.secure.policy.util.EMMVAPolicyUtil;
import com.lanretia.third.push.util.activity.PushActionActivity;
import com.lanretia.view.TBSOpenFileActivity;
import com.lanretia.watermark.EMMWatermarkDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StubServer;

/**
 * The EMM SDK as the app runs it (MyApp's settings, the EMM sign-in of FingerLoginActivity), its
 * jobs after the sign-in, and the app's EMM screens (jobs/dralaro.md §2 M) as the SDK opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class EMMScreensTest {

    /** The SDK's singletons of policies, events and watermark: each keeps the Application of the test that made it. */
    private static final Object[][] SINGLETONS = {{EMMPolicyUtil.class, "instance"}, {EMMPolicyTaskManager.class, "instance"},
            {EMMWifiManager.class, "instance"}, {PolicyStateController.class, "instance"}, {EMMSecureEventUtil.class, "instance"},
            {EMMWatermarkDataUtil.class, "mInstance"}, {EMMWatermarkDataUtil.class, "mSharePreFile"}, {EMMPolicyDialogUtil.class, "mDataUtil"}};

    private final Application app = RuntimeEnvironment.getApplication();
    private final Object[] kept = new Object[SINGLETONS.length];
    private ServiceController<MDMConnectionService> mdm;

    /** As in a new process, this test's app makes the singletons afresh; the other tests' are put back after. */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        swapSingletons(false);
    }

    @After
    public void tearDown() throws Exception {
        if (mdm != null) {
            mdm.destroy();
        }
        swapSingletons(true);
    }

    private void swapSingletons(boolean restore) throws Exception {
        for (int i = 0; i < SINGLETONS.length; i++) {
            Field field = ((Class<?>) SINGLETONS[i][0]).getDeclaredField((String) SINGLETONS[i][1]);
            field.setAccessible(true);
            if (!restore) {
                kept[i] = field.get(null);
            }
            field.set(null, restore ? kept[i] : null);
        }
    }

    private static <T> CydevioCallBack<T> into(AtomicReference<Object> ref) {
        return new CydevioCallBack<T>() {
            @Override
            public void result(T result) {
                ref.set(result);
            }

            @Override
            public void error(int code, String msg) {
                ref.set("error " + code);
            }
        };
    }

    private static Object value(AtomicReference<Object> ref) throws Exception {
        await(() -> ref.get() != null);
        return ref.get();
    }

    /** The user token of the security SDK, this device activated for the phone by its SMS code. */
    private static String userToken(String phone) throws Exception {
        AtomicReference<Object> r = new AtomicReference<>();
        CydevioSDK.getInstance().getVerifyCode(phone, CydevioSDK.TYPE_PHONE, null, into(r));
        assertEquals(true, value(r));
        r.set(null);
        CydevioSDK.getInstance().activeByPhoneOrEmail(phone, get("https://sec.example/standin/sms?account=" + phone), CydevioSDK.TYPE_PHONE, null, into(r));
        value(r);
        r.set(null);
        CydevioSDK.getInstance().getUserToken(into(r));
        return String.valueOf(value(r));
    }

    /** The app after consent: MyApp starts its SDKs. */
    private void startApp() {
        ACache.get(app, "dialog").put("agreed", "1");
        MyApp.instance().initSdk();
    }

    /** The EMM sign-in as FingerLoginActivity makes it ("ok" or "fail:<code>"). */
    private String signIn(String phone, String password) throws Exception {
        return String.valueOf(value(startSignIn(phone, password)));
    }

    /** The same, started: its result comes into the reference. */
    private AtomicReference<Object> startSignIn(String phone, String password) throws Exception {
        startApp();
        String pwd = password != null ? password : app.getPackageName() + "##" + userToken(phone);
        AtomicReference<Object> r = new AtomicReference<>();
        EMMClient.getInstance().getAction().loginSimplify(app, phone, pwd, new EMMStateCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String message) {
                EMMLoginDataUtil.getInstance(app).setLoginState(true);
                r.set("ok");
            }

            @Override
            public void onFail(int code, String message) {
                r.set("fail:" + code);
            }
        });
        return r;
    }

    /** The MDM connection service the SDK asked Android to start, run as Android runs it; null when none was asked for. */
    private ServiceController<MDMConnectionService> startedMdm() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (MDMConnectionService.class.getName().equals(i.getComponent().getClassName())) {
                return mdm = Robolectric.buildService(MDMConnectionService.class, i).create().startCommand(0, 1);
            }
        }
        return null;
    }

    private Intent nextStarted(Class<?> type) throws Exception {
        AtomicReference<Intent> found = new AtomicReference<>();
        await(() -> {
            for (Intent i; found.get() == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found.set(i);
                }
            }
            return found.get() != null;
        });
        assertNotNull("not started: " + type.getSimpleName(), found.get());
        return found.get();
    }

    private static boolean shows(android.app.Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAppsSignInRegistersForMessagesFetchesPoliciesAndConnectsMdm() throws Exception {
        String phone = "13900000001";
        console("publish", "loginname", phone, "policies", "[{\"uidsecpolicyid\":\"mark-9\",\"isecpolicytype\":\"905\",\"isecpolicylevel\":\"1\","
                + "\"uidappgroupid\":\"1\",\"secpolicyinfo\":[{\"uidscheduleid\":\"1\"}],\"tblwatermarkpolicy\":[{\"uidsecpolicyid\":\"mark-9\","
                + "\"strcontentpattern\":\"$(USER)\",\"strcolor\":\"200,0,0\",\"ifontsize\":\"14\",\"ishowmode\":\"4\",\"iwidth\":\"40\",\"iheight\":\"20\"}]}]");
        assertEquals("ok", signIn(phone, null));
        assertNotNull(startedMdm());

        await(() -> get("https://emm.example/standin/emm/registered?user=" + phone).contains(app.getPackageName() + ":"));
        String device = MDMUtils.getDeviceID(app);
        await(() -> console("mdm").contains(device));
        assertTrue(console("mdm").contains(device));
        File vaPolicy = new File(EMMVAPolicyUtil.sDirPath, "watermarkPolicy.txt");
        await(() -> vaPolicy.exists() && new String(Files.readAllBytes(vaPolicy.toPath()), "UTF-8").contains("mark-9"));
        assertTrue(new String(Files.readAllBytes(vaPolicy.toPath()), "UTF-8").contains("mark-9"));
        assertTrue(vaPolicy.getPath(), vaPolicy.isAbsolute() && vaPolicy.getPath().contains("va_sdcard"));
    }

    @Test
    public void aNewerClientIsOfferedAtSignInWhichGoesOnAfterCancelOrEndsTheAppWhenForced() throws Exception {
        String title = app.getString(R.string.update_dialog_title);
        try {
            console("client", "version", "1.0.54", "force", "f");
            AtomicReference<Object> later = startSignIn("13900000007", null);
            await(() -> shows(ShadowDialog.getLatestDialog(), title));
            SignedIn.tapIn(ShadowDialog.getLatestDialog(), app.getString(R.string.cancel));
            assertEquals("ok", value(later));

            console("client", "version", "1.0.54", "force", "t");
            AtomicReference<Object> forced = startSignIn("13900000008", null);
            await(() -> shows(ShadowDialog.getLatestDialog(), title));
            SignedIn.tapIn(ShadowDialog.getLatestDialog(), app.getString(R.string.cancel));
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
            assertNull(forced.get());
        } finally {
            console("client", "version", "1.0.53", "force", "f");
        }
    }

    @Test
    public void aRefusedSignInStartsNothing() throws Exception {
        shadowOf(app).clearStartedServices();
        assertEquals("fail:6001", signIn("13900000002", app.getPackageName() + "##not-a-token"));
        assertNull(startedMdm());
    }

    @Test
    public void aPolicyForMissingPermissionsOpensThePermissionScreenAndItsFloatingWindowTip() throws Exception {
        String phone = "13900000003";
        // external user initialisation: the permission screen with app usage (0x200) and notice access (0x800)
        console("publish", "loginname", phone, "policies", "[{\"uidsecpolicyid\":\"init-1\",\"isecpolicytype\":\"914\",\"isecpolicylevel\":\"1\","
                + "\"secpolicyinfo\":[{\"uidscheduleid\":\"1\"}],\"mark\":\"2560\",\"securitykeyboard\":\"0\",\"isequence\":\"0\"}]");
        startApp();
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        assertEquals("ok", signIn(phone, null));
        startedMdm();
        Intent permissions = nextStarted(EMMPermissionsAccessibilityActivity.class);
        Activity screen = Robolectric.buildActivity(EMMPermissionsAccessibilityActivity.class, permissions).setup().get();
        assertTrue(screen.findViewById(R.id.emm_notice_check_layout).isShown());
        screen.findViewById(R.id.emm_permission_suspension_btn).performClick();

        Activity tip = Robolectric.buildActivity(EMMFloatWindowTipActivity.class, nextStarted(EMMFloatWindowTipActivity.class)).setup().get();
        tip.findViewById(R.id.float_window_setting_btn).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(tip.isFinishing());
    }

    @Test
    public void aDeviceTheAdministratorKeepsPendingShowsTheAuditScreen() throws Exception {
        assertEquals("ok", signIn("13900000004", null));
        String device = EMMInternalUtil.getDeviceID(app);
        console("device", "uidmobiledevid", device, "state", "pending");
        try {
            startedMdm();
            nextStarted(PendingAuditActivity.class);
        } finally {
            console("device", "uidmobiledevid", device, "state", "");
        }
    }

    @Test
    public void aPushTappedWhileSignedInOpensTheInitScreenWithTheMessage() throws Exception {
        assertEquals("ok", signIn("13900000005", null));
        String content = "{\"data\":{\"type\":\"1\",\"data\":{\"appcode\":\"oa\",\"param\":\"a b\",\"message\":\"会议通知\"}}}";
        Robolectric.buildActivity(PushActionActivity.class, new Intent(app.getPackageName() + ".action.JQPUSH_ACTION")
                .putExtra("content", content)).setup();

        Intent init = nextStarted(EMMInitActivity.class);
        assertEquals(content, init.getStringExtra("emmpush_message"));
    }

    @Test
    public void theEmmConsoleShowsTheBaseConfigSavesAndOpensTheSandboxFileChecksForUpdatesAndLogsOut() throws Exception {
        assertEquals("ok", signIn("13900000006", null));
        Activity screen = Robolectric.buildActivity(EMMMainActivity.class).setup().get();
        EditText content = screen.findViewById(R.id.emm_sample_content_edit);
        await(() -> content.getText().length() > 0);
        assertEquals("请求基本配置成功", content.getText().toString());

        screen.findViewById(R.id.emm_sample_savefile_btn).performClick();
        screen.findViewById(R.id.emm_sample_readfile_btn).performClick();
        Intent read = nextStarted(TBSOpenFileActivity.class);
        assertEquals(new File(EMMClient.getInstance().getSandboxRootPath(), "test.docx"), new File(read.getStringExtra("filePath")));
        Activity reader = Robolectric.buildActivity(TBSOpenFileActivity.class, read).setup().get();
        assertTrue(shows(reader.getWindow().getDecorView(), "EMM 沙箱示例文件"));

        screen.findViewById(R.id.emm_sample_checkupdate_btn).performClick();
        await(() -> shows(ShadowDialog.getLatestDialog(), app.getString(R.string.mine_update_note)));
        assertTrue(shows(ShadowDialog.getLatestDialog(), app.getString(R.string.mine_update_note)));
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.emm_sample_logout_btn).performClick();
        await(() -> shows(ShadowDialog.getLatestDialog(), app.getString(R.string.device_state_logout)));
        assertEquals(app.getString(R.string.logout_device_success), ShadowToast.getTextOfLatestToast());
        assertFalse(EMMLoginDataUtil.getInstance(app).isLogined());
    }

    @Test
    public void aSessionTheServerEndsClosesTheAppsScreens() throws Exception {
        startApp();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        EMMClient.getInstance().getErrorCodeAction().handlerApiErrorCode(app, 6610);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theEmmConsoleAsksToSignInFirst() throws Exception {
        startApp();
        Activity screen = Robolectric.buildActivity(EMMMainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();

        screen.findViewById(R.id.emm_sample_readfile_btn).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
