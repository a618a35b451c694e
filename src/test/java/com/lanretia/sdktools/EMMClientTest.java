/*
 * Calls init once with a default EMMSDKConfig on the Robolectric application and checks what it
 * sets up: both action objects are available, the serverip setting is read from the app's
 * configuration and a sandbox root path is set. No server is started and no login is made, so only
 * init is covered.
 */
package com.lanretia.sdktools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.config.EMMConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EMMClientTest {

    @Test
    public void initRegistersActionsAndReadsServerSettings() {
        Application app = RuntimeEnvironment.getApplication();
        EMMClient.getInstance().init(app, new EMMSDKConfig.Builder().create());

        assertNotNull(EMMClient.getInstance().getAction());
        assertNotNull(EMMClient.getInstance().getPrivateAction());
        assertEquals("emm.example", EMMConfig.getConfig(app, "serverip"));
        assertNotNull(EMMClient.getInstance().getSandboxRootPath());
    }
}
