package com.lanretia.browser.compress;

import java.util.List;

/**
 * 图片压缩的开始、结果（与输入同序）和出错
 */
public interface CompressCallback {

    void onStart();

    void onSuccess(List<CompressedImage> images);

    void onError(Throwable e);
}
