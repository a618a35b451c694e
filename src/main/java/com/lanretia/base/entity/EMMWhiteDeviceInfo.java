/*
 * Serializable record of one device entry with brand, OS version, model and exemption fields, all
 * public Strings.
 */
package com.lanretia.base.entity;

import java.io.Serializable;

public class EMMWhiteDeviceInfo implements Serializable {
    public String brand;
    public String osversion;
    public String model;
    public String custom_osversion;
    public String uidrecordid;
    public String exemptiontype;

    /**
     * Prints every field except uidrecordid, so two entries that differ only in that id print
     * alike.
     */
    @Override
    public String toString() {
        return "EMMWhiteDeviceInfo{" +
                "brand='" + brand + '\'' +
                ", osversion='" + osversion + '\'' +
                ", model='" + model + '\'' +
                ", custom_osversion='" + custom_osversion + '\'' +
                ", exemptiontype='" + exemptiontype + '\'' +
                '}';
    }
}
