/*
 * Serializable bean carrying an app type, a login URL, a package name and a list of config
 * entries. Each entry is a nested record of method, type and key strings. Fields are public and
 * also exposed through accessors, so both paths read and write the same values.
 */
package com.lanretia.base.entity;

import java.io.Serializable;
import java.util.List;

public class EMMFillInPasswordEntity implements Serializable {

    public String iapptype;
    public String loginUrl;
    /**
     * setConfig stores the list reference as given, so later changes to that list show through
     * getConfig. It is null until set.
     */
    public List<Entity> config;
    public String appsPackagename;


    public List<Entity> getConfig() {
        return config;
    }

    public void setConfig(List<Entity> config) {
        this.config = config;
    }

    public String getIapptype() {
        return iapptype;
    }

    public void setIapptype(String iapptype) {
        this.iapptype = iapptype;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getAppsPackagename() {
        return appsPackagename;
    }

    public void setAppsPackagename(String appsPackagename) {
        this.appsPackagename = appsPackagename;
    }

    /**
     * Static nested record with three public string fields, created without needing an outer
     * instance.
     */
    public static class Entity{
        public String method;
        public String type;
        public String key;

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

}
