/*
 * Serializable record of a proxy user's id and name, together with the apps that user can reach.
 */
package com.cydevio.security.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class CydevioFindUserApp implements Serializable {
    public String proxyUserId;
    public String proxyUserName;
    public List<CydevioApp> apps;
}
