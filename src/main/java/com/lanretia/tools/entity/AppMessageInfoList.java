/*
 * Serializable entity that holds the raw response text alongside a parsed list of AppType entries.
 */
package com.lanretia.tools.entity;

import com.lanretia.base.entity.EMMEntity;

import java.io.Serializable;
import java.util.List;

public class AppMessageInfoList extends EMMEntity implements Serializable {
    private static final long serialVersionUID = 4609775636508878714L;

    public String rawData;

    public List<AppType> msgStatus;

    /**
     * Returns the msgStatus field directly, not a copy.
     */
    public List<AppType> getApptype() {
        return msgStatus;
    }
}
