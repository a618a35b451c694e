/*
 * Exercises the SDK singleton against the server that SdkTestBase starts: activation by SMS code
 * or employee password, token issue and refresh, unbinding and key revocation, session and app
 * listing, watermark and screenshot policy, file encryption, and the device-environment report.
 * Each call hands its answer to a callback built by into, which stores either the value or an
 * "error code msg" string. await then pumps the main looper until that slot turns non-null. Each
 * test uses its own phone number, so one test's account is never another's.
 */
package com.cydevio.security.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.cydevio.security.sdk.act.AppSafeAct;
import com.cydevio.security.sdk.bean.CydevioFindUserApp;
import com.cydevio.security.sdk.bean.MtdResult;
import com.cydevio.security.sdk.bean.SessionList;
import com.cydevio.security.sdk.watermark.WatermarkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class CydevioSDKTest extends SdkTestBase {

    @Test
    public void activatesByPhoneAndSmsCodeAndGetsUserToken() throws Exception {
        // activate runs the whole SMS flow and returns whatever the activation callback delivered,
        // so an error would show up here as an "error ..." string that fails the hex match.
        String token = activate("13800000001");
        // The token is 48 lowercase hex characters, that is 24 bytes.
        assertTrue(token, token.matches("[0-9a-f]{48}"));
        assertTrue(CydevioSDK.getInstance().isUserInit());

        AtomicReference<Object> userToken = new AtomicReference<>();
        CydevioSDK.getInstance().getUserToken(into(userToken));
        String second = (String) await(userToken);
        // The second token must also be well formed yet differ from the activation token, so
        // getUserToken cannot simply return the stored value.
        assertTrue(second, second.matches("[0-9a-f]{48}") && !second.equals(token));
    }

    @Test
    public void wrongSmsCodeIsRefusedAndLeavesDeviceInactive() throws Exception {
        AtomicReference<Object> sent = new AtomicReference<>();
        // The verify-code request itself succeeds with true, so the refusal below comes from the
        // code value and not from a missing SMS.
        CydevioSDK.getInstance().getVerifyCode("13800000002", CydevioSDK.TYPE_PHONE, null, into(sent));
        assertEquals(true, await(sent));
        AtomicReference<Object> result = new AtomicReference<>();
        CydevioSDK.getInstance().activeByPhoneOrEmail("13800000002", "x", CydevioSDK.TYPE_PHONE, null, into(result));
        assertEquals("error 9002 验证码错误", await(result));
        // A refused code must leave the device uninitialised, with no partial activation state
        // kept.
        assertFalse(CydevioSDK.getInstance().isUserInit());
    }

    @Test
    public void argumentsAndQrCodesAreCheckedBeforeAnyRequest() {
        // No await is used in this test: every call below must answer its callback synchronously,
        // and getAndSet both reads that answer and clears the slot for the next check. A later,
        // asynchronous answer would leave null here and fail.
        AtomicReference<Object> r = new AtomicReference<>();
        CydevioSDK.getInstance().activeByPhoneOrEmail("", "1", CydevioSDK.TYPE_PHONE, null, into(r));
        assertEquals("error -5004 用户名为空", r.getAndSet(null));
        // A non-null fourth argument that is not an accepted activation type gets the same -5004
        // refusal as an empty user name.
        CydevioSDK.getInstance().activeByPhoneOrEmail("13800000009", "1", CydevioSDK.TYPE_PHONE, "E01", into(r));
        assertEquals("error -5004 传入激活类型错误", r.getAndSet(null));
        // checkToken also takes a type, and 3 gets the same refusal as a bad activation type.
        CydevioSDK.getInstance().checkToken("t", 3, into(r));
        assertEquals("error -5004 传入激活类型错误", r.getAndSet(null));
        // For a login QR URL, scanQrCode returns the authcode parameter. The same URL with op=bind
        // is reported as an invalid code, so op is checked, not only whether authcode is present.
        CydevioSDK.getInstance().scanQrCode("https://sec.example/qr?op=login&authcode=ab12", into(r));
        assertEquals("ab12", r.getAndSet(null));
        CydevioSDK.getInstance().scanQrCode("https://sec.example/qr?op=bind&authcode=ab12", into(r));
        assertEquals("error -5005 无效二维码", r.getAndSet(null));
    }

    @Test
    public void loginTimeoutIsToldOnlyToAScreenStillOpen() throws Exception {
        // The first screen is finished before its countdown starts, so only the second is still
        // open when both 1-second timers end.
        AppSafeAct closed = Robolectric.buildActivity(AppSafeAct.class).setup().get();
        closed.finish();
        AppSafeAct open = Robolectric.buildActivity(AppSafeAct.class).setup().get();
        AtomicReference<Object> toClosed = new AtomicReference<>();
        AtomicReference<Object> toOpen = new AtomicReference<>();
        CydevioSDK.getInstance().startCountDown(closed, 1, into(toClosed));
        CydevioSDK.getInstance().startCountDown(open, 1, into(toOpen));
        assertEquals(true, await(toOpen));
        // Sleeping and then idling the main looper gives the closed screen's timer time to fire as
        // well. A null afterwards therefore means its callback was withheld, not merely late.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, toClosed.get());
    }

    @Test
    public void getTokenNeedsTheRefreshTokenThatRefreshTokenStores() throws Exception {
        activate("13800000004");
        AtomicReference<Object> r = new AtomicReference<>();
        // Before refreshToken has run, getToken fails at once with -5004, so the answer is read
        // with getAndSet and without await.
        CydevioSDK.getInstance().getToken(into(r));
        assertEquals("error -5004 refershToken未找到，请重新获取refreshToken", r.getAndSet(null));
        CydevioSDK.getInstance().refreshToken(into(r));
        assertEquals(true, await(r));
        // The slot must be cleared before reuse, because await only waits for a non-null value and
        // would return the old true immediately.
        r.set(null);
        CydevioSDK.getInstance().getToken(into(r));
        assertTrue(String.valueOf(await(r)).matches("[0-9a-f]{48}"));
    }

    @Test
    public void unbindingClearsTheDeviceAndARevokedKeyIsReported() throws Exception {
        activate("13800000005");
        AtomicReference<Object> r = new AtomicReference<>();
        // deleteBind answers true once the binding is removed.
        CydevioSDK.getInstance().deleteBind(into(r));
        assertEquals(true, await(r));
        assertFalse(CydevioSDK.getInstance().isUserInit());

        // The same number is activated again and the server is then told to revoke its key, so the
        // next token request meets a revoked key.
        activate("13800000005");
        standin("revoke", "account", "13800000005");
        AtomicReference<String> invalid = new AtomicReference<>();
        // invalid::set fits the key-invalidation callback because it takes a single String. The
        // message is read from this reference, not from r.
        CydevioSDK.getInstance().setKeyInvalidationCallBack(invalid::set);
        r.set(null);
        CydevioSDK.getInstance().getUserToken(into(r));
        assertEquals("密钥失效", await(invalid));
        assertFalse(CydevioSDK.getInstance().isUserInit());
        // The callback is cleared because the SDK singleton outlives this test, and a later
        // revocation would otherwise write into this test's reference.
        CydevioSDK.getInstance().setKeyInvalidationCallBack(null);
    }

    @Test
    public void sessionsAndAppsOfTheAccountAreListedAndEnded() throws Exception {
        activate("13800000006");
        AtomicReference<Object> r = new AtomicReference<>();
        CydevioSDK.getInstance().getUserApps(into(r));
        List<CydevioFindUserApp> apps = (List<CydevioFindUserApp>) await(r);
        // The first app of the account's first entry carries the SDK's own mAppid.
        assertEquals(CydevioSDK.mAppid, apps.get(0).apps.get(0).appId);

        r.set(null);
        CydevioSDK.getInstance().sessionList(into(r));
        List<SessionList> sessions = (List<SessionList>) await(r);
        // A single activation yields exactly one session, and its accessed app is named by the
        // same id.
        assertEquals(1, sessions.size());
        assertEquals(CydevioSDK.mAppid, sessions.get(0).accessApp.get(0).name);
        r.set(null);
        // Ending that session answers an empty string and, as the next call shows, invalidates the
        // device key, so getUserToken then fails with server code 9008.
        CydevioSDK.getInstance().terminateSession(sessions.get(0).tgtId, into(r));
        assertEquals("", await(r));
        r.set(null);
        CydevioSDK.getInstance().getUserToken(into(r));
        assertEquals("error 9008 密钥失效", await(r));
    }

    @Test
    public void passwordSetWithSmsCodeIsNeededForEmployeeActivation() throws Exception {
        AtomicReference<Object> r = new AtomicReference<>();
        // sendSms answers an empty string on success, and the code it sends is then read back from
        // the server's sms page for modifyPwd.
        CydevioSDK.getInstance().sendSms("13800000007", into(r));
        assertEquals("", await(r));
        r.set(null);
        CydevioSDK.getInstance().modifyPwd("13800000007", standin("sms?account=13800000007"), "Abc12345", into(r));
        assertEquals("", await(r));

        r.set(null);
        // A wrong password is refused with server code 9002. The password set above then activates
        // and yields a 48-hex-character token.
        CydevioSDK.getInstance().activeByEmployeenum("13800000007", "wrong", into(r));
        assertEquals("error 9002 密码错误", await(r));
        r.set(null);
        CydevioSDK.getInstance().activeByEmployeenum("13800000007", "Abc12345", into(r));
        assertTrue(String.valueOf(await(r)).matches("[0-9a-f]{48}"));
    }

    @Test
    public void serverPolicyPutsWatermarkAndScreenshotBlockOnActivities() throws Exception {
        // The policy is switched on before the activation and token fetch that follow. The finally
        // block switches it off and closes the watermark again, because the server and the SDK
        // singleton outlive this test.
        standin("policy", "watermark", "1", "screenshots", "1");
        try {
            activate("13800000003");
            AtomicReference<Object> r = new AtomicReference<>();
            CydevioSDK.getInstance().getUserToken(into(r));
            await(r);
            // The watermark text set here is applied to activities opened afterwards, such as the
            // one built next.
            CydevioSDK.getInstance().setWaterMarkAndScreenSecure("张三 13800000003");

            AppSafeAct act = Robolectric.buildActivity(AppSafeAct.class).setup().get();
            // Idling the main looper lets the watermark view be attached and laid out, which is
            // why its width is positive by the next check.
            shadowOf(Looper.getMainLooper()).idle();
            View mark = act.getWindow().getDecorView().findViewById(R.id.watermarkId);
            assertTrue(mark instanceof WatermarkView);
            assertTrue(mark.getWidth() > 0);
            // FLAG_SECURE on the window is what blocks screenshots of the activity.
            assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        } finally {
            standin("policy", "watermark", "0", "screenshots", "0");
            CydevioSDK.getInstance().getCydevioViewPresent().closeWatermark();
        }
    }

    @Test
    public void filesAreEncryptedAndDecryptedBack() throws Exception {
        // All three files sit in the app's own files directory, so the test writes nowhere else.
        File plain = new File(app.getFilesDir(), "a.txt");
        File enc = new File(app.getFilesDir(), "a.enc");
        File back = new File(app.getFilesDir(), "a.out");
        byte[] text = "机密文件 secret".getBytes("UTF-8");
        Files.write(plain.toPath(), text);

        // A Boolean reference suits r::set as the file callback. await works for any type, since
        // it only waits for a non-null value.
        AtomicReference<Boolean> r = new AtomicReference<>();
        CydevioSDK.getInstance().encryptFile(plain.getPath(), enc.getPath(), r::set);
        assertTrue(await(r));
        // The plaintext word must not appear in the output, which shows the file was not just
        // copied.
        assertFalse(new String(Files.readAllBytes(enc.toPath()), "UTF-8").contains("secret"));
        r.set(null);
        CydevioSDK.getInstance().decryptFile(enc.getPath(), back.getPath(), r::set);
        assertTrue(await(r));
        assertArrayEquals(text, Files.readAllBytes(back.toPath()));

        // Flipping the low bit of the last byte corrupts the ciphertext, and decryptFile must then
        // answer false rather than produce altered text.
        byte[] bad = Files.readAllBytes(enc.toPath());
        bad[bad.length - 1] ^= 1;
        Files.write(enc.toPath(), bad);
        r.set(null);
        CydevioSDK.getInstance().decryptFile(enc.getPath(), back.getPath(), r::set);
        assertFalse(await(r));
    }

    @Test
    public void deviceEnvironmentIsReportedAndABadAddressIsTold() {
        // The two-argument initEnv sets up reporting without an explicit address, and a successful
        // report yields an MtdResult whose error is 0.
        CydevioMtdSDK.initEnv(app, false);
        AtomicReference<Object> r = new AtomicReference<>();
        CydevioMtdSDK.getInstance().report("u1", into(r));
        assertEquals(0, ((MtdResult) await(r)).error);

        // The address is under the reserved .invalid domain, which never resolves, so report fails
        // with -5004.
        CydevioMtdSDK.initEnv(app, "https://mtd.invalid/report", false);
        r.set(null);
        CydevioMtdSDK.getInstance().report("u1", into(r));
        assertEquals("error -5004 MTD上传地址错误...", await(r));
        // isInitMtd is a static flag, so resetting it keeps this test's setup from carrying into
        // later tests in the same process.
        CydevioMtdSDK.isInitMtd = false;
    }
}
