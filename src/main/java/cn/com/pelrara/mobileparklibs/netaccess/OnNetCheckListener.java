/*
 * Callback a caller invokes when a network check finds no connection.
 */
package cn.com.pelrara.mobileparklibs.netaccess;

/**
 * 无网络时的回调
 */
public interface OnNetCheckListener {
    void netCheckER();
}
