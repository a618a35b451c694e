/*
 * Process-wide registry that holds one reference per optional feature-module interface, so modules
 * can be reached without compile-time links to their implementations. Modules register through the
 * setters and other code reads them through the getters. Every getter returns null until its
 * matching setter has run, which is why callers such as EMMMdmAssistUtil.slientSet check for null.
 * A setter overwrites any earlier value without checks. Only the singleton reference is volatile;
 * the module fields have no synchronization of their own.
 */
package com.lanretia.base.util;

import com.lanretia.base.interfaces.IEMMDeviceControl;
import com.lanretia.base.interfaces.IEMMSecureAccess;
import com.lanretia.base.interfaces.IEMMVirusScan;
import com.lanretia.base.interfaces.IEMMVpn;
import com.lanretia.base.interfaces.IFloatBall;
import com.lanretia.base.interfaces.ISecondLogin;
import com.lanretia.base.modulecontrol.IEMMAppStoreControl;
import com.lanretia.base.modulecontrol.IEMMAppVitrualControl;
import com.lanretia.base.modulecontrol.IEMMEmailControl;
import com.lanretia.base.modulecontrol.IEMMGZBankControl;
import com.lanretia.base.modulecontrol.IEMMSecureControl;
import com.lanretia.base.modulecontrol.IEMMSecureMailControl;

/**
 * 模块接口管理类
 */
public class EMMModuleControlManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    private static volatile EMMModuleControlManager moduleControlManager;
    private IEMMAppStoreControl appStoreControl;
    private IEMMEmailControl emailControl;
    private ISecondLogin ILogin;
    private IEMMVpn iVpn;
    private IEMMDeviceControl iDeviceControl;
    private IEMMSecureControl iSecureControl;
    private IEMMAppVitrualControl appVirtualControl;

    private IFloatBall iFloatBall;
    private IEMMSecureAccess iSecureAccess;
    private IEMMVirusScan iVirusScan;
    private IEMMGZBankControl gzBlankControl;

    private IEMMSecureMailControl secureMailControl;
    /**
     * Private, so getInstance is the only way to get the registry.
     */
    private EMMModuleControlManager() {

    }

    /**
     * Double-checked locking. The first check, without the lock, avoids locking once the instance
     * exists. The second check, inside the lock, stops two threads that both saw null from
     * creating two instances.
     */
    public static EMMModuleControlManager getInstance() {

        if (moduleControlManager == null) {
            synchronized (EMMModuleControlManager.class) {
                if (moduleControlManager == null) {
                    moduleControlManager = new EMMModuleControlManager();
                }
            }
        }

        return moduleControlManager;
    }

    public IEMMAppStoreControl getAppStoreControl() {
        return appStoreControl;
    }

    /**
     * Passing null clears the registration, and getAppStoreControl then returns null.
     */
    public void setAppStoreControl(IEMMAppStoreControl appStoreControl) {
        this.appStoreControl = appStoreControl;
    }

    public void setEmailControl(IEMMEmailControl emailControl) {
        this.emailControl = emailControl;
    }

    public IEMMEmailControl getEmailControl() {
        return emailControl;
    }

    public void setVpn(IEMMVpn iVpn) {
        this.iVpn = iVpn;

    }

    public IEMMVpn getVpn() {
        return iVpn;
    }

    public ISecondLogin getILogin() {
        return ILogin;
    }

    public void setILogin(ISecondLogin second) {
        this.ILogin = second;
    }

    /**
     * Returns null when no device-control module has registered; EMMMdmAssistUtil.slientSet then
     * skips the direct calls and only sends broadcasts.
     */
    public IEMMDeviceControl getDeviceControl() {
        return iDeviceControl;
    }

    public void setDeviceControl(IEMMDeviceControl iDeviceControl) {
        this.iDeviceControl = iDeviceControl;
    }

    public IEMMSecureControl getSecureControl() {
        return iSecureControl;
    }

    public void setSecureControl(IEMMSecureControl iSecureControl) {
        this.iSecureControl = iSecureControl;
    }

    public void setAppVirtualControl(IEMMAppVitrualControl appVitrualControl) {
        this.appVirtualControl = appVitrualControl;
    }

    public IEMMAppVitrualControl getAppVirtualControl() {
        return appVirtualControl;
    }

    public IFloatBall getFloatBall() {
        return iFloatBall;
    }

    public void setFloatBall(IFloatBall iFloatBall) {
        this.iFloatBall = iFloatBall;
    }

    public IEMMSecureAccess getEMMSecureAccess() {
        return iSecureAccess;
    }

    public void setEMMSecureAccess(IEMMSecureAccess iSecureAccess) {
        this.iSecureAccess = iSecureAccess;
    }

    public IEMMVirusScan getVirusScan() {
        return iVirusScan;
    }
    public void setVirusScan(IEMMVirusScan iVirusScan) {
        this.iVirusScan = iVirusScan;
    }

    public IEMMGZBankControl getGZBlankControl() {
        return gzBlankControl;
    }
    public void setGZBlankControl( IEMMGZBankControl gzBlankControl) {
        this.gzBlankControl = gzBlankControl;
    }

    public IEMMSecureMailControl getSecureMailControl() {
        return secureMailControl;
    }

    public void setSecureMailControl(IEMMSecureMailControl iSecureMailControl) {
        this.secureMailControl = iSecureMailControl;
    }
}
