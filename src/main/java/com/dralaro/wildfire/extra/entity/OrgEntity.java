package com.dralaro.wildfire.extra.entity;

/**
 * 用户所在组织（用户 extra 的 org）。
 */
public class OrgEntity {
    private String id;
    private String name;
}
