/*
 * One policy violation record: the app, a message, the action taken and a time.
 */
package com.lanretia.secure.policy.entity;

import java.io.Serializable;

/**
 * 一条策略违规日志：应用、说明、处理方式与时间
 */
public class PolicyLog implements Serializable {
    public String appName;
    public String msg;
    public String action;
    public long time;
}
