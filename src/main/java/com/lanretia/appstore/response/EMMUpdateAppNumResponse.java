package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店报文：可更新应用数
 */
public class EMMUpdateAppNumResponse extends EMMBaseResponse {
}
