/*
 * Maps server response states and failed security-policy checks onto client-side reactions.
 * handlerApiErrorCode sorts a numeric state through ResponseStatus and ends the session via the
 * private action obtained from EMMClient. handlerPolicyError switches on the failed check type
 * and, mostly guided by the configured action type, does one of three things: opens a system or
 * app screen, clears the stored PIN, or calls quit, exit or logout. Every screen is started from
 * the passed Context with FLAG_ACTIVITY_NEW_TASK, which is what lets a non-Activity context launch
 * it.
 */
package com.lanretia.sdktools.impl;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;

import com.lanretia.appstore.EMMAppStoreUtil;
import com.lanretia.base.action.IEMMErrorCodeAction;
import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.rom.RomUtils;
import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.config.constant.ResponseStatus;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.pin.service.PINManager;
import com.lanretia.sdktools.EMMClient;

public class EMMErrorCodeActionImpl implements IEMMErrorCodeAction {
    @Override
    public void handlerApiErrorCode(Context context, int state) {
        // The tests run in this order, so a state that ResponseStatus classes as both relogin and
        // exit gets logout only.
        if (ResponseStatus.isReloginState(state)) {
            EMMClient.getInstance().getPrivateAction().logout();
        } else if (ResponseStatus.isExitState(state)
                || ResponseStatus.isReVerifyState(state)) {
            // Exit and re-verify states share sessionOut rather than calling logout.
            EMMClient.getInstance().getPrivateAction().sessionOut();
        } else if (ResponseStatus.isTipState(state)) {
        }
    }

    @Override
    public void handlerPolicyError(Context mContext, PolicyCheckType policyCheckType, PolicyActionType policyActionType, boolean isUseSystemPwd) {
        // A null policyCheckType throws NullPointerException at this switch. A check type with no
        // case here, or an action type a case does not test, passes through with no effect.
        switch (policyCheckType) {
            case ROOT:
                // 目前默认 Root 退出应用
                EMMClient.getInstance().getPrivateAction().quit();
                break;
            case SYS_PWD:
                // When device-manager checking is on and admin is not yet active, activation is
                // requested from the top activity and the method returns. The password screen
                // below is therefore offered on this path only once admin is active or the check
                // is off.
                if (EMMInitSettingUtil.getInstance().getInitSettings().isOpenDeviceManagerCheck()
                        && !MDMUtils.isDeviceManagerActivated(mContext)) {
                    MDMUtils.activateDeviceManager(EMMActivityManagerUtil.getInstance().getTopActivity());
                    return;
                }
                // With EXIT_APP the user is sent to the system screen for setting a new lock
                // password rather than the app being closed.
                if (policyActionType == PolicyActionType.EXIT_APP) {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    // When the app does not rely on the system password, any other action type
                    // also just opens the new-password screen and stops.
                    if (!isUseSystemPwd) {
                        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        return;
                    }
                    // Reached only when isUseSystemPwd is true. LOGOUT logs out, and DISABLE_USE
                    // clears the stored PIN first and then quits.
                    switch (policyActionType) {
                        case LOGOUT:
                            EMMClient.getInstance().getPrivateAction().logout();
                            break;
                        case EXIT_APP:
                            EMMClient.getInstance().getPrivateAction().quit();
                            break;
                        case DISABLE_USE:
                            PINManager.getInstance(mContext).clearPIN();
                            EMMClient.getInstance().getPrivateAction().quit();
                            break;
                    }
                }
                break;
            case EMM_PIN_PWD:
                // For TIP, the PIN-setup screen opens with is_need_cancel true, and only when the
                // system password is not in use. For every other action type it opens with
                // is_need_cancel false regardless of isUseSystemPwd. Both paths set is_reset, and
                // both skip silently when no PIN-set activity class is configured.
                if (policyActionType == PolicyActionType.TIP) {
                    if (!isUseSystemPwd) {
                        if (EMMInitSettingUtil.getInstance().getInitSettings().getPinSetActivityClass() != null) {
                            Intent intent = new Intent(mContext, EMMInitSettingUtil.getInstance().getInitSettings().getPinSetActivityClass());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("is_reset", true);
                            intent.putExtra("is_need_cancel", true);
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    if (EMMInitSettingUtil.getInstance().getInitSettings().getPinSetActivityClass() != null) {
                        Intent intent = new Intent(mContext, EMMInitSettingUtil.getInstance().getInitSettings().getPinSetActivityClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("is_reset", true);
                        intent.putExtra("is_need_cancel", false);
                        mContext.startActivity(intent);
                    }
                }
                break;
            case GEO_FENCE:
                // Only EXIT_APP acts on a geofence failure; other action types leave the app
                // running.
                if (policyActionType == PolicyActionType.EXIT_APP) {
                    EMMClient.getInstance().getPrivateAction().quit();
                }
                break;
            case IN_FENCE_CHECK:
                if (policyActionType == PolicyActionType.TIP) {

                }
                break;
            case WHITE_LIST:
                if (policyActionType == PolicyActionType.EXIT_APP) {
                    EMMClient.getInstance().getPrivateAction().quit();
                }
                break;
            case BLACK_LIST:
                // BLACK_LIST honours both EXIT_APP (quit) and LOGOUT, while WHITE_LIST above
                // reacts only to EXIT_APP.
                if (policyActionType == PolicyActionType.EXIT_APP) {
                    EMMClient.getInstance().getPrivateAction().quit();
                } else if (policyActionType == PolicyActionType.LOGOUT) {
                    EMMClient.getInstance().getPrivateAction().logout();
                }
                break;
            // A disallowed version and a failed security scan both quit regardless of
            // policyActionType.
            case VERSION_NOT_ALLOW:
                EMMClient.getInstance().getPrivateAction().quit();
                break;
            case SECURITY_SCAN:
                EMMClient.getInstance().getPrivateAction().quit();
                break;
            case SIM_CHANGE:
                if (policyActionType == PolicyActionType.EXIT_APP) {
                    EMMClient.getInstance().getPrivateAction().quit();
                } else if (policyActionType == PolicyActionType.LOGOUT) {
                    EMMClient.getInstance().getPrivateAction().logout();
                } else if (policyActionType == PolicyActionType.LOCK_SCREEN) {

                }
                break;
            case WIFI_CHECK:
                // For the Wi-Fi check the trigger value is DISABLE_USE, and the response is quit.
                if (policyActionType == PolicyActionType.DISABLE_USE) {
                    EMMClient.getInstance().getPrivateAction().quit();
                }
                break;
            case CONTROL_CHECK:
                switch (policyActionType) {
                    case SET_DEFAULT_SMS:
                        // When the RomUtils ROM check returns true, a settings page chosen by API
                        // level opens instead of the platform's change-default-SMS dialog. For
                        // example, API 22 gets application settings, 24 gets home settings, and 28
                        // gets the explicit settings activity, since the 23-25 branch is tested
                        // last.
                        if (RomUtils.checkIsHuaweiRom()) {
                            if (Build.VERSION.SDK_INT < 23) {
                                Intent intent = new Intent(
                                        "android.settings.APPLICATION_SETTINGS");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else if (Build.VERSION.SDK_INT >= 26) {
                                // The explicit settings component may not exist on a given device.
                                // startActivity then throws ActivityNotFoundException, which is
                                // caught here so that the general settings screen opens instead.
                                try {
                                    ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.Settings$AppAndNotificationDashboardActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Intent intent = new Intent(
                                            "android.settings.SETTINGS");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            } else if (Build.VERSION.SDK_INT >= 23) {
                                Intent intent = new Intent(
                                        "android.settings.HOME_SETTINGS");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        } else {
                            // On other ROMs the platform dialog asks the user to make this package
                            // the default SMS app, with the package name passed as the extra.
                            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, mContext.getPackageName());
                            mContext.startActivity(intent);
                        }
                        break;
                    case OPEN_ACCESSIBILITY:
                        EMMAppStoreUtil.popOpen(mContext);
                        break;
                    // CLEAN_PIN clears the PIN and then calls exit, while LOGOUT clears it and
                    // then logs out; in both, the PIN is cleared before the session ends.
                    case CLEAN_PIN:
                        PINManager.getInstance(mContext).clearPIN();
                        EMMClient.getInstance().getPrivateAction().exit();
                        break;
                    case LOGOUT:
                        PINManager.getInstance(mContext).clearPIN();
                        EMMClient.getInstance().getPrivateAction().logout();
                        break;
                }
                break;
            case DEVICE_STATE:
                // For DEVICE_STATE, CLEAN_PIN only clears the PIN and keeps the app running, while
                // EXIT_APP clears it and then calls exit.
                if (policyActionType == PolicyActionType.CLEAN_PIN) {
                    PINManager.getInstance(mContext).clearPIN();
                } else if (policyActionType == PolicyActionType.EXIT_APP) {
                    PINManager.getInstance(mContext).clearPIN();
                    EMMClient.getInstance().getPrivateAction().exit();
                }
                break;
            case SECURITY_AUDIT:
                 // Any security-audit failure sends the user to the system usage-access settings,
                 // whatever the action type.
                 Intent mIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                 mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 mContext.startActivity(mIntent);
                break;
            case PWD_CHANGE_CHECK:
                // A password-change check logs out regardless of policyActionType.
                EMMClient.getInstance().getPrivateAction().logout();
                break;
        }
    }
}
