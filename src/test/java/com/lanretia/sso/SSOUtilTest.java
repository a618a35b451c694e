/*
 * Robolectric tests of SSOUtil against the EMM server, built on EmmTestBase, which supplies app,
 * login, Result and standin. Each SSOUtil call reports into a Result; tests compare its value, a
 * status string such as "ok:" or "fail:-1", and its data, and check the server side through
 * standin queries. Codes and tokens are tested to pass for the right user and to fail when forged,
 * reused or after logout.
 */
package com.lanretia.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        // Prefixing the token must make the server's lookup return null, so only the exact token
        // verifies.
        assertNull(standin("sso?token=forged" + token.data));

        Result noApp = new Result();
        SSOUtil.getSSOToken(app, "", noApp);
        // The value is read without await, so the test expects it to be set before getSSOToken
        // returns.
        assertEquals("error:-1", noApp.value);

        EMMClient.getInstance().getAction().logout(app, new Result());
        Result expired = new Result();
        // After logout, tokens keep being requested for up to 20 seconds until one fails with
        // 6006; a fresh Result each round keeps an earlier value from ending the loop.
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
        // Picks a six-digit code certain to differ from the one sent.
        SSOUtil.verifyDynamicCode(app, code.equals("000000") ? "111111" : "000000", wrong);
        assertEquals("fail:-1", wrong.await());
        Result right = new Result();
        SSOUtil.verifyDynamicCode(app, code, right);
        assertEquals("ok:", right.await());
        Result again = new Result();
        // The correct code is rejected on second use, so each code passes once.
        SSOUtil.verifyDynamicCode(app, code, again);
        assertEquals("fail:-1", again.await());
    }

    @Test
    public void appAccountIsCheckedMappedAndListed() throws Exception {
        login("zhangsan", "Zs@123456");
        Result wrong = new Result();
        SSOUtil.verifyPublishAccount(app, "OA-APP", "oa_zhangsan", "nope", wrong);
        assertEquals("fail:-1", wrong.await());
        Result right = new Result();
        SSOUtil.verifyPublishAccount(app, "OA-APP", "oa_zhangsan", "Oa@2024", right);
        right.await();
        assertEquals("oa_zhangsan OA-APP", standin("sso?token=" + right.data));
        Result mapping = new Result();
        SSOUtil.getRelatedPublishAccounts(app, mapping);
        // The value string serves as the assertion message as well as the text searched.
        assertTrue(mapping.await(), mapping.value.contains("\"publicAccount\":\"oa_zhangsan\""));
    }

    @Test
    public void qrCodeSignsInThePcPageOnce() throws Exception {
        login("lisi", "Ls@123456");
        // The PC page's QR code is created by a POST to the server; scanning it must succeed once
        // and fail the second time.
        String code = standin("POST", "qrcode");
        Result scan = new Result();
        SSOUtil.QRCodelogin(app, code, scan);
        assertEquals("ok:true", scan.await());
        assertEquals("confirmed:lisi", standin("qrcode?code=" + code));
        Result again = new Result();
        SSOUtil.QRCodelogin(app, code, again);
        assertEquals("fail:-1", again.await());
    }

    @Test
    public void softTokenPasswordIsValidForItsUser() throws Exception {
        login("zhangsan", "Zs@123456");
        Result password = new Result();
        SSOUtil.getSoftPwd(app, password);
        password.await();
        assertEquals("valid", standin("otp?user=zhangsan&code=" + password.data));
        assertEquals("invalid", standin("otp?user=lisi&code=" + password.data));
    }
}
