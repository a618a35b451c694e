package com.lanretia.filereader.client;

/**
 * 接入方注册的文档阅读回调（EMMFileReaderUtil.setCallback）
 */
public interface EMMFileReaderCallback {
}
