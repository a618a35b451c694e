/*
 * Stand-in for Xiaomi's push message (com.xiaomi.mipush:sdk, not served by a registry): the extras
 * a notification carries.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private HashMap<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }
}
