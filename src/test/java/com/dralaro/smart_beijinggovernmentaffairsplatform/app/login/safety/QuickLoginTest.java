/*
 * Drives gesture and fingerprint quick login from start to end. Each test logs in through
 * LoginTests, turns a method on in SafetyVerificationActivity, then backdates the saved session,
 * relaunches the app and checks which login screen appears and where it leads. All helpers act on
 * the one Application held by the test: expireLogin rewrites its "config" preferences,
 * enrolFingerprint must run before the settings screen opens, and draw sends touches to the
 * gesture view of whatever activity is on top.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.cydevio.security.sdk.CydevioScreensTest;
import com.cydevio.security.sdk.finger.FingerprintUiHelper;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginTests;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;

/** Gesture and fingerprint login and the security settings that turn them on (jobs/dralaro.md §2 A3-A5, J1-J2). */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {
    /**
     * The shared Application; preferences written through it are the ones the launched screens
     * read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aGestureSetInTheSecuritySettingsLogsInWhenTheLoginHasExpired() throws Exception {
        // The settings activity is kept in a variable because results from the gesture screen are
        // later handed to it directly.
        AppScreen screen = LoginTests.open(LoginTests.logIn("13800000000"), new Intent(app, SafetyVerificationActivity.class));
        Activity settings = screen.top();
        settings.findViewById(R.id.sbtn_gestureSwitch).performClick();
        // Clicking the switch starts the gesture screen, and settle makes it the top activity
        // before any drawing.
        screen.settle();
        // Three points is one short of the minimum, so only the tv_state error appears and nothing
        // is stored.
        draw(screen, 0, 1, 2);
        assertEquals("最少连接4个点，请重新输入!", text(screen));
        draw(screen, 0, 1, 2, 5);
        draw(screen, 0, 1, 2, 5);
        assertEquals("请输入手势密码解锁!", text(screen));
        // After two matching draws the screen asks to unlock with the new gesture, and this third
        // draw completes the flow.
        draw(screen, 0, 1, 2, 5);
        // The result is delivered by hand with RESULT_CANCELED, yet the switch must still read as
        // checked once a gesture is stored.
        shadowOf(settings).receiveResult(new Intent(app, GestureSettingActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(((Checkable) settings.findViewById(R.id.sbtn_gestureSwitch)).isChecked());

        // The expiry has to be written before launch so that the relaunch shows
        // GestureLoginActivity instead of the main screen.
        expireLogin();
        screen = AppScreen.launch();
        assertTrue(screen.top() instanceof GestureLoginActivity);
        // Going to SMS login and back must land on the gesture screen again.
        screen.tap("短信验证登录");
        screen.tap("手势登录");
        assertTrue(screen.top() instanceof GestureLoginActivity);
        // A wrong pattern costs one try, and tv_state reports how many remain.
        draw(screen, 0, 4, 8, 7);
        assertEquals("手势密码错误,你还可以尝试4次", text(screen));
        draw(screen, 0, 1, 2, 5);
        assertTrue(screen.top() instanceof MainActivity);

        // A new settings screen on the fresh session; turning the switch off while a gesture is
        // stored first asks for the old gesture, with three tries.
        settings = LoginTests.open(screen, new Intent(app, SafetyVerificationActivity.class)).top();
        settings.findViewById(R.id.sbtn_gestureSwitch).performClick();
        screen.settle();
        assertEquals("请输入原手势密码,您可以输3次", text(screen));
        draw(screen, 0, 1, 2, 5);
        // The "clearflag" extra marks the result as coming from the clearing flow, so the switch
        // and the stored gesture both end up off.
        shadowOf(settings).receiveResult(new Intent(app, GestureSettingActivity.class).putExtra("clearflag", "clearflag"), Activity.RESULT_CANCELED, null);
        assertFalse(((Checkable) settings.findViewById(R.id.sbtn_gestureSwitch)).isChecked());
        assertFalse(new SafetySettingUtils().isSetedGesture(app));
    }

    @Test
    public void fingerprintLoginTurnedOnInTheSecuritySettingsLogsInUntilTheDeviceIsRevoked() throws Exception {
        // The fingerprint device must be prepared before the settings screen opens, because the
        // switch checks enrolment when it is clicked.
        ShadowFingerprintManager fingers = enrolFingerprint();
        AppScreen screen = LoginTests.open(LoginTests.logIn("13800000002"), new Intent(app, SafetyVerificationActivity.class));
        // With a fingerprint enrolled, turning the switch on succeeds at once with no scan.
        screen.top().findViewById(R.id.sbtn_finger).performClick();
        assertEquals("设置指纹成功", ShadowToast.getTextOfLatestToast());

        expireLogin();
        screen = AppScreen.launch();
        assertTrue(screen.top() instanceof FingerLoginActivity);
        // A successful scan on the shadow stands for a matching finger, and settle lets the login
        // screen act on the callback.
        fingers.authenticationSucceeds();
        screen.settle();
        assertTrue(screen.top() instanceof MainActivity);

        Activity settings = LoginTests.open(screen, new Intent(app, SafetyVerificationActivity.class)).top();
        View finger = settings.findViewById(R.id.sbtn_finger);
        assertTrue(((Checkable) finger).isChecked());
        // Turning the switch off starts a scan, and after it succeeds neither the stored flag nor
        // the switch may stay on.
        finger.performClick();
        fingers.authenticationSucceeds();
        assertFalse(new SafetySettingUtils().isSetedFinger(app) || ((Checkable) finger).isChecked());
        // The switch is turned on again so that the revocation below has something to invalidate.
        finger.performClick();

        // The server is told to revoke this account's device, so a later scan no longer counts.
        LoginTests.page("https://sec.example/standin/revoke?account=13800000002", "POST");
        expireLogin();
        screen = AppScreen.launch();
        // Even a successful scan now ends in the expiry dialog instead of the main screen.
        fingers.authenticationSucceeds();
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("系统检测到您的指纹和手势验证已过期，请使用短信验证登录系统，重新设置指纹和手势！"));
        // Confirming the dialog returns to LoginActivity with the access token and the fingerprint
        // flag removed.
        screen.tap("确定");
        assertTrue(screen.top() instanceof LoginActivity);
        assertNull(app.getSharedPreferences("config", 0).getString("access_token", null));
        assertNull(app.getSharedPreferences("loginType", 0).getString("fingerType", null));
    }

    /** A device with a fingerprint enrolled, a secure lock screen and its key store. */
    private ShadowFingerprintManager enrolFingerprint() {
        // A provider is added only when none exists under that name, so calling this again in one
        // JVM does not register a second one.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new CydevioScreensTest.DeviceKeyStore());
        }
        // the SDK's helper keeps the managers of the first context it saw; this test's device is a new one
        ReflectionHelpers.setStaticField(FingerprintUiHelper.class, "mFingerprintManagerCompat", null);
        // Cleared for the same reason as the field above, so the helper picks up this test's
        // keyguard.
        ReflectionHelpers.setStaticField(FingerprintUiHelper.class, "mKeyguardManager", null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // Fingerprint support also needs the system feature and a secure lock screen, not just the
        // sensor.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager fingers = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        // One enrolled fingerprint; the returned shadow lets the tests trigger scans.
        fingers.setDefaultFingerprints(1);
        return fingers;
    }

    private void expireLogin() {
        // expires_in is in seconds since the epoch and is set 60 seconds in the past, so a clock
        // at 1,000,000 s stores 999,940.
        app.getSharedPreferences("config", 0).edit().putLong("expires_in", System.currentTimeMillis() / 1000 - 60).apply();
    }

    private static String text(AppScreen screen) {
        // tv_state is the status line that the gesture screens use for prompts and errors.
        return ((android.widget.TextView) screen.top().findViewById(R.id.tv_state)).getText().toString();
    }

    /** Draws a pattern through these points of the 3x3 grid (0 top left, 8 bottom right). */
    private static void draw(AppScreen screen, int... points) throws Exception {
        View view = screen.top().findViewById(R.id.gesturelockview);
        // The cell is a third of the shorter side so the grid stays square and centred: a 300×400
        // view gives a cell of 100 and offsets of 0 and 50.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs one step beyond the points so the final step can send ACTION_UP.
        for (int i = 0; i <= points.length; i++) {
            // On that extra step Math.min holds the index at the last point, so the finger lifts
            // where it stopped.
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = (view.getWidth() - cell * 3) / 2 + cell * (p % 3 + 0.5f);
            // p % 3 is the column and p / 3 the row; for point 5 in a 300×400 view, x = 0 + 100 ×
            // 2.5 = 250 and y = 50 + 100 × 1.5 = 200.
            float y = (view.getHeight() - cell * 3) / 2 + cell * (p / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        // Settling after the lift lets the screen handle the finished pattern before the caller
        // reads tv_state.
        screen.settle();
    }
}
