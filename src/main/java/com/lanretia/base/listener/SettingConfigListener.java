/*
 * Supplies configuration queries: shortcut creation and IO redirect globally, and overlay, real
 * data directory and library config per package. It also has a launcher Intent hook and a package
 * name for the 64-bit engine.
 */
package com.lanretia.base.listener;

import android.content.Intent;

import com.lanretia.base.entity.EMMSettingConfig;

public interface SettingConfigListener {

    public boolean isAllowCreateShortcut();

    public boolean isEnableIORedirect();

    public Intent onHandleLauncherIntent(Intent intent);

    public boolean isDisableDrawOverlays(String packageName);

    public boolean isUseRealDataDir(String packageName);

    public EMMSettingConfig.AppLibConfig getAppLibConfig(String packageName);

    public String get64bitEnginePackageName();
}
