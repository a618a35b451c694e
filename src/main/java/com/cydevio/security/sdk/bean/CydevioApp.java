package com.cydevio.security.sdk.bean;

import java.io.Serializable;

/**
 * Must stay Serializable because CydevioFindUserApp serializes its apps list.
 */
public class CydevioApp implements Serializable {
    public String appId;
    public String appName;
    public String icon;
}
