package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店报文：应用历史版本
 */
public class EMMAppVersionResponse extends EMMBaseResponse {
}
