/*
 * Builds notice text by putting app names in place of the %s placeholder of an alarm message.
 */
package com.lanretia.secure.event.format;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lanretia.secure.event.entity.MobileEventAppInfo;
import com.lanretia.secure.event.entity.MobileEventEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 安全事件的提示文字：告警信息中的 %s 换成涉及的应用名
 */
public class EventMessageFormatter {

    public static String formatMessage(Context context, String alarmInfo, MobileEventEntity event) {
        // Without app data every %s is removed, so "Installed %s" becomes "Installed "; a null
        // message gives an empty string.
        return alarmInfo == null ? "" : alarmInfo.replace("%s", "");
    }

    /**
     * values 为涉及的已安装应用，名称取自 resources（按包名）
     */
    public static String formatMessage(Context context, String alarmInfo, MobileEventEntity event, List<PackageInfo> values,
                                       Map<String, MobileEventAppInfo> resources) {
        List<String> names = new ArrayList<>();
        for (int i = 0; values != null && i < values.size(); i++) {
            MobileEventAppInfo info = resources == null ? null : resources.get(values.get(i).packageName);
            // Takes the name from the matching resource entry when its strappname is non-null,
            // else the package name; two packages with one known name give, for example,
            // "Mail,com.example.app".
            names.add(info != null && info.strappname != null ? info.strappname : values.get(i).packageName);
        }
        // Every %s occurrence receives the same joined list.
        return alarmInfo == null ? "" : alarmInfo.replace("%s", android.text.TextUtils.join(",", names));
    }
}
