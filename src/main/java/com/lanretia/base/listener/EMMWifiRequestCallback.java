package com.lanretia.base.listener;

/**
 * 原来方案：打开主页面， 去service进行循环判断wifi脚本
 *              在授权成功， 返回onActivityResult,onResume中关闭首页，移除handle
 *
 * 用于第一次校验后，
 * 第二次DeviceInfoService初始化wifi证书出现异步，在收到证书信息和检测完shelll出现异步情况
 */
public interface EMMWifiRequestCallback {

        /**
         * The message string is the only data passed back to the caller.
         */
        void onRequest(String message);
}
