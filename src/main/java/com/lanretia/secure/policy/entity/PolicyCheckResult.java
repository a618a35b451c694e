package com.lanretia.secure.policy.entity;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;

import java.io.Serializable;

/**
 * @Title: 策略检测结果实体类
 *
 */
public class PolicyCheckResult implements Serializable {

    /** 策略检测类型 */
    private PolicyCheckType checkType;

    /** 错误日志类型 */
    private PolicyLogType errorLogType;

    /** 响应动作类型 */
    private PolicyActionType actionType;

    /** 检测结果 */
    private boolean result;

    /** 检测提示名称 例如黑名单检测提示app名称 */
    private String appName;

    /** 检测提示 例如在线检测提示语 */
    private String msg;
    /**
     * This object is Serializable. Enum fields serialize by constant name, so renaming a
     * PolicyLogType constant breaks results stored earlier.
     */
    private int mNum;

    /**
     * The sign accessors read and write mNum; toString labels it mNum.
     */
    public void setSign(int mNum) {
        this.mNum = mNum;
    }

    public int getSign() {
        return mNum;
    }

    /**
     * Get【{@link #checkType}】
     *
     * @return 【{@link #checkType}】
     */
    public PolicyCheckType getCheckType() {
        return checkType;
    }

    /**
     * Set【{@link #checkType}】
     **/
    public void setCheckType(PolicyCheckType checkType) {
        this.checkType = checkType;
    }

    /**
     * Get【{@link #errorLogType}】
     *
     * @return 【{@link #errorLogType}】
     */
    public PolicyLogType getErrorLogType() {
        return errorLogType;
    }

    /**
     * Set【{@link #errorLogType}】
     *
     * @param errorLogType 错误日志类型
     **/
    public void setErrorLogType(PolicyLogType errorLogType) {
        this.errorLogType = errorLogType;
    }

    /**
     * Get【{@link #actionType}】
     *
     * @return 【{@link #actionType}】
     */
    public PolicyActionType getActionType() {
        return actionType;
    }

    /**
     * Set【{@link #actionType}】
     *
     * @param actionType 响应动作类型
     **/
    public void setActionType(PolicyActionType actionType) {
        this.actionType = actionType;
    }

    /**
     * Get【{@link #result}】
     *
     * @return 【{@link #result}】
     */
    public boolean isResult() {
        // Stays false until setResult is called.
        return result;
    }

    /**
     * Set【{@link #result}】
     *
     * @param result 检测结果
     **/
    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * Set【{@link #msg}】
     **/
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Get【{@link #msg}】
     *
     * @return 【{@link #msg}】
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Set 【{@link #appName}】
     **/
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Get【{@link #appName}】
     *
     * @return 【{@link #appName}】
     */
    public String getAppName() {
        return appName;
    }

    @Override
    public String toString() {
        // A null appName or msg prints as 'null' inside the quotes. errorLogType prints its
        // constant name, not its numeric value.
        return "PolicyCheckResult{" + "checkType=" + checkType + ", errorLogType=" + errorLogType + ", actionType=" + actionType + ", result=" + result + ", appName='" + appName + '\'' + ", msg='" + msg + '\'' + ", mNum=" + mNum + '}';
    }
}
