/*
 * Robolectric test that a vendor push registration broadcast, carrying the token as bytes in
 * device_token, is picked up by the app, kept by JQPushSettingUtil and registered with the message
 * server. The server's registration record for the user, read through EmmTests.get, must hold the
 * token and an entry starting with the app's package name and a colon.
 */
package com.lanretia.third.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lanretia.EmmTests;
import com.velnevik.icolleague2.push.util.JQPushSettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {

    private static final String REGISTERED = "https://emm.example/standin/emm/registered?user=zhangsan";

    @Test
    public void aVendorPushTokenIsRegisteredWithTheMessageServer() throws Exception {
        Application app = EmmTests.login();
        // setPackage limits delivery of the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("device_token", "hms-token-1".getBytes()));
        EmmTests.await(() -> EmmTests.get(REGISTERED).contains("hms-token-1"));

        assertEquals("hms-token-1", JQPushSettingUtil.getInstance().getPushToken());
        assertTrue(EmmTests.get(REGISTERED), EmmTests.get(REGISTERED).contains(app.getPackageName() + ":"));
    }
}
