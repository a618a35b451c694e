/*
 * Turns the outcome of a policy check into a localized message and hands it to a host-supplied UI
 * action that shows the dialog, and applies some device controls directly. handleDialog is the
 * entry point and dispatches on the check type. The control, in-fence and PIN checks each have
 * their own method, and all of them end in showPolicyDialog, which drops requests made off the
 * main thread and does nothing when no UI action is configured. setAddFlags switches FLAG_SECURE
 * on tracked activities on Android 6.0 and later; on older versions it shows one dialog at a time,
 * guarded by isShowDialog, and then returns to the init activity. One lazily created instance is
 * shared by all callers.
 */
package com.lanretia.sdktools.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.lanretia.appstore.EMMAppStoreUtil;
import com.lanretia.appstore.utils.AppStoreDataUtil;
import com.lanretia.base.entity.App;
import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.rom.RomUtils;
import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMProcessUtil;
import com.lanretia.base.util.EMMResourcesUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.mdm.DeviceState;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.pin.service.PINManager;
import com.lanretia.sandbox.util.MD5FileUtil;
import com.lanretia.sdktools.hook.EMMHookUtil;
import com.lanretia.secure.policy.EMMPolicyUtil;
import com.lanretia.secure.policy.net.EMMWifiManager;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;
import com.lanretia.secure.policy.util.VirusDataUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 策略处理类
 * 
 */
public class EMMPolicyActionUtil {
	private EMMPolicyActionUtil() {
	}

	/**
	 * Shared instance, created on first use by getInstance with double-checked locking; volatile
	 * so other threads see it fully constructed.
	 */
	private static volatile EMMPolicyActionUtil policyActionUtil;
	/**
	 * Only used on versions below Android 6.0. setAddFlags sets it when it shows the screenshot
	 * dialog and the dialog's click handler clears it. While it is true, setAddFlags returns
	 * early, so a second dialog is never stacked on a pending one.
	 */
	private volatile boolean isShowDialog = false;

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static EMMPolicyActionUtil getInstance() {
		if (policyActionUtil == null) {
			synchronized (EMMPolicyActionUtil.class) {
				if (policyActionUtil == null) {
					policyActionUtil = new EMMPolicyActionUtil();
				}
			}
		}
		return policyActionUtil;
	}

	/**
	 * Picks a message and button labels for each check type and shows it through showPolicyDialog,
	 * or runs a host callback instead. Some types use message as the argument of a policy_tip
	 * format string, some show it unchanged, and others ignore it. alltips is read only for
	 * ALL_POLICY_CHECK.
	 */
	public void handleDialog(Context context, PolicyCheckType policyCheckType, PolicyActionType policyActionType,
			String message, List<HashMap<String, String>> alltips) {
		switch (policyCheckType) {
		case SECURITY_SCAN:
			// Each virus code is compared with the MD5 of a package's first signature string. For
			// each code, the inner loop stops at the first matching package, so a package that
			// matches two codes is named twice.
			List<String> list = VirusDataUtil.getVirusCodeList(context);
			List<PackageInfo> packageinfos = context.getPackageManager()
					.getInstalledPackages(PackageManager.GET_SIGNATURES);
			StringBuilder virusnames = new StringBuilder();
			for (String md5Signature : list) {
				for (PackageInfo packageinfo : packageinfos) {
					String signature = packageinfo.signatures[0].toCharsString();
					if (md5Signature.equals(MD5FileUtil.getMD5String(signature))) {
						virusnames.append(packageinfo.applicationInfo.loadLabel(context.getPackageManager())
								.toString());
						virusnames.append(",");
						break;
					}
				}
			}
			// When no installed package matches, no dialog is shown at all.
			if (virusnames.length() > 0) {
				// Drops the trailing comma left by the loop. For example, "A,B," becomes "A,B"
				// before it is formatted into find_virus_app.
				String virusapp = virusnames.substring(0, virusnames.length() - 1);
				String virusApp = String.format(EMMResourcesUtil.getString(context, "find_virus_app"), virusapp);
				showPolicyDialog(context, virusApp, policyCheckType, policyActionType,
						EMMResourcesUtil.getString(context, "confirm"), "");
			}
			break;
		case SYS_PWD:
			// When the device-manager check is enabled and the device manager is not active, only
			// the lock-check message is shown, and the break skips the password message.
			if (EMMInitSettingUtil.getInstance().getInitSettings().isOpenDeviceManagerCheck()) {
				//先检查是否需要开启设备管理器，如若需要检查，在判断是否已经开启
				if (!MDMUtils.isDeviceManagerActivated(context)) {
					showPolicyDialog(context, EMMResourcesUtil.getString(context, "emm_secure_system_lock_check"),
							policyCheckType, policyActionType, EMMResourcesUtil.getString(context, "confirm"), "");
					break;
				}
			}
			// Turns a null or empty message into "" so String.format never inserts "null".
			message = TextUtils.isEmpty(message) ? "" : message;
			message = String.format(EMMResourcesUtil.getStringArray(context, "policy_tip")[2], message);
			// EXIT_APP passes an empty cancel label. Every other action type passes the cancel
			// label.
			if (policyActionType == PolicyActionType.EXIT_APP) {
				showPolicyDialog(context, message, policyCheckType, policyActionType,
						EMMResourcesUtil.getString(context, "confirm"), "");
			} else {
				showPolicyDialog(context, message, policyCheckType, policyActionType,
						EMMResourcesUtil.getString(context, "confirm"), EMMResourcesUtil.getString(context, "cancel"));
			}
			break;
		case EMM_PIN_PWD:
			checkPin(context, policyCheckType, policyActionType);
			break;
		case VERSION_NOT_ALLOW:
			message = TextUtils.isEmpty(message) ? "" : message;
			message = String.format(EMMResourcesUtil.getStringArray(context, "policy_tip")[0], message);
			showPolicyDialog(context, message, policyCheckType, policyActionType,
					EMMResourcesUtil.getString(context, "confirm"), "");
			break;
		case ROOT:
			message = TextUtils.isEmpty(message) ? "" : message;
			message = String.format(EMMResourcesUtil.getStringArray(context, "policy_tip")[1], message);
			showPolicyDialog(context, message, policyCheckType, policyActionType,
					EMMResourcesUtil.getString(context, "confirm"), "");
			break;
		case WHITE_LIST:
			message = TextUtils.isEmpty(message) ? "" : message;
			message = String.format(EMMResourcesUtil.getStringArray(context, "policy_tip")[6], message);
			showPolicyDialog(context, message, policyCheckType, policyActionType,
					EMMResourcesUtil.getString(context, "confirm"), "");
			break;
		case BLACK_LIST:
			message = TextUtils.isEmpty(message) ? "" : message;
			message = String.format(EMMResourcesUtil.getStringArray(context, "policy_tip")[7], message);
			showPolicyDialog(context, message, policyCheckType, policyActionType,
					EMMResourcesUtil.getString(context, "confirm"), "");
			break;
		case SECURITY_AUDIT:
			// Only when screenshot upload is enabled: the securityAudit callback runs first if
			// present, and then the upload notice is shown.
			if (EMMInitSettingUtil.getInstance().getInitSettings().isNeedUploadScreenshot()) {
				if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
					EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().securityAudit(context);
				}
				message = EMMResourcesUtil.getString(context, "emm_secure_capture_upload");
				showPolicyDialog(context, message, policyCheckType, policyActionType,
						EMMResourcesUtil.getString(context, "confirm"), "");
			}
			break;
		// Nothing happens here for this type; checkDeviceState raises device-state dialogs itself.
		case DEVICE_STATE:
			break;
		case ALL_POLICY_CHECK:
			// The literal "alltips" is sent as the message, and the list of tips carries the
			// content.
			showPolicyAllMsgDialog(context, alltips, policyCheckType, policyActionType, EMMResourcesUtil.getString(context, "confirm"), "");
			break;
		case NAC_CHECK:
			// Shows no dialog; it only calls accessCheck when NAC is required and a UI action
			// exists.
			if (EMMInitSettingUtil.getInstance().getInitSettings().isNeedNac()) {
				if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null)
					EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().accessCheck(context);
			}
			break;
		case SIM_CHANGE:
			showPolicyDialog(context, message, policyCheckType, policyActionType,
					EMMResourcesUtil.getString(context, "confirm"), "");
			break;
		case GEO_FENCE:
			showPolicyDialog(context, message, policyCheckType, policyActionType,
					EMMResourcesUtil.getString(context, "confirm"), "");
			break;
		case PWD_CHANGE_CHECK:
			showPolicyDialog(context, message, policyCheckType, policyActionType,EMMResourcesUtil.getString(context, "confirm"),"");
			break;
		case WIFI_CHECK:
			// Ignores the message argument and always shows the same policy_tip entry.
			showPolicyDialog(context, EMMResourcesUtil.getStringArray(context, "policy_tip")[8], policyCheckType, policyActionType,EMMResourcesUtil.getString(context, "confirm"),"");
			break;
		case CONTROL_CHECK:
			checkControlPolicy(context, policyCheckType);
			break;
		case IN_FENCE_CHECK:
			checkInFenceCheckPolicy(context,policyCheckType);
			break;
		case WATERWARK_POLICY:
			// The watermark is drawn on the current top activity, on its UI thread.
			// EMMBrowserActivity gets one only when the user is in an application group; every
			// other activity always gets one.
			final Activity activity =  EMMActivityManagerUtil.getInstance().getTopActivity();
			Log.i("WATERWARK_POLICY", "update watermark");
			// Skips a missing or finishing activity, so nothing is posted to a dying window.
			if (activity != null&&!activity.isFinishing()) {
				if (activity.getClass().getSimpleName().equals("EMMBrowserActivity")) {
					boolean inGroup = EMMLoginDataUtil.getInstance(activity).isInApplicationGroup();
					if (inGroup) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								EMMPolicyUtil.getInstance(activity).createWatermark(activity);
							}
						});
					}
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							EMMPolicyUtil.getInstance(activity).createWatermark(activity);
						}
					});
				}
			}
			break;
		case AUTO_START_APP_POLICY:
			Log.i("AUTO_START_APP_POLICY", "startapp");
			// Only the first entry of the auto-start list is used. The first app whose code equals
			// it is opened, and the loop then stops.
			List<App> allapp = AppStoreDataUtil.getMyAppList(context, null);
			final List<String> autoStartList = EMMPolicyDataUtil.getAutoAppList(context);
			if (allapp!=null&&autoStartList!=null&&!autoStartList.isEmpty()) {
				for(final App app:allapp) {
					if(app.getAppcode().equals(autoStartList.get(0))) {
						final Activity topActivity =  EMMActivityManagerUtil.getInstance().getTopActivity();
						if (topActivity != null) {
							topActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Checked again inside the runnable because the activity may
									// start finishing before the posted code runs.
									if (topActivity != null&&!topActivity.isFinishing()
											&& EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
										EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().openThirdpartApp(topActivity,app,null);
									}
								}
							});
						}
						break;
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 管控策略检查
	 * @param context
	 * @param policyCheckType
	 */
	public void checkControlPolicy(Context context, PolicyCheckType policyCheckType) {
		// Each policy below is checked on its own, so one call can request several dialogs. The
		// enforced-date check comes last, which lets its early return skip only that check.
		String message = "";
		// usb 禁用策略检查
		if (EMMPolicyDataUtil.isDisableUsb(context)) {
			// USB is only reported, never switched off here. The dialog carries the CLEAN_PIN
			// action.
			if (EMMLoginDataUtil.getInstance(context).isUseUSB()) {
				message = String.format(EMMResourcesUtil.getString(context, "usb_control"), EMMResourcesUtil.getString(context, "emm_app_name"));
				showPolicyDialog(context, message, policyCheckType, PolicyActionType.CLEAN_PIN,EMMResourcesUtil.getString(context, "confirm"), "");
			}
		}
		// 蓝牙禁用策略检查
		if (EMMPolicyDataUtil.isDisableBluetooth(context)) {
			if (EMMLoginDataUtil.getInstance(context).isUseBluetooth()) {
				message = EMMResourcesUtil.getString(context, "bluetooth_control");
				showPolicyDialog(context, message, policyCheckType, PolicyActionType.TIP,EMMResourcesUtil.getString(context, "confirm"), "");
			}
		}
		// 自动安装策略检查
		boolean isAllowAutoInstall = EMMPolicyDataUtil.isAllowAutoInstall(context);
		// 自动卸载策略检查
		boolean isAllowAutoUnInstall = EMMPolicyDataUtil.isAllowAutoUnInstall(context);
		//禁止安装检查策略检查
		boolean isBanInstall=EMMPolicyDataUtil.isBanInstall(context);
		//禁止卸载检查策略检查
		boolean isBanUnInstall=EMMPolicyDataUtil.isBanUnInstall(context);
		//禁止卸载EMM自己
		boolean isBanUninstallEmm=EMMPolicyDataUtil.isBanUninstallEmm(context);

		// Any of these five policies needs the accessibility service. If the service is off, a
		// single dialog with OPEN_ACCESSIBILITY is shown.
		if (isAllowAutoInstall||isAllowAutoUnInstall||isBanInstall||isBanUnInstall||isBanUninstallEmm) {
			if(!EMMAppStoreUtil.isAccessibilitySettingsOn(context)){
				String autoInstall = EMMResourcesUtil.getString(context, "auto_install_control");
				String autoUninstall = EMMResourcesUtil.getString(context, "auto_uninstall_control");
				String banInstall = EMMResourcesUtil.getString(context, "forbidden_install_control");
				String banUnInstall = EMMResourcesUtil.getString(context, "forbidden_uninstall_control");
				// Takes the first true flag in order: auto install, auto uninstall, ban install;
				// otherwise the ban-uninstall text. For example, if only isBanUninstallEmm is
				// true, the ban-uninstall text is shown.
				message = (isAllowAutoInstall ? autoInstall : (isAllowAutoUnInstall ? autoUninstall : (isBanInstall ? banInstall : banUnInstall)));
				showPolicyDialog(context, message, policyCheckType, PolicyActionType.OPEN_ACCESSIBILITY, EMMResourcesUtil.getString(context, "emm_login_go_to_setup"), "");
			}
		}
		// 禁用wifi策略检查
		if (EMMPolicyDataUtil.isDisableWifi(context)) {
			// When login data says Wi-Fi is not in use, Wi-Fi is closed and reported only if it is
			// connected. Otherwise it is closed and reported unconditionally.
			if (!EMMLoginDataUtil.getInstance(context).isUseWifi()) {
				EMMLoginDataUtil.getInstance(context);
				if (EMMLoginDataUtil.isWifiConnected(context)) {
					DeviceManager.closeWIFI(context);
					message = EMMResourcesUtil.getString(context, "wifi_control");
					showPolicyDialog(context, message, policyCheckType, PolicyActionType.TIP,EMMResourcesUtil.getString(context, "confirm"), "");
				}
			} else {
				DeviceManager.closeWIFI(context);
				message = EMMResourcesUtil.getString(context, "wifi_control");
				showPolicyDialog(context, message, policyCheckType, PolicyActionType.TIP,EMMResourcesUtil.getString(context, "confirm"), "");
			}
		}
		// 禁止热点开启策略检查
		if (EMMPolicyDataUtil.isDisableHotspot(context)) {
			// The hotspot is switched off before the user is told, so the dialog reports a state
			// that is already enforced.
			if (EMMWifiManager.getInstance(context).isApOn()) {
				EMMWifiManager.getInstance(context).closeWifiAp();
				message = EMMResourcesUtil.getString(context, "wifiap_control");
				showPolicyDialog(context, message, policyCheckType, PolicyActionType.TIP,
						EMMResourcesUtil.getString(context, "confirm"), "");
			}
		}
		// 禁止短消息策略检查
		if (EMMPolicyDataUtil.isDisableSMS(context) || EMMPolicyDataUtil.isDisableMMS(context)) {
			// Telephony.Sms.getDefaultSmsPackage exists only from API 19 (KITKAT), so older
			// devices skip this check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				String defaultApp = Telephony.Sms.getDefaultSmsPackage(context);
				String packageName = context.getPackageName();
				// Asks to become the default SMS app only when some other app is the default. A
				// null or empty default is skipped.
				if (!TextUtils.isEmpty(defaultApp) && !defaultApp.equals(packageName)) {
					message = String.format(EMMResourcesUtil.getString(context, "sms_control"), EMMResourcesUtil.getString(context, "emm_app_name"))
							+ "？";
					showPolicyDialog(context, message, policyCheckType, PolicyActionType.SET_DEFAULT_SMS,EMMResourcesUtil.getString(context, "confirm"),EMMResourcesUtil.getString(context, "cancel"));
				}
			}
		}

		// 禁用截屏策略检查
		if (!EMMPolicyDataUtil.isDisableScreenShot(context)) {
			// isAppScreen is false here, so setAddFlags also updates the global ban-screenshot
			// flag.
			setAddFlags(context, false, false);   // 清除
		} else {
			setAddFlags(context, true, false);    // 添加
		}

		// 禁用H5下载策略检查
		if (EMMPolicyDataUtil.isDisableH5Download(context.getApplicationContext()))
			EMMInitSettingUtil.getInstance().getInitSettings().setBanH5Download(true);
		else
			EMMInitSettingUtil.getInstance().getInitSettings().setBanH5Download(false);

		//hook am
		if (EMMProcessUtil.isMainProcess(context.getApplicationContext())){
			// The AMS hook is installed only in the main process.
			EMMHookUtil.getInstance(context).hookAms();
		}
		//强制自动同步时间，华为和小米 ROM 不检查
		if (EMMPolicyDataUtil.isEnforceAutoDate(context.getApplicationContext())){
			// Returning here ends the method; this is safe only because the date check is the last
			// step.
			if (RomUtils.checkIsHuaweiRom()||RomUtils.checkIsMiuiRom()){
				return;
			}

			boolean isAutoTime = false;
			try {
				// Both auto time and auto time zone must be on. If either setting is missing, the
				// exception leaves isAutoTime false, which leads to the LOGOUT dialog.
				isAutoTime = Settings.Global.getInt(context.getContentResolver(),
						Settings.Global.AUTO_TIME) > 0
						&& Settings.Global.getInt(context.getContentResolver(),
						Settings.Global.AUTO_TIME_ZONE) > 0;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				DebugLogger.log(EMMLogLevel.ERROR,"isSystemDateTimeAuto",e);
			}
			if (!isAutoTime) {
				message = EMMResourcesUtil.getString(context, "auto_date_control");
				showPolicyDialog(context, message, policyCheckType, PolicyActionType.LOGOUT,EMMResourcesUtil.getString(context, "confirm"),"");
			}
		}
	}

	/**
	 * 电子围栏管控策略检查
	 * @param context
	 * @param policyCheckType
	 */
	public void checkInFenceCheckPolicy(Context context, PolicyCheckType policyCheckType) {
		// Policies that apply inside a geofence. Bluetooth is closed only when it is in use. Wi-Fi
		// is closed whenever its policy is on, but the dialog appears only when login data marks
		// Wi-Fi as in use.
		String message = "";
		// 禁用电子围栏内蓝牙策略检查
		if (EMMPolicyDataUtil.isDisableBluetoothInfence(context)) {
			if (EMMLoginDataUtil.getInstance(context).isUseBluetooth()) {
				DeviceManager.closeBluetooth(context);
				message = EMMResourcesUtil.getString(context, "bluetooth_in_fence_control");
				showPolicyDialog(context, message, policyCheckType, PolicyActionType.TIP,EMMResourcesUtil.getString(context, "confirm"), "");
			}
		}
		// 禁用电子围栏内wifi策略检查
		if (EMMPolicyDataUtil.isDisableWiFiInFece(context)) {
			DeviceManager.closeWIFI(context);
			if (EMMLoginDataUtil.getInstance(context).isUseWifi()) {
				message = EMMResourcesUtil.getString(context, "wifi_in_fence_control");
				showPolicyDialog(context, message, policyCheckType, PolicyActionType.TIP,EMMResourcesUtil.getString(context, "confirm"), "");
			}
		}
	}

	/**
	 * 设置或清除禁止截屏标志
	 * @param context
	 * @param isAdd
	 * @param isAppScreen
	 */
	public void setAddFlags(Context context, boolean isAdd, boolean isAppScreen) {
		// Does nothing before login, so neither the flag nor any window changes.
		boolean isLogin=EMMLoginDataUtil.getInstance(context.getApplicationContext()).isLogined();
		if(!isLogin){
			return;
		}

		// Calls for an app screen leave the global ban-screenshot flag alone and only affect
		// windows or the dialog.
		if (!isAppScreen) {
			EMMInitSettingUtil.getInstance().getInitSettings().setNeedBanScreenshot(isAdd);    // 是否禁用截屏 标志位
		}

		// android 6.0 及以上直接设置窗口标志，以下弹框提示后回到初始界面
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On Android 6.0 and later, FLAG_SECURE is added or cleared on every tracked activity,
			// each on its own UI thread. No dialog and no restart are needed.
			List<Activity> list = EMMActivityManagerUtil.getInstance().getActivitys();
			if(list==null||list.isEmpty())
				return;
			try {
				for(final Activity activity:list){
					// Null or finishing activities are skipped so their windows are not touched.
					if(activity==null||activity.isFinishing()){
						continue;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isAdd) {
								activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
							}else{
								activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
							}
						}
					});
				}
			}catch (Exception e){
				e.printStackTrace();
				DebugLogger.log(EMMLogLevel.ERROR,"EMMPolicyActionUtil","setAddFlags Exception: "+e.getMessage());
			}

		} else {
			// A dialog is already pending, so this request is dropped until it is clicked.
			if (isShowDialog) {
				return;
			}
			boolean isNeedExit = false;
			// Runs only after a control-policy update is flagged. The flag is cleared below
			// whether or not a dialog appears, so later calls do nothing until the next update.
			if (EMMPolicyDataUtil.getControlPolicyUpdate(context.getApplicationContext())) { // 策略更新标志
				// isNeedExit is true exactly when the stored open and close values differ. For
				// example, open=false and close=true give isScreenShorOpen=true; the click then
				// stores open=true and close=false, so the next update flips the values back.
				boolean scanShotOpenNeedUpate =
						!EMMPolicyDataUtil.getScreenShotOpen(context.getApplicationContext()) && EMMPolicyDataUtil.getScreenShotClose(context.getApplicationContext());

				boolean scanShotCloseNeedUpate =
						!EMMPolicyDataUtil.getScreenShotClose(context.getApplicationContext()) && EMMPolicyDataUtil.getScreenShotOpen(context.getApplicationContext());

				isNeedExit = scanShotOpenNeedUpate || scanShotCloseNeedUpate;

				String message = "";
				final boolean isScreenShorOpen = scanShotOpenNeedUpate;
				if (isNeedExit && EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
					if (isAdd) {
						// The message depends on isAdd (the "_dis" variants when adding the flag)
						// and on isAppScreen (the app-screen variants).
						message = EMMResourcesUtil.getString(context, isAppScreen ? "emm_app_screen_control_dis" : "emm_cap_control_dis");
					} else {
						message = EMMResourcesUtil.getString(context, isAppScreen ? "emm_app_screen_control" : "emm_cap_control");
					}
					isShowDialog = true;
					// Shown with the application context. The click persists the swapped open and
					// close values, clears isShowDialog and restarts at the init activity.
					EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().showDialog(context.getApplicationContext(), message, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							isShowDialog = false;
							EMMPolicyDataUtil.saveScreenShotOpen(context.getApplicationContext(), isScreenShorOpen);
							EMMPolicyDataUtil.saveScreenShotClose(context.getApplicationContext(), !isScreenShorOpen);
							dialog.dismiss();
							toInitActivity(context);
						}
					}, true);
				}
				// Cleared even when no dialog was shown, so the same update is not handled twice.
				EMMPolicyDataUtil.setControlPolicyUpdate(context.getApplicationContext(), false);
			}
		}
	}

	/**
	 * 监控设备状态
	 * @param context
	 */
	public void checkDeviceState(Context context) {
		// Pending and PendingForRoot open the audit activity. Refused opens the same activity with
		// "unexamine". Blacklist shows an EXIT_APP dialog. Lock clears and then updates device
		// information. Any other state does nothing.
		DeviceState deviceState = MDMUtils.getDeviceState(context);
		if (deviceState==DeviceState.Pending||deviceState==DeviceState.PendingForRoot){
			if (EMMInitSettingUtil.getInstance().getInitSettings().getPendingAuditActivityClass() != null) {
				Intent intent = new Intent(context, EMMInitSettingUtil.getInstance().getInitSettings()
						.getPendingAuditActivityClass());
				// CLEAR_TOP with NEW_TASK lets a non-activity context start the screen and reuse
				// an existing instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else if (deviceState==DeviceState.Refused){
			if (EMMInitSettingUtil.getInstance().getInitSettings().getPendingAuditActivityClass() != null) {
				Intent intent = new Intent(context, EMMInitSettingUtil.getInstance().getInitSettings()
						.getPendingAuditActivityClass());
				intent.putExtra("unexamine", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else if (deviceState==DeviceState.Blacklist){
			String message = EMMResourcesUtil.getString(context, "device_state_blacklist");
			showPolicyDialog(context, message, PolicyCheckType.DEVICE_STATE, PolicyActionType.EXIT_APP,EMMResourcesUtil.getString(context, "confirm"), "");
		} else if (deviceState==DeviceState.Lock){
			//锁定状态处理
			MDMUtils.clearDeviceInformation(context);
			// Device information is cleared first, then fetched again.
			MDMUtils.updateDeviceInfo(context);
		}
	}

	/**
	 * 监控pin或密码
	 * @param context
	 * @param policyCheckType
	 * @param policyActionType
	 */
	private void checkPin(Context context, PolicyCheckType policyCheckType, PolicyActionType policyActionType) {
		// The checks run in order: lock type, minimum length, password legality, expiry. The first
		// failure shows its dialog and returns. A TIP action also gets a cancel button; other
		// actions get only confirm.
		String message = "";
		DebugLogger.log(EMMLogLevel.INFO,"EMMPolicyDialogUtil","checkPin");
		boolean isLegalLockType = PINManager.getInstance(context).isLegalLockType(context);
		DebugLogger.log(EMMLogLevel.INFO,"EMMPolicyDialogUtil","checkPin isLegalLockType:"+isLegalLockType);
		if (!isLegalLockType) {
			if (policyActionType == PolicyActionType.TIP) {
				message = EMMResourcesUtil.getStringArray(context, "policy_tip")[9];
				showPolicyDialog(context, message, policyCheckType, policyActionType, EMMResourcesUtil.getString(context, "confirm"),EMMResourcesUtil.getString(context, "cancel"));
			} else {
				message = EMMResourcesUtil.getStringArray(context, "policy_tip")[9];
				showPolicyDialog(context, message, policyCheckType, policyActionType, EMMResourcesUtil.getString(context, "confirm"),"");
			}
			return;
		}
		boolean isLessThanMinLenth = PINManager.getInstance(context).isLessThanMinLenth();
		DebugLogger.log(EMMLogLevel.INFO,"EMMPolicyDialogUtil","checkPin isLessThanMinLenth:"+isLessThanMinLenth);
		if (isLessThanMinLenth) {
			if (policyActionType == PolicyActionType.TIP) {
				message = EMMResourcesUtil.getStringArray(context, "policy_tip")[3];
				showPolicyDialog(context, message, policyCheckType, policyActionType, EMMResourcesUtil.getString(context, "confirm"),EMMResourcesUtil.getString(context, "cancel"));
			} else {
				message = EMMResourcesUtil.getStringArray(context, "policy_tip")[3];
				showPolicyDialog(context, message, policyCheckType, policyActionType, EMMResourcesUtil.getString(context, "confirm"),"");
			}
			return;
		}
		boolean isLegalPassword = PINManager.getInstance(context).isLegalPassword(context);
		DebugLogger.log(EMMLogLevel.INFO,"EMMPolicyDialogUtil","checkPin isLegalPassword:"+isLegalPassword);
		if (!isLegalPassword) {
			if (policyActionType == PolicyActionType.TIP) {
				message = EMMResourcesUtil.getStringArray(context, "policy_tip")[10];
				showPolicyDialog(context, message, policyCheckType, policyActionType, EMMResourcesUtil.getString(context, "confirm"),EMMResourcesUtil.getString(context, "cancel"));
			} else {
				message = EMMResourcesUtil.getStringArray(context, "policy_tip")[10];
				showPolicyDialog(context, message, policyCheckType, policyActionType, EMMResourcesUtil.getString(context, "confirm"),"");
			}
			return;
		}

		// Zero means no dialog. A negative value shows policy_tip[5] with the caller's action. A
		// positive value is formatted into policy_tip[4] and always shown as TIP with cancel; for
		// example, 3 fills the placeholder with "3".
		int isOutOfDate = PINManager.getInstance(context).isOutOfDate();
		DebugLogger.log(EMMLogLevel.INFO,"EMMPolicyDialogUtil","checkPin isOutOfDate:"+isOutOfDate);
		if (isOutOfDate != 0) {
			if (isOutOfDate < 0) {
				message = EMMResourcesUtil.getStringArray(context, "policy_tip")[5];
				showPolicyDialog(context, message, policyCheckType, policyActionType, EMMResourcesUtil.getString(context, "confirm"),"");
			} else {
				message = EMMResourcesUtil.getStringArray(context, "policy_tip")[4];
				message = String.format(message, String.valueOf(isOutOfDate));
				showPolicyDialog(context, message, policyCheckType, PolicyActionType.TIP, EMMResourcesUtil.getString(context, "confirm"), EMMResourcesUtil.getString(context, "cancel"));
			}
		}
	}

	/**
	 * 对话框显示
	 * @param context
	 * @param message
	 * @param policyCheckType
	 * @param policyActionType
	 * @param confirmBtnText
	 * @param cancleBtnText
	 */
	private void showPolicyDialog(Context context, String message, PolicyCheckType policyCheckType,
			PolicyActionType policyActionType, String confirmBtnText, String cancleBtnText) {
			// Calls made off the main thread return at once, so background callers get no dialog
			// and no error.
			if(Looper.myLooper() != Looper.getMainLooper()){
				return;
			}
		// Without a configured UI action, every dialog request here is silently dropped.
		if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
			EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().handleDialog(context, policyCheckType,
					policyActionType, message, null, confirmBtnText, cancleBtnText, true);
		}
	}

	/**
	 * Unlike showPolicyDialog, this makes no main-thread check before calling the UI action.
	 */
	private void showPolicyAllMsgDialog(Context context , List<HashMap<String, String>> alltips, PolicyCheckType policyCheckType,
			PolicyActionType policyActionType, String confirmBtnText, String cancleBtnText) {
		if(EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null){
			EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().handleDialog(context,
					policyCheckType, policyActionType, "alltips", alltips, confirmBtnText, cancleBtnText, true);
		}
	}

	/**
	 * Restarts at the init activity. With a top activity, it finishes the filtered activities,
	 * starts the init activity with "screenshot"=true and then finishes the top activity. Without
	 * one, it starts the init activity from the application context and filters with "".
	 */
	private void toInitActivity(Context context) {
		final Class<?> cls = EMMInitSettingUtil.getInstance().getInitSettings().getInitActivityClass();
		if (cls == null)
			return;
		Activity activity = EMMActivityManagerUtil.getInstance().getTopActivity();
		if (activity != null) {
			EMMActivityManagerUtil.getInstance().onFilterFinishActivity(activity.getClass().getSimpleName());
			Intent intent = new Intent(activity, cls);
			intent.putExtra("screenshot", true);
			activity.startActivity(intent);
			EMMActivityManagerUtil.getInstance().finishActivity(activity);
		}else{
			Intent intent = new Intent(context.getApplicationContext(), cls);
			// NEW_TASK is required because startActivity is called on the application context,
			// which is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(intent);
			EMMActivityManagerUtil.getInstance().onFilterFinishActivity("");
		}
	}
}
