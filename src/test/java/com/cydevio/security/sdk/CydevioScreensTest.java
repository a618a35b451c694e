package com.cydevio.security.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.app.KeyguardManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevio.security.sdk.act.ActivaIndexAct;
import com.cydevio.security.sdk.act.AuthAct;
import com.cydevio.security.sdk.act.ETokenAct;
import com.cydevio.security.sdk.act.FingerOpenAct;
import com.cydevio.security.sdk.act.FingerVerifyAct;
import com.cydevio.security.sdk.act.GestureInitAct;
import com.cydevio.security.sdk.act.GestureVerifyAct;
import com.cydevio.security.sdk.act.ProtectTypeAct;
import com.cydevio.security.sdk.act.ScanAct;
import com.cydevio.security.sdk.callback.ActivityCallBack;
import com.cydevio.security.sdk.exception.FingerType;
import com.cydevio.security.sdk.exception.GestureType;
import com.cydevio.security.sdk.finger.FingerprintUiHelper;
import com.cydevio.security.sdk.view.GestureView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CydevioScreensTest extends SdkTestBase {
    private final List<String> events = new ArrayList<>();
    private final ActivityCallBack recorder = new ActivityCallBack() {
        @Override
        public void onActivityHandler(int type, Activity activity) {
            events.add("action " + type);
        }

        @Override
        public void onDataCallBack(String data, Activity activity) {
            events.add("data " + data);
        }
    };

    @After
    public void unregister() {
        CydevioSDK.getInstance().unRegisterActivityCallBack();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity act) {
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void authScreenConfirmsOrCancelsAPcLogin() throws Exception {
        activate("13900000001");
        String first = standin("pclogin", "account", "13900000001", "appname", "政务门户", "ip", "10.1.2.3");
        java.util.concurrent.atomic.AtomicReference<Object> pending = new java.util.concurrent.atomic.AtomicReference<>();
        CydevioSDK.getInstance().getPushList(into(pending));
        assertEquals(first, ((com.cydevio.security.sdk.bean.CydevioAuthInfo) await(pending)).token);

        AuthAct act = start(AuthAct.class, new Intent().putExtra(AuthAct.TOKEN_KEY, first));
        TextView title = act.findViewById(R.id.authtitle);
        idleUntil(() -> title.getText().length() > 0);
        assertEquals("您正在登录【政务门户】", title.getText().toString());
        assertEquals(4, ((RecyclerView) act.findViewById(R.id.recylerView)).getAdapter().getItemCount());
        act.findViewById(R.id.sureTv).performClick();
        idleUntil(act::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("confirmed", standin("pclogin?token=" + first));

        String second = standin("pclogin", "account", "13900000001", "appname", "政务门户", "ip", "10.1.2.3");
        AuthAct other = start(AuthAct.class, new Intent().putExtra(AuthAct.TOKEN_KEY, second));
        idleUntil(() -> ((TextView) other.findViewById(R.id.authtitle)).getText().length() > 0);
        other.findViewById(R.id.cancelTv).performClick();
        idleUntil(other::isFinishing);
        assertEquals("cancelled", standin("pclogin?token=" + second));
    }

    @Test
    public void eTokenScreenShowsAValidOneTimePasswordAndSyncsTime() throws Exception {
        activate("13900000002");
        ShadowChoreographer.setPaused(true); // the countdown animates for ever: frames come only as the clock moves
        ETokenAct act = start(ETokenAct.class, new Intent().putExtra(ETokenAct.TIME_KEY, 30));
        assertEquals(ProtectTypeAct.class.getName(), next(act).getComponent().getClassName());
        String code = ((TextView) act.findViewById(R.id.otpTv)).getText().toString();
        assertTrue(code, code.matches("\\d{6}"));
        String userId = ShareUtils.getValue(ShareUtils.USERID_KEY);
        assertEquals("1", standin("otp?userid=" + userId + "&code=" + code));
        assertTrue(((TextView) act.findViewById(R.id.etokenTimeTv)).getText().toString().endsWith("秒后失效"));

        act.findViewById(R.id.syncTimeTv).performClick();
        idleUntil(() -> "同步时间成功".equals(ShadowToast.getTextOfLatestToast()));
        act.findViewById(R.id.scanQrCodeTv).performClick();
        assertEquals(ScanAct.class.getName(), next(act).getComponent().getClassName());

        // with the user key gone the next period's code can't be made: the old one goes, the reason shows
        CydevioSDK.getInstance().clearSDK();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("", ((TextView) act.findViewById(R.id.otpTv)).getText().toString());
        assertEquals("动态口生成错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanningALoginQrCodeOpensTheConfirmation() throws Exception {
        activate("13900000003");
        String token = standin("pclogin", "account", "13900000003", "appname", "OA", "ip", "10.1.2.4");
        ScanAct act = start(ScanAct.class, new Intent().putExtra("isQrScanAuth", true));
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode("https://sec.example/qr?op=login&authcode=" + token,
                BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        act.onPreviewFrame(frame, camera);
        Intent auth = next(act);
        assertEquals(AuthAct.class.getName(), auth.getComponent().getClassName());
        assertEquals(token, auth.getStringExtra(AuthAct.TOKEN_KEY));
        camera.release();
    }

    @Test
    public void activationScreenHandsTheTokenToTheApp() throws Exception {
        CydevioSDK.getInstance().registerActivityCallBack(recorder);
        ActivaIndexAct act = start(ActivaIndexAct.class, new Intent());
        ((TextView) act.findViewById(R.id.accountEt)).setText("13900000004");
        act.findViewById(R.id.getCodeTv).performClick();
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) act.findViewById(R.id.codeEt)).setText(standin("sms?account=13900000004"));
        act.findViewById(R.id.activeTv).performClick();
        idleUntil(act::isFinishing);
        assertTrue(events.toString(), events.get(0).matches("data [0-9a-f]{48}"));
        assertEquals(ETokenAct.class.getName(), next(act).getComponent().getClassName());
    }

    private static void draw(GestureView view, String gesture) {
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int k = 0; k < gesture.length(); k++) {
            int i = gesture.charAt(k) - '0';
            x = view.getWidth() / 6f * (2 * (i % 3) + 1);
            y = view.getHeight() / 6f * (2 * (i / 3) + 1);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void gestureIsSetThenVerified() {
        CydevioSDK.getInstance().clearLoaclData();
        CydevioSDK.getInstance().registerActivityCallBack(recorder);
        GestureInitAct init = start(GestureInitAct.class, new Intent());
        GestureView view = init.findViewById(R.id.gestureView);
        TextView tip = init.findViewById(R.id.tipTv);
        draw(view, "01");
        assertEquals("至少连接4个点，请重新绘制", tip.getText().toString());
        draw(view, "01258");
        draw(view, "01258");
        assertTrue(init.isFinishing());
        assertEquals(1, CydevioSDK.getInstance().protectTypeSetting());

        CydevioSDK.getInstance().openGestureAct(init, GestureType.VERIFY_GESTURE);
        GestureVerifyAct verify = start(GestureVerifyAct.class, next(init));
        draw(verify.findViewById(R.id.gestureView), "3456");
        assertEquals("手势密码错误，还可以输入4次", ((TextView) verify.findViewById(R.id.tipTv)).getText().toString());
        draw(verify.findViewById(R.id.gestureView), "01258");
        assertTrue(verify.isFinishing());
        assertTrue(events.toString(), events.get(0).matches("data \\d+"));
    }

    @Test
    public void fiveWrongGesturesClearTheGestureAndNoGestureIsReported() {
        CydevioSDK.getInstance().clearLoaclData();
        CydevioSDK.getInstance().registerActivityCallBack(recorder);
        GestureInitAct init = start(GestureInitAct.class, new Intent());
        draw(init.findViewById(R.id.gestureView), "0123");
        draw(init.findViewById(R.id.gestureView), "0123");
        GestureVerifyAct verify = start(GestureVerifyAct.class, new Intent());
        for (int i = 0; i < 5; i++) {
            draw(verify.findViewById(R.id.gestureView), "8765");
        }
        assertTrue(verify.isFinishing());
        assertEquals(0, CydevioSDK.getInstance().protectTypeSetting());
        CydevioSDK.getInstance().openGestureAct(init, GestureType.VERIFY_GESTURE);
        assertEquals("[action 8003, action 8003]", events.toString());
    }

    /** The device's key store, which Robolectric lacks: software EC keys under the provider's name. */
    public static final class DeviceKeyStore extends Provider {
        public DeviceKeyStore() {
            super("AndroidKeyStore", 1.0, "device key store stand-in for tests");
            put("KeyPairGenerator.EC", Generator.class.getName());
        }

        public static final class Generator extends KeyPairGeneratorSpi {
            @Override
            public void initialize(int keysize, SecureRandom random) {
            }

            @Override
            public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            }

            @Override
            public KeyPair generateKeyPair() {
                try {
                    return KeyPairGenerator.getInstance("EC").generateKeyPair();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Test
    public void fingerprintIsOpenedAndAChangedEnrolmentIsRefused() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
        // the helper keeps the managers of the first context it saw; this test's device is a new one
        org.robolectric.util.ReflectionHelpers.setStaticField(FingerprintUiHelper.class, "mFingerprintManagerCompat", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(FingerprintUiHelper.class, "mKeyguardManager", null);
        CydevioSDK.getInstance().clearLoaclData();
        CydevioSDK.getInstance().registerActivityCallBack(recorder);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        org.robolectric.shadows.ShadowFingerprintManager fingers = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);

        FingerOpenAct open = start(FingerOpenAct.class, new Intent());
        fingers.authenticationSucceeds();
        assertTrue(open.isFinishing());
        assertEquals(2, CydevioSDK.getInstance().protectTypeSetting());

        fingers.setDefaultFingerprints(2);
        CydevioSDK.getInstance().openFingerAct(open, FingerType.VERIFY_FINGER);
        FingerVerifyAct verify = start(FingerVerifyAct.class, next(open));
        fingers.authenticationSucceeds();
        assertTrue(verify.isFinishing());
        assertEquals("[action 8004]", events.toString());
        assertEquals(0, CydevioSDK.getInstance().protectTypeSetting());
    }
}
