/*
 * Reports progress as downSize out of totalSize, then passes the finished file's path to onFinish.
 */
package com.lanretia.tools.callback;

import com.lanretia.base.listener.Callback;

public interface EMMDownloadCallback extends Callback {

    void onProcessing(long downSize, long totalSize);

    void onFinish(String filePath);

}
