/*
 * Tests login, logout and base configuration through EMMClient's actions without EmmTestBase:
 * setUp starts StubServer and runs init itself, and recorder with await form a smaller harness
 * that handles only EMMStateCallback. Each call writes its outcome into a one-element array that
 * await polls while idling the main looper. The cases are a simplified login, a wrong password,
 * and the base config call before and after logout.
 */
package com.lanretia.sdktools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sdktools.EMMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EMMActionImplTest {

    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        EMMClient.getInstance().init(app, new EMMSDKConfig.Builder().create());
    }

    /** Records what the SDK reports: "ok:<payload>" or "fail:<code>". */
    private static EMMStateCallback recorder(final String[] result) {
        return new EMMStateCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String code) {
                result[0] = "ok:" + code;
            }

            @Override
            public void onFail(int code, String message) {
                result[0] = "fail:" + code;
            }
        };
    }

    private static String await(String[] result) throws InterruptedException {
        // Polls up to 20 seconds in 20 ms steps; a missing answer comes back as the string 'null'.
        for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return String.valueOf(result[0]);
    }

    /**
     * Returns the outcome text instead of asserting, so tests can check failures too.
     */
    private String loginSimplify(String name, String pwd) throws InterruptedException {
        String[] result = new String[1];
        EMMClient.getInstance().getAction().loginSimplify(app, name, pwd, recorder(result));
        return await(result);
    }

    @Test
    public void loginSimplifyOpensASessionWithoutLicensedModules() throws Exception {
        String result = loginSimplify("zhangsan", "Zs@123456");

        // A successful login must store the user name and a non-empty token, and without licensed
        // modules getLicenseControl stays false.
        assertTrue(result, result.startsWith("ok:"));
        assertEquals("zhangsan", EMMInternalUtil.getUsername(app));
        assertFalse(TextUtils.isEmpty(EMMInternalUtil.getToken(app)));
        assertFalse(EMMLoginDataUtil.getInstance(app).getLicenseControl());
    }

    @Test
    public void loginSimplifyWithAWrongPasswordFails() throws Exception {
        // A wrong password fails with 6001 and must leave no token stored.
        assertEquals("fail:6001", loginSimplify("zhangsan", "wrong"));
        assertTrue(TextUtils.isEmpty(EMMInternalUtil.getToken(app)));
    }

    @Test
    public void baseConfigIsKeptAndLogoutEndsTheSession() throws Exception {
        // Its result is not checked; the config call below must still succeed, which needs the
        // session.
        loginSimplify("lisi", "Ls@123456");
        String[] config = new String[1];
        EMMClient.getInstance().getPrivateAction().requestBaseConfig(app, recorder(config));
        assertTrue(await(config), config[0].startsWith("ok:"));
        // The config is also kept locally; it must contain a securitykeyboard entry.
        assertTrue(EMMLoginDataUtil.getInstance(app).getBaseConfig().contains("securitykeyboard"));

        String[] logout = new String[1];
        EMMClient.getInstance().getAction().logout(app, recorder(logout));
        assertEquals("ok:", await(logout));

        String[] again = new String[1];
        EMMClient.getInstance().getPrivateAction().requestBaseConfig(app, recorder(again));
        // After logout the same call fails with 6006.
        assertEquals("fail:6006", await(again));
    }
}
