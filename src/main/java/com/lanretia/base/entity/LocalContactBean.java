/*
 * Serializable holder for one contact row with no behaviour: owner, ids, name, number, sort data,
 * photo, recipient details and creation time, all public fields set directly by callers.
 */
package com.lanretia.base.entity;

import java.io.Serializable;

public class LocalContactBean implements Serializable {

    public String userid;// 所属用户id

    public int id;// 本地联系人id

    public String sender;//发送者的手机号

    public long dataId;

    public long photoId;

    public long contactId;

    public String name;// 联系人姓名

    public String phoneNumber;

    public String pinyin;

    public String sortKey;

    public int type;

    public String label;

    public boolean showIndex;

    public String photoPath;

    public String receiveName;

    public String receiveMail;

    public long nameSouce;

    public long createTime;
}
