package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店报文：应用消息列表
 */
public class AppMsgListResponse extends EMMBaseResponse {
}
