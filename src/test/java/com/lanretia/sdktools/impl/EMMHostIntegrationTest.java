package com.lanretia.sdktools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanretia.base.entity.EMMInfo;
import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.base.listener.EMMActionCallback;
import com.lanretia.base.ui.util.EMMUpdateUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.impl.EMMActivityLifecycImpl;
import com.lanretia.pin.service.PINManager;
import com.lanretia.pin.service.entity.EMMLockType;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.sdktools.EmmTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Bootstrap and host integration: the client update check and its notice, the app lock, the session ended by server states. */
@RunWith(RobolectricTestRunner.class)
public class EMMHostIntegrationTest extends EmmTestBase {

    /** The host's lock pages, named to the SDK at init. */
    public static class PinSetPage extends Activity {
    }

    public static class PinVerifyPage extends Activity {
    }

    private final List<String> hostActions = new ArrayList<>();

    @Override
    protected EMMSDKConfig.Builder config() {
        return new EMMSDKConfig.Builder()
                .setPinSetActivityClass(PinSetPage.class)
                .setPinVerifyActivityClass(PinVerifyPage.class)
                .setEMMLifecycRecevierCallback(EMMActivityLifecycImpl.INST)
                .setEMMActionCallback(new EMMActionCallback() {
                    @Override
                    public void onEMMAction(String action) {
                        hostActions.add(action);
                    }

                    @Override
                    public void onEMMAction(Context context, String action, Intent intent) {
                    }
                });
    }

    private void installedVersion(String version) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void updateNoticeDownloadsTheNewClientAndOpensTheInstaller() throws Exception {
        login("zhangsan", "Zs@123456");
        installedVersion("0.9.0");
        Result check = new Result();
        EMMClient.getInstance().getAction().checkEMMUpdate(app, check);
        assertEquals("ok:true", check.await());
        assertEquals("1.0.53", ((EMMInfo) check.data).getVersion());

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        EMMUpdateUtil.notifyUpdate(screen.get(), (EMMInfo) check.data);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(click(notice.getWindow().getDecorView(), app.getString(com.lanretia.globalization.R.string.sure)));

        Intent install = null;
        for (long end = System.currentTimeMillis() + 20000; install == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        screen.pause().stop().destroy();
    }

    @Test
    public void aHostWithoutAnUpdateNoticeIsStillLoggedInWhenAnUpdateIsOffered() throws Exception {
        installedVersion("0.9.0");
        login("zhangsan", "Zs@123456");
    }

    @Test
    public void updateCheckNeedsANewerVersionAndASession() throws Exception {
        login("lisi", "Ls@123456");
        installedVersion("1.0.53");
        Result same = new Result();
        EMMClient.getInstance().getAction().checkEMMUpdate(app, same);
        assertEquals("ok:false", same.await());

        EMMClient.getInstance().getAction().logout(app, new Result());
        Result after = new Result();
        for (long end = System.currentTimeMillis() + 20000; !"fail:6006".equals(after.value) && System.currentTimeMillis() < end; ) {
            after = new Result();
            EMMClient.getInstance().getAction().checkEMMUpdate(app, after);
            after.await();
        }
        assertEquals("fail:6006", after.value);
    }

    @Test
    public void appLockOpensTheHostsPinPageWithItsTypeAndOffClearsThePin() throws Exception {
        Result on = new Result();
        EMMClient.getInstance().getAction().setAppLock(app, "E1", EMMLockType.NUMBER.getValue(), true, on);
        assertEquals("ok:", on.await());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PinSetPage.class.getName(), page.getComponent().getClassName());
        assertEquals(EMMLockType.NUMBER.getValue(), page.getIntExtra("lockType", 0));
        assertEquals(EMMLockType.NUMBER.getValue(), PINManager.getInstance(app).getLockType());

        PINManager.getInstance(app).savePIN("246810");
        EMMClient.getInstance().getAction().setAppLock(app, "E1", EMMLockType.NUMBER.getValue(), false, new Result());
        assertTrue(PINManager.getInstance(app).isPINEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        // with a fingerprint lock the PIN store is cleared by clearAll's writes; storage that
        // refuses every write (its folder is a plain file) must not hold the caller
        PINManager.getInstance(app).saveLockType(EMMLockType.FINGERPRINT.getValue());
        File prefs = new File(app.getDataDir(), "shared_prefs");
        for (File f : prefs.listFiles()) {
            f.delete();
        }
        assertTrue(prefs.delete() && prefs.createNewFile());
        Thread off = new Thread(() -> EMMClient.getInstance().getAction().setAppLock(app, "E1", EMMLockType.FINGERPRINT.getValue(), false, new Result()));
        off.setDaemon(true);
        off.start();
        off.join(10000);
        assertFalse(off.isAlive());
    }

    @Test
    public void backInTheForegroundThePinIsAskedOnlyAfterTheNoVerifyTime() throws Exception {
        // the host's callback counts the process's started activities in a static: screens that
        // earlier tests in this JVM left started (Robolectric stops none) would keep the app "in
        // the foreground" here, as no activity of a fresh process is
        Field count = EMMActivityLifecycImpl.class.getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(null, 0);
        login("zhangsan", "Zs@123456");
        // as the host's PIN page does after a (first) login
        PINManager.getInstance(app).savePIN("1236");
        EMMLoginDataUtil.getInstance(app).setLoginState(true);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(app).clearNextStartedActivities();

        screen.pause().stop().restart().resume();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        PINManager.getInstance(app).resetNotVerifyTime(0);
        screen.pause().stop();
        assertTrue(PINManager.getInstance(app).getCloseTime() > 0);
        Thread.sleep(5);
        Result verified = new Result();
        screen.restart().resume();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PinVerifyPage.class.getName(), page.getComponent().getClassName());
        screen.pause().stop().destroy();

        EMMClient.getInstance().getAction().verifyAppLock(app, null, true, PINManager.getInstance(app).getLockType(), verified);
        com.lanretia.pin.service.PatternManager.getInstance().notifyAllListener(com.lanretia.pin.service.entity.Status.FORGET);
        assertTrue(verified.await(), verified.value.startsWith("fail:"));
    }

    @Test
    public void serverStatesEndTheSession() throws Exception {
        login("zhangsan", "Zs@123456");
        EMMClient.getInstance().getErrorCodeAction().handlerApiErrorCode(app, 6006);
        idle();
        assertFalse(EMMLoginDataUtil.getInstance(app).isLogined());
        assertEquals("", EMMInternalUtil.getToken(app));
        assertTrue(hostActions.toString(), hostActions.contains("emm_logout"));

        EMMClient.getInstance().getErrorCodeAction().handlerApiErrorCode(app, 6610);
        idle();
        assertTrue(hostActions.toString(), hostActions.contains("emm_out_of_date"));

        hostActions.clear();
        EMMClient.getInstance().getErrorCodeAction().handlerApiErrorCode(app, 6615);
        idle();
        assertTrue(hostActions.toString(), hostActions.isEmpty());
    }
}
