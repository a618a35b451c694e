/*
 * Extends the base reply with the list of allowed address entries that EMMRequest.QRCodeAccessUrl
 * fetches, read through a getter.
 */
package com.lanretia.tools.response;

import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.tools.entity.QRCodeAccessUrl;

import java.util.List;

/**
 * 可访问地址白名单报文
 */
public class QRCodeWhiteListResponse extends EMMBaseResponse {
    private List<QRCodeAccessUrl> qrCodeAccessUrl;

    public List<QRCodeAccessUrl> getQrCodeAccessUrl() {
        return qrCodeAccessUrl;
    }
}
