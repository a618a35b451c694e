/*
 * Holds one app's id and name for UserAppPermission.appList; toString prints both values quoted.
 */
package com.cydevio.security.sdk.bean;

class AppList {
    public String appId;
    public String appName;
    @Override
    public String toString() {
        return "AppList{" +
                "appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }
}
