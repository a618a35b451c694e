/*
 * Stand-in for the old WeChat SDK's WXAPIFactory (libammsdk is not served). WeChat pay is a
 * billing service and is not rebuilt: the API it makes answers unpaid, that is, it never hands a
 * payment request on (sendReq answers false) and so no payment result ever comes back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
