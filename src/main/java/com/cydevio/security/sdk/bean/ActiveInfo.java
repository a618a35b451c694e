package com.cydevio.security.sdk.bean;

/**
 * 激活结果: initstatus "1"为初始密码, "2"需补全信息, 其它为激活成功
 */
public class ActiveInfo {
    public String initstatus;
    public String userid;
}
