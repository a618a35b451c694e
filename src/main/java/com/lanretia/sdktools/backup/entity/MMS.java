/*
 * Mutable record of one MMS message: header values in typed fields, plus a list of Addr entries
 * and a list of MMSPart entries. Fields are set one at a time through setters, and both lists are
 * stored and returned by reference.
 */
package com.lanretia.sdktools.backup.entity;

import java.util.List;

/**
 * 一条彩信（备份与恢复），含地址与各部分
 */
public class MMS {
    private int id;
    /**
     * Can be set, but no getter and not toString exposes it.
     */
    private int mid;
    private String ct_t;
    /**
     * Kept as a long, unlike SMS, which holds its date as a String.
     */
    private long date;
    private int msg_box;
    /**
     * A String while most other flags here are ints, so its values are whatever text the caller
     * stores.
     */
    private String read;
    private String sub;
    private String sub_cs;
    private int exp;
    private String m_cls;
    private int m_type;
    private int v;
    private int pri;
    private int resp_st;
    private String tr_id;
    /**
     * Null until setAddrList is called, and the getter returns that same null.
     */
    private List<Addr> addrList;
    private List<MMSPart> partList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getCt_t() {
        return ct_t;
    }

    public void setCt_t(String ct_t) {
        this.ct_t = ct_t;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getMsg_box() {
        return msg_box;
    }

    public void setMsg_box(int msg_box) {
        this.msg_box = msg_box;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getSub_cs() {
        return sub_cs;
    }

    public void setSub_cs(String sub_cs) {
        this.sub_cs = sub_cs;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getM_cls() {
        return m_cls;
    }

    public void setM_cls(String m_cls) {
        this.m_cls = m_cls;
    }

    public int getM_type() {
        return m_type;
    }

    public void setM_type(int m_type) {
        this.m_type = m_type;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public int getPri() {
        return pri;
    }

    public void setPri(int pri) {
        this.pri = pri;
    }

    public int getResp_st() {
        return resp_st;
    }

    public void setResp_st(int resp_st) {
        this.resp_st = resp_st;
    }

    public String getTr_id() {
        return tr_id;
    }

    public void setTr_id(String tr_id) {
        this.tr_id = tr_id;
    }

    public List<Addr> getAddrList() {
        return addrList;
    }

    public void setAddrList(List<Addr> addrList) {
        this.addrList = addrList;
    }

    public List<MMSPart> getPartList() {
        return partList;
    }

    public void setPartList(List<MMSPart> partList) {
        this.partList = partList;
    }

    /**
     * Prints only id, date, msg_box, sub and the part count. It uses 0 when partList is null, so
     * it can be logged before parts are attached.
     */
    @Override
    public String toString() {
        return "MMS{id=" + id + ", date=" + date + ", msg_box=" + msg_box + ", sub=" + sub + ", parts="
                + (partList == null ? 0 : partList.size()) + "}";
    }
}
