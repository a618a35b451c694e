package com.lanretia.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanretia.sdktools.EMMClient;
import com.lanretia.sdktools.EmmTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SSO through the EMM server: tokens for other apps, dynamic codes. */
@RunWith(RobolectricTestRunner.class)
public class SSOUtilTest extends EmmTestBase {

    @Test
    public void ssoTokenIsIssuedForTheAppAndItsServerVerifiesIt() throws Exception {
        login("zhangsan", "Zs@123456");
        Result token = new Result();
        SSOUtil.getSSOToken(app, "OA-APP", token);
        token.await();
        assertEquals("zhangsan OA-APP", standin("sso?token=" + token.data));
        assertNull(standin("sso?token=forged" + token.data));

        Result noApp = new Result();
        SSOUtil.getSSOToken(app, "", noApp);
        assertEquals("error:-1", noApp.value);

        EMMClient.getInstance().getAction().logout(app, new Result());
        Result expired = new Result();
        for (long end = System.currentTimeMillis() + 20000; !"fail:6006".equals(expired.value) && System.currentTimeMillis() < end; ) {
            expired = new Result();
            SSOUtil.getSSOToken(app, "OA-APP", expired);
            expired.await();
        }
        assertEquals("fail:6006", expired.value);
    }

    @Test
    public void dynamicCodeIsSentToTheUserAndPassesOnce() throws Exception {
        login("lisi", "Ls@123456");
        Result sent = new Result();
        SSOUtil.getDynamicCode(app, sent);
        assertEquals("ok:", sent.await());
        String code = standin("sms?to=lisi");

        Result wrong = new Result();
        SSOUtil.verifyDynamicCode(app, code.equals("000000") ? "111111" : "000000", wrong);
        assertEquals("fail:-1", wrong.await());
        Result right = new Result();
        SSOUtil.verifyDynamicCode(app, code, right);
        assertEquals("ok:", right.await());
        Result again = new Result();
        SSOUtil.verifyDynamicCode(app, code, again);
        assertEquals("fail:-1", again.await());
    }
}
