/*
 * Serializable bundle of options for one browser page: the URL, app code and title, optional JS
 * plugin and proxy settings, file reader settings, and flags for sandbox, download, VA origin and
 * no-cache. Here only the download listener reads isDisableDownload, and it refuses every download
 * it receives when that flag is true.
 */
package com.lanretia.browser.entity;

import com.lanretia.base.entity.EMMFileReaderSettings;

import java.io.Serializable;

public class EMMBrowserSettings implements Serializable {

    /**
     * A fixed id lets data serialized earlier still load after compatible changes; changing this
     * value makes such data fail to deserialize.
     */
    private static final long serialVersionUID = -6851012943575905867L;

    /**
     * 访问的网页地址
     */
    private String url;

    /**
     * appCode
     */
    private String appCode;

    /**
     * 浏览器标题
     */
    private String title;

    /**
     * js方法注入
     */
    private EMMJSPluginPlus jsPluginPlus;

    /**
     * 代理触发方法
     */
    private EMMProxySettings proxySettings;

    /**
     * 文件设置
     */
    private EMMFileReaderSettings fileReaderSettings;

    /**
     * 是否禁用沙盒
     */
    private boolean isDisableSanbox;

    /**
     * 是否需要禁止下载文件
     */
    private boolean isDisableDownload;

    /**
     * 是否来自VA
     */
    private boolean isFromVA;
    /**
     * 无缓存
     */
    private boolean isNocache;

    public String getAppCode() {
        return appCode;
    }

    public EMMFileReaderSettings getFileReaderSettings() {
        return fileReaderSettings;
    }

    /**
     * Stays null unless setJsPluginPlus was called, so callers must handle null.
     */
    public EMMJSPluginPlus getJsPluginPlus() {
        return jsPluginPlus;
    }

    /**
     * Stays null unless setProxySettings was called, so callers must handle null.
     */
    public EMMProxySettings getProxySettings() {
        return proxySettings;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * EMMWebDownloadListener.onDownloadStart checks this flag and, when it is true, shows a dialog
     * and downloads nothing.
     */
    public boolean isDisableDownload() {
        return isDisableDownload;
    }

    public boolean isDisableSanbox() {
        return isDisableSanbox;
    }

    public boolean isFromVA() {
        return isFromVA;
    }

    public boolean isNocache() {
        return isNocache;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setDisableDownload(boolean disableDownload) {
        isDisableDownload = disableDownload;
    }

    public void setDisableSanbox(boolean disableSanbox) {
        isDisableSanbox = disableSanbox;
    }

    public void setFileReaderSettings(EMMFileReaderSettings fileReaderSettings) {
        this.fileReaderSettings = fileReaderSettings;
    }

    public void setFromVA(boolean fromVA)
    {
        this.isFromVA = fromVA;
    }

    public void setJsPluginPlus(EMMJSPluginPlus jsPluginPlus) {
        this.jsPluginPlus = jsPluginPlus;
    }

    public void setNocache(boolean nocache)
    {
        this.isNocache = nocache;
    }

    public void setProxySettings(EMMProxySettings proxySettings) {
        this.proxySettings = proxySettings;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves out isFromVA and isNocache, so this output does not show those two flags.
     */
    @Override
    public String toString() {
        return "EMMBrowserSettings{" + "url='" + url + '\'' + ", appCode='" + appCode + '\'' + ", title='" + title
                + '\'' + ", jsPluginPlus=" + jsPluginPlus + ", proxySettings=" + proxySettings + ", fileReaderSettings="
                + fileReaderSettings + ", isDisableSanbox=" + isDisableSanbox + ", isDisableDownload="
                + isDisableDownload + '}';
    }
}
