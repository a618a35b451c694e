/*
 * Decides whether to offer an update by comparing two dotted three-part version strings.
 * checkUpdate first validates both strings against a pattern. It then converts each to a single
 * long by zero-padding and joining its parts, and reports an update when the two numbers differ.
 */
package com.lanretia.tools;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 更新工具
 */
public class UpdateUtil {
    /**
     * 验证版本号
     *
     * @param version
     * @return
     */
    private static boolean checkVersion(String version) {
        // Only the first two parts are limited to 1–4 digits; the third part may have up to 10
        // digits.
        Pattern pattern = Pattern.compile("[0-9]{1,4}\\.[0-9]{1,4}\\.[0-9]{1,10}");
        Matcher matcher = pattern.matcher(version);
        // Uses find rather than matches, so the pattern may match anywhere in the string;
        // "v1.2.3-beta" passes this check.
        if (matcher.find())
            return true;
        else
            return false;
    }

    /**
     * 版本比较
     *
     * @param currVersion 当前版本
     * @param newVersion  最新版本
     * @return
     */
    public static boolean checkUpdate(String currVersion, String newVersion) {
        if (TextUtils.isEmpty(currVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        boolean result = true;
        boolean checkNew = checkVersion(newVersion);
        boolean checkOld = checkVersion(currVersion);
        if (checkNew && checkOld) {
            long newVers = parseVersion(newVersion);
            long oldVers = parseVersion(currVersion);
            // Any difference counts as an update, in either direction: current "2.0.0" and new
            // "1.0.0" also return true.
            if (newVers != oldVers) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 版本号转算数
     *
     * @param version 版本号
     * @return
     */
    private static long parseVersion(String version) {
        // Pads the middle parts to 4 digits and the last part to 9 digits, then joins them:
        // "1.2.3" becomes "0001"+"0002"+"000000003", which parses to 10002000000003.
        String[] splits = version.split("\\.");
        for (int i = 0; i < splits.length; i++) {
            String item = splits[i];
            if (i == splits.length - 1) {
                // Padding never trims, so a last part longer than 9 digits (the pattern allows 10)
                // keeps its length and shifts the digits before it.
                while (item.length() < 9) {
                    item = "0" + item;
                }
            } else {
                while (item.length() < 4) {
                    item = "0" + item;
                }
            }
            splits[i] = item;
        }
        String vers = "";
        for (String split : splits) {
            vers += split;
        }
        long versionLong = 0;

        try {
            versionLong = Long.parseLong(vers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionLong;
    }
}
