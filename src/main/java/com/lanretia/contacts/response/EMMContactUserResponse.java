/*
 * Holds a list of users as untyped entries.
 */
package com.lanretia.contacts.response;

import com.lanretia.https.entity.EMMBaseResponse;

import java.util.List;

/**
 * 用户列表
 */
public class EMMContactUserResponse extends EMMBaseResponse {
    public List<Object> datas;
}
