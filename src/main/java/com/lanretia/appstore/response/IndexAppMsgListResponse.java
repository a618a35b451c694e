package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店报文：各应用的消息数
 */
public class IndexAppMsgListResponse extends EMMBaseResponse {
}
