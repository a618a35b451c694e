package com.lanretia.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用包名(appCode)与名称的对照表，以 JSON 保存在本地
 */
public class AppInfoList {
    public List<AppInfo> appInfos = new ArrayList<>();

    public static class AppInfo {
        public String appCode;
        public String appName;
    }
}
