package com.lanretia.mdm;

import static com.lanretia.EMMTesting.await;
import static com.lanretia.EMMTesting.console;
import static com.lanretia.EMMTesting.login;
import static com.lanretia.EMMTesting.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.mdm.service.MDMConnectionService;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.sdktools.util.MDMConnectionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MDMConnectionTest {

    private Application app;
    private ServiceController<MDMConnectionService> service;
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    /** the MDM commands the SDK hands to the app: "TYPE param" */
    private final List<String> commands = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = login("zhangsan", "Zs@123456");
        EMMInitSettingUtil.getInstance().getInitSettings().setUseICMDM(false);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                commands.add(intent.getStringExtra(MDMBroadcastConsts.EMM_MDM_BROADCAST_RESULT_PARAM_TYPE) + " "
                        + intent.getExtras().get(MDMBroadcastConsts.EMM_MDM_BROADCAST_RESULT_PARAM_KEY));
            }
        }, new IntentFilter(MDMBroadcastConsts.EMM_MDM_COMMANDS));
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** The app asks the SDK to connect; Android starts the service the SDK asked for. */
    private void connect() {
        shadowOf(app).clearStartedServices();
        EMMClient.getInstance().getAction().connectMDMServer(app, states::add);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MDMConnectionService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MDMConnectionService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void connectingStartsTheServiceWhichOpensTheSocketAndUploadsTheDevice() throws Exception {
        connect();
        await(() -> states.contains(MDMConnectionHelper.MDMUploadDeviceInfoSuccess));

        assertEquals(MDMConnectionHelper.MDMConnectionSuccess, (int) states.get(0));
        assertEquals(MDMConnectState.SUCCESS, MDMConnectStateUtil.state);
        assertTrue(console("mdm").contains(MDMUtils.getDeviceID(app)));
        assertTrue(records("zhangsan").getAsJsonObject("devices").has(EMMInternalUtil.getDeviceID(app)));
        assertEquals(DeviceState.Normal, MDMUtils.getDeviceState(app));
    }

    @Test
    public void aCommandTheServerPushesReachesTheApp() throws Exception {
        connect();
        await(() -> states.contains(MDMConnectionHelper.MDMConnectionSuccess));
        console("mdm", "uidmobiledevid", MDMUtils.getDeviceID(app), "type", "SECURITY_CHECK_POLICY", "body", "control-1");

        await(() -> commands.contains("SECURITY_CHECK_POLICY control-1"));
    }

    @Test
    public void aReplyArrivingAfterTheServiceStopsIsIgnored() throws Exception {
        connect();
        await(() -> states.contains(MDMConnectionHelper.MDMConnectionSuccess));
        // the upload's reply waits on the main looper while the service stops
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        service.destroy();
        service = null;
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeviceTheAdministratorRefusedIsMarkedRefused() throws Exception {
        String device = EMMInternalUtil.getDeviceID(app);
        console("device", "uidmobiledevid", device, "state", "refused");
        try {
            EMMClient.getInstance().getAction().uploadDeviceInfo(app, states::add, true);
            await(() -> !states.isEmpty());
        } finally {
            console("device", "uidmobiledevid", device, "state", "");
        }
        assertEquals(DeviceState.Refused, MDMUtils.getDeviceState(app));
        await(() -> commands.contains("REFUSED true"));
    }
}
