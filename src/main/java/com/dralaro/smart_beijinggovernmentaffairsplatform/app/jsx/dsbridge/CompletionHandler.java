/*
 * Callback that async bridge methods use to hand back their result.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge;

/**
 * 异步桥方法的回调：complete 把结果交回调用它的 JS。
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
