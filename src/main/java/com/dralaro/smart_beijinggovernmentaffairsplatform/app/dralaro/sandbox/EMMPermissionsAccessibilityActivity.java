/*
 * Shows a checklist of device permissions and roles that an enterprise management client needs:
 * accessibility, usage access, default home app, notification listener, device admin,
 * system-settings write, default SMS, floating window, unknown-source installs and a helper app
 * install. Each row is shown or hidden by an EMMInitSettingUtil flag. onResume re-reads every
 * status through setButtonStatus, which swaps a row's button for a ticked icon once its check
 * passes; the button handlers open the matching system screen, and the user's return triggers the
 * next refresh. When EMMPrivateActionUtil reports everything allowed, the page saves that state,
 * optionally opens the custom launcher, and finishes.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.sandbox;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lanretia.appstore.EMMAppStoreUtil;
import com.lanretia.appstore.utils.MyAccessibilityUtils;
import com.lanretia.base.rom.MiuiUtils;
import com.lanretia.base.rom.RomUtils;
import com.lanretia.base.ui.util.DialogUtil;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMPrivateActionUtil;
import com.lanretia.base.util.FloatWindowManager;
import com.lanretia.base.util.NotificationsUtils;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.sdktools.util.EMMSavePermissionUtil;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.sandbox.utils.DeviceManagerUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.AppChannelUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 开启权限
 * 各项权限是否显示通过EMMInitSettingUtil设置
 */
public class EMMPermissionsAccessibilityActivity extends AppCompatActivity {
    private static final String TAG = "AccessibilityActivity";

    /**
     * True from the moment a helper install starts until the install broadcast arrives or the
     * worker's copy fails; while it is true, further install taps only show a toast.
     */
    private boolean isInstalling = false;

    private TextView mIntroductionTv;

    /**
     * Each permission row has a container layout, a status icon, a text and an action button.
     * setButtonStatus hides the container when its setting flag is off, and hides the button and
     * ticks the icon once the permission is in place.
     */
    private LinearLayout mAuxiliaryLayout;
    private ImageView mAccessibilityIv;
    private TextView mAccessibilityTv;
    private Button mAccessibilityBtn;

    private LinearLayout mCheckLayout;
    private ImageView mCheckIv;
    private TextView mCheckTv;
    private Button mCheckBtn;

    private LinearLayout mDesktopLayout;
    private ImageView mLaucnherIv;
    private TextView mLauncherTv;
    private Button mLauncherBtn;

    private LinearLayout mNoticeLayout;
    private ImageView mNotificationIv;
    private TextView mNotificationTv;
    private Button mNotificationBtn;

    private LinearLayout mDeviceManageLayout;
    private ImageView mDeviceManagerIv;
    private TextView mDeviceManagerTv;
    private Button mDeviceManagerBtn;

    private LinearLayout mSystemWriteLayout;
    private ImageView mSysSettingIv;
    private TextView mSysSettingTv;
    private Button mSysSettingBtn;

    private LinearLayout mSmsLayout;
    private ImageView mSmsIv;
    private TextView mSmsTv;
    private Button mSmsBtn;

    private LinearLayout mSupensionLayout;
    private ImageView mSuspensionIv;
    private TextView mSuspensionTv;
    private Button mSuspensionBtn;
    /**
     * Set to true only when the floating-window tip screen is opened. The device admin,
     * accessibility, launcher, usage, notification, system-write and SMS handlers reset it to
     * false. While it is true on API 24+, setButtonStatus keeps rescheduling itself every 100 ms.
     */
    private boolean isOpenSupension;

    private ImageView mUnknowAppIv;
    private Button mUnknowBtn;
    private LinearLayout mUnknowAppLayout;

    private LinearLayout mMdmControlLayout;
    private ImageView mMdmControlIv;
    private TextView mMdmControlTv;
    private Button mMdmControlBtn;


    /**
     * Marks a storage permission request as outstanding so onResume repeats
     * checkExternalPermission. It is cleared when a result for request code 1000 arrives or when
     * the permission turns out to be already granted.
     */
    private boolean isRequestPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks views up by id, or every lookup returns
        // null.
        setContentView(R.layout.emm_activity_permission_accessibility);
        initMdmControl();
        // Registered here and unregistered in onDestroy, so the receiver covers the whole life of
        // the activity.
        registerMdmAssistBroadcastReceiver();
        // initView fills the view fields that initData, initListener and the later onResume
        // refresh all dereference, so it must run before them.
        initView();
        initData();
        initListener();
    }

    private void initMdmControl() {
        if (!EMMInitSettingUtil.getInstance().getInitSettings().isShowInstallMDMAssist()) {
            return;
        }
    }

    private void registerMdmAssistBroadcastReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.lanretia.appiron.mdmassist.install.action");
        registerReceiver(broadcastReceiver, mIntentFilter);
    }

    /**
     * Ends an install cycle: on the helper install action it clears isInstalling so the install
     * button works again, and dismisses the progress dialog.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("com.lanretia.appiron.mdmassist.install.action", intent.getAction())) {
                isInstalling = false;
                DialogUtil.getInstance().cancelProgressDialog();
            }
        }
    };


    /**
     * Only looks views up by id; no permission state is read here, because that waits for the
     * first onResume.
     */
    private void initView() {
        mIntroductionTv = findViewById(R.id.emm_permission_intruction_tv);

        mAccessibilityIv = findViewById(R.id.emm_permission_accessibility_selected_iv);
        mAccessibilityTv = findViewById(R.id.emm_permission_accessibility_device_tv);
        mAccessibilityBtn = findViewById(R.id.emm_permission_accessibility_device_btn);

        mCheckIv = this.findViewById(R.id.emm_permission_check_iv);
        mCheckTv = this.findViewById(R.id.emm_permission_check_tv);
        mCheckBtn = this.findViewById(R.id.emm_permission_check_btn);

        mAuxiliaryLayout = findViewById(R.id.emm_auxiliary_check_layout);
        mCheckLayout = this.findViewById(R.id.emm_permission_check_layout);
        mDesktopLayout = this.findViewById(R.id.emm_desktop_check_layout);

        mNoticeLayout = this.findViewById(R.id.emm_notice_check_layout);

        mLaucnherIv = findViewById(R.id.emm_permission_launcher_iv);
        mLauncherTv = findViewById(R.id.emm_permission_launcher_tv);
        mLauncherBtn = findViewById(R.id.emm_permission_launcher_btn);
        mNotificationIv = findViewById(R.id.emm_permission_notification_iv);

        mNotificationTv = findViewById(R.id.emm_permission_notification_tv);
        mNotificationBtn = findViewById(R.id.emm_permission_notification_btn);

        mDeviceManagerIv = findViewById(R.id.emm_permission_devicemanager_iv);
        mDeviceManagerTv = findViewById(R.id.emm_permission_devicemanager_tv);
        mDeviceManagerBtn = findViewById(R.id.emm_permission_devicemanager_btn);
        mDeviceManageLayout = findViewById(R.id.emm_permission_devicemanager_layout);

        mSysSettingIv = findViewById(R.id.emm_permission_syssetting_iv);
        mSysSettingTv = findViewById(R.id.emm_permission_syssetting_tv);
        mSysSettingBtn = findViewById(R.id.emm_permission_syssetting_btn);

        mSystemWriteLayout = findViewById(R.id.emm_systemwrite_check_layout);

        mSmsIv = findViewById(R.id.emm_permission_sms_iv);
        mSmsTv = findViewById(R.id.emm_permission_sms_tv);
        mSmsBtn = findViewById(R.id.emm_permission_sms_btn);
        mSmsLayout = findViewById(R.id.emm_permission_sms_layout);

        mSuspensionTv = findViewById(R.id.emm_permission_suspension_tv);
        mSuspensionBtn = findViewById(R.id.emm_permission_suspension_btn);
        mSuspensionIv = findViewById(R.id.emm_permission_suspension_iv);
        mSupensionLayout = findViewById(R.id.emm_permission_suspension_layout);

        mMdmControlLayout = findViewById(R.id.emm_permission_mdmassist_layout);
        mMdmControlBtn = findViewById(R.id.emm_permission_mdmassist_btn);
        mMdmControlIv = findViewById(R.id.emm_permission_mdmassist_iv);
        mMdmControlTv = findViewById(R.id.emm_permission_mdmassist_tv);

        mUnknowBtn = findViewById(R.id.emm_permission_unknown_app_sources_btn);
        mUnknowAppIv = findViewById(R.id.emm_permission_unknown_app_sources_iv);
        mUnknowAppLayout = findViewById(R.id.emm_permission_unknown_app_sources_layout);
    }

    /**
     * Fills the three texts that embed the app name from AppChannelUtil, passing it through the
     * format specifiers in their string resources.
     */
    private void initData() {
        setTitle(getResources().getString(R.string.emm_login_permission_setting_title));
        String appName = AppChannelUtil.getAppName();
        mIntroductionTv.setText(String.format(getResources().getString(R.string.emm_login_permission_setting), appName));
        mLauncherTv.setText(String.format(getResources().getString(R.string.emm_login_request_default_launcher), appName));
        mSmsTv.setText(String.format(getResources().getString(R.string.emm_login_permission_sms), appName));
    }

    /**
     * Asks the package manager for every home activity and for the one a HOME intent currently
     * resolves to. It stores the resolved package and class in EMMLoginDataUtil only if that
     * package appears in the list and is not this app. If either query returns null, or the
     * resolved package is not in the list, nothing is stored and earlier saved values stay. Runs
     * on every onResume.
     */
    private void getDefaultLauncherApp() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList == null || resolveInfo == null) {
            return;
        }
        String currentHomePackage = resolveInfo.activityInfo.packageName;
        DebugLogger.log(EMMLogLevel.INFO, "EMMPermissionsAccessibilityActivity", "默认桌面包名:" + currentHomePackage);
        for (ResolveInfo item : resolveInfoList) {
            DebugLogger.log(EMMLogLevel.INFO, "EMMPermissionsAccessibilityActivity", "桌面包名:" + item.activityInfo.packageName);
            // The comparison with this app's own package keeps it from ever being saved; the break
            // means that when a package lists several home activities, the first matching class
            // listed is the one saved.
            if (item.activityInfo.packageName.equals(currentHomePackage) && !TextUtils.equals(currentHomePackage, this.getPackageName())) {
                DebugLogger.log(EMMLogLevel.INFO, "EMMPermissionsAccessibilityActivity", "默认桌面：" + "currentHomePackage：" + item.activityInfo.packageName + "，currentHomeClass：" + item.activityInfo.name);
                EMMLoginDataUtil.getInstance(getApplicationContext()).setDefaultLauncherPackage(item.activityInfo.packageName);
                EMMLoginDataUtil.getInstance(getApplicationContext()).setDefaultLauncherClass(item.activityInfo.name);
                break;
            }
        }
    }

    /**
     * Each handler first returns if its permission is already in place, so tapping a granted row
     * does nothing. A new grant is observed only when onResume calls setButtonStatus after the
     * user comes back.
     */
    private void initListener() {
        mDeviceManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MDMUtils.isDeviceManagerActivated(EMMPermissionsAccessibilityActivity.this)) {
                    return;
                }
                // Clearing the flag here stops the floating-window polling that setButtonStatus
                // runs while the flag is set.
                isOpenSupension = false;
                MDMUtils.activateDeviceManager(EMMPermissionsAccessibilityActivity.this);
            }
        });

        mAccessibilityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EMMAppStoreUtil.isAccessibilitySettingsOn(EMMPermissionsAccessibilityActivity.this)) {
                    return;
                }
                isOpenSupension = false;
                EMMAppStoreUtil.popOpen(EMMPermissionsAccessibilityActivity.this);
            }
        });
        mLauncherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure to start any settings screen in this handler is caught and printed,
                // leaving the user on this page.
                try {
                    if (PackageUtil.isDefaltLauncher(EMMPermissionsAccessibilityActivity.this)) {
                        return;
                    }
                    isOpenSupension = false;
                    // Below API 21 only the general settings screen is opened.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The target depends on the ROM. The checkIsMeizuRom branch opens the
                        // application settings list; checkIsHuaweiRom and checkIsMiuiRom choose by
                        // API level; every other ROM opens the home-app picker screen.
                        if (RomUtils.checkIsMeizuRom()) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                            startActivity(intent);
                        } else if (RomUtils.checkIsHuaweiRom()) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//华为6.0以下系统跳转到应用管理中
                                startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // If the explicit dashboard component cannot be started, the catch
                                // falls back to the general settings screen; an exception thrown
                                // there reaches the outer catch.
                                try {
                                    ComponentName cn = new ComponentName("com.android.settings",
                                            "com.android.settings.Settings$AppAndNotificationDashboardActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(cn);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                }
                            } else {
                                // Reached under checkIsHuaweiRom only for API 23 to 25, which get
                                // the home settings screen.
                                Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                                startActivity(intent);
                            }
                        } else if (RomUtils.checkIsMiuiRom()) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {  //小米 7.0以下系统跳转到应用管理中
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivity(intent);
                            } else {
                                // From API 24 the checkIsMiuiRom branch uses the standard home
                                // settings screen like other ROMs.
                                Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true isNoSwitch result counts as usage access already granted, matching the
                // tick that setButtonStatus shows for the same result.
                if (DeviceManagerUtil.isNoSwitch(EMMPermissionsAccessibilityActivity.this)) {
                    return;
                }
                isOpenSupension = false;
                // Opens the system-wide usage access list, not a page scoped to this package.
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivity(intent);
            }
        });

        mNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotificationsUtils.isNotificationListenerEnable(EMMPermissionsAccessibilityActivity.this)) {
                    return;
                }
                isOpenSupension = false;
                toSystemNotificationSetting(EMMPermissionsAccessibilityActivity.this);
            }
        });
        mSysSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotificationsUtils.checkSystemWritePermission(EMMPermissionsAccessibilityActivity.this)) {
                    return;
                }
                isOpenSupension = false;
                // Under checkIsMiuiRom the ROM's own permission editor for this package is started
                // only if some activity resolves it. The handler returns either way, so on that
                // ROM the standard write-settings page is never opened.
                if (RomUtils.checkIsMiuiRom()) {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.putExtra("extra_pkgname", getPackageName());
                    PackageManager packageManager = getPackageManager();
                    List activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    int size = activities.size();
                    if (size > 0) {
                        startActivity(intent);
                    }
                    return;
                }
                // Other ROMs open the platform write-settings page, scoped to this package by the
                // package: URI.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + EMMPermissionsAccessibilityActivity.this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        mSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PackageUtil.isDefaultSmsApp(EMMPermissionsAccessibilityActivity.this)) {
                    return;
                }
                isOpenSupension = false;
                // checkIsHuaweiRom gets the same API-level routing as the launcher button: app
                // settings below API 23, the explicit dashboard with a general-settings fallback
                // from API 26, and home settings in between.
                if (RomUtils.checkIsHuaweiRom()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//华为6.0以下系统跳转到应用管理中
                        startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            ComponentName cn = new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$AppAndNotificationDashboardActivity");
                            Intent intent = new Intent();
                            intent.setComponent(cn);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                        startActivity(intent);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String packageName = EMMPermissionsAccessibilityActivity.this.getPackageName();
                    Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
                    startActivity(intent);
                }


            }
        });

        mSuspensionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result is treated as the overlay still needing action, since
                // setButtonStatus shows the button in that case. The tip screen opens, and setting
                // isOpenSupension starts the short-interval refresh for when the user comes back.
                if (FloatWindowManager.getInstance().checkOrTipPermission(EMMPermissionsAccessibilityActivity.this)) {
                    isOpenSupension = true;
                    Intent intent = new Intent(EMMPermissionsAccessibilityActivity.this, EMMFloatWindowTipActivity.class);
                    startActivity(intent);
                }
            }
        });

        mUnknowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The per-app unknown-sources setting exists only from API 26, which matches the
                // row being hidden below that level in setButtonStatus.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startInstallPermissionSettingActivity();
                }
            }
        });

        mMdmControlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkExternalPermission();
            }
        });
    }


    /**
     * Checks WRITE_EXTERNAL_STORAGE for this package. If it is missing, the method requests it
     * with code 1000 and leaves the install to onRequestPermissionsResult; otherwise it installs
     * at once. It is reached from the helper button, from onActivityResult with code 1000, and
     * from onResume while a request is outstanding.
     */
    private void checkExternalPermission() {
        int hasWriteExternalPermission = getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName());
        if (hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {
            isRequestPermission = true;
            //没有写sd卡的权限，申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        } else {
            isRequestPermission = false;
            //有权限，开始安装mdmassist软件
            installMDMAssistApp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1000 is handled. The unknown-sources screen uses code 1, so its result is
        // ignored here and that row is refreshed by onResume instead.
        if (requestCode == 1000) {
            checkExternalPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is cleared whatever the outcome, so onResume does not ask again. A denial or an
        // empty result array, as when the request is interrupted, leaves the helper uninstalled.
        if (requestCode == 1000) {
            isRequestPermission = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installMDMAssistApp();
            }
        }
    }

    /**
     * 安装复制到sd卡的mdmassist软件
     */
    private void installMDMAssistApp() {
        // Only one copy-and-install runs at a time: isInstalling is set here on the UI thread and
        // cleared by the install broadcast or by the worker's catch block.
        if (isInstalling) {
            Toast.makeText(EMMPermissionsAccessibilityActivity.this, "正在安装", Toast.LENGTH_SHORT).show();
            return;
        }
        isInstalling = true;
        // The copy runs on a new thread so asset reads and file writes stay off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Destination is an emm folder at the root of external storage, created along
                    // with any missing parents when it does not exist.
                    String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "emm" + File.separator;
                    File parent = new File(destPath);
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    File file = null;
                    InputStream is = null;
                    // The asset is picked by ROM. checkIsHuaweiRom uses its own APK.
                    // checkIsMiuiRom always writes to one fixed file name, but reads the new asset
                    // on Android P, or when MiuiUtils.compareVersion against 10.3.0 is zero or
                    // positive, and the old asset otherwise.
                    if (RomUtils.checkIsHuaweiRom()) {
                        file = new File(parent, "mdmassist_huawei.apk");
                        is = getAssets().open("mdmassist_huawei.apk");
                    } else if (RomUtils.checkIsMiuiRom()) {
                        file = new File(parent, "mdmassist_xiaomi.apk");

                        if (RomUtils.isAndroidP(RomUtils.getSystemVersion())) {
                            //小米Pie版本
                            is = getAssets().open("mdmassist_xiaomi_1.2-new.apk");
                        } else {
                            String versionMIUI = MiuiUtils.getMIUIVersion();
                            if (MiuiUtils.compareVersion(versionMIUI, "10.3.0") >= 0) {
                                //小米10.3以上版本
                                is = getAssets().open("mdmassist_xiaomi_1.2-new.apk");
                            } else {
                                //小米其它版本
                                is = getAssets().open("mdmassist_xiaomi_1.2-old.apk");
                            }
                        }
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies in 1024-byte chunks, writing only the len bytes actually read,
                        // until read returns -1 at the end of the asset.
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    } finally {
                        // 关闭流
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                        }
                    }
                    // Hands the written file's absolute path to MyAccessibilityUtils to perform
                    // the install; isInstalling stays true until the install broadcast arrives.
                    MyAccessibilityUtils.getInstance(EMMPermissionsAccessibilityActivity.this).installMDMAssistApp(file.getAbsolutePath(),false);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().cancelProgressDialog();
                    isInstalling = false;
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDefaultLauncherApp();
        setButtonStatus();
        if (isRequestPermission) {
            checkExternalPermission();
        }
    }

    /**
     * Rebuilds every row from the current system state and ends by finishing the activity once all
     * permissions are reported allowed. Besides onResume, it is also reached from its own delayed
     * callback while floating-window polling is active.
     */
    private void setButtonStatus() {
        if (EMMInitSettingUtil.getInstance().getInitSettings().isShowAuxiliary()) {
            mAuxiliaryLayout.setVisibility(View.VISIBLE);
            if (EMMAppStoreUtil.isAccessibilitySettingsOn(EMMPermissionsAccessibilityActivity.this)) {
                mAccessibilityBtn.setVisibility(View.GONE);
                setImageViewResource(mAccessibilityIv, true);
            } else {
                mAccessibilityBtn.setVisibility(View.VISIBLE);
                setImageViewResource(mAccessibilityIv, false);
            }
        } else {
            mAuxiliaryLayout.setVisibility(View.GONE);
        }
        if (EMMInitSettingUtil.getInstance().getInitSettings().isShowAppUsage()) {
            // isHasOption decides whether the usage row exists at all. Even when it does, the row
            // is hidden under checkIsMeizuRom below API 25.
            if (DeviceManagerUtil.isHasOption(this)) {
                if (RomUtils.checkIsMeizuRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    mCheckLayout.setVisibility(View.GONE);
                } else {
                    mCheckLayout.setVisibility(View.VISIBLE);
                    if (DeviceManagerUtil.isNoSwitch(EMMPermissionsAccessibilityActivity.this)) {
                        mCheckBtn.setVisibility(View.GONE);
                        setImageViewResource(mCheckIv, true);
                    } else {
                        mCheckBtn.setVisibility(View.VISIBLE);
                        setImageViewResource(mCheckIv, false);
                    }
                }
            } else {
                mCheckLayout.setVisibility(View.GONE);
            }
        } else {
            mCheckLayout.setVisibility(View.GONE);
        }

        if (EMMInitSettingUtil.getInstance().getInitSettings().isShowDefaultDesktop()) {
            //oppo,360手机不支持设置默认桌面
            if (RomUtils.checkIsOppoRom() || RomUtils.checkIs360Rom()) {
                mDesktopLayout.setVisibility(View.GONE);
            } else if (RomUtils.checkIsHuaweiRom() && Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                mDesktopLayout.setVisibility(View.GONE);
            } else {
                mDesktopLayout.setVisibility(View.VISIBLE);
                if (PackageUtil.isDefaltLauncher(EMMPermissionsAccessibilityActivity.this)) {
                    mLauncherBtn.setVisibility(View.GONE);
                    setImageViewResource(mLaucnherIv, true);
                } else {
                    mLauncherBtn.setVisibility(View.VISIBLE);
                    setImageViewResource(mLaucnherIv, false);
                }
            }
        } else {
            mDesktopLayout.setVisibility(View.GONE);
        }

        if (EMMInitSettingUtil.getInstance().getInitSettings().isShowPermissionNotice()) {
            mNoticeLayout.setVisibility(View.VISIBLE);
            if (NotificationsUtils.isNotificationListenerEnable(EMMPermissionsAccessibilityActivity.this)) {
                mNotificationBtn.setVisibility(View.GONE);
                setImageViewResource(mNotificationIv, true);
            } else {
                mNotificationBtn.setVisibility(View.VISIBLE);
                setImageViewResource(mNotificationIv, false);
            }
        } else {
            mNoticeLayout.setVisibility(View.GONE);
        }
        if (EMMInitSettingUtil.getInstance().getInitSettings().isOpenDeviceManagerCheck()) {
            mDeviceManageLayout.setVisibility(View.VISIBLE);
            if (MDMUtils.isDeviceManagerActivated(EMMPermissionsAccessibilityActivity.this)) {
                mDeviceManagerBtn.setVisibility(View.GONE);
                setImageViewResource(mDeviceManagerIv, true);
            } else {
                mDeviceManagerBtn.setVisibility(View.VISIBLE);
                setImageViewResource(mDeviceManagerIv, false);
            }
        } else {
            mDeviceManageLayout.setVisibility(View.GONE);
        }

        if (EMMInitSettingUtil.getInstance().getInitSettings().isShowSystemWrite()) {
            mSystemWriteLayout.setVisibility(View.VISIBLE);
            if (NotificationsUtils.checkSystemWritePermission(EMMPermissionsAccessibilityActivity.this)) {
                mSysSettingBtn.setVisibility(View.GONE);
                setImageViewResource(mSysSettingIv, true);
            } else {
                mSysSettingBtn.setVisibility(View.VISIBLE);
                setImageViewResource(mSysSettingIv, false);
            }
        } else {
            mSystemWriteLayout.setVisibility(View.GONE);
        }

        if (EMMInitSettingUtil.getInstance().getInitSettings().isShowSms()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The row appears only when hasSimCard reports a SIM, whichever branch runs.
                boolean hasSim;
                if (PackageUtil.isTabletDevice(EMMPermissionsAccessibilityActivity.this)) {
                    hasSim = PackageUtil.hasSimCard(getApplicationContext());
                } else {
                    hasSim = PackageUtil.hasSimCard(getApplicationContext());
                }
                if (hasSim) {
                    mSmsLayout.setVisibility(View.VISIBLE);
                    if (PackageUtil.isDefaultSmsApp(EMMPermissionsAccessibilityActivity.this)) {
                        mSmsBtn.setVisibility(View.GONE);
                        setImageViewResource(mSmsIv, true);
                    } else {
                        mSmsBtn.setVisibility(View.VISIBLE);
                        setImageViewResource(mSmsIv, false);
                    }
                } else {
                    mSmsLayout.setVisibility(View.GONE);
                }
            } else {
                mSmsLayout.setVisibility(View.GONE);
            }
        } else {
            mSmsLayout.setVisibility(View.GONE);
        }

        if (EMMInitSettingUtil.getInstance().getInitSettings().isOpenSupension()) {
            mSupensionLayout.setVisibility(View.VISIBLE);
            // The sense is inverted relative to the other rows: a false checkOrTipPermission ticks
            // the row and hides its button, while a true one shows the button.
            boolean checkOrTipPermission = FloatWindowManager.getInstance().checkOrTipPermission(EMMPermissionsAccessibilityActivity.this);
            // While isOpenSupension is set on API 24+, this posts another full setButtonStatus 100
            // ms later. Each pass posts the next, so polling continues until another row's handler
            // clears the flag.
            if (isOpenSupension && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSuspensionBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setButtonStatus();
                    }
                }, 100);
            }
            if (!checkOrTipPermission) {
                mSuspensionBtn.setVisibility(View.GONE);
                setImageViewResource(mSuspensionIv, true);
            } else {
                mSuspensionBtn.setVisibility(View.VISIBLE);
                setImageViewResource(mSuspensionIv, false);
            }
        } else {
            mSupensionLayout.setVisibility(View.GONE);
        }
        if (EMMInitSettingUtil.getInstance().getInitSettings().isShowInstallMDMAssist()) {
            mMdmControlLayout.setVisibility(View.VISIBLE);
            // The installed check uses the helper's package name; its result only goes to the log
            // besides choosing the branch below.
            boolean result = PackageUtil.isInstalled(EMMPermissionsAccessibilityActivity.this, "com.lanretia.appiron.mdmassist");
            Log.i("Permission", "isInstall:" + result);
            if (result) {
                String oldVersion = EMMInitSettingUtil.getInstance().getInitSettings().getMdmAssistVersion();
                String newVersion = PackageUtil.getVersionName(EMMPermissionsAccessibilityActivity.this, "com.lanretia.appiron.mdmassist");
                // TextUtils.equals also treats two nulls as equal, so a missing configured version
                // and a missing installed versionName tick the row.
                if (TextUtils.equals(oldVersion, newVersion)) {
                    mMdmControlBtn.setVisibility(View.GONE);
                    setImageViewResource(mMdmControlIv, true);
                } else {
                    // A positive compareVersion(configured, installed) relabels the button as
                    // update and shows it; a zero or negative result counts as done.
                    if (PackageUtil.compareVersion(oldVersion, newVersion) > 0) {
                        mMdmControlBtn.setText(getResources().getString(R.string.update));
                        mMdmControlBtn.setVisibility(View.VISIBLE);
                        setImageViewResource(mMdmControlIv, false);
                    } else {
                        mMdmControlBtn.setVisibility(View.GONE);
                        setImageViewResource(mMdmControlIv, true);
                    }
                }
            } else {
                mMdmControlBtn.setText(getResources().getString(R.string.install));
                mMdmControlBtn.setVisibility(View.VISIBLE);
                setImageViewResource(mMdmControlIv, false);
            }
        } else {
            mMdmControlLayout.setVisibility(View.GONE);
        }

        // canRequestPackageInstalls decides between tick and button. This row follows only the API
        // level, with no settings flag, and is hidden below 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = getPackageManager();
            boolean canInstallApk = pm.canRequestPackageInstalls();
            if (canInstallApk) {
                mUnknowBtn.setVisibility(View.GONE);
                setImageViewResource(mUnknowAppIv, true);
            } else {
                mUnknowBtn.setVisibility(View.VISIBLE);
                setImageViewResource(mUnknowAppIv, false);
            }
            mUnknowAppLayout.setVisibility(View.VISIBLE);
        } else {
            mUnknowAppLayout.setVisibility(View.GONE);
        }
        // Exit path: once everything is allowed, a user who is not logged in just leaves the page.
        // A logged-in user is sent to the custom launcher activity when EMMPolicyDataUtil enables
        // it, then the permission state is saved and the page finishes. Because this runs on every
        // refresh, granting the last permission closes the page on return.
        if (EMMPrivateActionUtil.getInstance().getAction().isAllAllowPermission(this)) {
            if (!EMMLoginDataUtil.getInstance(this.getApplicationContext()).isLogined()) {//如果未登录，关闭当前页面
                finish();
                return;
            }
            if (EMMPolicyDataUtil.isOpenLauncher(this)) {
                //判断是否开启自定义桌面,进入自定义桌面
                Intent intent = new Intent();
                intent.setClassName(this, "com.lanretia.launcher.EMMLauncherActivity");
                startActivity(intent);
            }
            EMMSavePermissionUtil.savePermission(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        EMMLoginDataUtil.getInstance(getApplicationContext()).isLogined();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Maps a permission state to the row icon: true shows the selected drawable, false the normal
     * one. Every status branch in setButtonStatus goes through here.
     */
    private void setImageViewResource(ImageView imageView, boolean isPermission) {
        if (isPermission) {
            imageView.setImageResource(R.drawable.emm_permission_selected);
        } else {
            imageView.setImageResource(R.drawable.emm_permission_normal);
        }
    }

    /**
     * 通知栏权限
     **/
    private void toSystemNotificationSetting(Context context) {
        // Opens the notification-listener access screen. NEW_TASK is added only for a non-Activity
        // context, which does not apply to the call here because this activity passes itself.
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens the unknown-sources page for this package; the caller limits it to API 26+. Its
     * request code 1 is not handled in onActivityResult, so the row updates through onResume.
     */
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 1);
    }

}
