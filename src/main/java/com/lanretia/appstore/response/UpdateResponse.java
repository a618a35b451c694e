package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店报文：第三方应用版本
 */
public class UpdateResponse extends EMMBaseResponse {
}
