/*
 * Serializable SMS or MMS row; all fields are public Strings except the sending flag.
 */
package com.lanretia.base.entity;

import java.io.Serializable;

/**
 * 彩信和短信实体
 */
public class MmsEntity implements Serializable {

    public String address; // 号码

    public String date; // 时间

    public String person; // 人

    public String read; // 0 未读 1 已读 2存储至本地

    public String type; // 0 接收 1 发送

    public String body; // 内容

    public String threadId; // 类群Id

    public String id;

    public boolean isSending;//短信是否正在发送

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MmsEntity entity = (MmsEntity) o;

        // Equality and hashing use only date, so two messages with the same date count as one in a
        // HashSet; a null date throws NullPointerException.
        return date.equals(entity.date);

    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }
}
