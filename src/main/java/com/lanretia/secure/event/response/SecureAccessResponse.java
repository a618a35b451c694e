package com.lanretia.secure.event.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 安全接入应用列表报文
 */
public class SecureAccessResponse extends EMMBaseResponse {
}
