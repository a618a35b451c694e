/*
 * Stand-in for the old WeChat SDK's IWXAPI (libammsdk is not served). Only the members the code
 * calls.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
