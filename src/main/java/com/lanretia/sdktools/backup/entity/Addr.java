/*
 * Mutable holder for one MMS address entry, filled field by field through setters. type is kept as
 * the raw int given.
 */
package com.lanretia.sdktools.backup.entity;

/**
 * 彩信地址
 */
public class Addr {
    /**
     * Has a setter but no getter in this class.
     */
    private String contact_id;
    private String address;
    private int type;
    private String charset;

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
