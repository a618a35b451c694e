package com.lanretia.base.action;

import android.content.Context;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;

/**
 * ClassName: IEMMErrorCodeAction
 * Description: 错误码描述
 */
public interface IEMMErrorCodeAction {

    /**
     * 接口错误返回码
     *
     * @param context
     * @param code
     */
    void handlerApiErrorCode(Context context, int code);

    /**
     * 策略校验错误处理
     *
     * @param context
     * @param checkType
     */
    void handlerPolicyError(Context context, PolicyCheckType checkType, PolicyActionType actionType, boolean shouldFinish);

}
