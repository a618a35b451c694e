/*
 * A Serializable address-book person holding an id, realname, mobilePhone and an extra text field,
 * with plain getters and setters.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 通讯录中的人员; extra 为 JSON 文字(职务等)
 */
public class DepartmentUserModel implements Serializable {

    private String id;
    private String realname;
    private String mobilePhone;
    /**
     * extra is kept as raw text. Reading a value from it means parsing it as JSON first, and the
     * reader must handle null or text that is not JSON.
     */
    private String extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
