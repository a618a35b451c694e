package com.lanretia.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lanretia.base.entity.App;
import com.lanretia.browser.entity.Attachment;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.browser.plugin.EMMJSPlugin;

/**
 * 承载 EMMWebView 的页面：插件通过它打开界面、取得结果和使用宿主功能
 */
public interface EMMBrowserInterface {

    Activity getActivity();

    /**
     * 为插件打开界面，结果交回该插件的 onActivityResult
     */
    void startActivityForResult(EMMJSPlugin plugin, Intent intent, int requestCode);

    /**
     * 下一次界面返回的结果交给该插件
     */
    void setActivityResultCallback(EMMJSPlugin plugin);

    void openFile(Attachment attachment);

    void openApp(App app);

    void viewPicture(String[] pictures, int position, boolean allowSave);

    /**
     * 安全键盘输入，输入结果回给页面的 method
     */
    void secureKeyboard(EMMJSMethod method, String hints, boolean visible);

    void recordAudio(String fileName, int requestCode);

    Intent getPictureIntent();

    Intent getQRCodeIntent();

    Intent getSecureCameraIntent();

    Intent getSecureAlbumIntent();

    void showActionDialog(String message, String actionLeft, String actionRight,
                          DialogInterface.OnClickListener onActionLeft, DialogInterface.OnClickListener onActionRight);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);
}
