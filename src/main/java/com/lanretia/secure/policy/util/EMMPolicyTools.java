package com.lanretia.secure.policy.util;

import android.os.Build;
import android.text.TextUtils;

import com.lanretia.secure.policy.entity.SecpolicyBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EMMPolicyTools {

    /**
     * True when the OS version is outside every allowed range or inside a forbidden one. Only
     * iostype "1" entries count, and a null list or no such entries gives false.
     */
    public static boolean isNotSecureVersion(List<SecpolicyBean.SecpolicylistEntity.MobileSecurityOSScopeEntity> secMobilesecurityosscopeList) {
        if (secMobilesecurityosscopeList == null) {
            return false;
        }
        boolean isNotAll = true;
        boolean isNotSecure = false;
        for (SecpolicyBean.SecpolicylistEntity.MobileSecurityOSScopeEntity model : secMobilesecurityosscopeList) {
            if ("1".equals(model.iostype)) // android
            {
                boolean isStartOK = false;
                boolean isEndOK = false;

                // An empty start or end leaves that bound unmet, so a range with an open end never
                // matches.
                if (!TextUtils.isEmpty(model.strstartver)) {
                    String osVersion = normalizeVersion(Build.VERSION.RELEASE);
                    String startVer = normalizeVersion(model.strstartver);
                    isStartOK = isVersionAtOrAfter(startVer, osVersion);
                }
                if (!TextUtils.isEmpty(model.strendver)) {
                    String osVersion = normalizeVersion(Build.VERSION.RELEASE);
                    String endVer = normalizeVersion(model.strendver);
                    isEndOK = isVersionAtOrAfter(osVersion, endVer);
                }

                // Allow ranges are checked until one matches, and later allow ranges are then
                // ignored. Forbid ranges can still mark the version insecure after such a match.
                if ("1".equals(model.iallow)) // 允许
                {
                    // 在命中允许范围之前，未命中的允许范围视为不安全
                    if (isNotAll) {
                        if (isStartOK && isEndOK) {
                            isNotAll = false;
                            isNotSecure = false;
                        } else {
                            isNotSecure = true;
                        }
                    }
                } else // 禁止
                {
                    if (isStartOK && isEndOK) {
                        isNotSecure = true;
                        break;
                    }
                }
            }
        }

        return isNotSecure;
    }

    /** 判断版本号是否为 x.x.x 格式 */
    private static boolean isValidVersion(String version) {
        // find() accepts the pattern anywhere in the string, so extra text around x.y.z still
        // passes.
        Pattern p = Pattern.compile("[0-9]{1,4}\\.[0-9]{1,4}\\.[0-9]{1,10}");
        Matcher m = p.matcher(version);
        return m.find();
    }

    /** endVer 不低于 startVer 时返回true */
    private static boolean isVersionAtOrAfter(String startVer, String endVer) {
        if (TextUtils.isEmpty(startVer) || TextUtils.isEmpty(endVer)) {
            return false;
        }
        if (!isValidVersion(endVer) || !isValidVersion(startVer)) {
            return false;
        }
        if (toVersionNumber(endVer) >= toVersionNumber(startVer)) {
            return true;
        }
        return false;
    }

    /** 将版本号各段补零后拼接为数值，解析失败返回0 */
    private static long toVersionNumber(String version) {
        // Pads the last segment to 9 digits and the others to 4, then joins them. For example,
        // "9.0.0" becomes 0009 0000 000000000, that is 9×10^13. Non-numeric text parses to 0.
        String[] strings = version.split("\\.");
        for (int i = 0; i < strings.length; i++) {
            String segment = strings[i];
            if (i == strings.length - 1) {
                while (segment.length() < 9) {
                    segment = "0" + segment;
                }
            } else {
                while (segment.length() < 4) {
                    segment = "0" + segment;
                }
            }
            strings[i] = segment;
        }
        String ver = "";
        for (int i = 0; i < strings.length; i++) {
            ver += strings[i];
        }
        long number = 0;
        try {
            number = Long.parseLong(ver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    /** 将版本号补全为 x.x.x 格式 */
    private static String normalizeVersion(String string) {
        StringBuilder osversion = new StringBuilder(string);
        // 计算字符次数
        int n = countOccurrences(string, ".");
        // For example, "10" becomes "10.0.0" and "8.1" becomes "8.1.0". Strings with two or more
        // dots are left unchanged.
        if (n == 0) {
            osversion.append(".0.0");
        } else if (n == 1) {
            osversion.append(".0");
        }
        return osversion.toString();
    }

    /** 统计子串出现的次数 */
    private static int countOccurrences(String string, String cString) {
        int n = 0;
        int index = 0;
        while ((index = string.indexOf(cString, index)) != -1) {
            index = index + cString.length();
            n++;
        }
        return n;
    }
}
