/*
 * Single no-argument callback; nothing is passed back.
 */
package com.lanretia.base.listener;

/**
 * description : 提供的了对合规检测的几个内页,再请求
 */
public interface CodeCheckCallBack{

    void onRequest();
}
