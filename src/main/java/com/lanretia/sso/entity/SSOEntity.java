package com.lanretia.sso.entity;

/**
 * SSO 通用报文：status 为请求结果（2000 成功），ssostatus 为 SSO 服务端校验结果
 */
public class SSOEntity {
    public int status;
    public String msg;
    public boolean ssostatus;
    public String rawResult;

    public void setSsostatus(boolean ssostatus) {
        this.ssostatus = ssostatus;
    }
}
