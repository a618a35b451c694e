/*
 * Contract for session control: login takes four identifiers, login and logout return a boolean,
 * and getStatusCode reports the current status.
 */
package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.imservice.bean.StatusCode;

/**
 * 用户服务：登录、登出与状态
 */
public interface JQIMUserService {

    boolean login(String username, String ossAccount, String openId, String userId);

    boolean logout();

    StatusCode getStatusCode();
}
