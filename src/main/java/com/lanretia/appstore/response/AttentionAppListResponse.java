package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店报文：关注的应用列表
 */
public class AttentionAppListResponse extends EMMBaseResponse {
}
