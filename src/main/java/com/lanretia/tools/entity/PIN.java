/*
 * Holds a PIN level; the class exposes a setter but no getter.
 */
package com.lanretia.tools.entity;

import com.lanretia.base.entity.EMMEntity;

/**
 * 登录报文中的 PIN 等级
 */
public class PIN extends EMMEntity {
    private int level;

    public void setLevel(int level) {
        this.level = level;
    }
}
