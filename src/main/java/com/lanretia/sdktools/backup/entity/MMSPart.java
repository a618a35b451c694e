/*
 * Mutable record of one MMS part, built through setters. All values are kept exactly as set, with
 * chset as a raw int and the rest, including _data and _text, as strings.
 */
package com.lanretia.sdktools.backup.entity;

/**
 * 彩信的一个部分（正文、图片等）
 */
public class MMSPart {
    private int id;
    private int mid;
    private int seq;
    private String ct;
    private String name;
    /**
     * Character set as a raw int code; no mapping to a charset name is done here.
     */
    private int chset;
    private String cd;
    private String fn;
    private String cid;
    private String cl;
    /**
     * _data and _text are independent: nothing here requires either one to be set or keeps them
     * consistent.
     */
    private String _data;
    private String _text;

    public void setId(int id) {
        this.id = id;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChset() {
        return chset;
    }

    public void setChset(int chset) {
        this.chset = chset;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public String get_data() {
        return _data;
    }

    public void set_data(String _data) {
        this._data = _data;
    }

    public String get_text() {
        return _text;
    }

    public void set_text(String _text) {
        this._text = _text;
    }
}
