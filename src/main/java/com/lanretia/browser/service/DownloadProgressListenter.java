package com.lanretia.browser.service;

import com.lanretia.browser.entity.Attachment;

/**
 * 附件下载进度监听（AttachmentDownloadService 每收到一段数据通知一次）
 */
public interface DownloadProgressListenter {

    void onProgress(Attachment attachment);
}
