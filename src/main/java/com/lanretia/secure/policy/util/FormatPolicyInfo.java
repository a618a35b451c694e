/*
 * Turns one parsed security-policy entity into a list of display sections. Each section is a map
 * from a localized label to a value, which is either a string or a list of names, and its heading
 * is stored under the TITLE key. getPolicyInfo resets a static list, walks the entity's sub-lists
 * in a fixed order and appends maps for each rule group that is present. appendBluetoothEntries
 * writes into that same list, so it only works while getPolicyInfo is running. Helpers render
 * minute counts as day/hour/minute text, map version integers to version names, and decode an
 * integer device-type mask into bit positions to filter entries by device type.
 */
package com.lanretia.secure.policy.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMResourcesUtil;
import com.lanretia.config.constant.Constants;
import com.lanretia.log.DebugLogger;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.secure.policy.EMMPolicyUtil;
import com.lanretia.secure.policy.entity.AutoStatApp;
import com.lanretia.secure.policy.entity.EMMSystemType;
import com.lanretia.secure.policy.entity.SecpolicyBean.AppScreenEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.AreaFencingCheckEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.MobileaccessappcontrolEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity.AuditPolicyEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity.BlueToothEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity.FillPasswordEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity.FillPasswordEntity.Entity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity.IssuedWifiConfig;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity.MobileSecurityControlItemEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity.MobileSecurityOSScopeEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity.MobileWifiEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity.MobilecheckapplistEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity.WatermarkEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:格式化相应的策略 Description: 公用类，将策略的规则和策略内容进行格式化，将内容放项List<Map>中
 * 
 */
public class FormatPolicyInfo {
	/**
	 * Output list for the formatting pass in progress. getPolicyInfo replaces it with a new list
	 * on each call and returns that list. appendBluetoothEntries adds to whatever list the running
	 * getPolicyInfo call created. Calls must not overlap, because both methods write through this
	 * one static field.
	 */
	private static List<Map<String, Object>> policyEntries;
	/**
	 * Key under which each section map stores its heading text. In sections that produce several
	 * maps, only the first map gets it, so a run of maps shares one heading.
	 */
	public static String TITLE = "title";

	/**
	 * 格式化策略的内容
	 */
	public static List<Map<String, Object>> getPolicyInfo(Context context, SecpolicylistEntity policylistEntity) {
		// Sections come out in a fixed order. The check-item groups come first (basic, lock
		// screen, gesture lock, location, long no-login, offline, SIM, app lists, WiFi lists), and
		// only when mobilesecuritycheckitem has an element. Then come fill-password, app log,
		// password change, audit, bluetooth, watermark, app group, device and app controls, WiFi
		// configs, fencing, app usage limits, screen allow and forbid, sharing, external user and
		// auto-start apps. policylistEntity must be non-null.
		policyEntries = new ArrayList<>();
		// The basic-check rows are collected here first. They become a section only if at least
		// one of the root or version rules below added a row.
		Map<String, Object> policyDetailAndroidMapBasicCheck = new LinkedHashMap<String, Object>();
		// The OS scope list is read once up front. Only entries whose iostype is "1" feed the
		// login-version rows.
		List<MobileSecurityOSScopeEntity> iOSScopeList = policylistEntity.mobileSecurityOSScope;
		if (policylistEntity.mobilesecuritycheckitem != null && !policylistEntity.mobilesecuritycheckitem.isEmpty()) {
			// Only the first check item is used and later elements are ignored. Its flag fields,
			// such as ichkroot, are tested with equals called on the field itself, so those fields
			// must be non-null.
			MobilesecuritycheckitemEntity machkitemList = policylistEntity.mobilesecuritycheckitem.get(0);
			// Root设备检查
			if (machkitemList.ichkroot.equals("1")) {
				// Row keys are localized labels, so the label text is also the row's identity in
				// the LinkedHashMap. Insertion order is the order in which rows appear.
				policyDetailAndroidMapBasicCheck.put(EMMResourcesUtil.getString(context, "emm_securepolicy_check_root"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_root_not_allowed_login"));
			}
			// 登录系统版本限制
			if (iOSScopeList != null && !iOSScopeList.isEmpty()) {
				// Ranges are split into two lists so that allowed and forbidden versions each get
				// their own row.
				List<String> iOSAllowList = new ArrayList<>();
				List<String> iOSForbiddenList = new ArrayList<>();
				for (MobileSecurityOSScopeEntity mobileSecurityOSScopeEntity : iOSScopeList) {
					// iallow "1" sends a range to the allowed list. Any other value, including
					// null, sends it to the forbidden list. Each range is rendered as "start ～
					// end"; for example, strstartver 9 and strendver 12 give "9 ～ 12".
					if ("1".equals(mobileSecurityOSScopeEntity.iostype)) {
						if ("1".equals(mobileSecurityOSScopeEntity.iallow)) {
							iOSAllowList.add(mobileSecurityOSScopeEntity.strstartver + " ～ " + mobileSecurityOSScopeEntity.strendver);
						} else {
							iOSForbiddenList.add(mobileSecurityOSScopeEntity.strstartver + " ～ " + mobileSecurityOSScopeEntity.strendver);
						}
					}
				}
				if (!iOSAllowList.isEmpty()) {
					// The value here is a List of range strings rather than a String, so whatever
					// reads these maps has to handle both value types.
					policyDetailAndroidMapBasicCheck.put(EMMResourcesUtil.getString(context, "emm_securepolicy_allows_loginsystem_version"), iOSAllowList);
				}
				if (!iOSForbiddenList.isEmpty()) {
					policyDetailAndroidMapBasicCheck.put(EMMResourcesUtil.getString(context, "emm_securepolicy_forbidden_loginsystem_version"), iOSForbiddenList);
				}
			}
			// 最小版本限制
			if (!TextUtils.isEmpty(machkitemList.strandminversion)) {
				// strandminversion must be numeric, or Integer.valueOf throws
				// NumberFormatException. getSdkVersion turns "21" into "5.0" and an unmapped "30"
				// into "30".
				policyDetailAndroidMapBasicCheck.put(EMMResourcesUtil.getString(context, "emm_securepolicy_allows_loginsystem_minversion"),
						getSdkVersion(Integer.valueOf(machkitemList.strandminversion)));
			}
			// 最大版本限制
			if (!TextUtils.isEmpty(machkitemList.strandmaxversion)) {
				// Same conversion as the minimum version, with the same rule that the text must
				// parse as an integer.
				policyDetailAndroidMapBasicCheck.put(EMMResourcesUtil.getString(context, "emm_securepolicy_allows_loginsystem_maxversion"),
						getSdkVersion(Integer.valueOf(machkitemList.strandmaxversion)));
			}
			// The size test runs before the illegal-control and title puts; after those two puts
			// it would always pass. So a check item with no root or version rule produces no
			// basic-check section.
			if (policyDetailAndroidMapBasicCheck.size() > 0) {
				policyDetailAndroidMapBasicCheck.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_exit_emm_login"));
				policyDetailAndroidMapBasicCheck.put(TITLE, EMMResourcesUtil.getString(context, "emm_securepolicy_basic_check"));
				// The basic-check section is always the first entry when it exists, because
				// nothing else has been added to the list yet.
				policyEntries.add(policyDetailAndroidMapBasicCheck);
			}
			// 系统锁屏校验
			if (machkitemList.ichklockscrpwd.equals("1")) {
				// The lock-screen section exists only when ichklockscrpwd is "1". Inside it,
				// numeric settings that are empty or "0" are treated as unset and left out.
				Map<String, Object> policyDetailAndroidMapLockScreen = new LinkedHashMap<String, Object>();
				// 需要同时包含字母和数字
				if (machkitemList.ineedletternum.equals("1")) {
					policyDetailAndroidMapLockScreen.put(EMMResourcesUtil.getString(context, "emm_securepolicy_need_include_letters_and_numbers"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_yes"));
				}
				// 密码最小长度
				if (!TextUtils.isEmpty(machkitemList.ipwdminlen) && !machkitemList.ipwdminlen.equals("0")) {
					// The minimum length is shown as the raw string, for example "8". Only empty
					// values and the exact text "0" are filtered out.
					policyDetailAndroidMapLockScreen.put(EMMResourcesUtil.getString(context, "emm_securepolicy_passwordlength"), machkitemList.ipwdminlen);
				}
				// 密码最长有效期
				if (!TextUtils.isEmpty(machkitemList.ipwdmaxvalid) && !machkitemList.ipwdmaxvalid.equals("0")) {
					// The raw day count is joined directly to the localized day unit, with no
					// space, unlike the long no-login rows further down.
					policyDetailAndroidMapLockScreen.put(EMMResourcesUtil.getString(context, "emm_securepolicy_password_longest_valid_periodh"),
							machkitemList.ipwdmaxvalid + EMMResourcesUtil.getString(context, "emm_securepolicy_day"));
				}
				// 允许新旧密码相同
				if (!TextUtils.isEmpty(machkitemList.inewoldpwdsame) && !machkitemList.inewoldpwdsame.equals("0")) {
					policyDetailAndroidMapLockScreen.put(EMMResourcesUtil.getString(context, "emm_securepolicy_allows_passwords_same"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_yes"));
				}
				// 自动锁屏
				if (!TextUtils.isEmpty(machkitemList.iautolockscr) && !machkitemList.iautolockscr.equals("0")) {
					// The auto-lock and error lock times are given in minutes and get the minute
					// unit appended, for example "5" followed by the minute label.
					policyDetailAndroidMapLockScreen.put(EMMResourcesUtil.getString(context, "emm_securepolicy_automatic_lock_screen"),
							machkitemList.iautolockscr + EMMResourcesUtil.getString(context, "emm_securepolicy_minute"));
				}
				// 密码输入最大错误次数
				if (!TextUtils.isEmpty(machkitemList.ipwdinerrmaxnum) && !machkitemList.ipwdinerrmaxnum.equals("0")) {
					policyDetailAndroidMapLockScreen.put(EMMResourcesUtil.getString(context, "emm_securepolicy_max_number_passwords_input"),
							machkitemList.ipwdinerrmaxnum);
				}
				// 超过最大错误次数后的锁屏时间
				if (!TextUtils.isEmpty(machkitemList.ierrmaxnumlockscr) && !machkitemList.ierrmaxnumlockscr.equals("0")) {
					policyDetailAndroidMapLockScreen.put(EMMResourcesUtil.getString(context, "emm_securepolicy_times_the_lock_time"),
							machkitemList.ierrmaxnumlockscr + EMMResourcesUtil.getString(context, "emm_securepolicy_minute"));
				}
				// 超过次数后执行清除数据
				if (machkitemList.ierrmaxnumerase.equals("1")) {
					// This row appears only for ierrmaxnumerase "1". Like the other
					// equals-on-field checks, it requires the field to be non-null.
					policyDetailAndroidMapLockScreen.put(EMMResourcesUtil.getString(context, "emm_securepolicy_times_specified_operation"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_erase_data"));
				}
				// 不按规则设置密码提醒/不能登陆设置
				String alertInfo = "";
				// The warn flag is checked before the no-login flag, so when both are "1" the
				// no-login text replaces the reminder text.
				if (machkitemList.ipwdnorulewarn.equals("1")) {
					alertInfo = EMMResourcesUtil.getString(context, "emm_securepolicy_remind");
				}
				if (machkitemList.ipwdnorulenologin.equals("1")) {
					alertInfo = EMMResourcesUtil.getString(context, "emm_securepolicy_forbidden_login");
				}
				// When neither flag is "1", alertInfo stays empty and no illegal-control row is
				// added to this section.
				if (!TextUtils.isEmpty(alertInfo)) {
					policyDetailAndroidMapLockScreen.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"), alertInfo);
				}
				// Unlike the basic checks, this section is added whenever the check is on, even
				// when every setting was filtered out and only the title remains.
				policyDetailAndroidMapLockScreen.put(TITLE, EMMResourcesUtil.getString(context, "emm_securepolicy_system_lock_screen_check"));
				policyEntries.add(policyDetailAndroidMapLockScreen);
			} else {
				// Besides formatting, this branch changes device state. When the lock-screen check
				// is off, each call passes -1 to DeviceManager's failed-passwords-for-wipe
				// setting.
				DeviceManager.setMaximumFailedPasswordsForWipe(-1);
			}
			// 手势锁验证
			if (machkitemList.ilockcode.equals("1")) {
				// The gesture-lock section exists only when ilockcode is "1". Several of its rows
				// appear with a fallback value even when the policy leaves the field empty.
				Map<String, Object> policyDetailAndroidMapGraphicLock = new LinkedHashMap<String, Object>();
				// 手势锁最少点数
				if (!TextUtils.isEmpty(machkitemList.ipiclockminnum)) {
					// An empty minimum point count shows a literal text instead of a resource
					// string.
					policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_graphics_lock_minimum_connection"),
							machkitemList.ipiclockminnum);
				} else {
					policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_graphics_lock_minimum_connection"), "不限制");
				}
				// 密码最少位数
				if ("6".equals(machkitemList.inumlock)) {
					// A value of "6" and an empty or null inumlock both show "6". Any other value
					// is shown as given.
					policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_password_num_min"), "6");
				} else if (TextUtils.isEmpty(machkitemList.inumlock)) {
					policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_password_num_min"), "6");
				} else {
					policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_password_num_min"), machkitemList.inumlock + "");
				}
				// 复杂密码最少位数
				if (!TextUtils.isEmpty(machkitemList.icomplexlockminnum)) {
					// The complex-password minimum is added only when it is set. It also decides,
					// further down, whether the complexity row appears at all.
					policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_complex_password_num_min"),
							machkitemList.icomplexlockminnum);
				}
				// 复杂密码复杂度
				String complex1 = EMMResourcesUtil.getString(context, "emm_securepolicy_password_must_include_num");
				String complex2 = EMMResourcesUtil.getString(context, "emm_securepolicy_password_must_include_alpha");
				String complex3 = EMMResourcesUtil.getString(context, "emm_securepolicy_password_must_include_special");
				// A requirement label is cleared only when its flag is present and not "1". A null
				// flag keeps the label, so a missing flag counts as required.
				if (machkitemList.icomplexlockincludenum != null && !machkitemList.icomplexlockincludenum.equals("1")) {
					complex1 = "";
				}
				if (machkitemList.icomplexlockincludealpha != null && !machkitemList.icomplexlockincludealpha.equals("1")) {
					complex2 = "";
				}
				if (machkitemList.icomplexlockincludespecial != null && !machkitemList.icomplexlockincludespecial.equals("1")) {
					complex3 = "";
				}
				// The three labels are merged into complex3, joined by "、". For example, with num
				// "1", alpha "0" and special "1", complex1 is the number label and complex2 is
				// empty. complex3 then becomes "number、special". If special were cleared too,
				// complex3 would take complex1 alone.
				if (!complex2.isEmpty()) {
					if (!complex1.isEmpty()) {
						complex1 = complex1 + "、" + complex2;
					} else {
						complex1 = complex2;
					}
				} else if (complex1.isEmpty()) {
					complex1 = "";
				}
				// A non-empty complex3 is prefixed with the earlier labels when any remain. An
				// empty complex3 takes whatever complex1 holds, which may itself be empty.
				if (!complex3.isEmpty()) {
					if (!complex1.isEmpty()) {
						complex3 = complex1 + "、" + complex3;
					}
				} else {
					complex3 = complex1;
				}
				// Whether this row appears depends on icomplexlockminnum, not on the three flags.
				// If all three flags clear their labels, the row shows only the "must include"
				// prefix.
				if (!TextUtils.isEmpty(machkitemList.icomplexlockminnum)) {
					policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_complex_password_complexity"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_password_must_include") + complex3);
				}
				// 超过锁屏时间后必须验证密码或手势锁
				if (!machkitemList.ienablelocktime.equals("0")) {
					// Only ilocktype "1" to "4" add an interval row; other codes add nothing. A
					// switch on a null String throws NullPointerException, so ilocktype must be
					// set whenever ienablelocktime is not "0".
					switch (machkitemList.ilocktype) {
					case "1":
						// 立即锁屏
						policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_lock_time_interval"),
								EMMResourcesUtil.getString(context, "setting_time_immediately"));
						break;
					case "2":
						// 2分钟后
						policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_lock_time_interval"),
								"2" + EMMResourcesUtil.getString(context, "emm_securepolicy_minute"));
						break;
					case "3":
						// 5分钟后
						policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_lock_time_interval"),
								"5" + EMMResourcesUtil.getString(context, "emm_securepolicy_minute"));
						break;
					case "4":
						// 10分钟后
						policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_lock_time_interval"),
								"10" + EMMResourcesUtil.getString(context, "emm_securepolicy_minute"));
						break;
					}
				}
				// 手势锁有效期
				if (!TextUtils.isEmpty(machkitemList.ilockcodemaxvalid) && !machkitemList.ilockcodemaxvalid.equals("0")) {
					// Unlike the lock-screen section, an empty or "0" validity is not left out. It
					// is shown as the no-limit text.
					policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_graph_lock_is_valid"),
							machkitemList.ilockcodemaxvalid + EMMResourcesUtil.getString(context, "emm_securepolicy_day"));
				} else {
					policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_graph_lock_is_valid"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_nolimit"));
				}
				// 手势错误进行控制
				if (TextUtils.isEmpty(machkitemList.ierrmaxnumwarn) && TextUtils.isEmpty(machkitemList.ierrmaxnumnologin)) {
					// The three illegal-control puts share one key, so the last one to run wins.
					// The log text is the default when both flags are empty; warn then replaces
					// it, and no-login replaces that. For example, warn "1" with no-login "1" ends
					// with forbidden login. Warn "0" with an empty no-login adds no row at all.
					policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_log"));
				}
				// 手势错误提醒控制
				if (!TextUtils.isEmpty(machkitemList.ierrmaxnumwarn)) {
					if (machkitemList.ierrmaxnumwarn.equals("1"))
						policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"),
								EMMResourcesUtil.getString(context, "emm_securepolicy_remind"));
				}
				// 手势错误登陆控制
				if (!TextUtils.isEmpty(machkitemList.ierrmaxnumnologin)) {
					if (machkitemList.ierrmaxnumnologin.equals("1"))
						policyDetailAndroidMapGraphicLock.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"),
								EMMResourcesUtil.getString(context, "emm_securepolicy_forbidden_login"));
				}
				// The title is added last, but it is still one key among the rows. Readers of the
				// map must pick it out by the TITLE key, not by its position.
				policyDetailAndroidMapGraphicLock.put(TITLE, EMMResourcesUtil.getString(context, "emm_securepolicy_graphic_lock_check"));
				policyEntries.add(policyDetailAndroidMapGraphicLock);
			}
			// LBS规则限制
			if (machkitemList.imobileusescope.equals("1")) {
				// The location-limit section is built only for imobileusescope "1".
				Map<String, Object> policyDetailAndroidMapFence = new LinkedHashMap<String, Object>();
				// 经度
				if (!machkitemList.ixaxis.equals("0")) {
					// Coordinates, radius and check period equal to "0" are left out. These fields
					// are tested with equals on themselves, so they must be non-null.
					policyDetailAndroidMapFence.put(EMMResourcesUtil.getString(context, "emm_securepolicy_longitude"), machkitemList.ixaxis);
				}
				// 纬度
				if (!machkitemList.iyaxis.equals("0")) {
					policyDetailAndroidMapFence.put(EMMResourcesUtil.getString(context, "emm_securepolicy_latitude"), machkitemList.iyaxis);
				}
				// 半径信息
				if (!machkitemList.ihalf.equals("0")) {
					// The radius label gets a literal "(km)" suffix, while the period label is
					// wrapped around the localized minute unit.
					policyDetailAndroidMapFence.put(EMMResourcesUtil.getString(context, "emm_securepolicy_radius") + "(km)", machkitemList.ihalf);
				}
				// 检查频率信息
				if (!machkitemList.icheckcycle.equals("0")) {
					policyDetailAndroidMapFence.put(
							EMMResourcesUtil.getString(context, "emm_securepolicy_check_the_frequency") + "("
									+ EMMResourcesUtil.getString(context, "emm_securepolicy_minute") + ")", machkitemList.icheckcycle);
				}
				// 越范围策略控制--是否允许登陆
				if (machkitemList.icontrol.equals("1")) {
					// Only icontrol "1" adds the cross-fence control row. The reminder row after
					// it is always added, even when strpopmsg is null or empty.
					policyDetailAndroidMapFence.put(EMMResourcesUtil.getString(context, "emm_securepolicy_cross_fence_control"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_forbidden_login"));
				}
				// 越范围提示信息
				policyDetailAndroidMapFence.put(EMMResourcesUtil.getString(context, "emm_securepolicy_cross_fence_reminder"), machkitemList.strpopmsg);
				// 定位失败
				if (machkitemList.ilocationfailcontrol.equals("1")) {
					// A location-failure row appears only for ilocationfailcontrol "1". With any
					// other value the row is missing rather than shown as off.
					policyDetailAndroidMapFence.put(EMMResourcesUtil.getString(context, "emm_securepolicy_positioning_failed"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_continue_control"));
				}
				policyDetailAndroidMapFence.put(TITLE, EMMResourcesUtil.getString(context, "emm_securepolicy_limit_location_check"));
				policyEntries.add(policyDetailAndroidMapFence);
			}
			// 不登陆时间超时检测
			if (machkitemList.ichklongnotlogin.equals("1")) {
				// The long no-login section is built only for ichklongnotlogin "1".
				Map<String, Object> timeMap = new LinkedHashMap<String, Object>();
				// The timeout and reminder day counts are joined to the day unit with a space, for
				// example "30 " followed by the day label.
				if (!TextUtils.isEmpty(machkitemList.inotlogintimeout)) {
					timeMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_overtime_time"),
							machkitemList.inotlogintimeout + " "
									+ EMMResourcesUtil.getString(context, "emm_securepolicy_day"));
				}
				if (!TextUtils.isEmpty(machkitemList.inotloginalarm)) {
					timeMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_remind_time"),
							machkitemList.inotloginalarm + " "
									+ EMMResourcesUtil.getString(context, "emm_securepolicy_day"));
				}
				// Every value other than "1" falls to default and shows the "no" text, so this
				// section always has an illegal-control row. A null inotlogincancel throws in the
				// switch.
				switch (machkitemList.inotlogincancel) {
				case "1":
					timeMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_logoff_device"));
					break;
				default:
					timeMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_no"));
				}
				timeMap.put(TITLE,
						EMMResourcesUtil.getString(context, "emm_securepolicy_enable_long_time_check"));
				policyEntries.add(timeMap);
			}
			// 终端存在时间(离线)校验
			if (machkitemList.iterminalcheck.equals("1")) {
				// The offline section is built only for iterminalcheck "1".
				Map<String, Object> timeMap = new LinkedHashMap<String, Object>();
				if (!TextUtils.isEmpty(machkitemList.iofflinetime) && !machkitemList.iofflinetime.equals("0")) {
					// iofflinetime is read as minutes and scaled to milliseconds for getDuration.
					// "90" gives 5,400,000 ms, shown as 1 hour 30 minutes. "1500" gives 90,000,000
					// ms, shown as 1 day 1 hour 0 minutes. Non-numeric text makes Long.valueOf
					// throw.
					long mSeconds = Long.valueOf(machkitemList.iofflinetime);
					timeMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_allow_off_line_time"),
							getDuration(context, mSeconds * 60 * 1000));
				}
				// Only control codes "1", "2" and "4" add a row. Any other code leaves the section
				// without a control row.
				switch (machkitemList.iterminalofflinecontrol) {
				case "1":
					timeMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_over_time_control"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_forbidden_emm_login"));
					break;
				case "2":
					timeMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_over_time_control"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_lock_screen_and_prompt"));
					break;
				case "4":
					timeMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_over_time_control"),
							EMMResourcesUtil.getString(context, "emm_securepolicy_forbidden_login"));
					break;
				}
				// The offline prompt row is added only when the message text is non-empty.
				if (!TextUtils.isEmpty(machkitemList.strterminalofflinepopmsg)) {
					timeMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_over_time_control_tips"),
							machkitemList.strterminalofflinepopmsg);
				}
				timeMap.put(TITLE,
						EMMResourcesUtil.getString(context, "emm_securepolicy_enable_terminal_offline_check"));
				policyEntries.add(timeMap);
			}
			// SIM卡变化校验
			if (machkitemList.isimcardchanged.equals("1")) {
				// The SIM section is built only for isimcardchanged "1".
				Map<String, Object> timeMap = new LinkedHashMap<String, Object>();
				// 1-注销，2-锁定设备，4-禁止登录EMM
				String simCardInfo = "";
				// Code "3" and unknown codes set an empty string. The illegal-control row is
				// always put, so it can appear blank.
				switch (machkitemList.isimcontrol) {
				case "1":
					simCardInfo = EMMResourcesUtil.getString(context, "emm_securepolicy_logoff_device");
					break;
				case "2":
					simCardInfo = EMMResourcesUtil.getString(context, "emm_securepolicy_lock_device");
					break;
				case "3":
					simCardInfo = "";
					break;
				case "4":
					simCardInfo = EMMResourcesUtil.getString(context, "emm_securepolicy_forbidden_emm_login");
					break;
				default:
					simCardInfo = "";
					break;
				}
				timeMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"),
						simCardInfo);

				// The prompt row is left out when strsimpopmsg is empty, unlike the location
				// reminder, which is always added.
				if (!TextUtils.isEmpty(machkitemList.strsimpopmsg)) {
					timeMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_simcard_change_prompt"), machkitemList.strsimpopmsg);
				}
				timeMap.put(TITLE,
						EMMResourcesUtil.getString(context, "emm_securepolicy_simcard_change_check"));
				policyEntries.add(timeMap);
			}
			// These lists sit inside the check-item block because their control text reads
			// iwhilecontrol and iblackcontrol from the first check item. Without a check item,
			// neither app lists nor WiFi lists are shown.
			if (policylistEntity.mobilecheckapplist != null && !policylistEntity.mobilecheckapplist.isEmpty()) {
				// 应用检测白名单列表
				List<String> whiteList = new ArrayList<String>();
				Map<String, Object> policyDetailAndroidMapWhiteList = new LinkedHashMap<String, Object>();
				for (MobilecheckapplistEntity mobilecheckapplistEntity : policylistEntity.mobilecheckapplist) {
					// itype "4" entries form the whitelist. An entry is kept only when its device
					// mask includes this build's device type, as decided by isHasAndroidMask.
					if (("4".equals(mobilecheckapplistEntity.itype)) && isHasAndroidMask(mobilecheckapplistEntity.idevicetype)) {
						whiteList.add(mobilecheckapplistEntity.strappname);
					}
				}
				if (!whiteList.isEmpty()) {
					policyDetailAndroidMapWhiteList.put(EMMResourcesUtil.getString(context, "emm_securepolicy_application_name"), whiteList);
				}
				// The map is non-empty only when the name row was added, so this test checks
				// whether any whitelist app matched.
				if (!policyDetailAndroidMapWhiteList.isEmpty()) {
					// iwhilecontrol "1" shows forbidden login. Any other value, including null,
					// shows recording.
					policyDetailAndroidMapWhiteList.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"),
							"1".equals(machkitemList.iwhilecontrol)
									? EMMResourcesUtil.getString(context, "emm_securepolicy_forbidden_login")
									: EMMResourcesUtil.getString(context, "emm_securepolicy_recording"));
					policyDetailAndroidMapWhiteList.put(TITLE,
							EMMResourcesUtil.getString(context, "emm_securepolicy_apply_whitelist_check"));
					policyEntries.add(policyDetailAndroidMapWhiteList);
				}
				// 应用检测黑名单列表
				List<String> blackList = new ArrayList<String>();
				Map<String, Object> policyDetailAndroidMapBlackList = new LinkedHashMap<String, Object>();
				for (MobilecheckapplistEntity mobilecheckapplistEntity : policylistEntity.mobilecheckapplist) {
					// itype "3" entries form the blacklist, with the same device-mask filter.
					if ("3".equals(mobilecheckapplistEntity.itype) && isHasAndroidMask(mobilecheckapplistEntity.idevicetype)) {
						blackList.add(mobilecheckapplistEntity.strappname);
					}
				}
				if (!blackList.isEmpty()) {
					policyDetailAndroidMapBlackList.put(EMMResourcesUtil.getString(context, "emm_securepolicy_application_name"), blackList);
				}
				if (!policyDetailAndroidMapBlackList.isEmpty()) {
					// This is the same rule as the whitelist, written the other way round: "1"
					// means forbidden login, and anything else means recording.
					policyDetailAndroidMapBlackList.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"),
							!"1".equals(machkitemList.iblackcontrol)
									? EMMResourcesUtil.getString(context, "emm_securepolicy_recording")
									: EMMResourcesUtil.getString(context, "emm_securepolicy_forbidden_login"));
					policyDetailAndroidMapBlackList.put(TITLE,
							EMMResourcesUtil.getString(context, "emm_securepolicy_apply_blacklist_check"));
					policyEntries.add(policyDetailAndroidMapBlackList);
				}
			}

			// WIFI检测黑名单
			if (policylistEntity.mobileCheckWiFiList != null && !policylistEntity.mobileCheckWiFiList.isEmpty()) {
				// SSIDs and MACs go into separate lists so that each gets its own row.
				List<String> ssidList = new ArrayList<String>();
				List<String> macList = new ArrayList<String>();
				Map<String, Object> policyDetailAndroidMapWifiBlackList = new LinkedHashMap<String, Object>();
				for (MobileWifiEntity mobileWifiEntity : policylistEntity.mobileCheckWiFiList) {
					// iType "1" is the blacklist. An entry contributes its SSID when one is
					// present and its MAC otherwise. An entry with both contributes only the SSID,
					// and one with neither contributes nothing.
					if ("1".equals(mobileWifiEntity.iType)) {
						if (!TextUtils.isEmpty(mobileWifiEntity.strSSID))
							ssidList.add(mobileWifiEntity.strSSID);
						else if (!TextUtils.isEmpty(mobileWifiEntity.strwifimac))
							macList.add(mobileWifiEntity.strwifimac);
					}
				}
				// wifi检测策略的内容
				if (!ssidList.isEmpty()) {
					// The keys "SSID" and "MAC" are literal strings, not localized labels.
					policyDetailAndroidMapWifiBlackList.put("SSID", ssidList);
				}
				if (!macList.isEmpty()) {
					policyDetailAndroidMapWifiBlackList.put("MAC", macList);
				}

				if (!policyDetailAndroidMapWifiBlackList.isEmpty()) {
					// iwifiblackcontrol "1" shows sign-out; any other value shows the prompt text.
					policyDetailAndroidMapWifiBlackList.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"),
							"1".equals(machkitemList.iwifiblackcontrol) ? EMMResourcesUtil
									.getString(context, "emm_securepolicy_sign_out") : EMMResourcesUtil.getString(context, "emm_securepolicy_prompt"));
					policyDetailAndroidMapWifiBlackList.put(TITLE,
							EMMResourcesUtil.getString(context, "emm_securepolicy_wifi_blacklist_check"));
					policyEntries.add(policyDetailAndroidMapWifiBlackList);
				}
				// WIFI检测白名单
				List<String> ssidWhiteList = new ArrayList<String>();
				List<String> macWhiteList = new ArrayList<String>();
				Map<String, Object> policyDetailAndroidMapWifiWhiteList = new LinkedHashMap<String, Object>();
				for (MobileWifiEntity mobileWifiEntity : policylistEntity.mobileCheckWiFiList) {
					// iType "2" is the whitelist, using the same choice of SSID first, then MAC.
					if ("2".equals(mobileWifiEntity.iType)) {
						if (!TextUtils.isEmpty(mobileWifiEntity.strSSID))
							ssidWhiteList.add(mobileWifiEntity.strSSID);
						else if (!TextUtils.isEmpty(mobileWifiEntity.strwifimac))
							macWhiteList.add(mobileWifiEntity.strwifimac);
					}
				}
				// wifi检测策略的内容
				if (!ssidWhiteList.isEmpty()) {
					policyDetailAndroidMapWifiWhiteList.put("SSID", ssidWhiteList);
				}
				if (!macWhiteList.isEmpty()) {
					policyDetailAndroidMapWifiWhiteList.put("MAC", macWhiteList);
				}
				if (!policyDetailAndroidMapWifiWhiteList.isEmpty()) {
					// iwifiwhitecontrol decides between sign-out and prompt in the same way as the
					// blacklist.
					policyDetailAndroidMapWifiWhiteList.put(EMMResourcesUtil.getString(context, "emm_securepolicy_illegal_control"),
							"1".equals(machkitemList.iwifiwhitecontrol) ? EMMResourcesUtil
									.getString(context, "emm_securepolicy_sign_out") : EMMResourcesUtil.getString(context, "emm_securepolicy_prompt"));
					policyDetailAndroidMapWifiWhiteList.put(TITLE,
							EMMResourcesUtil.getString(context, "emm_securepolicy_wifi_whitelist_check"));
					policyEntries.add(policyDetailAndroidMapWifiWhiteList);
				}
			}
		}

		// Each fill-password config produces one map, and all of them share one heading. The flag
		// puts TITLE only on the first map, while every map gets an empty "tab" key.
		if (policylistEntity.apppwdpolicyconfig != null && !policylistEntity.apppwdpolicyconfig.isEmpty()) {
			// 对填充密码数据判断
			boolean fillPasswordTitleFlag = true;// 标示 填充密码title是否放置在第一个 需要显示
			for (FillPasswordEntity fillPasswordEntity : policylistEntity.apppwdpolicyconfig) {
				Map<String, Object> fillPasswordMap = new LinkedHashMap<String, Object>();
				if (fillPasswordEntity.iapptype != null) {
					// iapptype "1" is shown as a light app. Any other non-null type is shown as a
					// native app, with an extra Android-phone device row. A null type adds neither
					// row.
					if ("1".equals(fillPasswordEntity.iapptype)) {
						fillPasswordMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fillin_app_type"),
								EMMResourcesUtil.getString(context, "emm_securepolicy_fillin_light_app"));
					} else {
						fillPasswordMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fillin_app_type"),
								EMMResourcesUtil.getString(context, "emm_securepolicy_fillin_native_app"));
						fillPasswordMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fillin_device_type"),
								EMMResourcesUtil.getString(context, "emm_securepolicy_fillin_android_phone"));
					}
				}
				if (fillPasswordEntity.config != null) {
					// Each config entity fills the username, password or submit row according to
					// its type, shown as "method + key". A later entity of the same type
					// overwrites an earlier one. Entities missing method or key are skipped.
					for (Entity entity : fillPasswordEntity.config) {
						if ("username".equals(entity.type)) {
							if (entity.method != null && entity.key != null) {
								fillPasswordMap.put(
										EMMResourcesUtil.getString(context,
												"emm_securepolicy_fillin_username_distinguish"),
										entity.method + " + " + entity.key);
							}
						}
						if ("password".equals(entity.type)) {
							if (entity.method != null && entity.key != null) {
								fillPasswordMap.put(
										EMMResourcesUtil.getString(context,
												"emm_securepolicy_fillin_password_distinguish"),
										entity.method + " + " + entity.key);
							}
						}
						if ("loginbtn".equals(entity.type)) {
							if (entity.method != null && entity.key != null) {
								fillPasswordMap.put(
										EMMResourcesUtil.getString(context,
												"emm_securepolicy_fillin_submit_distinguish"),
										entity.method + " + " + entity.key);
							}
						}
					}
				}
				// The login URL and package rows are skipped only when the value is null, so empty
				// strings are still shown.
				if (fillPasswordEntity.loginUrl != null) {
					fillPasswordMap.put(
							EMMResourcesUtil.getString(context, "emm_securepolicy_fillin_login_url"),
							fillPasswordEntity.loginUrl);
				}
				if (fillPasswordEntity.appsPackagename != null) {
					fillPasswordMap.put(
							EMMResourcesUtil.getString(context, "emm_securepolicy_fillin_package"),
							fillPasswordEntity.appsPackagename);
				}
				fillPasswordMap.put("tab", "");
				if (fillPasswordTitleFlag) {
					fillPasswordMap.put(TITLE, EMMResourcesUtil.getString(context, "emm_securepolicy_fillin_login_page_settings"));
					fillPasswordTitleFlag = false;
				}

				policyEntries.add(fillPasswordMap);
			}
		}

		// Any non-null iapplog produces a section. Only "1" adds the upload description, so other
		// values give a section that holds just its title.
		if (policylistEntity.iapplog != null) {
			Map<String, Object> auditPolicyMap = new LinkedHashMap<String, Object>();
			if ("1".equals(policylistEntity.iapplog)) {
				// 开启
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_policy_desc"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_policy_upload"));
			}
			auditPolicyMap.put(TITLE,
					EMMResourcesUtil.getString(context, "emm_securepolicy_secure_emmlog_policy"));
			policyEntries.add(auditPolicyMap);
		}

		// iopen is compared as an int, unlike most flags here, which are strings.
		if (policylistEntity.iopen == 1) {
			// 开启
			Map<String, Object> auditPolicyMap = new LinkedHashMap<String, Object>();
			auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_ldap_change_policy"),
					EMMResourcesUtil.getString(context, "emm_securepolicy_audit_open"));
			auditPolicyMap.put(TITLE,
					EMMResourcesUtil.getString(context, "emm_securepolicy_secure_pwd_change_policy"));
			policyEntries.add(auditPolicyMap);
		}

		if (policylistEntity.securityAuditPolicy != null && !policylistEntity.securityAuditPolicy.isEmpty()) {
			// 审计策略
			AuditPolicyEntity auditPolicyEntity = policylistEntity.securityAuditPolicy.get(0);
			// Only the first audit entry is read. Each of the six switches shows open for "1" and
			// close for anything else, null included, so every switch always has a row.
			Map<String, Object> auditPolicyMap = new LinkedHashMap<String, Object>();
			if ("1".equals(auditPolicyEntity.iAppAccess)) {
				// 开启
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_app_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_open"));
			} else {
				// 关闭
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_app_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_close"));
			}

			if ("1".equals(auditPolicyEntity.iSandbox)) {
				// 开启
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_sandbox_file_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_open"));
			} else {
				// 关闭
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_sandbox_file_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_close"));
			}

			if ("1".equals(auditPolicyEntity.iScreenShot)) {
				// 开启
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_screen_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_open"));
			} else {
				// 关闭
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_screen_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_close"));
			}

			if ("1".equals(auditPolicyEntity.iPhone)) {
				// 开启
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_phone_records_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_open"));
			} else {
				// 关闭
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_phone_records_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_close"));
			}

			if ("1".equals(auditPolicyEntity.iMessage)) {
				// 开启
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_message_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_open"));
			} else {
				// 关闭
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_message_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_close"));
			}

			if ("1".equals(auditPolicyEntity.iRecordUpload)) {
				// 开启
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_recording_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_open"));
			} else {
				// 关闭
				auditPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_audit_recording_audit"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_audit_close"));
			}

			// The audit title is put after the six rows, in line with most sections.
			auditPolicyMap.put(TITLE,
					EMMResourcesUtil.getString(context, "emm_securepolicy_secure_audit_policy"));
			policyEntries.add(auditPolicyMap);
		}
		if (policylistEntity.onlyallowbluetoothList != null && !policylistEntity.onlyallowbluetoothList.isEmpty()) {
			// 蓝牙白名单策略
			String tips = EMMResourcesUtil.getString(context, "emm_securepolicy_white_bluetooth_format");
			// Whitelisted devices are appended before blacklisted ones. Each call gives its own
			// format heading to the first device map it adds.
			appendBluetoothEntries(context, policylistEntity.onlyallowbluetoothList, tips);
		}
		if (policylistEntity.disablebluetoothList != null && !policylistEntity.disablebluetoothList.isEmpty()) {
			// 蓝牙黑名单策略
			String tips = EMMResourcesUtil.getString(context, "emm_securepolicy_black_bluetooth_format");
			appendBluetoothEntries(context, policylistEntity.disablebluetoothList, tips);
		}
		// 添加水印策略
		if (policylistEntity.tblwatermarkpolicy != null && !policylistEntity.tblwatermarkpolicy.isEmpty()) {
			// Only the first watermark entry is read.
			WatermarkEntity watermarkEntity = policylistEntity.tblwatermarkpolicy.get(0);
			Map<String, Object> watermarkMap = new LinkedHashMap<String, Object>();
			// The content pattern row is added only when non-empty. Most later watermark rows are
			// added unconditionally.
			if (!TextUtils.isEmpty(watermarkEntity.strcontentpattern)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_satermark_format"),
						watermarkEntity.strcontentpattern);
			}
			// ixstart and iystart set to the same code, from "-1" to "-9", select one of nine
			// preset positions. Any other pair is a custom position shown as percentages. For
			// example, "10" and "20" show customize with "10%" and "20%". A mixed pair such as
			// "-1" and "-2" also falls to the custom branch and shows "-1%" and "-2%".
			if ("-1".equals(watermarkEntity.ixstart) && "-1".equals(watermarkEntity.iystart)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_starting_point"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_top_left"));
			} else if ("-2".equals(watermarkEntity.ixstart) && "-2".equals(watermarkEntity.iystart)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_starting_point"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_top_middle"));
			} else if ("-3".equals(watermarkEntity.ixstart) && "-3".equals(watermarkEntity.iystart)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_starting_point"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_top_right"));
			} else if ("-4".equals(watermarkEntity.ixstart) && "-4".equals(watermarkEntity.iystart)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_starting_point"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_middle_left"));
			} else if ("-5".equals(watermarkEntity.ixstart) && "-5".equals(watermarkEntity.iystart)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_starting_point"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_middle_middle"));
			} else if ("-6".equals(watermarkEntity.ixstart) && "-6".equals(watermarkEntity.iystart)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_starting_point"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_middle_right"));
			} else if ("-7".equals(watermarkEntity.ixstart) && "-7".equals(watermarkEntity.iystart)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_starting_point"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_bottom_left"));
			} else if ("-8".equals(watermarkEntity.ixstart) && "-8".equals(watermarkEntity.iystart)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_starting_point"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_bottom_middle"));
			} else if ("-9".equals(watermarkEntity.ixstart) && "-9".equals(watermarkEntity.iystart)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_starting_point"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_bottom_right"));
			} else {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_starting_point"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_customize"));
				watermarkMap.put(
						EMMResourcesUtil.getString(context, "emm_securepolicy_horizontal_start_percentage"),
						watermarkEntity.ixstart + "%");
				watermarkMap.put(
						EMMResourcesUtil.getString(context, "emm_securepolicy_vertical_starting_percentage"),
						watermarkEntity.iystart + "%");
			}

			// Width and height get a "%" suffix and are left out when empty.
			if (!TextUtils.isEmpty(watermarkEntity.iwidth)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_width_percentage"),
						watermarkEntity.iwidth + "%");
			}

			if (!TextUtils.isEmpty(watermarkEntity.iheight)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_height_percentage"),
						watermarkEntity.iheight + "%");
			}

			if (!TextUtils.isEmpty(watermarkEntity.strcolor)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_font_color"), watermarkEntity.strcolor);
			}
			// The style text is built here but put into the map only after the single-line rows,
			// which sets its place in the LinkedHashMap order.
			StringBuilder stringBuilder = new StringBuilder();
			if (!TextUtils.isEmpty(watermarkEntity.ifontstyle)) {
				// ifontstyle is a bit set: 1 is italic, 2 is bold and 4 is underline, and each
				// label is followed by the comma label. A value of 3 gives italic, comma, bold,
				// comma. Non-numeric text makes Integer.parseInt throw.
				int style = Integer.parseInt(watermarkEntity.ifontstyle);
				if ((style & (int) 1) == 1) {
					stringBuilder.append(EMMResourcesUtil.getString(context, "emm_securepolicy_italic")
							+ EMMResourcesUtil.getString(context, "emm_securepolicy_comma"));
				}

				if ((style & (int) 2) == 2) {
					stringBuilder.append(EMMResourcesUtil.getString(context, "emm_securepolicy_bold")
							+ EMMResourcesUtil.getString(context, "emm_securepolicy_comma"));
				}

				if ((style & (int) 4) == 4) {
					stringBuilder.append(EMMResourcesUtil.getString(context, "emm_securepolicy_underline")
							+ EMMResourcesUtil.getString(context, "emm_securepolicy_comma"));
				}

				if (!TextUtils.isEmpty(stringBuilder.toString())) {
					// deleteCharAt removes only the last character. That drops the trailing
					// separator when the comma label is one character long.
					stringBuilder.deleteCharAt(stringBuilder.length() - 1);
				}
			}

			// Transparency is put whatever its value, even null.
			watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_transparency"),
					watermarkEntity.iwatermarktransparent);

			// Any non-empty ishowmode other than "0" turns single-line mode on. Only "2", "4" and
			// "8" then add an alignment row; other codes show the mode as on with no alignment.
			if (!"0".equals(watermarkEntity.ishowmode) && !TextUtils.isEmpty(watermarkEntity.ishowmode)) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_single_line_mode"),
						EMMResourcesUtil.getString(context, "emm_securepolicy_open"));
				if (!TextUtils.isEmpty(watermarkEntity.ishowmode)) {
					switch (watermarkEntity.ishowmode) {
					case "2":
						watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_alignment"),
								EMMResourcesUtil.getString(context, "emm_securepolicy_top_alignment"));
						break;
					case "4":
						watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_alignment"),
								EMMResourcesUtil.getString(context, "emm_securepolicy_middle_alignment"));
						break;
					case "8":
						watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_alignment"),
								EMMResourcesUtil.getString(context, "emm_securepolicy_bottom_alignment"));
						break;
					}
				}

			} else {
				// The off text uses the "close" resource key rather than an emm_securepolicy one.
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_single_line_mode"),
						EMMResourcesUtil.getString(context, "close"));
			}

			// The font-style row appears only when at least one style bit produced text.
			if (!TextUtils.isEmpty(stringBuilder.toString())) {
				watermarkMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_font_style"),
						stringBuilder.toString());
			}

			// Font size and the two spacings get a "dp" suffix and are put whatever their value.
			watermarkMap.put(
					EMMResourcesUtil.getString(context, "emm_securepolicy_font_size"),
					watermarkEntity.ifontsize + "dp");

			watermarkMap.put(
					EMMResourcesUtil.getString(context, "emm_securepolicy_line_spacing"),
					watermarkEntity.ilinespacing + "dp");
			watermarkMap.put(
					EMMResourcesUtil.getString(context, "emm_securepolicy_column_spacing"),
					watermarkEntity.icolumnspacing + "dp");
			watermarkMap.put(TITLE,
					EMMResourcesUtil.getString(context, "emm_securepolicy_watermark_information"));
			policyEntries.add(watermarkMap);
		}

		// 设置应用包名
		if (!TextUtils.isEmpty(policylistEntity.uidappgroupid)) {
			// uidappgroupid "1" shows a single all-apps row. Otherwise each app name becomes a key
			// with an empty value, so duplicate names collapse into one row, and a missing name
			// list leaves only the title.
			Map<String, Object> appsNameMap = new LinkedHashMap<String, Object>();
			if (TextUtils.equals("1", policylistEntity.uidappgroupid)) {
				// 所有应用
				appsNameMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_allapp"), "");
			} else {
				if (policylistEntity.appsName != null && policylistEntity.appsName.size() > 0) {
					for (String name : policylistEntity.appsName) {
						appsNameMap.put(name, "");
					}
				}
			}
			appsNameMap.put(TITLE,
					EMMResourcesUtil.getString(context, "emm_securepolicy_appsname"));
			policyEntries.add(appsNameMap);
		}

		// 根据服务器返回的数据设置mdm控制策略
		if (policylistEntity.tblmobilesecuritycontrolitem != null
				&& !policylistEntity.tblmobilesecuritycontrolitem.isEmpty()) {
			// Each recognized stritemname adds one row with the value yes for iitemvalue "0" and
			// deny for anything else. Unrecognized names are ignored, a repeated name overwrites
			// the earlier row, and a null stritemname throws in the switch.
			Map<String, Object> mdmPolicyMap = new LinkedHashMap<String, Object>();
			for (MobileSecurityControlItemEntity securityControlItemEntity : policylistEntity.tblmobilesecuritycontrolitem) {
				switch (securityControlItemEntity.stritemname) {
				// "XXX",0:是，1:否
				// 禁止开启相机
				case "adAllowCamera":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_use_camera"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止开启蓝牙
				case "adAllowBlueTooth":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_use_bluetooth"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁用usb调试
				case "adAllowUSBDebug":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_disable_usb_debugging"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 连接到PC EMM客户端无法登录
				case "adAllowUSBNoEMM":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_usingusb_emm_disabled"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁用USB MTP传输模式
				case "adAllowUSBMTP":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_disable_usb_mtp_transmission"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止开启WIFI
				case "adAllowWIFI":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_prohibited_wifi"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止系统录音权限
				case "adAllowSoundRecord":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_prohibited_recording"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止关闭/开启系统红外权限
				case "adAllowInfrared":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_prohibited_infrared"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止关闭、开启系统短信
				case "adAllowSMS":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_prohibited_messages"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 静默安装应用
				case "adForbidSilentInstall":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_allow_install"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 静默卸载应用
				case "adForbidSilentUninstall":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_allow_uninstall"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁用截屏、录屏操作
				case "adAllowEMMScreenshots":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_disable_screenshot"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止复制和粘贴操作
				case "adAllowEMMCopyPaste":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_disable_copy_paste"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止便携式热点
				case "adAllowPersonalHotspot":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_disable_hotspot"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止应用安装
				case "adAllowAppInstallation":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_install"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止应用删除
				case "adAllowAppRemoval":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_uninstall"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止卸载EMMClient
				case "adAllowUninstallEMMClient":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_uninstall_emm"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止电话接听
				case "adAllowAnswer":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_have_tel"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁用辅助功能
				case "adallowaccessbility":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_disable_auxiliary_function"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止系统更新
				case "adallowsystemupdate":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_disable_system_update"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁用被绑定模式
				case "adallowdeviceowner":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_disable_bounded_mode"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止设备数据加密
				case "adallowdeviceencryption":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_devices_data_encryption"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁用呼出拨号
				case "adAllowCall":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_disable_have_call"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止USB仅充电
				case "adallowusbonlycharge":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_usb_charge_only"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止发送彩信
				case "adAllowMMS":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_disable_mms"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁用静音模式
				case "adallowslientmode":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_disable_mute_mode"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止设备截屏
				case "adallowdevicecreenshots":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_device_screen_shots"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止H5下载
				case "adallowh5dowload":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_ban_h5_download"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 自动校准手机日期和时间
				case "autodate":
					mdmPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_setting_auto_date"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				}
			}
			// The title is added even when no item name matched, so the section can consist of
			// just its heading.
			mdmPolicyMap.put(TITLE,
					EMMResourcesUtil.getString(context, "emm_securepolicy_control_strategy"));
			policyEntries.add(mdmPolicyMap);
		}

		// 根据服务器返回的数据设置app控制策略
		if (policylistEntity.tblmobileappsecuritycontrolitem != null
				&& !policylistEntity.tblmobileappsecuritycontrolitem.isEmpty()) {
			// The app control section has the same shape as the device control section, with
			// per-app item names. Some labels, such as WiFi, camera and bluetooth, reuse the
			// device section's resource keys, each inside its own map.
			Map<String, Object> appPolicyMap = new LinkedHashMap<String, Object>();
			for (MobileSecurityControlItemEntity securityControlItemEntity : policylistEntity.tblmobileappsecuritycontrolitem) {
				switch (securityControlItemEntity.stritemname) {
				// 禁止WIFI
				case "noWifi":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_prohibited_wifi"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止定位
				case "disableLocation":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_use_location"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止蓝牙
				case "disableBluetooth":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_use_bluetooth"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止拍照
				case "disableCamera":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_use_camera"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止录音
				case "disableRecording":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_prohibited_recording"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止打电话、发短信、发邮件
				case "disableContact":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_use_call_sms_email"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止应用使用网络数据（2G/3G/4G）
				case "noCellular":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_use_network_data"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止读取通讯录
				case "readContact":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_get_contact"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止获取本机手机号码
				case "noPhoneNumber":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_get_phone_number"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止读取通话记录
				case "noPhoneRecord":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_get_call_record"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止使用相册
				case "noPhoto":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_use_album"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止录像、截屏
				case "noScreenCapture":
					appPolicyMap.put(
							EMMResourcesUtil.getString(context,
									"emm_securepolicy_not_use_capture"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止编辑短信权限
				case "disableEditSMS":
					appPolicyMap.put(EMMResourcesUtil.getString(context,
							"emm_securepolicy_not_delele_edit_sms"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				// 禁止编辑通讯录权限
				case "noEditContacts":
					appPolicyMap.put(EMMResourcesUtil.getString(context,
							"emm_securepolicy_not_delele_edit_contacts"),
							"0".equals(securityControlItemEntity.iitemvalue)
									? EMMResourcesUtil.getString(context,
											"emm_securepolicy_yes")
									: EMMResourcesUtil.getString(context,
											"emm_securepolicy_deny"));
					break;
				}
			}
			// As with the device controls, the section is added whenever the list is non-empty,
			// even if no item matched.
			appPolicyMap.put(TITLE,
					EMMResourcesUtil.getString(context, "emm_securepolicy_app_control_strategy"));
			policyEntries.add(appPolicyMap);
		}

		// 设置WiFi策略
		if (policylistEntity.wifiConfigitemList != null && !policylistEntity.wifiConfigitemList.isEmpty()) {
			// The first config map carries the heading, and every later map gets an empty "tab"
			// key instead. In the fill-password and bluetooth sections, by contrast, every map
			// gets "tab".
			boolean wifiConfigTitleFlag = true;// 标示 wificonfig_title是否放置在第一个
			for (IssuedWifiConfig wifiConfig : policylistEntity.wifiConfigitemList) {
				Map<String, Object> tempWifiConfigMap = new LinkedHashMap<String, Object>();
				// The name and SSID rows are put even when the values are null.
				tempWifiConfigMap.put(EMMResourcesUtil.getString(context, "mine_wifi"),
						wifiConfig.strwifiname);
				tempWifiConfigMap.put(
						EMMResourcesUtil.getString(context, "emm_securepolicy_wifi_ssid"),
						wifiConfig.strssidname);
				if (wifiConfigTitleFlag) {// 放置在第一个 需要显示title
					tempWifiConfigMap.put(
							TITLE,
							EMMResourcesUtil.getString(context, "emm_securepolicy_wifi_config"));
					wifiConfigTitleFlag = false;
				} else {
					tempWifiConfigMap.put("tab", "");
				}
				policyEntries.add(tempWifiConfigMap);
			}
		}

		//添加地理围栏策略，只取第一份
		if (policylistEntity.areaFencingCheckItem != null && !policylistEntity.areaFencingCheckItem.isEmpty()) {
			// Only the first fencing entry is read. The location section needs both coordinates,
			// and its value is "x~y", for example "120~30".
			AreaFencingCheckEntity areaFencingCheckEntity = policylistEntity.areaFencingCheckItem.get(0);
			if(!TextUtils.isEmpty(areaFencingCheckEntity.ixaxis) && !TextUtils.isEmpty(areaFencingCheckEntity.iyaxis)) {
				Map<String, Object> localPolicyMap = new LinkedHashMap<String, Object>();
				localPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_location"),
						areaFencingCheckEntity.ixaxis + "~" + areaFencingCheckEntity.iyaxis);
				// Radius and check rate equal to "0" are left out, but null values are still
				// shown, because "0".equals(null) is false.
				if(!"0".equals(areaFencingCheckEntity.ihalf))
					localPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_half") + " km",
							areaFencingCheckEntity.ihalf);
				if(!"0".equals(areaFencingCheckEntity.icheckrate))
					localPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_checkrate")
							+ "(" + EMMResourcesUtil.getString(context, "emm_securepolicy_minute") + ")", areaFencingCheckEntity.icheckrate);
				localPolicyMap.put(TITLE, EMMResourcesUtil.getString(context, "emm_securepolicy_fence_strategy"));
				policyEntries.add(localPolicyMap);
			}

			//围栏内控制策略
			Map<String, Object> localControlPolicyMap = new LinkedHashMap<String, Object>();
			// The control section is added whenever a fencing entry exists, even when the location
			// section was skipped. Its title is put first, so it comes before the rows in
			// iteration order. Each control shows yes for "1" and deny otherwise.
			localControlPolicyMap.put(TITLE, EMMResourcesUtil.getString(context, "emm_securepolicy_fence_strategy_control_title"));
			localControlPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_camera"),"1".equals(areaFencingCheckEntity.ictrcamera) ? EMMResourcesUtil.getString(context, "emm_securepolicy_yes") : EMMResourcesUtil.getString(context, "emm_securepolicy_deny"));
			localControlPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_screenshots"),"1".equals(areaFencingCheckEntity.ictrscreenshots) ? EMMResourcesUtil.getString(context, "emm_securepolicy_yes") : EMMResourcesUtil.getString(context, "emm_securepolicy_deny"));
			localControlPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_bluetooth"),"1".equals(areaFencingCheckEntity.ictrbluetooth) ? EMMResourcesUtil.getString(context, "emm_securepolicy_yes") : EMMResourcesUtil.getString(context, "emm_securepolicy_deny"));
			localControlPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_callpolice"),"1".equals(areaFencingCheckEntity.ictrcallpolice)? EMMResourcesUtil.getString(context, "emm_securepolicy_yes") : EMMResourcesUtil.getString(context, "emm_securepolicy_deny"));
			localControlPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_celdata"),"1".equals(areaFencingCheckEntity.ictrcellulardata)? EMMResourcesUtil.getString(context, "emm_securepolicy_yes") : EMMResourcesUtil.getString(context, "emm_securepolicy_deny"));
			localControlPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_wifi"),"1".equals(areaFencingCheckEntity.ictrwifi)? EMMResourcesUtil.getString(context, "emm_securepolicy_yes") : EMMResourcesUtil.getString(context, "emm_securepolicy_deny"));
			localControlPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_quite"),"1".equals(areaFencingCheckEntity.ictrdevquiet)? EMMResourcesUtil.getString(context, "emm_securepolicy_yes") : EMMResourcesUtil.getString(context, "emm_securepolicy_deny"));
			//围栏内白名单策略
			localControlPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_autowifi"),"1".equals(areaFencingCheckEntity.ipointwifi)? EMMResourcesUtil.getString(context, "emm_securepolicy_yes") : EMMResourcesUtil.getString(context, "emm_securepolicy_deny"));
			localControlPolicyMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_fence_desktop"),"1".equals(areaFencingCheckEntity.ienabledesk)? EMMResourcesUtil.getString(context, "emm_securepolicy_yes") : EMMResourcesUtil.getString(context, "emm_securepolicy_deny"));
			policyEntries.add(localControlPolicyMap);
		}

		// 添加app使用终端限制策略
		if (policylistEntity.mobileaccessappcontrol != null && !policylistEntity.mobileaccessappcontrol.isEmpty()) {
			// The names are sorted into five buckets, and each non-empty bucket becomes its own
			// section.
			List<String> forbidInstallapps = new ArrayList<String>();
			List<String> forbidRunapps = new ArrayList<String>();
			List<String> firstInstallApps = new ArrayList<String>();
			List<String> firstRunapps = new ArrayList<String>();
			List<String> antivirusApps = new ArrayList<String>();
			for (MobileaccessappcontrolEntity appcontrolentity : policylistEntity.mobileaccessappcontrol) {
				// idevicetype must parse as an integer, or Integer.valueOf throws. Only entries
				// equal to the Android phone value are kept, whatever this device's form factor.
				if (Integer.valueOf(appcontrolentity.idevicetype) == EMMSystemType.ANDROID_PHONE.getValue()) {
					String name=appcontrolentity.strappname;
					// itype chooses the bucket: "1" forbid install, "2" forbid run, "3" must
					// install, "4" must run, and both "5" and "6" antivirus. Other codes are
					// dropped.
					switch (appcontrolentity.itype) {
					case "1":// 禁止安装
						forbidInstallapps.add(name);
						break;
					case "2":// 禁止运行
						forbidRunapps.add(name);
						break;
					case "3":// 必须安装
						firstInstallApps.add(name);
						break;
					case "4":// 必须运行
						firstRunapps.add(name);
						break;
					case "5":// 杀毒检查
						antivirusApps.add(name);
						break;
					case "6":// 杀毒检查
						antivirusApps.add(name);
						break;
					}
				}
			}
			// The sections follow the bucket order here, not the order of the entries.
			if (!forbidInstallapps.isEmpty()) {
				Map<String, Object> appPolicyControlMap = new LinkedHashMap<String, Object>();
				appPolicyControlMap.put(
						EMMResourcesUtil.getString(context, "emm_securepolicy_application_name"),
						forbidInstallapps);
				appPolicyControlMap
						.put(TITLE,
								EMMResourcesUtil.getString(context, "emm_securepolicy_notinstall_application_list"));
				policyEntries.add(appPolicyControlMap);
			}
			if (!forbidRunapps.isEmpty()) {
				Map<String, Object> appPolicyControlMap = new LinkedHashMap<String, Object>();
				appPolicyControlMap.put(
						EMMResourcesUtil.getString(context, "emm_securepolicy_application_name"),
						forbidRunapps);
				appPolicyControlMap
						.put(TITLE,
								EMMResourcesUtil.getString(context, "emm_securepolicy_notrun_application_list"));
				policyEntries.add(appPolicyControlMap);
			}
			if (!firstInstallApps.isEmpty()) {
				Map<String, Object> appPolicyControlMap = new LinkedHashMap<String, Object>();
				appPolicyControlMap
						.put(EMMResourcesUtil.getString(context, "emm_securepolicy_application_name"),
								firstInstallApps);
				appPolicyControlMap.put(TITLE,
						EMMResourcesUtil.getString(context, "emm_securepolicy_mustinstall_application_list"));
				policyEntries.add(appPolicyControlMap);
			}
			if (!firstRunapps.isEmpty()) {
				Map<String, Object> appPolicyControlMap = new LinkedHashMap<String, Object>();
				appPolicyControlMap
						.put(EMMResourcesUtil.getString(context, "emm_securepolicy_application_name"),
								firstRunapps);
				appPolicyControlMap.put(TITLE,
						EMMResourcesUtil.getString(context, "emm_securepolicy_mustrun_application_list"));
				policyEntries.add(appPolicyControlMap);
			}
			if (!antivirusApps.isEmpty()) {
				Map<String, Object> appPolicyControlMap = new LinkedHashMap<String, Object>();
				appPolicyControlMap
						.put(EMMResourcesUtil.getString(context, "emm_securepolicy_application_name"),
								antivirusApps);
				appPolicyControlMap.put(TITLE,
						EMMResourcesUtil.getString(context, "emm_securepolicy_antivirus_application_checklist"));
				policyEntries.add(appPolicyControlMap);
			}
		}
		//应用上屏
		if (policylistEntity.allowAppList != null && policylistEntity.allowAppList.size() > 0) {
			// This map is a HashMap, so its name row and title are not kept in insertion order.
			Map<String,Object> allowAppMap = new HashMap<>();
			List<String> allowAppName = new ArrayList<String>();
			for (AppScreenEntity temp : policylistEntity.allowAppList) {
				// Empty names and the literal text "null" are skipped. On a pad only idevicetype
				// "1" entries count; otherwise only "0" entries count.
				if (!TextUtils.isEmpty(temp.strappname) && !TextUtils.equals("null", temp.strappname)) {
					if (Constants.EMMPhoneType.isPad(context)) {
						if ("1".equals(temp.idevicetype)) {
							allowAppName.add(temp.strappname);
						}
					} else {
						if ("0".equals(temp.idevicetype)) {
							allowAppName.add(temp.strappname); 
						}
					}
										
				}
			}
			if( allowAppName.size() >0) {
				allowAppMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_application_name"), allowAppName);
				allowAppMap.put(TITLE, EMMResourcesUtil.getString(context, "emm_securepolicy_allow_screen"));
			}
			// The map is filled only when some name matched, so this test skips the section when
			// none did.
			if(allowAppMap.size() > 0) {
				policyEntries.add(allowAppMap);
			}
		}
		// The forbidden-screen list follows the same rules as the allowed list: HashMap order,
		// skipping "null" names, and filtering by pad or phone.
		if (policylistEntity.forbidAppList != null && policylistEntity.forbidAppList.size() > 0) {
			List<String> forbiddAppName = new ArrayList<String>();
			Map<String,Object> forbidDappMap = new HashMap<>();
			for (AppScreenEntity temp : policylistEntity.forbidAppList) {
				if (!TextUtils.isEmpty(temp.strappname) && !TextUtils.equals("null", temp.strappname)) {
					if (Constants.EMMPhoneType.isPad(context)) {
						if ("1".equals(temp.idevicetype)) {
							forbiddAppName.add(temp.strappname);
						}
					} else {
						if ("0".equals(temp.idevicetype)) {
							forbiddAppName.add(temp.strappname);
						}
					}
				}
			}
			if( forbiddAppName.size() >0) {
				forbidDappMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_application_name"),
						forbiddAppName);
				forbidDappMap.put(TITLE, EMMResourcesUtil.getString(context, "emm_securepolicy_forbid_screen"));
			}
			if(forbidDappMap.size() >0) {
				policyEntries.add(forbidDappMap);
			}
		}
		//分享控制策略
		if (policylistEntity.tblsharepolicy != null && !policylistEntity.tblsharepolicy.isEmpty()) {
			// The package checked is the first entry of appsPackagename, or an empty string when
			// there is none.
			String packageName = "";
			if (policylistEntity.appsPackagename != null && !policylistEntity.appsPackagename.isEmpty())
				packageName = policylistEntity.appsPackagename.get(0);
			Map<String,Object> tempMap = new LinkedHashMap<String,Object>();
			// Each share switch is resolved by EMMPolicyUtil.isCanShare for that package and
			// switch constant. The file-audit lookup is passed null in place of the policy entity.
			boolean sandboxFileShare = EMMPolicyUtil.isCanShare(packageName, EMMPolicyUtil.SANDBOX_FILE_SHARE, context,policylistEntity);
			boolean virtualFileShare = EMMPolicyUtil.isCanShare(packageName, EMMPolicyUtil.VIRTUAL_FILE_SHARE, context,policylistEntity);
			boolean sandboxFileEncrypt = EMMPolicyUtil.isCanShare(packageName, EMMPolicyUtil.SANDBOX_FILE_ENCRYPT, context,policylistEntity);
			boolean photoShare = EMMPolicyUtil.isCanShare(packageName, EMMPolicyUtil.PHOTO_SHARE, context,policylistEntity);
			boolean photoWatermark = EMMPolicyUtil.isCanShare(packageName, EMMPolicyUtil.PHOTO_WATERMARK, context,policylistEntity);
			boolean fileAudit = EMMPolicyUtil.isCanShare(packageName, EMMPolicyUtil.FILE_AUDIT, context,null);
			boolean textShare = EMMPolicyUtil.isCanShare(packageName, EMMPolicyUtil.TEXT_SHARE, context,policylistEntity);
			// Sandbox-file and photo sharing show allow or the undo text. The other five switches
			// show open or close.
			tempMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_control_share_sandbox_file"), EMMResourcesUtil.getString(context,sandboxFileShare?"button_allow":"emm_securepolicy_control_share_undo"));
			tempMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_control_share_virtual_file"), virtualFileShare?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			tempMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_control_share_sandbox_file_encrypt"), sandboxFileEncrypt?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			tempMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_control_share_photo"), EMMResourcesUtil.getString(context,photoShare?"button_allow":"emm_securepolicy_control_share_undo"));
			tempMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_control_share_photo_watermark"), photoWatermark?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			tempMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_control_share_sandbox_file_audit"), fileAudit?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			tempMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_control_share_sandbox_text_share"), textShare?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			tempMap.put(TITLE, EMMResourcesUtil.getString(context,"emm_securepolicy_control_share_policy"));
			policyEntries.add(tempMap);
		}

		//策略类型914的对外用户策略
		if(TextUtils.equals("914", policylistEntity.isecpolicytype) && EMMLoginDataUtil.getInstance(context).getExternalUserIsOpen()) {
			// This section appears only for policy type "914" when the external-user feature is
			// on. Its values come from the init settings and login data, not from
			// policylistEntity.
			Map<String,Object> policyEntryTmp = new LinkedHashMap<String,Object>();
			boolean getDyanmicPwd = EMMInitSettingUtil.getInstance().getInitSettings().isNeedDynamicPwdPage();
			boolean isRootForbid = EMMInitSettingUtil.getInstance().getInitSettings().isAllowRootDevice();
			String minSecPwd = EMMLoginDataUtil.getInstance(context).getMinPwdLength();
			boolean isUserKeyboard = EMMInitSettingUtil.getInstance().getInitSettings().isOpenSecureKeyborad();
			boolean isChangeKeyboard = EMMInitSettingUtil.getInstance().getInitSettings().isRandomKeyoard();
			boolean getMsgPermission = EMMInitSettingUtil.getInstance().getInitSettings().isShowSms();
			boolean getCallRecordPermission = EMMInitSettingUtil.getInstance().getInitSettings().isShowCallRecords();
			boolean getRecordPermission = EMMInitSettingUtil.getInstance().getInitSettings().isShowCallRecording();
			boolean getFuncPermission = EMMInitSettingUtil.getInstance().getInitSettings().isShowAuxiliary();
			boolean getAppUsePermission = EMMInitSettingUtil.getInstance().getInitSettings().isShowAppUsage();
			boolean getDeskTopPermission = EMMInitSettingUtil.getInstance().getInitSettings().isShowDefaultDesktop();
			boolean getPermissionNotIce = EMMInitSettingUtil.getInstance().getInitSettings().isShowPermissionNotice();
			boolean getMDMPermisson = EMMInitSettingUtil.getInstance().getInitSettings().isOpenDeviceManagerCheck();
			boolean getMdmAssInfo = EMMInitSettingUtil.getInstance().getInitSettings().isShowInstallMDMAssist();

			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_get_dynamic"), getDyanmicPwd?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			// A true isAllowRootDevice shows the allow text; false shows the undo text.
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_root_login"), EMMResourcesUtil.getString(context,isRootForbid?"button_allow":"emm_securepolicy_control_share_undo"));
			// An empty or "0" minimum length shows the close text. Otherwise the length itself is
			// shown, for example "8".
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_min_pwd"), TextUtils.isEmpty(minSecPwd)||minSecPwd.equals("0")?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"):minSecPwd);
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_security_keyboard"), isUserKeyboard?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_keyboard_out_of_order"), EMMResourcesUtil.getString(context,isChangeKeyboard?"emm_securepolicy_yes":"emm_securepolicy_deny"));
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_get_sms"), getMsgPermission?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_get_phone_record"), getCallRecordPermission?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_recording_permission"), getRecordPermission?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_accessibility_permission"), getFuncPermission?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_app_usage_view_permissions"), getAppUsePermission?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_default_desktop"), getDeskTopPermission?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_permission_notice"), getPermissionNotIce?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_mdm_device_manage"), getMDMPermisson?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));
			policyEntryTmp.put(EMMResourcesUtil.getString(context,"emm_securepolicy_external_mdm_assistant"), getMdmAssInfo?EMMResourcesUtil.getString(context,"emm_securepolicy_audit_open"):EMMResourcesUtil.getString(context,"emm_securepolicy_audit_close"));

			policyEntryTmp.put(TITLE, EMMResourcesUtil.getString(context,"emm_securepolicy_external_user_policy"));
			policyEntries.add(policyEntryTmp);
		}

		// 自启动应用
		if (policylistEntity.autoStartAppList != null && policylistEntity.autoStartAppList.size() > 0) {
			// This is again a HashMap. Empty and "null" names are skipped, and the section is
			// added only when at least one name remains.
			Map<String, Object> autoStartAppMap = new HashMap<>();
			List<String> autoStartAppNames = new ArrayList<String>();
			for (AutoStatApp app : policylistEntity.autoStartAppList) {
				if (!TextUtils.isEmpty(app.getStrappname()) && !TextUtils.equals("null", app.getStrappname())) {
					autoStartAppNames.add(app.getStrappname());
				}
			}
			if (!autoStartAppNames.isEmpty()) {
				autoStartAppMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_application_name"), autoStartAppNames);
				autoStartAppMap.put(TITLE, EMMResourcesUtil.getString(context, "emm_securepolicy_auto_startapp"));
				policyEntries.add(autoStartAppMap);
			}
		}
		// The returned list is the same object as the static field until the next call replaces
		// the field.
		return policyEntries;
	}

	/**
	 * 蓝牙
	 * @param devices
	 * @param title
	 */
	private static void appendBluetoothEntries(Context context ,List<BlueToothEntity> devices, String title) {
		// Each device becomes its own map, with name, MAC and description rows where those are
		// non-empty, plus an empty "tab" key. Only the first map gets the given heading. For
		// example, three devices give three maps, and only the first holds TITLE. The maps go
		// straight into the shared static list.
		boolean titleFlag = true;
		for (BlueToothEntity tempEntity : devices) {
			Map<String, Object> bluetoothMap = new LinkedHashMap<String, Object>();
			if (!TextUtils.isEmpty(tempEntity.strbluetoothname)) {
				bluetoothMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_bluetooth_device"),
						tempEntity.strbluetoothname);
			}

			if (!TextUtils.isEmpty(tempEntity.strmac)) {
				bluetoothMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_bluetooth_mac"), tempEntity.strmac);
			}

			if (!TextUtils.isEmpty(tempEntity.strdesc))
				bluetoothMap.put(EMMResourcesUtil.getString(context, "emm_securepolicy_bluetooth_info"), tempEntity.strdesc);

			bluetoothMap.put("tab", "");

			if (titleFlag) {
				bluetoothMap.put(TITLE, title);
				titleFlag = false;
			}
			policyEntries.add(bluetoothMap);
		}
	}

	/**
	 * 将毫秒数格式化为天、小时、分钟
	 * 
	 * @param context
	 * @param def
	 * @return
	 */
	public static String getDuration(Context context, long def) {
		// Splits a millisecond count into whole days, hours and minutes using integer division and
		// remainder. Leading zero units are dropped, but once a larger unit is shown, the smaller
		// ones appear even when zero. 5,400,000 ms gives "1 hour 30 minute" and 59,999 ms gives "0
		// minute", with localized labels and a trailing space in every result.
		long day = 0;
		long hour = 0;
		long min = 0;
		long sec = 0;

		// A day is 86,400,000 ms, and the remainder after whole days feeds the hour and minute
		// steps. For example, 90,000,000 ms gives 1 day with 3,600,000 ms left, which is 1 hour.
		day = def / (24 * 60 * 60 * 1000);// 换算成天
		hour = (def % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);// 换算成小时

		min = ((def % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000))
				/ (60 * 1000);// 换算成分钟
		sec = (((def % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000))
				/ 1000;// 换算成秒
		String strResult = "";
		// A non-zero day count always shows hours and minutes too, so 86,400,000 ms gives "1 day 0
		// hour 0 minute".
		if (day != 0) {
			strResult += day + " " + EMMResourcesUtil.getString(context, "emm_securepolicy_day") + " "
					+ hour + " " + EMMResourcesUtil.getString(context, "emm_securepolicy_hour") + " " + min
					+ " " + EMMResourcesUtil.getString(context, "emm_securepolicy_minute") + " ";
		} else if (hour != 0) {
			strResult += hour + " " + EMMResourcesUtil.getString(context, "emm_securepolicy_hour") + " "
					+ min + " " + EMMResourcesUtil.getString(context, "emm_securepolicy_minute") + " ";
		} else {
			//不显示秒
			strResult += min + " " + EMMResourcesUtil.getString(context, "emm_securepolicy_minute") + " ";
		}

		return strResult;
	}

	/**
	 * Maps 14 to 24 to fixed version names, for example 20 to "4.4W", and returns any other number
	 * as its decimal text, for example 29 as "29". It never returns null.
	 */
	public static String getSdkVersion(int strandVersion) {
		String strVersion = null;
		if (strandVersion == 14) {
			strVersion = "4.0";
		} else if (strandVersion == 15) {
			strVersion = "4.0.3";
		} else if (strandVersion == 16) {
			strVersion = "4.1";
		} else if (strandVersion == 17) {
			// jellybean4.2
			strVersion = "4.2";
		} else if (strandVersion == 18) {
			strVersion = "4.3";
		} else if (strandVersion == 19) {
			strVersion = "4.4";
		} else if (strandVersion == 20) {
			strVersion = "4.4W";
		} else if (strandVersion == 21) {
			strVersion = "5.0";
		}else if(strandVersion == 22) {
			strVersion = "5.1";
		}else if(strandVersion == 23) {
			strVersion = "6.0";
		}else if(strandVersion == 24) {
			strVersion = "7.0";
		}else {
			strVersion = strandVersion + "";
		}
		return strVersion;
	}
	/**
	 * 检测当前安卓系统类型是否在mask中
	 * 
	 * @param mask
	 * @return
	 */
	public static boolean isHasAndroidMask(String mask) {
		try {
			// The mask is decoded over five bit positions, 1 to 4 and then 0. The method returns
			// true as soon as one position equals an accepted type value.
			List<Integer> maskList = restoreMask(mask, 5);
			for (Integer tmpValue : maskList) {
				// Builds whose PHONE_TYPE is "android_phone" accept the Android phone value or
				// ALL. All other builds accept the Android pad value or ALL.
				if (Constants.EMMPhoneType.PHONE_TYPE.equals("android_phone")) {
					if(tmpValue == EMMSystemType.ANDROID_PHONE.getValue() || tmpValue == EMMSystemType.ALL.getValue()) {
						return true;
					}
				} else {
					if(tmpValue == EMMSystemType.ANDROID_PAD.getValue()
							|| tmpValue == EMMSystemType.ALL.getValue()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			// A mask that is not an integer makes restoreMask return null. Iterating that null
			// throws, the exception is logged here, and the method falls through to false.
			DebugLogger.log(Log.DEBUG, "FormatPolicyInfo", "isHasAndroidMask", e);
		}
		return false;
	}

	/**
	 * 还原客户端mask：将整数按位拆分，返回置位的位序号（依次检查第1至totalCount-1位，最后检查第0位）；
	 * 无法解析时返回null
	 * 
	 * @param value
	 * @param totalCount
	 * @return
	 */
	public static List<Integer> restoreMask(String value, int totalCount) {
		// Returns null when value is not an integer, so callers must handle null. parseInt accepts
		// a sign, so negative masks are decoded through their two's-complement bits.
		int mask = 0;
		try {
			mask = Integer.parseInt(value);
		} catch (Exception e) {
			return null;
		}
		List<Integer> result = new ArrayList<Integer>();
		int i = 0;
		// The post-increment makes i run from 1 to totalCount, so k takes 1 up to totalCount-1 and
		// then wraps to 0. Bits at totalCount and above are never examined.
		while (i++ < totalCount) {
			int k = (i % totalCount);
			int base = 1 << k;
			// Isolates bit k and shifts it back down to compare with 1. "17" (binary 10001) with 5
			// gives [4, 0], "6" gives [1, 2], and "-1" has every bit set and gives [1, 2, 3, 4,
			// 0].
			if ((base & mask) >> k == 1) {
				result.add(k);
			}
		}
		return result;
	}
}
