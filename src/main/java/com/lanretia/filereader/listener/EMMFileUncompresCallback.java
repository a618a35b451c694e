/*
 * Three-step result of an unzip: start, then success or failure.
 */
package com.lanretia.filereader.listener;

/**
 * 解压结果：成功时为解压目录，失败时为原因
 */
public interface EMMFileUncompresCallback {

    void onStart();

    void onSuccess(String path);

    void onFail(String message);
}
