/*
 * Immutable pair of a raw int type and a URL string, both set only in the constructor.
 */
package com.lanretia.sdktools.backup.entity;

/**
 * 联系人网址
 */
public class ContactWebsite {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public ContactWebsite(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
