/*
 * Starts app installs and uninstalls either by handing them to a separate assist app or through
 * the system installer and uninstaller screens. When the init settings enable the assist app and
 * its package is present, the request is broadcast to it through two helpers and no system screen
 * opens. Otherwise static state on MyAccessibilityService is set first, then an
 * ACTION_INSTALL_PACKAGE or ACTION_DELETE activity is started with the formEMM extra. APK paths
 * become a FileProvider content URI with a read grant on API 24 and above, and a plain file URI
 * below. One shared instance holds the application context.
 */
package com.lanretia.appstore.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lanretia.appstore.service.MyAccessibilityService;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMMdmAidlUtil;
import com.lanretia.base.util.EMMMdmAssistUtil;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.globalization.R;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.io.File;
import java.util.List;

public class MyAccessibilityUtils {
    /**
     * Always the application context, so an Activity passed to getInstance is not retained past
     * its lifetime.
     */
    private Context mContext;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile MyAccessibilityUtils mInstance;

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static MyAccessibilityUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MyAccessibilityUtils.class) {
                if (mInstance == null) {
                    mInstance = new MyAccessibilityUtils(context);
                }
            }
        }
        return mInstance;
    }

    private MyAccessibilityUtils(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Any exception from the assist broadcasts or the uninstall screen launch is caught here,
     * logged, and shown as a short failure toast, so callers never see it.
     */
    public void uninstallApp(String packageName, boolean isManage) {
        try {
            if (EMMInitSettingUtil.getInstance().getInitSettings().isShowInstallMDMAssist()){
                if (PackageUtil.isInstalled(mContext,"com.lanretia.appiron.mdmassist")){
                    // The assist path sends the same notify_uninstall_app action through both
                    // helpers, with the package name as the payload.
                    com.lanretia.base.util.EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(mContext.getApplicationContext(), "notify_uninstall_app",null,packageName);
                    com.lanretia.base.util.EMMMdmAssistUtil.sendBroadcastReceiver(mContext.getApplicationContext(), "notify_uninstall_app",null,packageName);
                }else {
                    // Falls back to the system uninstall screen when the assist option is on but
                    // its package is not installed.
                    resumeUninstallAccess(packageName, isManage);
                }
             }else {
                resumeUninstallAccess(packageName, isManage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.ERROR, "MyAccessibilityUtils","Exception:"+e.getMessage());
            Toast.makeText(mContext, mContext.getResources().getString(R.string.emm_appstore_application_notexist_uninstall_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike installApp, this never checks the assist settings and sets only the data URI with no
     * MIME type; it has no try block, so launch failures reach the caller.
     */
    public void installMDMAssistApp(String apkFilePath,boolean autoInstall) {
        // State is stored before the installer starts, so it is already in place when the
        // installer screen appears.
        MyAccessibilityService.setInstallState(1,autoInstall);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        Uri data;
        if (Build.VERSION.SDK_INT >= 24) {
            String packageName = mContext.getPackageName();
            // For an app package a.b the authority is a.b.fileprovider, which must match the
            // provider declared by the app.
            String authority = new StringBuilder(packageName).append(".fileprovider").toString();
            data = FileProvider.getUriForFile(mContext, authority, new File(apkFilePath));
            // The installer runs in another process and can only open the content URI with this
            // read grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(new File(apkFilePath));
        }
        if (data != null) {
            intent.setData(data);
            intent.putExtra("caller_package", "com.google.launcher");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("formEMM",true);
            mContext.startActivity(intent);
        }
    }

    /**
     * The two non-assist branches are identical: set the install state, then launch the installer
     * with the APK MIME type. There is no exception handling, so a path outside the provider's
     * configured roots makes getUriForFile throw to the caller.
     */
    public void installApp(String apkFilePath,boolean autoInstall) {
        if (EMMInitSettingUtil.getInstance().getInitSettings().isShowInstallMDMAssist()){
            if (PackageUtil.isInstalled(mContext,"com.lanretia.appiron.mdmassist")) {
                // Here the file path, not a package name, is the payload of notify_install_app.
                com.lanretia.base.util.EMMMdmAssistUtil.sendBroadcastReceiver(mContext.getApplicationContext(), "notify_install_app" ,null,apkFilePath);
                com.lanretia.base.util.EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(mContext.getApplicationContext(), "notify_install_app", null, apkFilePath);
            }else {
                MyAccessibilityService.setInstallState(1,autoInstall);
                if (Build.VERSION.SDK_INT >= 24) {
                    String authority = mContext.getPackageName() + ".fileprovider";
                    Uri value = FileProvider.getUriForFile(mContext, authority, new File(apkFilePath));
                    if (value != null) {
                        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        intent.setDataAndType(value, "application/vnd.android.package-archive");
                        intent.putExtra("caller_package", "com.google.launcher");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("formEMM", true);
                        // No grant flag on the file URI branch below, since a file URI carries no
                        // per-URI permission.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(intent);
                    }
                } else {
                    Uri value = Uri.fromFile(new File(apkFilePath));
                    if (value != null) {
                        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        intent.setDataAndType(value, "application/vnd.android.package-archive");
                        intent.putExtra("caller_package", "com.google.launcher");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("formEMM", true);
                        mContext.startActivity(intent);
                    }
                }
            }
        }else {
            MyAccessibilityService.setInstallState(1,autoInstall);
            if (Build.VERSION.SDK_INT >= 24) {
                String authority = mContext.getPackageName() + ".fileprovider";
                Uri value = FileProvider.getUriForFile(mContext, authority, new File(apkFilePath));
                if (value != null) {
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.setDataAndType(value, "application/vnd.android.package-archive");
                    intent.putExtra("caller_package", "com.google.launcher");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("formEMM", true);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                }
            } else {
                Uri value = Uri.fromFile(new File(apkFilePath));
                if (value != null) {
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.setDataAndType(value, "application/vnd.android.package-archive");
                    intent.putExtra("caller_package", "com.google.launcher");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("formEMM", true);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * 判断apk是否已安装
     *
     * @param packageName
     * @return
     */
    public boolean isApkInstalled(String packageName) {
        // Flag 0 asks for no extra package details; only package names are read.
        List<PackageInfo> list = mContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < list.size(); i++) {
            // The match ignores case; a null packageName never matches, so the method returns
            // false, as it does for an empty list.
            if (list.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    // 通过系统卸载界面卸载应用
    private void resumeUninstallAccess(String packageName, boolean isManage) {
        // Clears earlier service state before setting the uninstall state, so nothing from a
        // previous install or uninstall carries over.
        MyAccessibilityService.reset();
        MyAccessibilityService.setUninstallState(2, isManage);
        // The package: scheme is what ACTION_DELETE expects to pick the app to remove.
        Uri packageUri = Uri.parse("package:" + packageName);
        if (packageUri != null) {
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uninstallIntent.putExtra("formEMM", true);
            mContext.startActivity(uninstallIntent);
        }
    }
}
