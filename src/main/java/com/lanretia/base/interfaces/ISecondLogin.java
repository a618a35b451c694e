package com.lanretia.base.interfaces;

import android.content.Context;

import com.lanretia.base.listener.CheckSecondLoginStateListener;

/**
 * EMM全局二次登录使用
 */
public interface ISecondLogin {

	/**
	 * 初始化全局二登对象、加解密
	 * @param context
	 */
	void init(Context context);

	/**
	 * 打开二次登录界面
	 */
	void openSecondLoginPage();

	/**
	 * 打开二次登录根密码重置界面
	 */
	void openSecondBaseResetPage();

	/**
	 * 设置二次登录的锁屏类型
	 * @param value 锁屏类型
	 */
	void setSecondLockType(int value);

	/**
	 * 设置用户密码
	 * @param value 用户密码
	 */
	void setSecondPassword(String value);

	/**
	 * 统一用户的DeviceUserPIN
	 */
	void setDeviceUserPIN(String value);

	/**
	 * 获取ed的DeviceUserPIN
	 */
	String getDeviceUserPIN();

	/**
	 * 用户登录后调该方法(echo成功后调...)
	 */
	void setLoginState(boolean state);

	/**
	 * 根据config.json里的二次登录密码规则(config.json->global_enable_second_slogin_psd_rule_list)校验通过后
	 * 调{@link ISecondLogin#setPatternVerifyPW(String)}设置校验的密码值
	 * @param value 校验的密码，并调
	 */
	void setPatternVerifyPW(String value);

	/**
	 * 获取校验的密码值
	 */
	String getPatternVerifyPW();

	/**
	 * 退出全局二次登录用户
	 * @param clearData 是否清除所有的本地数据
	 */
	void logoutSecondUser(boolean clearData);

	/**
	 * 是否登录
	 * @return
	 */
	boolean isLogined();

	/**
	 * 可调用该方法，检测二次登录是否已登录
	 * @param listener 检测结果回调
	 */
	void checkLoginState(CheckSecondLoginStateListener listener);

    /**
     * 获取verify页面class
     * @return
     */
	Class getVerifyPageClass();

    /**
     * 获取登录页面class
     * @return
     */
	Class getSecondLoginPageClass();

	/**
	 * 获取用户名
	 */
	String getSecondUsername();

}
