/*
 * Group extras holding a single string field, which reads back as null when the key is absent.
 */
package com.dralaro.wildfire.extra;

public class GroupExtra extends BaseExtra<GroupExtra>{
    public static final String WPS_GROUP_ID = "wpsGroupId";

    public GroupExtra(String extra) {
        super(extra);
    }

    public String getWpsGroupId() {
        return this.getExtra(WPS_GROUP_ID, String.class);
    }
}
