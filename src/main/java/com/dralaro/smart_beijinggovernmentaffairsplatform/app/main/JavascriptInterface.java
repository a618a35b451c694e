/*
 * Holds one method marked callable from page script.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

class JavascriptInterface {
    @android.webkit.JavascriptInterface
    public void startPhotoActivity(String hrefLink) {
    }
}
