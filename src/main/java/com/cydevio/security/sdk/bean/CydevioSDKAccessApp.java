/*
 * Records one app access as a name and a time, both kept as strings; entries of this type fill
 * SessionList.accessApp.
 */
package com.cydevio.security.sdk.bean;

public class CydevioSDKAccessApp {
    public String accessTime;
    public String name;

    @Override
    public String toString() {
        return "CydevioSDKAccessApp{" +
                "accessTime='" + accessTime + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
