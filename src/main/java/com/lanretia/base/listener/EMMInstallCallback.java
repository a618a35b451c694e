package com.lanretia.base.listener;

import com.lanretia.base.entity.EMMInstallResult;

/**
 * Used by installPackage; installPackageSync returns the same EMMInstallResult directly instead.
 */
public interface EMMInstallCallback {

	/**
	 * 应用安装完成
	 *
	 * @param result 安装结果
	 */
    void onFinish(EMMInstallResult result);
}
