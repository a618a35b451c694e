/*
 * Tests the password change screen opened over a logged-in main screen with no cancel button: one
 * test sets a password with a real SMS code, and one checks the three refusals. commit fills both
 * password fields and the code, in that order, then taps the confirm button.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the password with an SMS code, and its rule (jobs/dralaro.md §2 A8). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTipActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theNewPasswordIsSetWithTheSmsCode() throws Exception {
        AppScreen screen = open();
        // The account field is read-only because the screen is tied to the logged-in user.
        assertFalse(screen.top().findViewById(R.id.accountEditText).isEnabled());
        screen.tap("获取验证码");
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());

        // The valid code is read from the server's SMS page for this account after "get code" has
        // sent it.
        commit(screen, "Abcdef1!", "Abcdef1!", LoginTests.page("https://portal.example/standin/app/sms?phone=13800000001", "GET"));
        assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
        // Success either finishes the screen or leaves another screen on top.
        assertTrue(screen.top().isFinishing() || !(screen.top() instanceof ChangePasswordTipActivity));
    }

    @Test
    public void aWeakOrMismatchedPasswordOrAWrongCodeIsRefused() throws Exception {
        AppScreen screen = open();
        // A password with no capital letter breaks the strength rule.
        commit(screen, "abcdef1!", "abcdef1!", "123456");
        assertEquals("密码至少8位，须包含大写字母、小写字母、数字和特殊字符", ShadowToast.getTextOfLatestToast());
        // Two entries that differ are refused before the code is checked.
        commit(screen, "Abcdef1!", "Abcdef1?", "123456");
        assertEquals("2次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // A valid, matching password still fails when the code is wrong, and the screen stays
        // open.
        commit(screen, "Abcdef1!", "Abcdef1!", "123456");
        assertEquals("密码修改失败:验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.top() instanceof ChangePasswordTipActivity);
    }

    /** The screen over the main screen of a logged-in user, as a forced change opens it (no cancel). */
    private AppScreen open() throws Exception {
        // showCancel=false opens the screen the way a forced change does, on top of
        // MainTests.open's session.
        return LoginTests.open(MainTests.open("13800000001"), new Intent(app, ChangePasswordTipActivity.class).putExtra("showCancel", false));
    }

    private static void commit(AppScreen screen, String password, String again, String code) throws Exception {
        LoginTests.type(screen, R.id.passwordEditText, password);
        LoginTests.type(screen, R.id.confirmPasswordEditText, again);
        LoginTests.type(screen, R.id.codeEditText, code);
        screen.tap("确定");
    }
}
