/*
 * Holds summary data for one device: string identifiers, a status, a name and a model, a
 * last-login string, an integer device type and an OS name. Only strosname has a setter; every
 * other field can only be read through its getter. A static getter also exposes the serial version
 * constant.
 */
package com.lanretia.tools.entity;

import com.lanretia.base.entity.EMMEntity;

import java.io.Serializable;

/**
 * Description: 设备信息
 *
 */
public class DeviceInfo extends EMMEntity implements Serializable {

    private static final long serialVersionUID = -888487764911104377L;

    /**
     * 设备ID
     */
    private String uidmobiledevid;

    /**
     * 设备MAC地址
     */
    private String uidtokenid;

    /**
     * 设备状态 0 在线 -1 离线 -2 失效
     */
    private String idevstatus;

    /**
     * 设备名称
     */
    private String strdevname;

    /**
     * 设备型号
     */
    private String strdevmodel;

    /**
     * 设备最后登录时间
     */
    private String dtloginlasttime = "";

    /**
     * 设备类型 1:Android 设备; 0 :IOS 设备; -1 :WP 设备
     */
    private int idevtype;

    /**
     * 设备操作系统名称
     */
    private String strosname;

    public String getUidmobiledevid() {
        return uidmobiledevid;
    }

    public String getUidtokenid() {
        return uidtokenid;
    }

    public String getIdevstatus() {
        return idevstatus;
    }

    public String getStrdevname() {
        return strdevname;
    }

    public String getStrdevmodel() {
        return strdevmodel;
    }

    public String getDtloginlasttime() {
        return dtloginlasttime;
    }

    /**
     * Unlike idevstatus, which is a string, the type comes back as an int, so compare it
     * numerically.
     */
    public int getIdevtype() {
        return idevtype;
    }

    public String getStrosname() {
        return strosname;
    }

    public void setStrosname(String strosname) {
        this.strosname = strosname;
    }

    /**
     * A static accessor for the constant that reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
