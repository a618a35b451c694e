/*
 * Robolectric tests of EMMAuth login checks, certificate download and password change against the
 * server, built on EmmTestBase's app, Result and standin. The private login wraps the full
 * verifyIdentity, asking for an SMS check exactly when an SMS code is given, and waits for its
 * Result. read turns the graphic code PNG back into digits so a test can log in with it. Each code
 * is expected to pass once and only for its own user.
 */
package com.lanretia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanretia.pin.service.PINManager;
import com.lanretia.pin.service.api.EMMPatternApi;
import com.lanretia.sandbox.util.P12Util;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.sdktools.EmmTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.X509Certificate;

import javax.imageio.ImageIO;

/** Identity: the graphic and SMS codes checked at login, the client certificate, the account password. */
@RunWith(RobolectricTestRunner.class)
public class EMMAuthTest extends EmmTestBase {

    private Result login(String user, String password, String smsCode, String imageCode) throws Exception {
        Result result = new Result();
        EMMAuth.verifyIdentity(app, smsCode != null, user, password, smsCode, imageCode, "0", "1.0.0", result);
        result.await();
        return result;
    }

    /** Reads the code off the image as a person would: which of each digit's seven segments are dark. */
    private static String read(byte[] png) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        // Sample point of each segment as x,y offsets inside a digit cell; a segment's index here
        // is its bit in the mask.
        int[][] centres = {{7, 1}, {13, 7}, {13, 19}, {7, 25}, {1, 19}, {1, 7}, {7, 13}};
        String digits = "";
        // Digit cells start 20 pixels apart from x 6, and reading stops once a cell's start is
        // within 8 pixels of the right edge; a 90-pixel-wide image gives cells at 6, 26, 46 and
        // 66, four digits.
        for (int d = 0; 6 + 20 * d < image.getWidth() - 8; d++) {
            int bits = 0;
            for (int s = 0; s < 7; s++) {
                // getRGB returns packed ARGB, so the and with 0xff keeps the blue channel, and
                // below 0x80 counts as dark; samples sit 4 pixels below the cell's top.
                if ((image.getRGB(6 + 20 * d + centres[s][0], 4 + centres[s][1]) & 0xff) < 0x80) {
                    bits |= 1 << s;
                }
            }
            // The mask's index in the list is the digit; a mask not in the list gives -1, and
            // charAt(-1) throws, failing the test.
            digits += "0123456789".charAt(java.util.Arrays.asList(0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f).indexOf(bits));
        }
        return digits;
    }

    @Test
    public void graphicCodeIsShownAndLoginTakesItOnce() throws Exception {
        Result image = new Result();
        EMMAuth.requestGraphicCode(app, image);
        assertEquals("ok", image.await());
        String code = read((byte[]) image.data);
        assertEquals(4, code.length());

        assertEquals("ok", login("zhangsan", "Zs@123456", null, code).value);
        // Reusing the same graphic code fails with 6008, so each code serves one login.
        assertEquals("fail:6008", login("zhangsan", "Zs@123456", null, code).value);
    }

    @Test
    public void smsCodeGoesToThePhoneAndOnlyItPassesLogin() throws Exception {
        Result wrongPassword = new Result();
        EMMAuth.requestSMSCode(app, "lisi", "wrong", "13900000002", wrongPassword);
        assertEquals("fail:6001", wrongPassword.await());

        Result sent = new Result();
        EMMAuth.requestSMSCode(app, "lisi", "Ls@123456", "13900000002", sent);
        // The value is also the assertion message; it must hold more than the bare "ok:" prefix.
        assertTrue(sent.await(), sent.value.length() > "ok:".length());
        String code = standin("sms?to=13900000002");
        // A code certain to differ from the one sent.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("fail:6008", login("lisi", "Ls@123456", wrong, null).value);

        // After the failed login a new code is requested; the loop waits up to 10 seconds for the
        // server's last sent code to change, then logs in with it.
        EMMAuth.requestSMSCode(app, "lisi", "Ls@123456", "13900000002", new Result());
        for (long end = System.currentTimeMillis() + 10000; code.equals(standin("sms?to=13900000002")) && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertEquals("ok", login("lisi", "Ls@123456", standin("sms?to=13900000002"), null).value);
    }

    @Test
    public void certificateIsDownloadedForThePatternAndFetchedAgainWhenItDoesNotOpen() throws Exception {
        login("lisi", "Ls@123456");
        Result set = new Result();
        EMMPatternApi.requestCreatePatternPwd(app, "14789", set);
        assertEquals("ok", set.await());
        Result download = new Result();
        EMMAuth.downlaodCertFile(app, download);
        assertEquals("ok", download.await());
        // Initialising with a PIN other than the pattern set above is expected to leave P12Util
        // uninitialised and the certificate file removed.
        P12Util.init(app, "15987");
        assertFalse(P12Util.isInit());
        assertFalse(new File(P12Util.getCertFilePath(app)).exists());

        // Saving the matching PIN and initialising the sandbox is expected to fetch the
        // certificate again and open it.
        PINManager.getInstance(app).savePIN("14789");
        Result sandbox = new Result();
        EMMClient.getInstance().getPrivateAction().initSanbox(app, sandbox);
        assertEquals("ok:", sandbox.await());
        assertTrue(P12Util.isInit());
        assertNotNull(P12Util.getPrivateKey());
        // Takes the certificate under the key store's first alias and checks its subject names the
        // logged-in user.
        X509Certificate certificate = (X509Certificate) P12Util.getKeyStore().getCertificate(P12Util.getKeyStore().aliases().nextElement());
        assertTrue(certificate.getSubjectX500Principal().getName(), certificate.getSubjectX500Principal().getName().contains("CN=lisi"));
    }

    @Test
    public void accountPasswordIsCheckedAndChanged() throws Exception {
        login("zhangsan", "Zs@123456");
        Result wrong = new Result();
        // The four-argument verifyIdentity checks the account password alone.
        EMMAuth.verifyIdentity(app, "zhangsan", "nope", wrong);
        assertEquals("fail:6001", wrong.await());
        Result right = new Result();
        EMMAuth.verifyIdentity(app, "zhangsan", "Zs@123456", right);
        assertEquals("ok", right.await());

        Result changed = new Result();
        EMMAuth.resetPassword(app, "zhangsan", "Zs@123456", "Zs@654321", changed);
        assertEquals("ok", changed.await());
        assertEquals("fail:6001", login("zhangsan", "Zs@123456", null, null).value);
        assertEquals("ok", login("zhangsan", "Zs@654321", null, null).value);
        Result back = new Result();
        // Restores the first password so later logins with it still work.
        EMMAuth.resetPassword(app, "zhangsan", "Zs@654321", "Zs@123456", back);
        assertEquals("ok", back.await());
    }
}
