/*
 * Immutable result holder: success depends on errorCode alone, so 0 means success; for example
 * (list, 0) succeeds and (null, 5) fails, whatever result holds.
 */
package cn.brimetec.chat.kit.common;

/**
 * 一次操作的结果：成功时带结果，失败时带错误码。
 */
public class OperateResult<T> {
    private final boolean success;
    private final T result;
    private final int errorCode;

    public OperateResult(T result, int errorCode) {
        this.success = errorCode == 0;
        this.result = result;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
