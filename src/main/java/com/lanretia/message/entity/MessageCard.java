/*
 * Serializable holder for one message entry, of the kind kept in MessageListResponse's lists.
 * Every field is a String with a matching getter and setter, and no method validates, trims or
 * converts anything. Any parsing or comparison of the values is the caller's job, and any field
 * may be null.
 */
package com.lanretia.message.entity;

import java.io.Serializable;

/**
 * 消息实体类
 */

public class MessageCard implements Serializable {

    /**
     * All fields are Strings, so default Java serialization covers the whole object without custom
     * code.
     */
    private String title;
    /**
     * 信息内容
     */
    private String content;

    /**
     * Declared as String even for sendtime, dteffectivetime, readstatus and unread, so no numeric,
     * date or boolean type is enforced and callers must parse these values themselves.
     */
    private String publishtype;
    private String appurl;
    private String icourl;
    private String appname;
    private String appcode;
    private String msgid;
    private String readstatus;
    private String appversion;
    private String installurl;
    private String sendtime;
    private String param;
    private String msgtype;
    private String unread;
    private String imsgformat;
    private String dteffectivetime;

    /**
     * Getters return the stored reference directly and setters accept null; no field depends on
     * any other, so the setters can be called in any order.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getIcourl() {
        return icourl;
    }

    public void setIcourl(String icourl) {
        this.icourl = icourl;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getPublishtype() {
        return publishtype;
    }

    public void setPublishtype(String publishtype) {
        this.publishtype = publishtype;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(String readstatus) {
        this.readstatus = readstatus;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getInstallurl() {
        return installurl;
    }

    public void setInstallurl(String installurl) {
        this.installurl = installurl;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getImsgformat() {
        return imsgformat;
    }

    public void setImsgformat(String imsgformat) {
        this.imsgformat = imsgformat;
    }

    public String getDteffectivetime() {
        return dteffectivetime;
    }

    public void setDteffectivetime(String dteffectivetime) {
        this.dteffectivetime = dteffectivetime;
    }
}
