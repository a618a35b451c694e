package com.lanretia.secure.policy;

import static com.lanretia.EMMTesting.await;
import static com.lanretia.EMMTesting.console;
import static com.lanretia.EMMTesting.login;
import static com.lanretia.EMMTesting.records;
import static com.lanretia.EMMTesting.sdkContext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityTaskManager;
import android.app.IActivityTaskManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.impl.EMMUIActionImpl;
import com.lanretia.mdm.DeviceState;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.sdktools.util.EMMPolicyActionUtil;
import com.lanretia.secure.policy.callback.PolicyCheckCallback;
import com.lanretia.secure.policy.entity.PolicyLogType;
import com.lanretia.secure.policy.util.EMMAutoFillInUtil;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EMMPolicyUtilTest {

    private Application app;
    /** "CHECK_TYPE ACTION_TYPE" of each report, as the host's callback receives them */
    private final List<String> reports = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = login("lisi", "Ls@123456");
        // as the app does once its own lock screen is passed
        EMMLoginDataUtil.getInstance(app).setLoginState(true);
        final int[] uploaded = new int[1];
        EMMClient.getInstance().getAction().uploadDeviceInfo(app, result -> uploaded[0] = result, true);
        await(() -> uploaded[0] != 0);
    }

    /** The host's callback: it records the report and lets the SDK carry it out. */
    private final PolicyCheckCallback host = new PolicyCheckCallback() {
        @Override
        public void action(PolicyCheckType checkType, PolicyActionType actionType, String msg) {
            reports.add(checkType + " " + actionType);
            EMMPolicyActionUtil.getInstance().handleDialog(app, checkType, actionType, msg, null);
        }

        @Override
        public void actionAllTip(PolicyCheckType checkType, PolicyActionType actionType, List<HashMap<String, String>> tips) {
            reports.add(checkType + " " + actionType + " " + tips);
        }

        @Override
        public void checkSuccess() {
        }
    };

    /** The administrator publishes these policies (JSON objects) for lisi; the SDK fetches them. */
    private void fetch(String... policies) throws Exception {
        console("publish", "loginname", "lisi", "policies", "[" + String.join(",", policies) + "]");
        EMMPolicyUtil.getInstance(app).init(host);
        EMMPolicyUtil.getInstance(app).requestPolicy();
    }

    static String policy(String type, String id, String body) {
        return policy(type, id, "1", body);
    }

    /** A policy in force during the work plan schedule ("1": at all times). */
    static String policy(String type, String id, String schedule, String body) {
        return "{\"uidsecpolicyid\":\"" + id + "\",\"isecpolicytype\":\"" + type + "\",\"isecpolicylevel\":\"1\","
                + "\"secpolicyinfo\":[{\"uidscheduleid\":\"" + schedule + "\"}]," + body + "}";
    }

    static String controls(String... nameValue) {
        StringBuilder items = new StringBuilder("\"tblmobilesecuritycontrolitem\":[");
        for (int i = 0; i < nameValue.length; i += 2) {
            items.append(i == 0 ? "" : ",").append("{\"stritemname\":\"").append(nameValue[i]).append("\",\"iitemvalue\":\"").append(nameValue[i + 1]).append("\"}");
        }
        return items.append("]").toString();
    }

    @Test
    public void deviceControlPolicyIsFetchedAndApplied() throws Exception {
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        // the SDK tracks the activities of the Application it started with; each test has one of its own
        EMMActivityManagerUtil.getInstance().pushActivity(open);
        // applying a policy hooks the activity manager in place; Robolectric serves its own, so one
        // that refuses every call stands there, and a caller must still get its SecurityException
        Object singleton = ReflectionHelpers.getStaticField(ActivityTaskManager.class, "IActivityTaskManagerSingleton");
        ReflectionHelpers.setField(singleton, "mInstance", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IActivityTaskManager.class}, (proxy, method, args) -> {
            throw new SecurityException("refused");
        }));
        fetch(policy("904", "control-1", controls("adAllowEMMCopyPaste", "0", "adAllowEMMScreenshots", "0", "adAllowAppInstallation", "0")));
        await(() -> reports.contains("CONTROL_CHECK null"));
        try {
            ((IActivityTaskManager) ReflectionHelpers.getField(singleton, "mInstance")).getTasks(1, false, false, 0);
            fail();
        } catch (SecurityException expected) {
            assertEquals("refused", expected.getMessage());
        } finally {
            ReflectionHelpers.setField(singleton, "mInstance", null);
        }

        assertTrue(EMMPolicyDataUtil.isDisableCopyPaste(app));
        assertTrue(EMMPolicyDataUtil.isDisableShare(app));
        assertTrue(EMMPolicyDataUtil.isBanInstall(app));
        assertTrue((open.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void sharePolicyDecidesWhatMayLeaveTheSandbox() throws Exception {
        // items 18: shared files encrypted, photos watermarked, nothing else; text share allowed
        fetch(policy("912", "share-1", "\"tblsharepolicy\":[{\"isharecontrol\":\"9\",\"isharecontrolitem\":\"18\",\"isharecontroltext\":\"1\"}]"));
        await(() -> EMMPolicyDataUtil.getPolicyList(app, "912") != null);

        String pkg = app.getPackageName();
        assertTrue(EMMPolicyUtil.isCanShare(pkg, EMMPolicyUtil.TEXT_SHARE, app, null));
        assertTrue(EMMPolicyUtil.isCanShare(pkg, EMMPolicyUtil.SANDBOX_FILE_ENCRYPT, app, null));
        assertTrue(EMMPolicyUtil.isCanShare(pkg, EMMPolicyUtil.PHOTO_WATERMARK, app, null));
        assertFalse(EMMPolicyUtil.isCanShare(pkg, EMMPolicyUtil.SANDBOX_FILE_SHARE, app, null));
        assertFalse(EMMPolicyUtil.isCanShare(pkg, EMMPolicyUtil.PHOTO_SHARE, app, null));
    }

    @Test
    public void fillPasswordPolicyFillsTheLoginFormWithWhatTheUserTypedBefore() throws Exception {
        fetch(policy("908", "fill-1", "\"apppwdpolicyconfig\":[{\"iapptype\":\"2\",\"loginUrl\":\"Activity\",\"appsPackagename\":\""
                + app.getPackageName() + "\",\"config\":[{\"key\":\"accountEt\",\"type\":\"username\"},"
                + "{\"key\":\"codeEt\",\"type\":\"password\"},{\"key\":\"activeTv\",\"type\":\"login\"}]}]"));
        await(() -> EMMAutoFillInUtil.getThirdpartFillInData(app) != null);

        Activity first = loginScreen();
        ((EditText) first.findViewById(R.id.accountEt)).setText("lisi");
        ((EditText) first.findViewById(R.id.codeEt)).setText("Ls@123456");
        Activity second = loginScreen();

        assertEquals("lisi", ((EditText) second.findViewById(R.id.accountEt)).getText().toString());
        assertEquals("Ls@123456", ((EditText) second.findViewById(R.id.codeEt)).getText().toString());
        assertEquals("clicked", second.findViewById(R.id.activeTv).getTag());
    }

    /** A login screen of the app's own, filled in as it opens. */
    private Activity loginScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout form = new LinearLayout(activity);
        for (int id : new int[]{R.id.accountEt, R.id.codeEt}) {
            EditText field = new EditText(activity);
            field.setId(id);
            form.addView(field);
        }
        final Button login = new Button(activity);
        login.setId(R.id.activeTv);
        login.setOnClickListener(v -> v.setTag("clicked"));
        form.addView(login);
        activity.setContentView(form);
        EMMAutoFillInUtil.autoNativeAppFillUserAndPass(activity, EMMAutoFillInUtil.getThirdpartFillInData(app));
        return activity;
    }

    @Test
    public void fenceWithACustomDesktopOpensTheLauncherInsideTheAreaAndClosesItOutside() throws Exception {
        LocationManager locations = (LocationManager) sdkContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf((Application) sdkContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);

        fetch(policy("906", "fence-1", "\"areaFencingCheckItem\":[{\"isafe\":\"0\",\"ixaxis\":\"116.4080\",\"iyaxis\":\"39.9040\","
                + "\"ihalf\":\"500\",\"icheckrate\":\"60\",\"ienabledesk\":\"1\",\"ictrwifi\":\"1\"}]"));
        await(() -> reports.contains("IN_FENCE_CHECK TIP"));

        assertTrue(EMMPolicyDataUtil.isOpenLauncher(app));
        assertTrue(EMMPolicyDataUtil.isDisableWiFiInFece(app));

        Location away = new Location(here);
        away.setLatitude(39.95);
        away.setTime(System.currentTimeMillis() + 1);
        shadowOf(locations).simulateLocation(away);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(EMMPolicyDataUtil.isOpenLauncher(app));
        assertFalse(EMMPolicyDataUtil.isDisableWiFiInFece(app));
    }

    @Test
    public void controlsOutsideTheirWorkPlanAreNotApplied() throws Exception {
        // a plan of no weekday at all
        console("publish", "loginname", "lisi", "workplans", "[{\"uidscheduleid\":\"never\",\"iweekno\":\"0\",\"workTime\":[],\"specialDate\":[]}]");
        fetch(policy("904", "control-2", "never", controls("adAllowEMMCopyPaste", "0")));
        await(() -> EMMPolicyDataUtil.getPolicy(app, "904") != null);

        assertFalse(EMMPolicyDataUtil.isDisableCopyPaste(app));
        assertFalse(reports.contains("CONTROL_CHECK null"));
    }

    @Test
    public void aSystemVersionOutsideTheAllowedRangeExitsAndIsReportedAsAViolation() throws Exception {
        fetch(policy("903", "check-1", "\"mobilesecuritycheckitem\":[{}],"
                + "\"mobileSecurityOSScope\":[{\"iostype\":\"1\",\"iallow\":\"1\",\"strstartver\":\"4.0\",\"strendver\":\"5.0\"}]"));
        await(() -> reports.contains("VERSION_NOT_ALLOW EXIT_APP"));

        // sent with the session of the Application the SDK's singletons keep (the first of this JVM)
        String item = "\"icheckitem\":\"" + PolicyLogType.VERSION_CHECK.getValue() + "\"";
        await(() -> (records("lisi").get("violations") + "" + records("zhangsan").get("violations")).contains(item));
    }

    @Test
    public void aRootedDeviceIsToldItMayNotBeUsed() throws Exception {
        // the app's UI action shows the SDK's policy dialogs; a root manager app is a sign of root
        EMMClient.getInstance().init(app, new EMMSDKConfig.Builder().setEMMUIAction(new EMMUIActionImpl()).create());
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(app.getPackageManager()).installPackage(magisk);
        fetch(policy("903", "root-1", "\"mobilesecuritycheckitem\":[{\"ichkroot\":\"1\"}]"));
        await(() -> reports.contains("ROOT EXIT_APP"));

        // the dialog's title, then its message
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("设备已 root，不允许使用", ((TextView) dialog.getChildAt(1)).getText().toString());
    }

    @Test
    public void aCheckPolicyWithOnlyAnAppListReportsAForbiddenApp() throws Exception {
        PackageInfo banned = new PackageInfo();
        banned.packageName = "com.example.banned";
        shadowOf(app.getPackageManager()).installPackage(banned);
        EMMActivityManagerUtil.getInstance().pushActivity(Robolectric.buildActivity(Activity.class).setup().get());
        fetch(policy("903", "apps-1", "\"mobilecheckapplist\":[{\"itype\":\"1\",\"strpackagename\":\"com.example.banned\"}]"));
        await(() -> reports.toString().contains("请卸载以下应用：com.example.banned"));
    }

    @Test
    public void policiesOfADeviceTheAdministratorHasNotAdmittedAreKeptButNotApplied() throws Exception {
        String device = EMMInternalUtil.getDeviceID(app);
        console("device", "uidmobiledevid", device, "state", "pending");
        try {
            final int[] uploaded = new int[1];
            EMMClient.getInstance().getAction().uploadDeviceInfo(app, result -> uploaded[0] = result, true);
            await(() -> uploaded[0] != 0);
            assertEquals(DeviceState.Pending, MDMUtils.getDeviceState(app));

            fetch(policy("904", "control-3", controls("adAllowEMMCopyPaste", "0")));
            await(() -> EMMPolicyDataUtil.getPolicy(app, "904") != null);
            assertFalse(EMMPolicyDataUtil.isDisableCopyPaste(app));
        } finally {
            console("device", "uidmobiledevid", device, "state", "");
        }
    }

    @Test
    public void removingTheDeviceControlPolicyLiftsItsControlsAndTellsTheServer() throws Exception {
        fetch(policy("904", "control-4", controls("adAllowEMMCopyPaste", "0")));
        await(() -> reports.contains("CONTROL_CHECK null"));

        EMMPolicyUtil.getInstance(app).updatePolicy(2, "control-4", "2", "");
        assertFalse(EMMPolicyDataUtil.isDisableCopyPaste(app));
        assertEquals(null, EMMPolicyDataUtil.getPolicy(app, "904"));
        await(() -> records("lisi").getAsJsonArray("receipts").toString().contains("control-4"));
    }
}
