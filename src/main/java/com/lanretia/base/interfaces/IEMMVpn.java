package com.lanretia.base.interfaces;

/**
 * 可选的 VPN 模块，由接入方注册到 EMMModuleControlManager
 */
public interface IEMMVpn {
}
