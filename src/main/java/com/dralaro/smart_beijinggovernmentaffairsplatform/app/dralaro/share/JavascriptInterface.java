/*
 * Exposes one method that page script in a WebView can call; calling it does nothing.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share;

class JavascriptInterface {
    /**
     * 供网页调用，目前不做任何处理
     *
     * @param imgUrl 图片地址
     */
    @android.webkit.JavascriptInterface
    public void startPhotoActivity(String imgUrl) {
    }
}
