/*
 * Update description extending EMMEntity. One group of fields covers a full update: version,
 * download URL, description and a force flag. A second group covers an incremental patch: patch
 * version, flag, download URL and file size. All fields are read and written through plain
 * accessors, and toString prints all eight.
 */
package com.lanretia.base.entity;

/**
 * @Description: EMM内部信息
 */
public class EMMInfo extends EMMEntity {

    /**
     * The full-update strings start as empty strings, so their getters return non-null text unless
     * a setter stores null.
     */
    private String version = "";
    private boolean forceUpdate = false;
    private String downloadURL = "";
    private String description = "";

    // 增量更新
    private String patchUpdateVersion;
    /**
     * The patch fields have no initialiser, so the strings read back as null and increUpdate as
     * false until set.
     */
    private boolean increUpdate;
    private String patchUpdateDownloadurl;
    /**
     * The file size is kept as a String, so any numeric parsing is left to the caller.
     */
    private String patchUpdateFilesize;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isIncreUpdate() {
        return increUpdate;
    }

    public void setIncreUpdate(boolean increUpdate) {
        this.increUpdate = increUpdate;
    }

    public String getPatchUpdateVersion() {
        return patchUpdateVersion;
    }

    public void setPatchUpdateVersion(String patchUpdateVersion) {
        this.patchUpdateVersion = patchUpdateVersion;
    }

    public String getPatchUpdateFilesize() {
        return patchUpdateFilesize;
    }

    public void setPatchUpdateFilesize(String patchUpdateFilesize) {
        this.patchUpdateFilesize = patchUpdateFilesize;
    }

    public String getPatchUpdateDownloadurl() {
        return patchUpdateDownloadurl;
    }

    public void setPatchUpdateDownloadurl(String patchUpdateDownloadurl) {
        this.patchUpdateDownloadurl = patchUpdateDownloadurl;
    }

    @Override
    public String toString() {
        // Unset patch strings print as 'null', while unset full-update strings print as empty
        // quotes, for example version=''.
        return "EMMInfo{" +
                "version='" + version + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", downloadURL='" + downloadURL + '\'' +
                ", description='" + description + '\'' +
                ", patchUpdateVersion='" + patchUpdateVersion + '\'' +
                ", increUpdate=" + increUpdate +
                ", patchUpdateDownloadurl='" + patchUpdateDownloadurl + '\'' +
                ", patchUpdateFilesize='" + patchUpdateFilesize + '\'' +
                '}';
    }
}
