/*
 * Delivers a request outcome: a failure code String, or a list of code Strings on success.
 */
package com.lanretia.base.listener;

import java.util.List;

/**
 * description : 提供的了对合规检测的几个内页,再请求
 */
public interface RequestCodeCallBack {

    void onFail(String code);

    void onRequestSuccess(List<String> mCodeListResult);
}
