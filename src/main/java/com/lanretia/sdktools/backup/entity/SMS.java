/*
 * Immutable short-message record. All five values are fixed by the constructor, and date is kept
 * as an unparsed string.
 */
package com.lanretia.sdktools.backup.entity;

/**
 * 一条短信（备份与恢复）
 */
public class SMS {
    private int id;
    private int type;
    private String date;
    private String body;
    private String address;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Argument order is id, type, date, body, address. The three strings share a type, so swapping
     * them still compiles.
     */
    public SMS(int id, int type, String date, String body, String address) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.body = body;
        this.address = address;
    }
}
