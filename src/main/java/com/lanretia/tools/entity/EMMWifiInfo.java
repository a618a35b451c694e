package com.lanretia.tools.entity;

import com.lanretia.base.entity.EMMEntity;

/**
 * 服务器下发的一条Wifi信息(EMMWifiDataUtil 缓存的列表项)
 */
public class EMMWifiInfo extends EMMEntity {
}
