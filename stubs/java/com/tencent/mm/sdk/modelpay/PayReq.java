/*
 * Stand-in for the old WeChat SDK's PayReq (libammsdk, package com.tencent.mm.sdk, is not served;
 * the served opensdk has only com.tencent.mm.opensdk). A plain request holder: the fields that
 * WXPayTool fills.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
