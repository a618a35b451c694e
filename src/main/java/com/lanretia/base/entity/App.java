package com.lanretia.base.entity;

import java.io.Serializable;

/**
 * 应用商店中的一个应用（服务器报文由 Gson 解析）：publishtype 为发布类型（4 轻应用），appstatus 为状态，
 * patchUpdate* 为增量更新包，increUpdate 标记本次是否走增量更新
 */
public class App implements Serializable {
    private String appcode;
    private String appname;
    private String version;
    private String icourl;
    private String downloadurl;
    private String filesize;
    private String publishtype;
    private String appstatus;
    private String iforceupdate;
    private String iuploadfile;
    private String ireinforcetype;
    private String strsecretkey;
    private String patchUpdateVersion;
    private String patchUpdateDownloadurl;
    private String patchUpdateFilesize;
    private boolean increUpdate;
    private AppDownloadStatus downloadStatus;

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIcourl() {
        return icourl;
    }

    public void setIcourl(String icourl) {
        this.icourl = icourl;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getPublishtype() {
        return publishtype;
    }

    public void setPublishtype(String publishtype) {
        this.publishtype = publishtype;
    }

    public String getAppstatus() {
        return appstatus;
    }

    public void setAppstatus(String appstatus) {
        this.appstatus = appstatus;
    }

    public String getIforceupdate() {
        return iforceupdate;
    }

    public void setIforceupdate(String iforceupdate) {
        this.iforceupdate = iforceupdate;
    }

    public String getIuploadfile() {
        return iuploadfile;
    }

    public void setIuploadfile(String iuploadfile) {
        this.iuploadfile = iuploadfile;
    }

    public String getIreinforcetype() {
        return ireinforcetype;
    }

    public void setIreinforcetype(String ireinforcetype) {
        this.ireinforcetype = ireinforcetype;
    }

    public String getStrsecretkey() {
        return strsecretkey;
    }

    public void setStrsecretkey(String strsecretkey) {
        this.strsecretkey = strsecretkey;
    }

    public String getPatchUpdateVersion() {
        return patchUpdateVersion;
    }

    public void setPatchUpdateVersion(String patchUpdateVersion) {
        this.patchUpdateVersion = patchUpdateVersion;
    }

    public String getPatchUpdateDownloadurl() {
        return patchUpdateDownloadurl;
    }

    public void setPatchUpdateDownloadurl(String patchUpdateDownloadurl) {
        this.patchUpdateDownloadurl = patchUpdateDownloadurl;
    }

    public String getPatchUpdateFilesize() {
        return patchUpdateFilesize;
    }

    public void setPatchUpdateFilesize(String patchUpdateFilesize) {
        this.patchUpdateFilesize = patchUpdateFilesize;
    }

    public boolean getIncreUpdate() {
        return increUpdate;
    }

    public void setIncreUpdate(boolean increUpdate) {
        this.increUpdate = increUpdate;
    }

    public AppDownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(AppDownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
