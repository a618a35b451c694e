/*
 * Holds one user's profile as eleven private strings, each with a getter. Only five fields also
 * have setters: the work-start date, the ID number, the owner leader, the company name and the
 * company leader. Code using this class can therefore change only those five, while the other six
 * are read-only through its methods. toString prints all eleven fields.
 */
package com.lanretia.tools.entity;

import com.lanretia.base.entity.EMMEntity;

import java.io.Serializable;

/**
 * Description: 从营开通用户信息类
 *
 */

public class EMMUserInfo extends EMMEntity implements Serializable {

    /**
     * A pinned serial version keeps stored or transmitted instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 3422911222472711263L;
    private String strdept;//部门名称
    private String loginname;//用户登录名
    private String strtelphone;//办公电话
    private String strmobilephone;//MDM手机号码
    private String stremail;//用户邮箱
    private String struserdesc;//个人信息描述
    private String dtworktime;//入职时间
    private String stridcard;//身份证号
    private String strownerleader;//所属领导姓名
    private String strcompanyname;//用户所在单位名称
    private String strcompanyleader;//单位领导姓名

    public String getStrcompanyleader() {
        return strcompanyleader;
    }

    /**
     * A plain assignment with no checks, so null and empty values are stored as given.
     */
    public void setStrcompanyleader(String strcompanyleader) {
        this.strcompanyleader = strcompanyleader;
    }

    public String getStrcompanyname() {
        return strcompanyname;
    }

    public void setStrcompanyname(String strcompanyname) {
        this.strcompanyname = strcompanyname;
    }

    /**
     * No parsing happens here; the date comes back as the raw stored string.
     */
    public String getDtworktime() {
        return dtworktime;
    }

    public void setDtworktime(String dtworktime) {
        this.dtworktime = dtworktime;
    }

    public String getStridcard() {
        return stridcard;
    }

    public void setStridcard(String stridcard) {
        this.stridcard = stridcard;
    }

    public String getStrownerleader() {
        return strownerleader;
    }

    public void setStrownerleader(String strownerleader) {
        this.strownerleader = strownerleader;
    }

    public String getStrdept() {
        return strdept;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getStrtelphone() {
        return strtelphone;
    }

    public String getStrmobilephone() {
        return strmobilephone;
    }

    public String getStremail() {
        return stremail;
    }

    public String getStruserdesc() {
        return struserdesc;
    }

    /**
     * Prints all eleven fields in declaration order, and unset ones appear as null.
     */
    @Override
    public String toString() {
        return "EMMUserInfo{" +
                "strdept='" + strdept + '\'' +
                ", loginname='" + loginname + '\'' +
                ", strtelphone='" + strtelphone + '\'' +
                ", strmobilephone='" + strmobilephone + '\'' +
                ", stremail='" + stremail + '\'' +
                ", struserdesc='" + struserdesc + '\'' +
                ", dtworktime='" + dtworktime + '\'' +
                ", stridcard='" + stridcard + '\'' +
                ", strownerleader='" + strownerleader + '\'' +
                ", strcompanyname='" + strcompanyname + '\'' +
                ", strcompanyleader='" + strcompanyleader + '\'' +
                '}';
    }
}
