/*
 * Holds one work-plan date override as raw strings; nothing here parses or validates them.
 */
package com.lanretia.secure.policy.entity;

import java.io.Serializable;

/**
 * 工作计划中的特殊日期：imonflagofdate 为 0 表示当天不工作
 */
public class SpecialDate implements Serializable {
    private String dtspecialdate;
    private String imonflagofdate;

    public String getDtspecialdate() {
        return dtspecialdate;
    }

    public String getImonflagofdate() {
        return imonflagofdate;
    }
}
