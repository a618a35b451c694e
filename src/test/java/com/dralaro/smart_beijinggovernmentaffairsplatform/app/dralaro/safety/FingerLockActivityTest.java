package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.cydevio.security.sdk.CydevioScreensTest;
import com.cydevio.security.sdk.finger.FingerprintUiHelper;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;

/**
 * The fingerprint screens of the older security settings (jobs/dralaro.md §2 J3, J4): enrolling a
 * fingerprint, then unlocking the app with it. Nothing outside these screens starts them: they start by their intent.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerLockActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void aNewDevice() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new CydevioScreensTest.DeviceKeyStore());
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // the security SDK keeps the fingerprint and keyguard managers of the first context it saw; each test has its own
        ReflectionHelpers.setStaticField(FingerprintUiHelper.class, "mFingerprintManagerCompat", null);
        ReflectionHelpers.setStaticField(FingerprintUiHelper.class, "mKeyguardManager", null);
    }

    @Test
    public void aFingerprintAddedFromTheSettingsIsEnrolledAndUnlocksTheApp() throws Exception {
        fingerprints(0);
        SignedIn.open("13800000001"); // the app is started, as it is when it locks
        AppScreen screen = AppScreen.open(new Intent(app, SafetyVerificationActivity.class));
        screen.top().findViewById(R.id.sbtn_finger).performClick();
        screen.settle();
        assertTrue(screen.top() instanceof FingerSettingActivity);
        fingerprints(1); // the user adds one in the system's settings, and presses it
        sensor().authenticationSucceeds();
        screen.settle();
        assertEquals("设置指纹成功", ShadowToast.getTextOfLatestToast());
        assertEquals("finger", app.getSharedPreferences("loginType", 0).getString("fingerType", null));

        AppScreen lock = AppScreen.open(new Intent(app, FingerLockActivity.class).putExtra("loginName", "13800000001"));
        sensor().authenticationSucceeds();
        lock.settle();
        assertTrue(lock.top() instanceof MainActivity);
    }

    @Test
    public void aChangedFingerprintDoesNotUnlockAndTheGestureNeedsOneSet() throws Exception {
        fingerprints(1);
        SignedIn.save("13800000001");
        AppScreen screen = AppScreen.open(new Intent(app, SafetyVerificationActivity.class));
        screen.top().findViewById(R.id.sbtn_finger).performClick();
        assertEquals("设置指纹成功", ShadowToast.getTextOfLatestToast());

        fingerprints(2);
        AppScreen lock = AppScreen.open(new Intent(app, FingerLockActivity.class));
        sensor().authenticationSucceeds();
        lock.settle();
        assertEquals("指纹发生变化，请使用其他登录方式或重新激活！", ShadowToast.getTextOfLatestToast());
        lock.tap("手势密码解锁");
        assertEquals("您暂未设置手势密码，请使用其他方式验证登录!", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.top() instanceof FingerLockActivity);
    }

    private ShadowFingerprintManager sensor() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    /** The device's fingerprint sensor with this many fingerprints enrolled, behind a secure lock screen. */
    private void fingerprints(int enrolled) {
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(enrolled);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }
}
