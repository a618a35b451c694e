package com.lanretia.secure.policy.callback;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;

import java.util.HashMap;
import java.util.List;

/**
 * @Title: 策略检测回调
 *
 */
public interface PolicyCheckCallback {
	/** 策略不合规动作  **/
	public void action(PolicyCheckType checkType, PolicyActionType actionType, String msg);

	/** 策略不合规动作全部list**/
	public void actionAllTip(PolicyCheckType checkType, PolicyActionType actionType, List<HashMap<String, String> > unUploadAppName);

	/**全部检查完毕后的处理**/
	public void checkSuccess();
}
