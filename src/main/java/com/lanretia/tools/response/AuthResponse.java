/*
 * Extends the base reply with login results as public fields: token id, login name, license
 * customer and list, PIN level and client information.
 */
package com.lanretia.tools.response;

import com.lanretia.base.entity.EMMInfo;
import com.lanretia.base.entity.EMMLicense;
import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.tools.entity.PIN;

import java.util.List;

/**
 * 登录（身份认证）报文：token、登录名、授权列表、PIN 等级与客户端版本信息
 */
public class AuthResponse extends EMMBaseResponse {
    public String tokenid;
    public String loginname;
    public String strLicenseCustomer;
    public List<EMMLicense> license;
    public PIN pin;
    public EMMInfo emmInfo;
}
