package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店报文：应用基础信息
 */
public class AppBaseInfoResponse extends EMMBaseResponse {
}
