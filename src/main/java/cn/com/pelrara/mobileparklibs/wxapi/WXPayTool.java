/*
 * Copies the WeChat payment fields returned by the server, unchanged, into a PayReq for the WeChat
 * SDK.
 */
package cn.com.pelrara.mobileparklibs.wxapi;

import cn.com.pelrara.mobileparklibs.bo.WeiXinPayBO;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 由服务器返回的微信支付参数构造支付请求
 */
public class WXPayTool {

    public static PayReq getPayReq(WeiXinPayBO payData) {
        // A null input gives null, so the caller must check before sending the request.
        if (payData == null) {
            return null;
        }
        PayReq req = new PayReq();
        req.appId = payData.getAppID();
        req.partnerId = payData.getPartnerID();
        req.prepayId = payData.getPrepayID();
        req.packageValue = payData.getPackageValue();
        req.nonceStr = payData.getNonceStr();
        req.timeStamp = payData.getTimeStamp();
        req.sign = payData.getSign();
        return req;
    }
}
