package com.lanretia.browser.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.lanretia.base.entity.App;
import com.lanretia.base.entity.EMMFileReaderSettings;
import com.lanretia.browser.EMMBrowserInterface;
import com.lanretia.browser.EMMJSPluginManager;
import com.lanretia.browser.EMMWebView;
import com.lanretia.browser.EMMWebViewClient;
import com.lanretia.browser.EMMWebViewSettings;
import com.lanretia.browser.callback.EMMProxyInitCallback;
import com.lanretia.browser.callback.EMMWebDownloadListener;
import com.lanretia.browser.callback.EMMWebViewCallback;
import com.lanretia.browser.entity.Attachment;
import com.lanretia.browser.entity.EMMBrowserSettings;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.browser.entity.EMMProxySettings;
import com.lanretia.browser.plugin.BackListenerPlugin;
import com.lanretia.browser.plugin.EMMJSPlugin;
import com.lanretia.browser.proxy.EMMProxy;
import com.lanretia.filereader.EMMFileReader;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全浏览器：以 EMMBrowserSettings 打开页面（可经代理），把页面的插件调用交给 EMMJSPluginManager，
 * 为插件提供界面与宿主功能；返回键先交给监听了返回的页面，再按 EMMWebView 的返回规则处理
 */
public class EMMBrowserActivity extends Activity implements EMMBrowserInterface {

    private static final String TAG = "EMMBrowserActivity";

    public static final String EXTRA_BROWSER_SETTINGS = "browser_settings";

    /** SDK 的相册、扫码、安全相册与录音界面（本 SDK 中没有，由宿主提供）的动作 */
    public static final String ACTION_PICTURES = "com.lanretia.browser.action.PICTURES";
    public static final String ACTION_QRCODE = "com.lanretia.browser.action.QRCODE";
    public static final String ACTION_SECURE_ALBUM = "com.lanretia.browser.action.SECURE_ALBUM";
    public static final String ACTION_RECORD_AUDIO = "com.lanretia.browser.action.RECORD_AUDIO";

    private EMMBrowserSettings mSettings;
    private EMMWebView mWebView;
    private EMMJSPluginManager mJSManager;
    private EMMProxy mProxy;
    /** 等待界面返回结果的插件 */
    private EMMJSPlugin mResultPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettings = (EMMBrowserSettings) getIntent().getSerializableExtra(EXTRA_BROWSER_SETTINGS);
        if (mSettings == null || TextUtils.isEmpty(mSettings.getUrl())) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(mSettings.getTitle())) {
            setTitle(mSettings.getTitle());
        }
        mWebView = new EMMWebView(this);
        setContentView(mWebView);
        EMMWebViewSettings settings = mWebView.getEMMSettings();
        settings.setAppCode(mSettings.getAppCode());
        settings.setIndexUrl(indexUrl(mSettings.getUrl()));
        settings.setDisableDownload(mSettings.isDisableDownload());
        settings.setDisableSanbox(mSettings.isDisableSanbox());
        settings.setNocache(mSettings.isNocache());
        mWebView.initialize();
        mJSManager = new EMMJSPluginManager(this, mWebView, mSettings.getJsPluginPlus());
        mWebView.setWebViewClient(new EMMWebViewClient(mJSManager, this));
        mWebView.setDownloadListener(new EMMWebDownloadListener(this, mSettings, mJSManager));

        EMMProxySettings proxySettings = mSettings.getProxySettings();
        if (proxySettings == null || TextUtils.isEmpty(proxySettings.getClassName())) {
            mWebView.loadUrl(mSettings.getUrl());
            return;
        }
        try {
            mProxy = (EMMProxy) Class.forName(proxySettings.getClassName()).newInstance();
        } catch (Exception e) {
            DebugLogger.log(TAG, "proxy", e);
            Toast.makeText(this, proxySettings.getClassName(), Toast.LENGTH_SHORT).show();
            return;
        }
        settings.setProxy(mProxy);
        mProxy.initialize(this, mSettings.getAppCode(), proxySettings.getProxyParamsMap(), new EMMProxyInitCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(mSettings.getUrl());
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EMMBrowserActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 首页地址按 EMMWebView 比较历史的形式保存：带端口，不带查询参数
     */
    private static String indexUrl(String url) {
        Uri uri = Uri.parse(url);
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        return uri.getScheme() + "://" + uri.getHost() + ":" + port + (uri.getPath() == null ? "" : uri.getPath());
    }

    @Override
    public void onBackPressed() {
        BackListenerPlugin backListener = (BackListenerPlugin) mJSManager.getPlugin("onBackPressed");
        if (backListener != null && backListener.getCache(BackListenerPlugin.IS_LISTENR_BACK)) {
            mWebView.loadUrl("javascript:" + backListener.getCallBackJs(BackListenerPlugin.LISTENER_CALL_BACK) + "()");
            return;
        }
        mWebView.goBackOrFinish(new EMMWebViewCallback() {
            @Override
            public void onFinish() {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mResultPlugin != null) {
            mResultPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (mProxy != null) {
            mProxy.close();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(EMMJSPlugin plugin, Intent intent, int requestCode) {
        mResultPlugin = plugin;
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            DebugLogger.log(TAG, "startActivityForResult", e);
        }
    }

    @Override
    public void setActivityResultCallback(EMMJSPlugin plugin) {
        mResultPlugin = plugin;
    }

    /**
     * 用文件阅读器打开下载的附件（沙箱中的附件按沙箱路径打开）
     */
    @Override
    public void openFile(Attachment attachment) {
        EMMFileReaderSettings readerSettings = mSettings.getFileReaderSettings();
        if (readerSettings == null) {
            readerSettings = new EMMFileReaderSettings();
            readerSettings.setDisableSandbox(attachment.isDisableSandbox());
        }
        int result = new EMMFileReader(this, readerSettings).openFile(attachment.getPath());
        DebugLogger.log(EMMLogLevel.ERROR, TAG, "openFile " + attachment.getPath() + " result:" + result);
    }

    /**
     * 轻应用在新的安全浏览器页面中打开
     */
    @Override
    public void openApp(App app) {
        EMMBrowserSettings settings = new EMMBrowserSettings();
        settings.setUrl(app.getDownloadurl());
        settings.setAppCode(app.getAppcode());
        settings.setTitle(app.getAppname());
        startActivity(new Intent(this, EMMBrowserActivity.class).putExtra(EXTRA_BROWSER_SETTINGS, settings));
    }

    /**
     * 图片也在安全浏览器中查看，不允许保存时禁止下载
     */
    @Override
    public void viewPicture(String[] pictures, int position, boolean allowSave) {
        EMMBrowserSettings settings = new EMMBrowserSettings();
        settings.setUrl(pictures[position]);
        settings.setAppCode(mSettings.getAppCode());
        settings.setDisableDownload(!allowSave);
        startActivity(new Intent(this, EMMBrowserActivity.class).putExtra(EXTRA_BROWSER_SETTINGS, settings));
    }

    /**
     * 输入框（visible 为 false 时不显示输入内容），确定后把 {"content":输入内容} 回给页面
     */
    @Override
    public void secureKeyboard(final EMMJSMethod method, String hints, boolean visible) {
        final EditText input = new EditText(this);
        input.setHint(hints);
        input.setInputType(InputType.TYPE_CLASS_TEXT | (visible ? 0 : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        new AlertDialog.Builder(this).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            mJSManager.getPlugin(method.getApiname()).loadSuccess(method,
                                    new JSONObject().put("content", input.getText().toString()).toString());
                        } catch (JSONException e) {
                            DebugLogger.log(TAG, "secureKeyboard", e);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void recordAudio(String fileName, int requestCode) {
        startActivityForResult(mResultPlugin, new Intent(ACTION_RECORD_AUDIO).putExtra("fileName", fileName), requestCode);
    }

    @Override
    public Intent getPictureIntent() {
        return new Intent(ACTION_PICTURES);
    }

    @Override
    public Intent getQRCodeIntent() {
        return new Intent(ACTION_QRCODE);
    }

    /**
     * 插件会设置拍照或录像的动作，由设备相机完成
     */
    @Override
    public Intent getSecureCameraIntent() {
        return new Intent();
    }

    @Override
    public Intent getSecureAlbumIntent() {
        return new Intent(ACTION_SECURE_ALBUM);
    }

    @Override
    public void showActionDialog(String message, String actionLeft, String actionRight,
                                 DialogInterface.OnClickListener onActionLeft, DialogInterface.OnClickListener onActionRight) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message);
        if (actionLeft == null && actionRight == null) {
            builder.setPositiveButton(android.R.string.ok, null);
        } else {
            builder.setNegativeButton(actionLeft, onActionLeft).setPositiveButton(actionRight, onActionRight);
        }
        builder.show();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            Toast.makeText(this, error.getDescription(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 没有可用的账号密码，取消认证
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }
}
