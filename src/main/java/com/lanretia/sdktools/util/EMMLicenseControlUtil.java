/*
 * Turns the list of granted licenses into stored UI settings. Each license scope switches entries
 * in the "emm-securitymenu" config and the contacts entry in the "modules" config. Each setting is
 * a JSON list of EMMBaseConfig, where emmonly "0" means shown and "1" means hidden. setControlData
 * parses the security menu once and hands that same list to every setSecurityItemShow call, which
 * edits it in place and saves it. So the final save holds every toggle, and the EMMLoginDataUtil
 * control and scan flags are set along the way.
 */
package com.lanretia.sdktools.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanretia.base.entity.EMMLicense;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.config.entity.EMMBaseConfig;
import com.lanretia.config.util.ConfigInfoUtils;
import com.lanretia.log.DebugLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description ：license对应功能控制入口
 */

public class EMMLicenseControlUtil {
    public static void setControlData(Context cont, List<EMMLicense> licenses) {
        if (cont == null || licenses == null) {
            // Nothing is changed when either argument is null, so a null list keeps the previous
            // menu state.
            DebugLogger.log(3, "EMMLicenseControlUtil", "setControlData context is null:" + (cont == null) + ",licenses is null:" + (licenses == null));
            return;
        }
        String security_menu = ConfigInfoUtils.getConfigValue(cont, "emm-securitymenu");

        List<EMMBaseConfig> securityConfigList = null;
        if (!TextUtils.isEmpty(security_menu)) {
            Gson gson = new Gson();
            securityConfigList = gson.fromJson(security_menu, new TypeToken<List<EMMBaseConfig>>() {
            }.getType());
        }

        Map<String, EMMLicense> licenseMap = null;
        if (licenses != null && !licenses.isEmpty()) {
            licenseMap = new HashMap<>(licenses.size());
            for (EMMLicense license : licenses) {
                // Licenses are keyed by scope, so with duplicate scopes the later entry replaces
                // the earlier one.
                licenseMap.put(license.scope, license);
            }
        }
        // Reached only for an empty license list, since null returned above: every gated item is
        // hidden and both flags are cleared.
        if (licenseMap == null) {
            setContactsModuleShow(cont, false);//没有权限
            setSecurityItemShow(cont, securityConfigList, "EMMSecPolicy", false);
            setSecurityItemShow(cont, securityConfigList, "EMMSecEvents", false);
            setSecurityItemShow(cont, securityConfigList, "EMMSandboxFiles", false);
            setSecurityItemShow(cont, securityConfigList, "EMMMobileToken", false);
            ConfigInfoUtils.saveConfig(cont, "emm-securitymenu", new Gson().toJson(securityConfigList));
            if (securityConfigList != null && !securityConfigList.isEmpty()) {
                // The list is cleared only after its JSON has been saved, so the stored config
                // keeps the hidden items.
                securityConfigList.clear();
            }
            EMMLoginDataUtil.getInstance(cont).setLicenseControl(false);
            EMMLoginDataUtil.getInstance(cont).setLicenseScan(false);
            return;
        }

        /*根据是否包括修改menu菜单状态或显隐性*/
        //移动设备管理
        if (licenseMap.get("EMM-MDM") != null) {
            // An "EMM-MDM" license drives both the control flag and the policy and events menu
            // items together.
            EMMLoginDataUtil.getInstance(cont).setLicenseControl(true);
            setSecurityItemShow(cont, securityConfigList, "EMMSecPolicy", true);
            setSecurityItemShow(cont, securityConfigList, "EMMSecEvents", true);
        } else {
            EMMLoginDataUtil.getInstance(cont).setLicenseControl(false);
            setSecurityItemShow(cont, securityConfigList, "EMMSecPolicy", false);
            setSecurityItemShow(cont, securityConfigList, "EMMSecEvents", false);
        }

        //移动应用管理
        EMMLicense mam = licenseMap.get("EMM-MAM");

        //移动内容管理
        EMMLicense mcm = licenseMap.get("EMM-MCM");
        if (mcm != null) {
            setSecurityItemShow(cont, securityConfigList, "EMMSandboxFiles", true);
        } else {
            setSecurityItemShow(cont, securityConfigList, "EMMSandboxFiles", false);
        }
        //联系人
        EMMLicense contacts = licenseMap.get("EMM-AddrBook");
        if (contacts != null) {
            setContactsModuleShow(cont, true);
        } else {
            setContactsModuleShow(cont, false);
        }

        //病毒查杀
        EMMLicense virious = licenseMap.get("EMM-VirusScan");

        //安全邮箱
        EMMLicense safeMail = licenseMap.get("EMM-SafeMail");

        //单点登录
        EMMLicense sso = licenseMap.get("EMM-SSO");
        if (sso != null) {
            // "EMM-SSO" gates both the mobile-token menu item and the scan flag.
            setSecurityItemShow(cont, securityConfigList, "EMMMobileToken", true);
            EMMLoginDataUtil.getInstance(cont).setLicenseScan(true);
        } else {
            setSecurityItemShow(cont, securityConfigList, "EMMMobileToken", false);
            EMMLoginDataUtil.getInstance(cont).setLicenseScan(false);
        }
        // setSecurityItemShow already saved after each change; this final save writes the same
        // list once more with all toggles applied.
        ConfigInfoUtils.saveConfig(cont, "emm-securitymenu", new Gson().toJson(securityConfigList));
    }

    /**
     * 设置应用设置中联系人是否显示
     *
     * @param cont
     * @param isShow
     */
    private static void setContactsModuleShow(Context cont, boolean isShow) {
        // The modules config is parsed again on every call, so the change is stored even though
        // setControlData holds no copy of it.
        String modules = ConfigInfoUtils.getConfigValue(cont, "modules");
        List<EMMBaseConfig> list = null;
        if (!TextUtils.isEmpty(modules)) {
            Gson gson = new Gson();
            list = gson.fromJson(modules, new TypeToken<List<EMMBaseConfig>>() {
            }.getType());
        }
        if (list != null && !list.isEmpty()) {
            for (EMMBaseConfig bean : list) {
                // Only the first entry with id "EMMContacts" is changed; the break leaves any
                // later duplicate untouched.
                if (TextUtils.equals("EMMContacts", bean.id)) {
                    bean.emmonly = isShow ? "0" : "1";
                    break;
                }
            }
            // The config is saved only when the parsed list is non-empty; an empty or missing
            // "modules" value is left as it is.
            ConfigInfoUtils.saveConfig(cont, "modules", new Gson().toJson(list));
            list.clear();
        }
    }


    /**
     * 设置安全相关菜单是否显示
     *
     * @param cont
     * @param securityMenuList
     * @param id
     * @param isShow
     */
    private static void setSecurityItemShow(Context cont, List<EMMBaseConfig> securityMenuList, String id, boolean isShow) {
        // A null or empty menu list makes this a no-op, so no save is done here.
        if (securityMenuList != null && !securityMenuList.isEmpty()) {
            for (EMMBaseConfig model : securityMenuList) {
                if (TextUtils.equals(id, model.id)) {
                    model.emmonly = isShow ? "0" : "1";
                    break;
                }
            }
            ConfigInfoUtils.saveConfig(cont, "emm-securitymenu", new Gson().toJson(securityMenuList));
        }
    }
}
