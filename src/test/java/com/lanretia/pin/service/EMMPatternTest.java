/*
 * Tests the pattern password against the server and PINManager's local rules. setPattern creates
 * the pattern on the server and saves it as the local PIN, so both sides match; patternLogin sends
 * one sign-in attempt and returns the finished Result with value, data and message. The first two
 * tests log in and set a pattern first; the third works on PINManager alone and clears it at the
 * end.
 */
package com.lanretia.pin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanretia.pin.service.api.EMMPatternApi;
import com.lanretia.pin.service.entity.EMMLockType;
import com.lanretia.pin.service.response.EMMPatternLoginResponse;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.sdktools.EmmTestBase;
import com.lanretia.tools.EMMAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hand (pattern) password on the server, and the local PIN rules. */
@RunWith(RobolectricTestRunner.class)
public class EMMPatternTest extends EmmTestBase {

    private Result patternLogin(String pattern) throws Exception {
        Result result = new Result();
        EMMPatternApi.requestPatternLogin(app, pattern, 0, result);
        result.await();
        return result;
    }

    private void setPattern(String pattern) throws Exception {
        Result set = new Result();
        EMMPatternApi.requestCreatePatternPwd(app, pattern, set);
        assertEquals("ok", set.await());
        PINManager.getInstance(app).savePIN(pattern);
    }

    @Test
    public void patternIsSetSignsInAndIsModifiedThroughTheAppLock() throws Exception {
        login("zhangsan", "Zs@123456");
        setPattern("1235");
        Result signIn = patternLogin("1235");
        assertEquals("ok", signIn.value);
        // A successful sign-in carries a non-empty token in the response.
        assertFalse(((EMMPatternLoginResponse) signIn.data).tokenid.isEmpty());
        Result image = new Result();
        EMMAuth.requestGraphicCode(app, image);
        // Requested after the sign-in, a graphic code must still be served.
        assertEquals("graphic code under the newest key issued", "ok", image.await());

        Result modified = new Result();
        // Changing the lock through modifyAppLock must update the local PIN and the server: the
        // old pattern then fails with 6052 and the new one signs in.
        EMMClient.getInstance().getAction().modifyAppLock(app, null, "95147", EMMLockType.PATTERN.getValue(), modified);
        assertEquals("ok:", modified.await());
        assertEquals("95147", PINManager.getInstance(app).getPIN());
        assertEquals("fail:6052", patternLogin("1235").value);
        assertEquals("ok", patternLogin("95147").value);
    }

    @Test
    public void fiveWrongPatternsInARowLockIt() throws Exception {
        login("lisi", "Ls@123456");
        setPattern("3698");
        // Four wrong attempts, i from 1 to 4: each fails with 6052 and its message must contain
        // the attempts left, 5 - i, so 4, 3, 2 and 1.
        for (int i = 1; i < 5; i++) {
            Result wrong = patternLogin("3699");
            assertEquals("fail:6052", wrong.value);
            assertTrue(wrong.message, wrong.message.contains(String.valueOf(5 - i)));
        }
        // The fifth wrong attempt locks with 6053, and then even the right pattern gets 6053.
        assertEquals("fail:6053", patternLogin("3699").value);
        assertEquals("fail:6053", patternLogin("3698").value);
        Result tooShort = new Result();
        // A two-digit pattern is refused by reset with 6052; a valid reset lifts the lock.
        EMMPatternApi.requestResetPatternPwd(app, "12", tooShort);
        assertEquals("fail:6052", tooShort.await());
        Result reset = new Result();
        EMMPatternApi.requestResetPatternPwd(app, "3698", reset);
        assertEquals("ok", reset.await());
        assertEquals("ok", patternLogin("3698").value);
    }

    @Test
    public void pinExpiryWarnsInTheLastDaysAndComplexRulesApply() {
        PINManager pin = PINManager.getInstance(app);
        // One day in milliseconds, 86,400,000; the long literal keeps 40 * day out of int
        // overflow.
        long day = 24L * 3600 * 1000;
        pin.savePinValidity(30);
        pin.saveSetTime(System.currentTimeMillis() - 10 * day);
        // With 30 days of validity, isOutOfDate is expected to give 0 while far from expiry,
        // otherwise validity minus whole elapsed days: 30 - 27 = 3 left and 30 - 40 = -10 overdue.
        // The extra second puts the elapsed time just past a whole day count.
        assertEquals(0, pin.isOutOfDate());
        pin.saveSetTime(System.currentTimeMillis() - 27 * day - 1000);
        assertEquals(3, pin.isOutOfDate());
        pin.saveSetTime(System.currentTimeMillis() - 40 * day - 1000);
        assertEquals(-10, pin.isOutOfDate());

        pin.saveLockType(EMMLockType.COMPLEX.getValue());
        pin.setComplexIncludeSpecial(true);
        pin.savePIN("abc1234");
        // With COMPLEX lock and special characters required, 'abc1234' has none and is rejected,
        // while 'ab@12' passes the content rule yet is still reported shorter than the minimum, so
        // the two checks are separate.
        assertFalse(pin.isLegalPassword(app));
        pin.savePIN("ab@12");
        assertTrue(pin.isLegalPassword(app));
        assertTrue(pin.isLessThanMinLenth());
        // Resets PINManager so these settings do not reach later tests.
        pin.clearAll();
    }
}
