/*
 * Tests the security settings screen on its own: a saved session comes from SignedIn and the
 * screen opens straight from its intent. One test sets a gesture and turns fingerprint login on
 * and off, one checks the gesture rules (at least four points, two alike draws, three tries to
 * clear), and one turns fingerprint on with no fingerprint enrolled. fingerprints() has to run
 * before open() so the switch sees the device state. The draw here timestamps each point
 * separately and lifts the finger at (0,0).
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Security settings (jobs/dralaro.md §2 J1, J2): gesture and fingerprint login switched on and off.
 * The screen has no caller in the code: it starts by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyVerificationActivityTest {
    /**
     * The application whose preferences SafetySettingUtils is asked about after each flow.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void gestureLoginIsSetByDrawingItAndFingerprintLoginTurnsOffOnlyAfterAScan() throws Exception {
        // A fingerprint is enrolled before opening, so the fingerprint switch later in this test
        // can turn on.
        fingerprints(true);
        AppScreen screen = open();
        screen.top().findViewById(R.id.sbtn_gestureSwitch).performClick();
        screen.settle();
        // The first prompt asks for a pattern, and the second asks for the same pattern again.
        assertTrue(screen.texts().contains("绘制手势密码"));
        draw(screen, 0, 3, 6, 7);
        assertTrue(screen.texts().contains("再次绘制手势密码"));
        draw(screen, 0, 3, 6, 7);
        assertEquals("密码设置成功!", ShadowToast.getTextOfLatestToast());
        // A third draw of the same pattern finishes the gesture flow, and the settings screen is
        // back on top.
        draw(screen, 0, 3, 6, 7);

        assertTrue(screen.top() instanceof SafetyVerificationActivity);
        assertTrue(((SwitchButton) screen.top().findViewById(R.id.sbtn_gestureSwitch)).isChecked());
        assertTrue(new SafetySettingUtils().isSetedGesture(app));

        SwitchButton finger = screen.top().findViewById(R.id.sbtn_finger);
        // Turning the switch on needs no scan, and the stored flag is set right away.
        finger.performClick();
        assertEquals("设置指纹成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new SafetySettingUtils().isSetedFinger(app));
        // Turning it off starts a scan; only after the shadow reports success do the switch and
        // the flag both go off.
        finger.performClick();
        screen.settle();
        sensor().authenticationSucceeds();
        screen.settle();
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(finger.isChecked());
        assertFalse(new SafetySettingUtils().isSetedFinger(app));
    }

    @Test
    public void aGestureNeedsFourPointsTwiceAlikeAndIsClearedOnlyByDrawingItWithinThreeTries() throws Exception {
        AppScreen screen = open();
        screen.top().findViewById(R.id.sbtn_gestureSwitch).performClick();
        screen.settle();
        // Three points are refused before any pattern is recorded.
        draw(screen, 0, 1, 2);
        assertTrue(screen.texts().contains("最少连接4个点，请重新输入!"));
        draw(screen, 2, 4, 6, 8);
        // A second draw that differs from the first is refused.
        draw(screen, 0, 4, 8, 5);
        assertTrue(screen.texts().contains("与上一次绘制不一致，请重新绘制"));
        // After a mismatch the next draw counts as a first draw again, so two more alike draws set
        // the gesture.
        draw(screen, 2, 4, 6, 8);
        draw(screen, 2, 4, 6, 8);
        assertTrue(new SafetySettingUtils().isSetedGesture(app));

        screen.top().findViewById(R.id.sbtn_gestureSwitch).performClick();
        screen.settle();
        // Clearing a stored gesture first asks for it, with three tries.
        assertTrue(screen.texts().contains("请输入原手势密码,您可以输3次"));
        draw(screen, 0, 1, 2, 5);
        // A wrong pattern leaves two tries.
        assertTrue(screen.texts().contains("手势密码错误,你还可以尝试2次"));
        // The right pattern clears the gesture and returns to settings with the switch off.
        draw(screen, 2, 4, 6, 8);
        assertTrue(screen.top() instanceof SafetyVerificationActivity);
        assertFalse(new SafetySettingUtils().isSetedGesture(app));
        assertFalse(((SwitchButton) screen.top().findViewById(R.id.sbtn_gestureSwitch)).isChecked());

        screen.top().findViewById(R.id.sbtn_gestureSwitch).performClick();
        screen.settle();
        for (int i = 0; i < 3; i++) {
            // Three draws of one pattern: first, confirm, and the finishing draw, as in the first
            // test.
            draw(screen, 1, 4, 7, 8);
        }
        screen.top().findViewById(R.id.sbtn_gestureSwitch).performClick();
        screen.settle();
        for (int i = 0; i < 3; i++) {
            // Three wrong patterns use up every try, and the screen shows the too-many-errors
            // message.
            draw(screen, 0, 1, 2, 5);
        }
        assertTrue(screen.texts().contains("错误次数过多，请返回重新操作！"));
    }

    @Test
    public void fingerprintLoginNeedsAFingerprintInTheSystem() throws Exception {
        // The sensor is present but has no fingerprint enrolled.
        fingerprints(false);
        AppScreen screen = open();
        SwitchButton finger = screen.top().findViewById(R.id.sbtn_finger);
        // With nothing enrolled the click only shows a toast, and the switch and flag stay off.
        finger.performClick();
        assertEquals("请在手机系统中添加指纹", ShadowToast.getTextOfLatestToast());
        assertFalse(finger.isChecked());
        assertFalse(new SafetySettingUtils().isSetedFinger(app));
    }

    private ShadowFingerprintManager sensor() {
        // The shadow of the fingerprint service, used both to set up the device and to trigger
        // scans.
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    private AppScreen open() throws Exception {
        // A saved session must exist before the screen opens, because the screen has no login step
        // of its own.
        SignedIn.save("13800000001");
        return AppScreen.open(new Intent(app, SafetyVerificationActivity.class));
    }

    /** The device's fingerprint sensor, with a fingerprint enrolled or none, behind a secure lock screen. */
    private void fingerprints(boolean enrolled) {
        sensor().setIsHardwareDetected(true);
        // One enrolled fingerprint or none.
        sensor().setDefaultFingerprints(enrolled ? 1 : 0);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    /** Draws a pattern through these points (0-8, row by row) on the gesture pad. */
    private static void draw(AppScreen screen, int... points) throws Exception {
        View pad = screen.top().findViewById(R.id.gesturelockview);
        // The same centred square grid as in the gesture login tests.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < points.length; k++) {
            float x = (pad.getWidth() - cell * 3) / 2 + cell * (points[k] % 3 + 0.5f);
            float y = (pad.getHeight() - cell * 3) / 2 + cell * (points[k] / 3 + 0.5f);
            // Each point gets its own event time t + k; the first is DOWN and the rest are MOVE.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + k, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift comes after the last point, at t + n, with coordinates (0,0).
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + points.length, MotionEvent.ACTION_UP, 0, 0, 0));
        screen.settle();
    }
}
