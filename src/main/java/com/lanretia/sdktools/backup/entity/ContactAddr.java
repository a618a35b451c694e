/*
 * Immutable contact address. All three strings are fixed by the constructor and read only through
 * getters, and type is kept as text rather than a code.
 */
package com.lanretia.sdktools.backup.entity;

/**
 * 联系人地址
 */
public class ContactAddr {
    private String address;
    private String postCode;
    private String type;

    public String getAddress() {
        return address;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getType() {
        return type;
    }

    public ContactAddr(String address, String postCode, String type) {
        this.address = address;
        this.postCode = postCode;
        this.type = type;
    }
}
