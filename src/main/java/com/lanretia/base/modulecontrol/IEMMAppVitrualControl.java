/*
 * Declares the control surface of a virtual app container: startup, installing, launching,
 * querying and killing packages, shortcuts, an installed-apps cache, per-app virtual storage, data
 * and file helpers, and key-value parameters. Per-package calls take a package name and, where
 * users apply, an int userId. Installs come in three forms: synchronous from a file returning
 * EMMInstallResult, asynchronous with EMMInstallCallback, and from an asset path.
 */
package com.lanretia.base.modulecontrol;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanretia.base.entity.App;
import com.lanretia.base.entity.EMMInstallOptions;
import com.lanretia.base.entity.EMMInstallResult;
import com.lanretia.base.entity.EMMInstalledAppInfo;
import com.lanretia.base.listener.EMMInstallCallback;
import com.lanretia.base.listener.EMMOnEmitShortcutListener;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * APP安装相关interface
 */
public interface IEMMAppVitrualControl {

    /**
     * Separate from startup, which also takes a provider authority and declares throws Throwable.
     */
    void initialize(Context context);

    void setWhiteActionList(HashSet<String> whiteActionList);

    String getCurrentPackage();

    boolean isVirtualAppRunning();

    /**
     * isAppRunningManager, isAppRunning and isAppRunningEx all take pkg and userId; the first two
     * also take a foreground flag, and the Ex form does not.
     */
    boolean isAppRunningManager(String pkg, int userId, boolean foreground);

    boolean isAppRunning(String pkg, int userId, boolean foreground);

    boolean isAppRunningEx(String pkg, int userId);

    /**
     * Returns PackageInfo entries for one userId, the same type that getPackageInfo returns for a
     * single package.
     */
    List<PackageInfo> getRunningAppList(int userId);

    void launchApp(int userId, String pkg);

    PackageInfo getPackageInfo(String pkg, int flags, int userId);

    /**
     * Blocking install from an apk path that returns its result directly, whereas installPackage
     * delivers the same EMMInstallResult type through EMMInstallCallback.onFinish.
     */
    EMMInstallResult installPackageSync(String apkFile, EMMInstallOptions options);

    void installPackage(String src, EMMInstallOptions options, final EMMInstallCallback callback);

    EMMInstallResult installPackageFromAsset(String assetPath, EMMInstallOptions options);

    boolean isAppInstalled(String pkg);

    /**
     * The cache methods take a Context, whereas getInstalledApps takes only flags; all of them
     * return a map of String to EMMInstalledAppInfo.
     */
    Map<String, EMMInstalledAppInfo> getInstalledAppsCache(Context mActivity);

    void clearInstalledAppsCache(Context mActivity);

    Map<String, EMMInstalledAppInfo> getInstalledApps(int flags);

    void saveInstalledAppsCache(Context mActivity);

    EMMInstalledAppInfo getInstalledAppInfo(String pkg, int flags);

    PackageManager getPM();

    /**
     * This overload takes a userId and declares no checked exception, whereas the two-argument
     * form below throws NameNotFoundException.
     */
    ApplicationInfo getApplicationInfo(String pkg, int flags, int userId);

    void startActivity(Intent intent, int userId);

    List<String> getVirtualInstallList();

    Intent getLaunchIntent(String packageName, int userId);

    /**
     * createShortcut and removeShortcut both report success as a boolean and receive the listener,
     * so the icon and name can be replaced.
     */
    boolean createShortcut(int userId, String packageName, EMMOnEmitShortcutListener mEmmOnEmitShortcutListener);

    boolean removeShortcut(int userId, String packageName, Intent intent, EMMOnEmitShortcutListener mEmmOnEmitShortcutListener);

    boolean uninstallPackage(String pkg);

    void killApp(String pkg, int userId);

    void killAllApps();

    String getSDCardPath();

    /**
     * Declares IOException, so callers must handle failure for the given package.
     */
    void preOpt(String pkg) throws IOException;

    /**
     * Declares throws Throwable, so callers must catch Throwable, which includes Errors.
     */
    void startup(Context mContext, String providerAuthority) throws Throwable;

    ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException;

    File getOdexFile(String packageName);

    Context getContext();

    List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessesEx();

    int[] getPackageInstalledUsers(String packageName);

    void setAppCallback();

    void setTaskDescriptionDelegate();

    String getAbsolutePath();

    boolean is64BitEngine();

    /**
     * getPath and getPath64, like getOdexFile and getOdexFile64, come in pairs next to
     * is64BitEngine.
     */
    String getPath64(String pkg);

    /**
     * Virtual storage is set per package and userId: setVirtualStorage sets the path, and
     * setVirtualStorageState turns it on or off.
     */
    void setVirtualStorage(String pkg, int userId, String vsPath);

    void setVirtualStorageState(String pkg, int userId, boolean enable);

    ApplicationInfo getUnHookApplicationInfo(String pkg, int flags) throws PackageManager.NameNotFoundException;

    /**
     * len is passed separately from data, as with a buffer and its filled length.
     */
    void entryData(byte[] data, int len, boolean isRedirect);

    void initEntrytion(Context context, int mode,String importKey);

    byte[] readFile(String sha1);

    String getWatermark();

    void writeFile(byte[] fileContent, String f);

    /**
     * initEMM is overloaded: one form takes an App and the other a domain String.
     */
    void initEMM(final App mApp);
    void initEMM(final String domain) ;

    void removeFile(String writeDataFile);

    void setDomainMap(final Map<String, String> domainMap);

    void setAppRequestListener(Context context);

    void nativeSetDisableNetwork(boolean isDisable);

    String readPram(final String key);

    void writePram(final String key, final String value);

    void writePram(final String key, final String value, final String config);

    /**
     * Unlike the other writePram forms, this one takes many keys with a single value and a boolean
     * config, whereas the three-argument form takes a String config.
     */
    void writePram(List<String> keys, final String value, boolean config);

    /**
     * Returns a String array of the same type that checkPermissions takes, where checkall is a
     * separate boolean.
     */
    String[] getDangrousPermissions(String packageName);
    boolean checkPermissions(String[] permissions, boolean checkall) ;

    boolean IOListIsEmpty();

    void killAppByPkgManager(String packageName,int userId);

    String readPram(String prefix, String key);

    File getOdexFile64(String pkg);

    boolean cleanPackageData(String pkg, int userId);

    /**
     * Returns an int, whereas cleanPackageData returns a boolean.
     */
    int deleteDir(String path);

    void initService();

    String getPath(String pkg);

    boolean isPackageLaunchable(String pkg);

    /**
     * description: 增加对应用进行分辨:区分是google还是非google应用。
     */

    boolean isGoogleAppOrService(String pkg);

    /**
     * Get the Intent of a specific class in a package.
     *
     * @param packageName package name.
     * @param className   the class name.
     * @param userId      user ID.
     * @return class intent.
     */
    Intent getClassIntent(String packageName, String className, int userId);

    /**
     * Get the Action Intent of specific package.
     *
     * @param pkg         package name.
     * @param action      the intent action name
     * @param schemeData  the scheme unique data
     * @param userId      user ID.
     * @return action intent.
     */
    Intent getActionIntent(String pkg, String action, String schemeData, int userId);

    /**
     * userId comes before pkg here, as in launchApp, createShortcut and removeShortcut, but most
     * other per-package calls put it after pkg.
     */
    boolean isPackageLaunched(int userId, String pkg);

    /**
     * Takes an ApplicationInfo, which getApplicationInfo or getUnHookApplicationInfo can supply.
     */
    boolean isCheckPermissionRequired(ApplicationInfo applicationInfo);
}
