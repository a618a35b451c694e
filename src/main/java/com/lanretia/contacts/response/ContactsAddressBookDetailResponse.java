/*
 * Holds one contact's fields as an untyped key-value map.
 */
package com.lanretia.contacts.response;

import com.lanretia.https.entity.EMMBaseResponse;

import java.util.Map;

/**
 * 一位联系人的详细信息
 */
public class ContactsAddressBookDetailResponse extends EMMBaseResponse {
    public Map<String, Object> data;
}
