/*
 * Receives the result of ISecondLogin.checkLoginState as a success, an error message, or a failure
 * code.
 */
package com.lanretia.base.listener;

/**
 * 检查用户登录情况listener
 */
public interface CheckSecondLoginStateListener {

	void checkSuccess();

	void checkError(String message);

	void checkFail(int code, String message);
}
