/*
 * Single-method callback that receives a byte count as a long.
 */
package com.lanretia.sandbox.listener;

/**
 * 写入/导出进度：已处理的字节数
 */
public interface ProgressListenner {

    void onProgress(long progress);
}
