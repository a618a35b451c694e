/*
 * Describes one login session: who logged in, from which address, when, how they authenticated,
 * its tgtId and agent, and which apps were accessed. Every field is a string except the accessApp
 * list. toString prints each field quoted and relies on the list entries' own toString.
 */
package com.cydevio.security.sdk.bean;

import java.util.List;

public class SessionList {
    public String userId;
    public String userName;
    public String account;
    public String ipAddr;
    public String loginTime;
    public String sessionTime;
    public String authWay;
    public String tgtId;
    /**
     * The count is a string, not a number, so callers must parse it before doing any arithmetic.
     */
    public String appCount;
    public String agent;
    public List<CydevioSDKAccessApp> accessApp;

    @Override
    public String toString() {
        // The list is printed through List.toString, so each entry shows as
        // CydevioSDKAccessApp{...}, and a null list shows as the word null.
        return "SessionList{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", account='" + account + '\'' +
                ", ipAddr='" + ipAddr + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", sessionTime='" + sessionTime + '\'' +
                ", authWay='" + authWay + '\'' +
                ", tgtId='" + tgtId + '\'' +
                ", appCount='" + appCount + '\'' +
                ", agent='" + agent + '\'' +
                ", accessApp=" + accessApp +
                '}';
    }
}
