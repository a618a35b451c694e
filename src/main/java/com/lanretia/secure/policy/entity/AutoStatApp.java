/*
 * Plain data holder for one auto-start app entry: an app name, a package name and a device type,
 * all kept as strings. Getters and setters do no checks, so any field may be null.
 */
package com.lanretia.secure.policy.entity;

/**
 * 自启动应用
 */
public class AutoStatApp {
    private String strappname;
    private String strpackagename;
    private String idevicetype;

    public String getIdevicetype() {
        return idevicetype;
    }

    public void setIdevicetype(String idevicetype) {
        this.idevicetype = idevicetype;
    }


    public String getStrappname() {
        return strappname;
    }

    public void setStrappname(String strappname) {
        this.strappname = strappname;
    }

    public String getStrpackagename() {
        return strpackagename;
    }

    public void setStrpackagename(String strpackagename) {
        this.strpackagename = strpackagename;
    }
}
