/*
 * Extends WebView with browser behaviour driven by an EMMWebViewSettings object. Both loadUrl
 * overloads can rewrite http(s) URLs through a proxy, the text-selection menu gets custom copy,
 * paste and share handling, a swipe from the left edge fires a callback, and back navigation can
 * skip filtered or SSO pages or close the host. Every constructor creates the settings and calls
 * setSelectListener, which registers the JSInterface bridge and a listener that writes selected
 * text to the clipboard. initialize must be called afterwards to apply the WebSettings. Copy and
 * cut run injected JavaScript whose result returns through ActionSelectInterface.callback into
 * that listener, while paste writes clipboard text into the focused page element.
 */
package com.lanretia.browser;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanretia.browser.callback.ActionSelectListener;
import com.lanretia.browser.callback.EMMWebViewCallback;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.secure.policy.EMMPolicyUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName EMMWebView
 * @Description EMMWebView的扩展类，扩展WebView的相关功能
 */
public class EMMWebView extends WebView {

    private static final String TAG = "EMMWebView";

    /**
     * Mode from the latest startActionMode; releaseAction finishes and clears it once a copy, cut
     * or paste item has run.
     */
    private ActionMode mActionMode;
    private ActionSelectListener mActionSelectListener;
    /**
     * Touch-down (x1, y1) and touch-up (x2, y2) coordinates, which onTouchEvent compares to detect
     * a rightward swipe that starts at the left edge.
     */
    float x1 = 0, x2 = 0;
    float y1 = 0, y2 = 0;
    /**
     * Set by setSelectListener during construction; the paste handler also fills it through
     * initClipboardManager if it is still null.
     */
    public ClipboardManager mClipboardManager;
    private Context mContext;
    /**
     * Source of the proxy, index URL, SSO URL, app code, no-cache flag and touch callback read
     * throughout this class.
     */
    private EMMWebViewSettings mEMMSettings;
    private List<String> mActionList = new ArrayList<>();
    /**
     * URLs that goBackOrFinish steps over by going back two entries; they must be in the form
     * getEMMUrl produces to match, and null entries are skipped.
     */
    private List<String> mUrlFilterList = new ArrayList<>();

    public EMMWebView(Context context) {
        super(context);
        mContext = context;
        mEMMSettings = new EMMWebViewSettings();
        setSelectListener(context);
    }

    public EMMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mEMMSettings = new EMMWebViewSettings();
        setSelectListener(context);
    }

    public EMMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mEMMSettings = new EMMWebViewSettings();
        setSelectListener(context);
    }

    /**
     * @Title: getEMMUrl
     * @Description: 规范化URL地址：补全默认端口并去掉查询参数
     * @param: @param url
     * @param: @return
     * @return: String
     * @throws
     */
    private String getEMMUrl(String url) {
        // Null or empty input returns null, so callers comparing the result must expect null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String tempUrl;
        String params;
        String schemaPrefix = "://";
        // Without "://" odd is -1, so start stays -1 and the searches below begin at index 0.
        int odd = url.indexOf(schemaPrefix);
        int start = odd > 0 ? (odd + schemaPrefix.length()) : odd;
        // The host part ends at the first '/' after the scheme, or at the first '?' when there is
        // no path.
        int pathPos = url.indexOf('/', start);
        if (pathPos == -1) {
            pathPos = url.indexOf('?', start);
        }

        if (pathPos == -1) {
            params = "";
        } else {
            params = url.substring(pathPos, url.length());
            if (params.contains("?")) {
                params = params.split("\\?")[0];
            }
        }

        if (pathPos != -1) {
            tempUrl = url.substring(0, pathPos);
        } else {
            tempUrl = url;
        }

        if (!tempUrl.replaceAll("https://", "").replaceAll("http://", "").contains(":")) {
            if (url.startsWith("https")) {
                tempUrl += ":443";
            } else {
                tempUrl += ":80";
            }
        }
        tempUrl += params;
        return tempUrl;
    }

    /**
     * @Title: getSelectedData
     * @Description: JS脚本，获取浏览器页面中选中的文本
     * @param: @param title 回调时携带的菜单标题
     * @return: void
     * @throws
     */
    @SuppressLint("NewApi")
    private void getSelectedData(String title) {
        // The title is placed into the script as a string literal so the page returns it
        // unchanged. The script reads the selection through whichever selection API exists and
        // calls JSInterface.callback(text, title, "saf"), which arrives in
        // ActionSelectInterface.callback.
        String text = "(function getSelectedText() {" +
                "var txt;" +
                "var title = \"" + title + "\";" +
                "if (window.getSelection) {" +
                "txt = window.getSelection().toString();" +
                "} " +
                "else if (window.document.getSelection) {" +
                "txt = window.document.getSelection().toString();" +
                "} " +
                "else if (window.document.selection) {" +
                "txt = window.document.selection.createRange().text;" +
                "}" +
                "var clip=\"saf\";" +
                "JSInterface.callback(txt,title,clip);" +
                "})()";

        // evaluateJavascript exists from KitKat on; older versions run the script as a javascript:
        // URL through the overridden loadUrl, which skips the proxy because the URL does not start
        // with "http".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("javascript:" + text, null);
        } else {
            loadUrl("javascript:" + text);
        }
    }

    /**
     * @Title: initClipboardManager
     * @Description: 初始化     ClipboardManager
     * @param:
     * @return: ClipboardManager
     * @throws
     */
    private ClipboardManager initClipboardManager() {
        mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        return mClipboardManager;
    }

    private void initWebViewSettings() {
        // The cache mode below reads mEMMSettings when this runs, so the no-cache flag must be set
        // before initialize is called.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= 7) {
            settings.setDomStorageEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= 5) {
            settings.setDatabaseEnabled(true);
            // Web databases are stored in the app-private "databases" directory.
            String dir = this.mContext.getDir("databases", Context.MODE_PRIVATE).getPath();
            settings.setDatabasePath(dir);
        }

        if (Build.VERSION.SDK_INT >= 7) {
            settings.setAppCacheEnabled(true);
            settings.setLoadWithOverviewMode(true);
        }

        if (Build.VERSION.SDK_INT >= 3) {
            settings.setAllowFileAccess(true);
            settings.setBuiltInZoomControls(true);
            //修改ua标识
            settings.setUserAgentString("JQEMMSafeBrowser " + settings.getUserAgentString() + ".hxphone");
        }
        //是否禁止缓存
        if (mEMMSettings.isNocache()) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 5) {
            settings.setGeolocationEnabled(true);
        }

        settings.setSupportZoom(true); //支持缩放

        // Lets pages start media playback without a user tap.
        if (Build.VERSION.SDK_INT > 16) {
            /**
             * 不需要用户手势，即可实现播放等功能
             */
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        //移除系统内置的JS接口
        if (Build.VERSION.SDK_INT >= 11)
        {
            // These three names are removed so pages cannot reach built-in bridges under them;
            // only JSInterface stays registered by this class.
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
            removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Wrapped in a try so that an exception here is only printed and does not stop the rest of
        // the setup.
        try {
            settings.setSavePassword(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point that applies the WebSettings; the constructors do not call it.
     */
    public void initialize() {
        initWebViewSettings();
    }

    public void linkJSInterface() {
        // Exposes ActionSelectInterface to page scripts as the global JSInterface, the name the
        // injected copy and paste scripts call.
        this.addJavascriptInterface(new ActionSelectInterface(this), "JSInterface");
    }

    @Override
    public void loadUrl(String url) {
        //加载URL时，进行一些替换逻辑
        DebugLogger.log(EMMLogLevel.INFO, TAG, "loadUrl:" + url);
        // Only http and https URLs are rewritten by the configured proxy; javascript:, file and
        // other schemes, or any URL when no proxy is set, load unchanged.
        super.loadUrl((mEMMSettings != null && mEMMSettings.getProxy() != null && url.startsWith("http"))
                      ? mEMMSettings.getProxy().formatUrl(url)
                      : url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        DebugLogger.log(EMMLogLevel.INFO, TAG, "loadUrl:" + url + "additionalHttpHeaders:" + additionalHttpHeaders);
        // Same proxy rule as the single-argument overload, with the extra headers passed through
        // untouched.
        super.loadUrl((mEMMSettings != null && mEMMSettings.getProxy() != null && url.startsWith("http"))
                      ? mEMMSettings.getProxy().formatUrl(url)
                      : url,
                additionalHttpHeaders);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    /**
     * Both startActionMode overloads pass the platform's mode through here, which edits its menu
     * and keeps a reference so a menu action can finish it.
     */
    @SuppressLint("NewApi")
    private ActionMode resolveActionMode(ActionMode mode) {
        if (mode != null) {
            final Menu menu = mode.getMenu();
            this.mActionMode = mode;
            boolean isCanShare = true;
            // Without an app code or context, sharing stays allowed; otherwise the policy decides,
            // called with TEXT_SHARE.
            if (getEMMSettings() != null && !TextUtils.isEmpty(getEMMSettings().getAppCode()) && mContext != null) {
                isCanShare = EMMPolicyUtil.isCanShare(getEMMSettings().getAppCode(), EMMPolicyUtil.TEXT_SHARE, mContext, null);
            }

            // Removes cut, and also the item with the escaped share title when the policy forbids
            // sharing; i-- re-checks the item that moves into the freed index, which would
            // otherwise be skipped.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getTitle().equals(getResources().getString(android.R.string.cut)) || ((item.getTitle().equals("\u5206\u4eab") && !isCanShare))) {
                    menu.removeItem(item.getItemId());
                    i--;
                }
            }

            // Copy items (and cut, if still present) are replaced by the JS selection read, whose
            // callback fills the clipboard; paste is replaced by injecting the clipboard text into
            // the page.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getTitle().equals(getResources().getString(android.R.string.copy)) || item.getTitle().equals(getResources().getString(android.R.string.cut))) {
                    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // The item title travels through the script and back into the
                            // listener, which uses it to tell copy from cut.
                            getSelectedData((String) item.getTitle());
                            releaseAction();
                            return true;
                        }
                    });
                }
                else if (item.getTitle().equals(getResources().getString(android.R.string.paste))) {
                    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (mClipboardManager == null) {
                                initClipboardManager();
                            }
                            // Only the first clip item is used, and a missing clip or missing text
                            // gives an empty string.
                            ClipData clipData = mClipboardManager.getPrimaryClip();
                            // 传递剪切板内容数据
                            CharSequence clipText = (clipData != null && clipData.getItemCount() > 0) ? clipData.getItemAt(0).getText() : null;
                            String content = clipText != null ? clipText.toString() : "";
                            setPasteData(content);
                            releaseAction();
                            // Reports the click as handled only when there was text to paste.
                            return (!TextUtils.isEmpty(content));
                        }
                    });
                }
            }
        }
        // Stored even when mode is null, so a failed start also drops the previous reference.
        this.mActionMode = mode;
        return mode;
    }

    private void setPasteData(String data) {
        // getAllpaste inserts the text at the caret of the focused element, or at position 0 when
        // selectionStart is unavailable, and the result replaces the element's value. The element
        // is looked up by its id, and JSONObject.quote turns the clipboard text into an escaped
        // JavaScript string literal.
        String text = "" +
                "\n" +
                "function getAllpaste(pasteText){\n" +
                "    var weigte= document.getElementById(document.activeElement.id);\n" +
                "\tvar allText =  weigte.value;\n" +
                "    \n" +
                "    var cursorIndex = 0;\n" +
                "        if (document.selection) {\n" +
                "        \n" +
                "        } else if (weigte.selectionStart || weigte.selectionStart==0) {\n" +
                "            // another support\n" +
                "            cursorIndex = weigte.selectionStart;\n" +
                "        }\n" +
                "        \n" +
                "    \n" +
                "    var leftText =  allText.slice(0,cursorIndex);\n" +
                "    var rightText = allText.slice(cursorIndex,allText.length);\n" +
                " \tvar result =  leftText +pasteText+ rightText;\n" +
                "    return result;\n" +
                "    }\n" +
                "(function pasteData(){\n" +
                "var text = " + JSONObject.quote(data) + ";document.getElementById(document.activeElement.id).value=getAllpaste(text);\n" +
                "JSInterface.callback(txt,title,txt);" +
                "})()";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("javascript:" + text, null);
        } else {
            loadUrl("javascript:" + text);
        }
    }


    @SuppressLint("NewApi")
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Routes the platform's selection mode through resolveActionMode so the custom menu
        // applies.
        final ActionMode mode = super.startActionMode(callback);
        return resolveActionMode(mode);
    }

    @SuppressLint("NewApi")
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, final int type) {

        // Same menu handling for the typed overload.
        return resolveActionMode(super.startActionMode(callback, type));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
//当做左滑事件(因为webView内部需要响应left-right操作)
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            x1 = event.getX();
            y1 = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            x2 = event.getX();
            y2 = event.getY();

            // A swipe counts only when it starts within 50 px of the left edge and moves more than
            // 50 px to the right: down at x=20 and up at x=90 gives 70 > 50 and 20 < 50, so
            // onLeftSilde fires. The event is still passed on to the WebView.
            if (x2 - x1 > 50 && x1 < 50) {
                if (mEMMSettings.getTouchEventCallback() != null)
                    mEMMSettings.getTouchEventCallback().onLeftSilde();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Finishes the current selection mode and clears the reference, so a second call does nothing.
     */
    private void releaseAction() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * Public way for callers to close the selection menu.
     */
    public void dismissAction() {
        releaseAction();
    }


    public void setActionSelectListener(ActionSelectListener listener) {
        this.mActionSelectListener = listener;
    }

    /**
     * @param @param action
     * @Title: setActionList
     * @Description: 设置actionList列表信息
     * @return: void
     * @throws
     */
    public void setActionList(List<String> action) {
        this.mActionList = action;
    }

    /**
     * @param @param context
     * @return
     * @throws
     * @Title: setSelectListener
     * @Description: 设置复制、剪切的选择监听
     */
    public void setSelectListener(final Context context) {
        // Registers the JS bridge and the clipboard, then installs a listener that copies text
        // from the page into the clipboard.
        linkJSInterface();
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        setActionSelectListener(new ActionSelectListener() {

            @Override
            public void onClick(String title, String service, String data) {

                // Titles match either the literal strings or the platform's localized copy and cut
                // strings, so both menu languages are handled.
                if (title.equals("复制") || (title.equals("剪切"))
                        || title.equals(context.getString(android.R.string.copy))
                        || title.equals(context.getString(android.R.string.cut))) {
                    // Because ActionSelectInterface.callback swaps its first two arguments,
                    // service here holds the selected text; an empty selection shows the failure
                    // toast instead.
                    if (!TextUtils.isEmpty(service)) {
                        Toast.makeText(context, "您已复制成功: " + service, Toast.LENGTH_SHORT).show();

                        ClipData clip;
                        // The clip label is the app code when one can be read, and the package
                        // name when the settings are null or reading the code throws.
                        String appCode = context.getPackageName();

                        if (getEMMSettings() != null) {
                            try {
                                appCode = getEMMSettings().getAppCode().toString();
                            } catch (Exception e) {
                                appCode = context.getPackageName();
                            }
                        }

                        // A plain-text clip holding only the selected text, replacing the current
                        // primary clip.
                        clip = new ClipData(appCode, new String[] {"text/plain"}, new ClipData.Item(
                                service));
                        mClipboardManager.setPrimaryClip(clip);
                    }
                else {
                        Toast.makeText(context, "复制失败,请重试或联系管理员.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * @param @param context
     * @param @param text
     * @Title: shareText
     * @Description: 通过系统分享选择器分享文本
     * @return: void
     * @throws
     */
    public void shareText(Context context, String text) {
        // A null context or null text makes this return without showing a chooser.
        if (context == null || text == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "EMMText"));
    }

    /**
     * @param @param callback
     * @Title: goBackOrFinish
     * @Description: 处理 WebView 的返回逻辑
     * @return: boolean 返回true，消费此消息
     * returns false，执行默认逻辑
     */
    @SuppressLint("NewApi")
    public boolean goBackOrFinish(final EMMWebViewCallback callback) {
        // Returns true when the back press was handled here and false when the caller should use
        // default handling. Checks run in a fixed order: index page, filter list, SSO page, then
        // the page's isExitDirectly() script.
        try {
            if (canGoBack() == true) {
                final WebBackForwardList list = copyBackForwardList();
                int size = list.getSize();

                Log.i("goback:", "getCurrentItem: index:" + list.getCurrentIndex() + " url:" + list.getCurrentItem().getUrl());
                Log.i("goback:", "getCurrentIndex-1:" + list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl());
                Log.i("goback:", "index:" + mEMMSettings.getIndexUrl());


                // Decisions are based on the previous history entry, normalized; a null result
                // makes the equals calls throw, which ends in the catch block and returns false.
                String emmUrl = getEMMUrl(list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl());

                //判断url是否和加载的url相同
                if (emmUrl.equals(mEMMSettings.getIndexUrl())) {
                    if (callback != null) callback.onFinish();
                    return true;
                }

                //判断是否在过滤url列表中
                boolean needReturnBack2 = false;
                if (mUrlFilterList != null && mUrlFilterList.size() > 0) {
                    for (String url : mUrlFilterList) {
                        if (url == null)
                            continue;
                        if (emmUrl.equals(url)) {
                            needReturnBack2 = true;
                            break;
                        }
                    }
                }


                // A filtered previous page is skipped by moving two entries back, or one entry
                // back when that is not possible.
                if (needReturnBack2) {
                    if (canGoBackOrForward(-2) && list.getItemAtIndex(list.getCurrentIndex() - 2) != null) {
                        goBackOrForward(-2);
                    }
                else goBack();

                    return true;
                }

                //判断是否为SSO登录的url
                String ssoUrl = getEMMUrl(mEMMSettings.getSSOUrl());
                if (ssoUrl != null && emmUrl.equals(ssoUrl)) {
                    if (canGoBackOrForward(-2)) {
                        WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex() - 2);
                        if (item != null) {
                            String backUrl2 = getEMMUrl(item.getUrl());
                            final String indexUrl = getEMMUrl(mEMMSettings.getIndexUrl());
                            Log.i("goback:", "goback -2:" + backUrl2);
                            if (backUrl2 != null && indexUrl != null && backUrl2.equals(indexUrl)) {
                                if (callback != null) callback.onFinish();
                                return true;
                            }
                            goBackOrForward(-2);
                            return true;
                        }
                    }
                    goBack();
                    return true;
                }

                //判断是否需要直接退返回应用
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript("javascript:isExitDirectly()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if ("true".equals(value)) {
                                if (callback != null)
                                    callback.onFinish();
                            }
                            else {
                                goBack();
                            }
                        }
                    });
                }
                else {
                    goBack();
                }
                // Returns true right away, before the asynchronous script result is known.
                return true;
            }
            else {

                //退回到最后页面直接finish掉
                if (callback != null)
                    callback.onFinish();
                // With no history left, onFinish is called and false is still returned, so the
                // caller also runs its default handling.
                return false;
            }
        } catch (Exception e) {
            // Any exception is logged and the method reports the back press as not handled.
            DebugLogger.log(Log.DEBUG, "EMMWebview", "goBack", e);
        }
        return false;
    }


    public EMMWebViewSettings getEMMSettings() {
        return mEMMSettings;
    }

    /**
     * Null URLs are accepted here but skipped during matching.
     */
    public void addUrlFilterList(String url) {
        if (mUrlFilterList != null) {
            mUrlFilterList.add(url);
        }
    }

    //供页面JS回调选中文本的接口
    private class ActionSelectInterface {
        EMMWebView mContext;

        ActionSelectInterface(EMMWebView webView) {
            mContext = webView;
        }

        /**
         * Page scripts pass (text, title, extra), and the listener receives them as (title, text,
         * extra).
         */
        @JavascriptInterface
        public void callback(String span, String title, String service) {
            if (mActionSelectListener != null)
                mActionSelectListener.onClick(title, span, service);
        }
    }

}
