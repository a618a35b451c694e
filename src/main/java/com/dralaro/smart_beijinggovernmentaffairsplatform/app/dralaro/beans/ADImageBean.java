/*
 * Holds the fields of a launch-screen advertisement image record through plain getters and
 * setters. No method validates, converts or derives anything.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

/**
 * 启动页广告图
 */

public class ADImageBean {

    /**
     * Every field, including the creation, update and launch-window times, is held as an unparsed
     * String. Any code that compares launchTimeStart or launchTimeEnd with the current time has to
     * parse them first.
     */
    private String appType;
    private String dateCreated;
    private String id;
    /**
     * The image path is stored exactly as given. Nothing here joins it with a host or checks that
     * it is a usable address.
     */
    private String imagePath;
    private String imgName;
    private String infomercialFormat;
    /**
     * The link and URL fields are stored as separate values. Nothing here keeps them consistent
     * with each other or with infomercialType.
     */
    private String infomercialLink;
    private String infomercialName;
    private String infomercialThemeName;
    private String infomercialType;
    private String infomercialUrl;
    private String lastUpdated;
    /**
     * The launch window is two independent strings. Nothing enforces that the end time is after
     * the start time, or that either one is present.
     */
    private String launchTimeEnd;
    private String launchTimeStart;
    private String peopleCreate;
    private String peopleUpdate;
    private String pid;

    /**
     * Each getter returns the stored value directly, so a field that was never set reads as null
     * rather than an empty string.
     */
    public String getAppType() {
        return appType;
    }

    /**
     * Each setter accepts any value, including null, and replaces the previous value without any
     * check.
     */
    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getInfomercialFormat() {
        return infomercialFormat;
    }

    public void setInfomercialFormat(String infomercialFormat) {
        this.infomercialFormat = infomercialFormat;
    }

    public String getInfomercialLink() {
        return infomercialLink;
    }

    public void setInfomercialLink(String infomercialLink) {
        this.infomercialLink = infomercialLink;
    }

    public String getInfomercialName() {
        return infomercialName;
    }

    public void setInfomercialName(String infomercialName) {
        this.infomercialName = infomercialName;
    }

    public String getInfomercialThemeName() {
        return infomercialThemeName;
    }

    public void setInfomercialThemeName(String infomercialThemeName) {
        this.infomercialThemeName = infomercialThemeName;
    }

    public String getInfomercialType() {
        return infomercialType;
    }

    public void setInfomercialType(String infomercialType) {
        this.infomercialType = infomercialType;
    }

    public String getInfomercialUrl() {
        return infomercialUrl;
    }

    public void setInfomercialUrl(String infomercialUrl) {
        this.infomercialUrl = infomercialUrl;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getLaunchTimeEnd() {
        return launchTimeEnd;
    }

    public void setLaunchTimeEnd(String launchTimeEnd) {
        this.launchTimeEnd = launchTimeEnd;
    }

    public String getLaunchTimeStart() {
        return launchTimeStart;
    }

    public void setLaunchTimeStart(String launchTimeStart) {
        this.launchTimeStart = launchTimeStart;
    }

    public String getPeopleCreate() {
        return peopleCreate;
    }

    public void setPeopleCreate(String peopleCreate) {
        this.peopleCreate = peopleCreate;
    }

    public String getPeopleUpdate() {
        return peopleUpdate;
    }

    public void setPeopleUpdate(String peopleUpdate) {
        this.peopleUpdate = peopleUpdate;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
