/*
 * Extends the base reply with the client version information object.
 */
package com.lanretia.tools.response;

import com.lanretia.base.entity.EMMInfo;
import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 客户端版本报文
 */
public class UpdateResponse extends EMMBaseResponse {
    public EMMInfo emmInfo;
}
