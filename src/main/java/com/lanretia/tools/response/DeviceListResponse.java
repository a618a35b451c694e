/*
 * Extends the base reply with the user's device list in the datas field.
 */
package com.lanretia.tools.response;

import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.tools.entity.DeviceInfo;

import java.util.List;

/**
 * 用户设备列表报文
 */
public class DeviceListResponse extends EMMBaseResponse {
    public List<DeviceInfo> datas;
}
