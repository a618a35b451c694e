package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店报文：未读消息数
 */
public class EMMAppUnreadNumResponse extends EMMBaseResponse {
}
