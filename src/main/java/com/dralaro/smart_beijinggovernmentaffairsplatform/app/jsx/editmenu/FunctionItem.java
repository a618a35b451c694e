package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu;

import java.io.Serializable;

/**
 * 工作台的一个应用（小程序）。url 为应用地址（可带 code、corpId、isopen、package 等参数），
 * appUrl 为微信小程序参数（reqUserName、reqPath），isOld 为 "1" 时是旧版 H5，isWx 为 "1" 时用微信小程序打开。
 */
public class FunctionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String appId;
    public String appName;
    // 00 办公服务 01 生活服务 02 社区服务
    public String appType;
    public String appTypeName;
    public String url;
    public String appUrl;
    public String logoUrl;
    public String corpId;
    public String isOld;
    public String isWx;
    // 打开应用的入口（常用应用、分组名、搜索），用于操作日志
    public String operationEntrance;
    // 是否在“我的应用”里（旧版工作台）
    public boolean isSelect;
    // 是否在常用应用里
    public boolean isCommon;
}
