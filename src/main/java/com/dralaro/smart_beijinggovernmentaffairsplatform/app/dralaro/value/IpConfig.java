/*
 * Holds seven string settings as a serializable bean with one plain getter and setter per field;
 * every value starts null and nothing is validated or derived.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value;

import java.io.Serializable;

/**
 * @Description:配置文件
 */
public class IpConfig implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class structure; adding,
     * removing or renaming a field makes older serialized copies unreadable.
     */
    private String CHANNEL_ARTICLE_DETAILS;
    private String SERVIXE_SHOUYE;
    private String SERVICE_URL_IM;
    private String IM_SERVER;
    /**
     * The port is kept as a String, so no numeric range or format is checked here.
     */
    private String IM_PORT;
    private String H5_PIC_ADDRESS;
    private String FACE_URL;


    public String getCHANNEL_ARTICLE_DETAILS() {
        return CHANNEL_ARTICLE_DETAILS;
    }

    /**
     * Setters store the argument as given, null included.
     */
    public void setCHANNEL_ARTICLE_DETAILS(String CHANNEL_ARTICLE_DETAILS) {
        this.CHANNEL_ARTICLE_DETAILS = CHANNEL_ARTICLE_DETAILS;
    }

    public String getSERVIXE_SHOUYE() {
        return SERVIXE_SHOUYE;
    }

    public void setSERVIXE_SHOUYE(String SERVIXE_SHOUYE) {
        this.SERVIXE_SHOUYE = SERVIXE_SHOUYE;
    }

    public String getSERVICE_URL_IM() {
        return SERVICE_URL_IM;
    }

    public void setSERVICE_URL_IM(String SERVICE_URL_IM) {
        this.SERVICE_URL_IM = SERVICE_URL_IM;
    }

    public String getIM_SERVER() {
        return IM_SERVER;
    }

    public void setIM_SERVER(String IM_SERVER) {
        this.IM_SERVER = IM_SERVER;
    }

    public String getIM_PORT() {
        return IM_PORT;
    }

    public void setIM_PORT(String IM_PORT) {
        this.IM_PORT = IM_PORT;
    }

    public String getH5_PIC_ADDRESS() {
        return H5_PIC_ADDRESS;
    }

    public void setH5_PIC_ADDRESS(String H5_PIC_ADDRESS) {
        this.H5_PIC_ADDRESS = H5_PIC_ADDRESS;
    }

    public String getFACE_URL() {
        return FACE_URL;
    }

    public void setFACE_URL(String FACE_URL) {
        this.FACE_URL = FACE_URL;
    }
}
