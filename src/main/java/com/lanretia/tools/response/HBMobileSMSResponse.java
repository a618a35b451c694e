/*
 * Extends the base reply with a nested result reply and a ticket string, both exposed only through
 * getters.
 */
package com.lanretia.tools.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 短信验证码报文：message 为结果（msg 为 6701 表示已发送），ticket 为本次验证码的票据
 */
public class HBMobileSMSResponse extends EMMBaseResponse {
    private EMMBaseResponse message;
    private String ticket;

    public EMMBaseResponse getMessage() {
        return message;
    }

    public String getTicket() {
        return ticket;
    }
}
