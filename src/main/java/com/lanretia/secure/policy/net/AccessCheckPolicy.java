/*
 * Holds the constants of the access-check policy: activity class names, result codes, item type
 * codes and match modes. It also fetches the redirect IP. setNaccIp reads the strnaccipurl item
 * from the bundled serverConfig.properties through EMMConfigUtils and asks EMMHttpsUtil for the
 * URL that address redirects to. It takes the naccip query parameter from that URL. If the value
 * is non-blank and IPUtil accepts it as an IP, it is written as strnaccip into the writable copy
 * of the properties file in the app's files directory.
 */
package com.lanretia.secure.policy.net;

import android.content.Context;

import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.sandbox.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：准入策略
 *
 */
public class AccessCheckPolicy {
    // 准入验证信息在当前应用中类的位置
    public static final String ACTIVITY_CLASS_NAME = "com.leagsoft.mobilemanager.module.secpolicy.accesscheck.activity.AccessCheckActivity";

    // 登录页面(当验证失败的时候跳转到登录页面)
    public static final String LOGIN_ACTIVITY_CLASS_NAME = "com.leagsoft.mobilemanager.module.login.LoginActivity";

    // 准入验证成功
    public static final int CHECK_OK = 0;
    // 准入验证失败
    public static final int CHECK_NO = 1;

    /**
     * Item type codes are strings; codes 1 to 4 are app rules and codes 5 and 6 are virus list
     * entries.
     */
    public static final String ITYPE_BAN_INSTALL = "1";            // 待检测类型为：禁止安装的应用
    public static final String ITYPE_BAN_RUN = "2";                // 待检测类型为：禁止运行的应用
    public static final String ITYPE_MUST_INSTALL = "3";        // 待检测类型为：必须安装的应用
    public static final String ITYPE_MUST_RUN = "4";            // 待检测类型为：必须运行的应用
    public static final String ITYPE_INSTALL_VIRUS = "5";        // 待检测类型为：病毒名称列表中安装的病毒
    public static final String ITYPE_RUN_VIRUS = "6";            // 待检测类型为：病毒名称列表中运行的病毒

    /**
     * Query parameter name read from the redirect URL in setNaccIp.
     */
    public static final String KEY_NACCIP = "naccip";
    public static final String TAG = "AccessCheckPolicy";

    // 精确匹配
    public static final String EXACT_MATCH = "1";
    // 模糊匹配，只要出现过就算
    public static final String FUZZY_MATCH = "0";

    /**
     * @param context 根据重定向的IP地址的URL获取的IP存入data目录下的配置文件
     */
    public static void setNaccIp(Context context) {
        // Every exception is swallowed, so a failed lookup leaves the stored strnaccip unchanged
        // and the caller gets no signal.
        try {
            //从assets配置文件读取重定向的IP地址的URL
            String redirectIPUrl = EMMConfigUtils.getConfigItemFormAssets(context,"strnaccipurl");
            // Left empty, so the redirect request carries no extra parameters.
            Map<String, String> param = new HashMap<String, String>();
            String url = EMMHttpsUtil.getRedirectUrl(redirectIPUrl, param);
            // 检测到是重定向，从重定向的URL中获取naccip，并放到serverConfig.properties文件中
            String naccip = EMMHttpsUtil.getUrlParam(url, KEY_NACCIP);
            if (StringUtil.isNotBlank(naccip) && IPUtil.isIP(naccip)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("strnaccip", naccip);
                // saveConfig2Data merges this one key into the existing file and keeps the other
                // stored items.
                EMMConfigUtils.saveConfig2Data(context, params);
            }
        } catch (Exception e) {
        }
    }

}
