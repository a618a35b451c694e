/*
 * Serializable holder for one pushed platform message: title, body, parameters, format, target
 * app, kind, unread count, error code, display flag and a deadline. Each is kept as a String
 * behind a plain getter and setter. No parsing or validation happens here, so codes such as the
 * type or display flag stay as the text they were given.
 */
package com.lanretia.base.entity;

import java.io.Serializable;

public class MpcMessage implements Serializable {

    /**
     * A fixed id keeps older serialized instances readable after fields are added, as long as
     * existing fields keep their types.
     */
    private static final long serialVersionUID = 2604818039869800636L;
    private String message;//消息标题
    private String note;//消息内容
    private String param;//参数
    private String imsgformat;//消息格式 0:文本 1:html 2:url
    private String appcode;//应用Id
    private String type;//消息类型 0 普通消息 1 应用消息 2通知消息 3升级消息 4拉黑 5 定时黑屏 6新邮件 7禁止登录
    /**
     * Kept as text; callers must parse it, e.g. Integer.parseInt("3"), before doing arithmetic,
     * and an empty or null value will not parse.
     */
    private String unreadnum;//未读消息数量
    private String badge;//错误编码
    private String idisplay;//是否在消息中心显示 0不显示 1显示
    private String dtenddate;//工作流结果反馈到期时间

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnreadnum() {
        return unreadnum;
    }

    public void setUnreadnum(String unreadnum) {
        this.unreadnum = unreadnum;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getIdisplay() {
        return idisplay;
    }

    public void setIdisplay(String idisplay) {
        this.idisplay = idisplay;
    }

    public String getImsgformat() {
        return imsgformat;
    }

    public void setImsgformat(String imsgformat) {
        this.imsgformat = imsgformat;
    }

    public String getDtenddate() {
        return dtenddate;
    }

    public void setDtenddate(String dtenddate) {
        this.dtenddate = dtenddate;
    }

}
