/*
 * Holds list results as untyped entries, on top of the status fields it inherits.
 */
package com.lanretia.contacts.response;

import com.lanretia.https.entity.EMMBaseResponse;

import java.util.List;

/**
 * 通讯录列表（部门、人员或搜索结果），datas 为各条记录
 */
public class ContactsAddressBookResponse extends EMMBaseResponse {
    public List<Object> datas;
}
