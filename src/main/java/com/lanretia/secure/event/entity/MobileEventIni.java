package com.lanretia.secure.event.entity;

import java.io.Serializable;

/**
 * 安全事件的配置项
 */
public class MobileEventIni implements Serializable {
}
