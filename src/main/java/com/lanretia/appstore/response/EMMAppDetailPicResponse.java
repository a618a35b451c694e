package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店报文：应用详情与截图
 */
public class EMMAppDetailPicResponse extends EMMBaseResponse {
}
