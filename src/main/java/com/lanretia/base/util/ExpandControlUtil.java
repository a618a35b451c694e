/*
 * Maps extension apps to the activities that launch them, and filters app lists against a
 * whitelist of module names. getAllExpandActivity reads the module value from an app's download
 * URL query and stores the app code under a fixed activity class name in a static map.
 * getPkgNameByActivityName later looks that code up. extendAppFilter uses the same URL parsing and
 * drops apps whose module is not in whiteListSet, which starts with seven module names and grows
 * through setExtendAppWhiteList. The map is static, so its entries are shared across instances,
 * while the whitelist belongs to the singleton returned by getInstance.
 */
package com.lanretia.base.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.entity.App;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpandControlUtil {

    private volatile static ExpandControlUtil mInstance;

    /**
     * Static, so every instance reads and writes the same entries; keys are activity class names
     * or a package prefix, and values are app codes.
     */
    static Map<String, String> activityMap = new HashMap<>();
    private HashSet<String> whiteListSet = new HashSet<>();


    /**
     * Built eagerly when the class loads; getInstance only hands this object out, so the
     * double-checked lock never constructs anything.
     */
    private static ExpandControlUtil expandControlUtil = new ExpandControlUtil();

    public ExpandControlUtil() {
        String[] list = new String[]{"QRcode", "DynamicPasscode", "FileManager",
                "SafeMail", "SafeQuit", "DocumentFolder", "SafeMailViaTunnel"};
        // The bound of 7 matches the array length, so adding a module name to the array also
        // requires raising it.
        for (int index = 0; index < 7; index++) {
            whiteListSet.add(list[index]);
        }
    }

    public static ExpandControlUtil getInstance() {
        if (mInstance == null) {
            synchronized (ExpandControlUtil.class) {
                if (mInstance == null) {
                    mInstance = expandControlUtil;
                }
            }
        }
        return mInstance;
    }

    /**
     * 意图：启动拓展应用所需要的包名
     *
     * @param activityName activity的全路径名
     * @return pkgName 包名
     */
    public String getPkgNameByActivityName(String activityName) {
        // An empty name and a name with no registered entry both return an empty string, so
        // callers cannot tell the two cases apart.
        String pkgName = "";
        if (TextUtils.isEmpty(activityName)) return pkgName;
        // Every activity name containing com.velnevik.icolleague2 collapses to one key. That key is
        // filled by either SafeMail or SafeMailViaTunnel, and whichever was registered last wins.
        if (activityName.contains("com.velnevik.icolleague2")) {
            activityName = "com.velnevik.icolleague2";
        }
        if (activityMap.containsKey(activityName)) {
            pkgName = activityMap.get(activityName);
        }
        return pkgName;
    }

    /**
     * 意图：向拓展应用集合中添加拓展应用
     */
    public String addActivity_PkgName(String activityName, String packName) {
        if (null == activityMap) throw new NullPointerException("activityMap is null");
        // Returns the app code previously stored for that name, or null if there was none.
        return activityMap.put(activityName, packName);
    }

    public void getAllExpandActivity(Context context, App app) {
        if (app == null) return;
        // Only apps with publish type "6" are treated as extension apps; any other type leaves the
        // map unchanged.
        boolean b = !("6".equals(app.getPublishtype()));
        if (b) {
            return;
        }
        String url = app.getDownloadurl();
        String appcode = app.getAppcode();
        Log.e("TAG", "getAllExpandActivity: 90 " + appcode);
        try {
            if (!TextUtils.isEmpty(url)) {
                // Skips the first 15 characters of the URL and parses the rest as a query string;
                // a URL shorter than that throws, and the catch below absorbs it. str is never
                // null, so an absent module gives "" and falls through to default.
                String str = getValueByKeyFromString(url.substring(15, url.length()), "module");
                Intent mIntent = new Intent();
                switch (str) {
                    case "QRcode":
                        activityMap.put("com.lanretia.setting.EMMQRCodeZbarActivity", appcode);
                        break;
                    case "DynamicPasscode":
                        activityMap.put("com.lanretia.secure.ui.policy.EMMPhoneTokenActivity", appcode);
                        Log.e("TAG", "getAllExpandActivity: 217 ");
                        break;
                    case "FileManager":
                        activityMap.put("com.leon.lfilepickerlibrary.ui.LFilePickerActivity", appcode);
                        break;
                    case "SafeMail":
                        activityMap.put("com.velnevik.icolleague2", appcode);
                        break;
                    case "SafeQuit":
                        activityMap.put("", appcode);
                        break;
                    case "DocumentFolder":
                        activityMap.put("com.lanretia.secure.ui.sanbox.ui.EMMPublishDocumentManageActivity", appcode);
                        break;
                    case "SafeMailViaTunnel":                   //SafeMailViaTunnel
                        activityMap.put("com.velnevik.icolleague2" , appcode);
                        break;
                    // IMAPMail is mapped here but is not in the default whitelist, so
                    // extendAppFilter removes such apps unless that module is added through
                    // setExtendAppWhiteList.
                    case "IMAPMail":                   //IMAPMail
                        activityMap.put("com.velnevik.email" , appcode);
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits on & and then on =, keeping only pairs with exactly one =. For "a=1&module=QRcode&x"
     * the map is {a=1, module=QRcode} and "QRcode" is returned. A pair like "module=" splits into
     * one part and is dropped, and a missing or empty value yields "".
     */
    private static String getValueByKeyFromString(String pStr, String key) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(pStr)) {
            String[] ps = pStr.split("&");
            for (String s : ps) {
                String[] split = s.split("=");
                if (split.length == 2) {
                    map.put(split[0], split[1]);
                }
            }
            if (!TextUtils.isEmpty(map.get(key))) {
                return map.get(key);
            }
        }
        return "";
    }

    /**
     * Adds names to the whitelist and returns the set itself, so changes the caller makes to the
     * returned set affect filtering; null or empty input adds nothing.
     */
    public Set<String> setExtendAppWhiteList(String... packageNames) {
        if (whiteListSet == null) {
            whiteListSet = new HashSet<>();
        }
        if (packageNames == null || packageNames.length == 0) return whiteListSet;


        for (int index = 0; index < packageNames.length; index++) {
            whiteListSet.add(packageNames[index]);
        }

        return whiteListSet;
    }

    public boolean isContainExtendApp(String key) {
        return whiteListSet != null && whiteListSet.contains(key);
    }

    /**
     * 意图：根据白名单【模块名】过滤拓展应用
     */
    public void extendAppFilter(List<App> list) {
        if (list != null && !list.isEmpty()) {
            // Removals are gathered first and applied after the loop, because removing from list
            // while iterating over it would throw ConcurrentModificationException.
            List<App> removePKList = new ArrayList<>();
            for (App app : list) {
                boolean eq = "6".equals(app.getPublishtype());
                if (!eq) continue;
                String url = app.getDownloadurl();
                if (TextUtils.isEmpty(url)) continue;
                try {
                    String module = getValueByKeyFromString(url.substring(15, url.length()), "module");
                    boolean mark = isContainExtendApp(module);
                    if (!mark) removePKList.add(app);
                } catch (Exception e) {
                    DebugLogger.log(EMMLogLevel.ERROR,"ExpandControlUtil","extendAppFilter",e);
                }
            }

            if (!removePKList.isEmpty()) list.removeAll(removePKList);
        }
    }
}
