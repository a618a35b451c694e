package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店报文：应用评价列表
 */
public class EMMQueryEvaluationResponse extends EMMBaseResponse {
}
