package com.lanretia.pin.service.entity;

/**
 * Values passed to PINActionListener.onPINAction; CANCEL_WITH_EMPTY_PIN is the cancel case where
 * no PIN has been set yet.
 */
public enum Status {
    INIT_VERIFY,            // 初始进行密码验证
    EMPTY_PIN,              // 未设置PIN密码
    NEED_VERIFY_PREVIOUS,   // 需要验证上次的密码
    PIN_TOO_SHORT,          // PIN密码太短
    VERIFY_FAILURE,         // 密码不匹配
    VERIFY_SUCCESS,         // 密码验证成功
    VERIFY_SUCCESS_FIRST,   // 密码第一次验证成功
    CANCEL,                 // 取消密码设置
    CANCEL_WITH_EMPTY_PIN,  // 取消密码设置(PIN为空)
    FORGET,                 // 忘记密码
    NO_VERIFY,              // 验证次数用尽
    /**
     * Sent by PINUtil.toEMM before the EMM app is looked up, so it is sent even when the launch
     * fails.
     */
    TOEMM,                  // 返回EMM
    SET_PIN,                // 进入设置PIN界面
    MODIFY_PIN_SUCCESS      //修改PIN密码成功
}
