/*
 * Reply with an int count in data; a missing count reads as 0, the same as nothing unread.
 */
package cn.brimetec.chat.kit.bean;

/**
 * 待办未读数接口的返回，data 为未读条数。
 */
public class UnReadBean {
    private int status;
    private String msg;
    private int data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
