/*
 * Holds the values one gateway start-up request needs; EMMGatewayUtil fills it field by field.
 */
package com.lanretia.gateway.entity;

/**
 * @Descrip: Gateway 服务器参数
 */
public class InitParam {

    public String server;//服务器地址
    public int port;//端口
    public String appid;
    public String devid;
    public String tokenid;
    /**
     * Defaults to "0". The socket overloads set "1", the only value isSocketAuth() accepts.
     */
    public String authtype = "0";
    public String uname;
    public String appcode;

    public boolean isSocketAuth() {
        return "1".equals(authtype);
    }

    /**
     * Lists every field except tokenid, so logging this object leaves the token out.
     */
    @Override
    public String toString() {
        StringBuilder builer = new StringBuilder();
        builer.append("server[").append(server).append("]");
        builer.append("port[").append(port).append("]");
        builer.append("appid[").append(appid).append("]");
        builer.append("devid[").append(devid).append("]");
        builer.append("authtype[").append(authtype).append("]");
        builer.append("uname[").append(uname).append("]");
        builer.append("appcode[").append(appcode).append("]");
        return builer.toString();
    }
}
