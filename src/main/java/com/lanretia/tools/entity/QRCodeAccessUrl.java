/*
 * Holds one allowed address string, readable through its getter; the class has no setter.
 */
package com.lanretia.tools.entity;

import com.lanretia.base.entity.EMMEntity;

/**
 * 白名单中的一个可访问地址（页面地址包含它即可打开）
 */
public class QRCodeAccessUrl extends EMMEntity {
    private String straccessurl;

    public String getStraccessurl() {
        return straccessurl;
    }
}
