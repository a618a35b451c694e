/*
 * One app named by a security event; installation is checked by strpackagename, and strappname is
 * shown.
 */
package com.lanretia.secure.event.entity;

import java.io.Serializable;

/**
 * 安全事件中的一个应用（违规应用或必须安装的应用）
 */
public class MobileEventAppInfo implements Serializable {
    public String strpackagename;
    public String strappname;
}
