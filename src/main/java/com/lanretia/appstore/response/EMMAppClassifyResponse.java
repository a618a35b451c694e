package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店报文：应用分类
 */
public class EMMAppClassifyResponse extends EMMBaseResponse {
}
