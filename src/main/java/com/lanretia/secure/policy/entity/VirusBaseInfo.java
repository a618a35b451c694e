/*
 * Holds one virus record in four private Strings with getters and setters, and treats two records
 * as equal when their strFeatureCode values match.
 */
package com.lanretia.secure.policy.entity;

import java.io.Serializable;

public class VirusBaseInfo implements Serializable{
    private String uidVirusID;
    private String strFeatureCode;
    private String strAppPackage;
    private String iVirusType;

    public String getUidVirusID() {
        return uidVirusID;
    }

    public void setUidVirusID(String uidVirusID) {
        this.uidVirusID = uidVirusID;
    }

    public String getStrFeatureCode() {
        return strFeatureCode;
    }

    public void setStrFeatureCode(String strFeatureCode) {
        this.strFeatureCode = strFeatureCode;
    }

    public String getStrAppPackage() {
        return strAppPackage;
    }

    public void setStrAppPackage(String strAppPackage) {
        this.strAppPackage = strAppPackage;
    }

    public String getiVirusType() {
        return iVirusType;
    }

    public void setiVirusType(String iVirusType) {
        this.iVirusType = iVirusType;
    }

    @Override
    public boolean equals(Object obj) {
        // The cast runs with no type check, so an argument of another class throws
        // ClassCastException, and a null argument throws NullPointerException when its field is
        // read.
        VirusBaseInfo vbi = (VirusBaseInfo)obj;
        return strFeatureCode.equals(vbi.strFeatureCode);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares; a null strFeatureCode throws
        // NullPointerException.
        return strFeatureCode.hashCode();
    }
}
