/*
 * Names each action a security policy may take, with no attached values.
 */
package com.lanretia.base.entity;

/**
 * 安全策略行为类型
 *
 */
public enum PolicyActionType {
	LOGOUT,EXIT_APP,DISABLE_USE,TIP,OPEN_ACCESSIBILITY,CLEAN_PIN,SET_DEFAULT_SMS,ONLY_LOG,LOCK_SCREEN
}
