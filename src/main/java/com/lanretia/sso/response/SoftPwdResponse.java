/*
 * Holds a soft-token password reply as public fields; the SSO flag also has a getter.
 */
package com.lanretia.sso.response;

/**
 * 软令牌密码报文
 */
public class SoftPwdResponse {
    public int status;
    public String msg;
    public boolean ssostatus;
    public String retCode;
    public String retDesc;
    public String responseCode;
    public String rawResult;

    public boolean isSsostatus() {
        return ssostatus;
    }
}
