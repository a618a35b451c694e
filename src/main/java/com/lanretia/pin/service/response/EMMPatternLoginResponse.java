/*
 * Response to a gesture password login: the new token and the list of verification-code keys.
 */
package com.lanretia.pin.service.response;

import com.lanretia.base.entity.Arithsecretkey;
import com.lanretia.https.entity.EMMBaseResponse;

import java.util.List;

/**
 * 手势密码登录报文：token 与图形验证码密钥列表
 */
public class EMMPatternLoginResponse extends EMMBaseResponse {
    public String tokenid;
    public List<Arithsecretkey> arithsecretkey;
}
