package com.lanretia.secure.policy.task;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.PolicyCheckResult;
import com.lanretia.secure.policy.entity.PolicyLogType;
import com.lanretia.secure.policy.entity.SecpolicyBean;
import com.lanretia.secure.policy.net.EMMWifiManager;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;

import java.util.List;

/**
 * 本地检测：当前连接的wifi是否符合wifi白名单/黑名单策略
 */
public class WifiCheckTask extends PolicyCheckTask
{
	/**
	 * Stays null until setWifiList receives a non-empty list, and while null, check() passes
	 * without looking at the network.
	 */
	private List<SecpolicyBean.SecpolicylistEntity.MobileWifiEntity> wifiList;

	public WifiCheckTask(Context context, EMMPolicyTaskManager taskManager, SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity checkItem)
	{
		super(context, taskManager, checkItem);
	}

	/**
	 * A null or empty list is ignored and leaves any earlier list in place.
	 */
	public void setWifiList(List<SecpolicyBean.SecpolicylistEntity.MobileWifiEntity> list)
	{
		if (list != null && !list.isEmpty())
		{
			this.wifiList = list;
		}
	}

	@Override
	public PolicyCheckResult check()
	{
		PolicyCheckResult mResult = new PolicyCheckResult();
		mResult.setResult(true);

		if (wifiList != null && !wifiList.isEmpty())
		{
			EMMPolicyDataUtil.savePolicyWifiList(context, wifiList);

			EMMWifiManager mWifiManager = EMMWifiManager.getInstance(context);
			mWifiManager.startScan(); // 扫描周围连接
			// Double quotes are removed before the SSID is compared with each entry's strSSID.
			String ssid = mWifiManager.getCurrentSSID().replaceAll("\"", "");
			WifiConfiguration mWifiConfiguration = mWifiManager.isExsits(ssid);
			// If the current SSID has no saved configuration, the check passes.
			if (mWifiConfiguration != null)
			{
				int security = mWifiManager.getSecurity(mWifiConfiguration);
				boolean hasWhiteWifi = false;
				// Entries are tried in list order. The first matching whitelist entry passes and
				// the first matching blacklist entry fails, so order decides a network listed in
				// both.
				for (SecpolicyBean.SecpolicylistEntity.MobileWifiEntity wifi : wifiList)
				{
					boolean isSSIDEqual = wifi.strSSID.equals(ssid);
					// iSafe must parse as an integer, or check() throws.
					boolean isSafeEqual = Integer.parseInt(wifi.iSafe) == security;
					if ("2".equals(wifi.iType)) // 白名单
					{
						if (isSSIDEqual && isSafeEqual) // 存在与白名单中
						{
							return mResult;
						}
						else
						{
							hasWhiteWifi = true;
						}
					}
					else if ("1".equals(wifi.iType)) // 黑名单
					{
						if (isSSIDEqual && isSafeEqual) // 存在与黑名单中
						{
							if ("1".equals(checkItem.iwifiblackcontrol))
							{
								mResult.setActionType(PolicyActionType.DISABLE_USE);
							}
							else
							{
								mResult.setActionType(PolicyActionType.TIP);
							}
							mResult.setErrorLogType(PolicyLogType.WIFI_CHECK);
							mResult.setCheckType(PolicyCheckType.WIFI_CHECK);
							mResult.setResult(false);
							return mResult;
						}
					}
				}

				// Fails only when a whitelist entry exists and none matched. With only
				// non-matching blacklist entries, the check passes.
				if (hasWhiteWifi)
				{
					if ("1".equals(checkItem.iwifiwhitecontrol))
					{
						mResult.setActionType(PolicyActionType.DISABLE_USE);
					}
					else
					{
						mResult.setActionType(PolicyActionType.TIP);
					}
					mResult.setErrorLogType(PolicyLogType.WIFI_CHECK);
					mResult.setCheckType(PolicyCheckType.WIFI_CHECK);
					mResult.setResult(false);
				}
			}
		}

		return mResult;
	}
}
