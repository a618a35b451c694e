/*
 * Holds an organization record, with its name, corporate naming, region, admin, contact and sort
 * fields, through plain getters and setters. The class is Serializable and declares no
 * serialVersionUID, so Java derives the identifier from the class structure. Adding or removing a
 * field therefore changes that identifier and stops older serialized instances from being read
 * back. Count-like values such as userCount are Strings, while corpSort is the only int.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 机构模型
 */

public class DepartmentBean implements Serializable {

    private String address;
    private String adminUser;
    private String appRegionId;
    private String appRegionName;
    private String baseUserId;
    private String code;
    private String corpFileName;
    private String corpName;
    /**
     * The only numeric field. Any ordering by corpSort compares ints, while every other field
     * compares as text.
     */
    private int corpSort;
    private String corpSys;
    private String corpSysName;
    private String corpUrl;
    private String corpUserName;
    private String dateCreated;
    private String description;
    private String domainName;
    private String enableCustomGrouping;
    private String id;
    private String lastUpdated;
    private String name;
    private String officeAreas;
    private String phone;
    private String scale;
    private String type;
    /**
     * Held as a String, so arithmetic on the user count needs an explicit parse.
     */
    private String userCount;
    private String wpsDeptId;
    /**
     * For Java serialization to succeed, both lists must be serializable implementations. For
     * corpAdmin, every element must also be Serializable, because its element type is only Object.
     */
    private List<String> children;
    private List<Object> corpAdmin;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAdminUser(String adminUser) {
        this.adminUser = adminUser;
    }

    public String getAdminUser() {
        return adminUser;
    }

    public void setAppRegionId(String appRegionId) {
        this.appRegionId = appRegionId;
    }

    public String getAppRegionId() {
        return appRegionId;
    }

    public void setAppRegionName(String appRegionName) {
        this.appRegionName = appRegionName;
    }

    public String getAppRegionName() {
        return appRegionName;
    }

    public void setBaseUserId(String baseUserId) {
        this.baseUserId = baseUserId;
    }

    public String getBaseUserId() {
        return baseUserId;
    }

    /**
     * The caller's list reference is stored without a copy. Later changes to that list show up in
     * this bean, and getChildren returns the same shared instance.
     */
    public void setChildren(List<String> children) {
        this.children = children;
    }

    public List<String> getChildren() {
        return children;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Like children, the list is stored and returned by reference, so a change made through either
     * side is seen by both.
     */
    public void setCorpAdmin(List<Object> corpAdmin) {
        this.corpAdmin = corpAdmin;
    }

    public List<Object> getCorpAdmin() {
        return corpAdmin;
    }

    public void setCorpFileName(String corpFileName) {
        this.corpFileName = corpFileName;
    }

    public String getCorpFileName() {
        return corpFileName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getCorpName() {
        return corpName;
    }

    /**
     * An unset corpSort is 0, the int default, not null, so records without a sort value come
     * first in an ascending sort.
     */
    public void setCorpSort(int corpSort) {
        this.corpSort = corpSort;
    }

    public int getCorpSort() {
        return corpSort;
    }

    public void setCorpSys(String corpSys) {
        this.corpSys = corpSys;
    }

    public String getCorpSys() {
        return corpSys;
    }

    public void setCorpSysName(String corpSysName) {
        this.corpSysName = corpSysName;
    }

    public String getCorpSysName() {
        return corpSysName;
    }

    public void setCorpUrl(String corpUrl) {
        this.corpUrl = corpUrl;
    }

    public String getCorpUrl() {
        return corpUrl;
    }

    public void setCorpUserName(String corpUserName) {
        this.corpUserName = corpUserName;
    }

    public String getCorpUserName() {
        return corpUserName;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setEnableCustomGrouping(String enableCustomGrouping) {
        this.enableCustomGrouping = enableCustomGrouping;
    }

    public String getEnableCustomGrouping() {
        return enableCustomGrouping;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOfficeAreas(String officeAreas) {
        this.officeAreas = officeAreas;
    }

    public String getOfficeAreas() {
        return officeAreas;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getScale() {
        return scale;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Stored as given, with no check that the text is numeric.
     */
    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setWpsDeptId(String wpsDeptId) {
        this.wpsDeptId = wpsDeptId;
    }

    public String getWpsDeptId() {
        return wpsDeptId;
    }


}
