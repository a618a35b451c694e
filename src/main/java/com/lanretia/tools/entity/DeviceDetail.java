/*
 * Holds a detailed snapshot of one device as twelve private strings, covering identity, status,
 * operating system, hardware and more. Each field has a getter and none has a setter, so this
 * class never changes a value once the field is filled. Values that look numeric, such as status
 * and memory, are kept as text, so callers must parse them before comparing or calculating.
 */
package com.lanretia.tools.entity;

import com.lanretia.base.entity.EMMEntity;

import java.io.Serializable;

/**
 * Description: 设备信息
 *
 */
public class DeviceDetail extends EMMEntity implements Serializable {

    /**
     * A pinned serial version lets serialized copies load again as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -6916329222674453207L;

//======================== 常规属性 =============================//
    /**
     * 设备ID
     */
    private String uidmobiledevid;

    /**
     * 设备MAC地址
     */
    private String uidtokenid;

    /**
     * 设备状态
     */
    private String idevstatus;

//======================== 详细属性 =============================//

    /**
     * 设备名称
     */
    private String strdevname;

    /**
     * 设备操作系统名称
     */
    private String strosname;

    /**
     * 设备操作系统版本
     */
    private String strosversion;

    /**
     * 设备品牌
     */
    private String strbrand;

    /**
     * 设备分辨率
     */
    private String strresolution;

    /**
     * 设备型号
     */
    private String strdevmodel;

    /**
     * 设备内存大小
     */
    private String itotalmemory;

    /**
     * 设备是否已获取完全管理权
     */
    private String iroot;

    /**
     * 是否已安装加壁系统
     */
    private String idevvest;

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

    public String getStrosname() {
        return strosname;
    }

    public String getStrbrand() {
        return strbrand;
    }

    public String getStrosversion() {
        return strosversion;
    }

    public String getStrresolution() {
        return strresolution;
    }

    public String getStrdevmodel() {
        return strdevmodel;
    }

    /**
     * Returned raw, with no unit conversion; parse it before comparing sizes.
     */
    public String getItotalmemory() {
        return itotalmemory;
    }

    /**
     * This is text, not a boolean, so compare it against the expected string.
     */
    public String getIroot() {
        return iroot;
    }

    public String getIdevvest() {
        return idevvest;
    }
}
