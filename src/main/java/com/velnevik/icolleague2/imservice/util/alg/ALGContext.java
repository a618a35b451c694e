/*
 * Singleton slot holding one opaque object for the current connection, which any thread can read
 * or replace.
 */
package com.velnevik.icolleague2.imservice.util.alg;

/**
 * 当前连接协商的加密分组信息；断开连接时清空。消息数据不加密，此处只保存服务器给出的分组信息
 */
public class ALGContext {

    private static final ALGContext instance = new ALGContext();

    /**
     * volatile makes a value set on one thread visible to getAlgPojo on another without locking.
     */
    private volatile Object algPojo;

    private ALGContext() {
    }

    public static ALGContext getInstance() {
        return instance;
    }

    public Object getAlgPojo() {
        return algPojo;
    }

    public void setAlgPojo(Object algPojo) {
        this.algPojo = algPojo;
    }
}
