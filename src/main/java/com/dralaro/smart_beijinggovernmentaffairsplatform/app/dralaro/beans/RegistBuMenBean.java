/*
 * Models a response made of a status envelope and an organization tree. The outer object holds
 * code, msg, status and timestamp beside one Data, Data holds a top-level list of Children, and
 * each Children holds its own list of Children, nesting to any depth. All three classes are
 * mutable Serializable holders with a setter and a getter per private field and no logic, defaults
 * or validation, so every value reads back exactly as stored. Data and Children are inner classes,
 * so each instance is tied to one enclosing RegistBuMenBean.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and bytes written before the change then fail to read with
 * InvalidClassException; the same holds for Data and Children.
 */
public class RegistBuMenBean implements Serializable {

    private String code;
    /**
     * The single payload, null until setData is called, so readers must check it before
     * descending.
     */
    private Data data;
    private String msg;
    /**
     * Primitive status and timestamp are 0 when never set, which cannot be told apart from a real
     * 0; the String fields are null instead.
     */
    private int status;
    private long timestamp;

    /**
     * Setters here and in the inner classes store exactly what they are given, null included.
     * Getters hand back that same reference, so a list read out and then modified changes this
     * object too.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to the RegistBuMenBean it was
     * created through and can only be built with one, as outer.new Children(). Serializing it also
     * writes that outer bean and everything the outer bean holds.
     */
    public class Children implements Serializable {

        /**
         * Makes the type recursive. With no initializer the list stays null until setChildren
         * runs, so a walk over the tree must treat null, as well as an empty list, as a leaf;
         * depth has no bound, and a recursive walk's call stack grows with it.
         */
        private List<Children> children;
        private String corporationId;
        private String corporationName;
        /**
         * dateCreated and lastUpdated are unparsed text. Comparing them as Strings matches time
         * order only when every value has the same fixed-width format.
         */
        private String dateCreated;
        private String description;
        private boolean enable;
        private String hideOrg;
        private String id;
        private String lastUpdated;
        /**
         * Stored as given; nothing here checks that it matches how deep the object sits in the
         * children lists.
         */
        private int level;
        private String limitOrg;
        private String name;
        private String officeAreas;
        private String orgType;
        /**
         * parentId and path are plain Strings beside the nested list. Moving a node between lists
         * does not update them, so whoever moves it must set both.
         */
        private String parentId;
        private String path;
        private String radioHideOrg;
        private String radioLimitOrg;
        private boolean register;
        /**
         * Defaults to 0. Nothing in these classes sorts by it, so children keep whatever order the
         * stored list has.
         */
        private int sort;
        private String staffNumber;
        private String wpsDeptId;

        /**
         * Keeps the caller's list object itself, so later additions or removals on that list show
         * up in this node.
         */
        public void setChildren(List<Children> children) {
            this.children = children;
        }

        public void setCorporationId(String corporationId) {
            this.corporationId = corporationId;
        }

        public void setCorporationName(String corporationName) {
            this.corporationName = corporationName;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setHideOrg(String hideOrg) {
            this.hideOrg = hideOrg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLimitOrg(String limitOrg) {
            this.limitOrg = limitOrg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOfficeAreas(String officeAreas) {
            this.officeAreas = officeAreas;
        }

        public void setOrgType(String orgType) {
            this.orgType = orgType;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setRadioHideOrg(String radioHideOrg) {
            this.radioHideOrg = radioHideOrg;
        }

        public void setRadioLimitOrg(String radioLimitOrg) {
            this.radioLimitOrg = radioLimitOrg;
        }

        public void setRegister(boolean register) {
            this.register = register;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStaffNumber(String staffNumber) {
            this.staffNumber = staffNumber;
        }

        public void setWpsDeptId(String wpsDeptId) {
            this.wpsDeptId = wpsDeptId;
        }

        public List<Children> getChildren() {
            return children;
        }

        public String getCorporationId() {
            return corporationId;
        }

        public String getCorporationName() {
            return corporationName;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns false both when the value is false and when it was never set.
         */
        public boolean getEnable() {
            return enable;
        }

        public String getHideOrg() {
            return hideOrg;
        }

        public String getId() {
            return id;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public int getLevel() {
            return level;
        }

        public String getLimitOrg() {
            return limitOrg;
        }

        public String getName() {
            return name;
        }

        public String getOfficeAreas() {
            return officeAreas;
        }

        public String getOrgType() {
            return orgType;
        }

        public String getParentId() {
            return parentId;
        }

        public String getPath() {
            return path;
        }

        public String getRadioHideOrg() {
            return radioHideOrg;
        }

        public String getRadioLimitOrg() {
            return radioLimitOrg;
        }

        public boolean getRegister() {
            return register;
        }

        public int getSort() {
            return sort;
        }

        public String getStaffNumber() {
            return staffNumber;
        }

        public String getWpsDeptId() {
            return wpsDeptId;
        }
    }

    /**
     * Also a non-static inner class with the same tie to an outer RegistBuMenBean. It is the root
     * of the tree, holding the top-level Children list next to its own descriptive fields.
     */
    public class Data implements Serializable {

        private String address;
        private String adminUser;
        private String appRegionId;
        private String appRegionName;
        private String baseUserId;
        /**
         * Top level of the tree, null until setChildren runs, like the nested lists.
         */
        private List<Children> children;
        private String code;
        /**
         * Elements are typed only as Object, so a reader must check each element's type before
         * casting, since a wrong cast throws ClassCastException.
         */
        private List<Object> corpAdmin;
        private String corpFileName;
        private String corpName;
        /**
         * Primitive int, so 0 when never set.
         */
        private int corpSort;
        private String corpSys;
        private String corpSysName;
        private String corpUrl;
        private String corpUserName;
        /**
         * These dates are text as well; compare them as Strings only when all of them share one
         * fixed-width format.
         */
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
         * A String rather than a number. Counting with it needs Integer.parseInt or similar, which
         * turns "12" into 12 but throws NumberFormatException for null, empty or non-numeric text.
         */
        private String userCount;
        private String wpsDeptId;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAdminUser(String adminUser) {
            this.adminUser = adminUser;
        }

        public void setAppRegionId(String appRegionId) {
            this.appRegionId = appRegionId;
        }

        public void setAppRegionName(String appRegionName) {
            this.appRegionName = appRegionName;
        }

        public void setBaseUserId(String baseUserId) {
            this.baseUserId = baseUserId;
        }

        public void setChildren(List<Children> children) {
            this.children = children;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCorpAdmin(List<Object> corpAdmin) {
            this.corpAdmin = corpAdmin;
        }

        public void setCorpFileName(String corpFileName) {
            this.corpFileName = corpFileName;
        }

        public void setCorpName(String corpName) {
            this.corpName = corpName;
        }

        public void setCorpSort(int corpSort) {
            this.corpSort = corpSort;
        }

        public void setCorpSys(String corpSys) {
            this.corpSys = corpSys;
        }

        public void setCorpSysName(String corpSysName) {
            this.corpSysName = corpSysName;
        }

        public void setCorpUrl(String corpUrl) {
            this.corpUrl = corpUrl;
        }

        public void setCorpUserName(String corpUserName) {
            this.corpUserName = corpUserName;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public void setEnableCustomGrouping(String enableCustomGrouping) {
            this.enableCustomGrouping = enableCustomGrouping;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOfficeAreas(String officeAreas) {
            this.officeAreas = officeAreas;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserCount(String userCount) {
            this.userCount = userCount;
        }

        public void setWpsDeptId(String wpsDeptId) {
            this.wpsDeptId = wpsDeptId;
        }

        public String getAddress() {
            return address;
        }

        public String getAdminUser() {
            return adminUser;
        }

        public String getAppRegionId() {
            return appRegionId;
        }

        public String getAppRegionName() {
            return appRegionName;
        }

        public String getBaseUserId() {
            return baseUserId;
        }

        /**
         * Returns the stored list itself, not a copy, or null if it was never set.
         */
        public List<Children> getChildren() {
            return children;
        }

        public String getCode() {
            return code;
        }

        public List<Object> getCorpAdmin() {
            return corpAdmin;
        }

        public String getCorpFileName() {
            return corpFileName;
        }

        public String getCorpName() {
            return corpName;
        }

        public int getCorpSort() {
            return corpSort;
        }

        public String getCorpSys() {
            return corpSys;
        }

        public String getCorpSysName() {
            return corpSysName;
        }

        public String getCorpUrl() {
            return corpUrl;
        }

        public String getCorpUserName() {
            return corpUserName;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getDescription() {
            return description;
        }

        public String getDomainName() {
            return domainName;
        }

        public String getEnableCustomGrouping() {
            return enableCustomGrouping;
        }

        public String getId() {
            return id;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public String getName() {
            return name;
        }

        public String getOfficeAreas() {
            return officeAreas;
        }

        public String getPhone() {
            return phone;
        }

        public String getScale() {
            return scale;
        }

        public String getType() {
            return type;
        }

        public String getUserCount() {
            return userCount;
        }

        public String getWpsDeptId() {
            return wpsDeptId;
        }
    }
}
