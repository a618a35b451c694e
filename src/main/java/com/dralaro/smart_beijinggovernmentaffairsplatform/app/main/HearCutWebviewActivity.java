/*
 * Shows a server-provided message detail page in a Tencent X5 WebView. The activity is started
 * with an id, a channel and an optional no-title flag. It asks GetMessageDetailsURlAPI for a URL
 * template, fills in the cached access and refresh tokens, and loads the result. Page links with
 * http or https stay in the WebView, and other schemes go to other apps. Back navigation walks the
 * WebView history first. The page can close the activity through the "javaInterface" script
 * object, whose call is relayed to the main thread through a Handler.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetMessageDetailsURlAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class HearCutWebviewActivity extends WfcBaseActivity {


    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String id;
    private String channel;
    private String url;
    private String notitleFlag;



    /**
     * Name under which JavaScriptMethod is exposed to page scripts, for example
     * javaInterface.BackMessageList().
     */
    public static final String JAVAINTERFACE = "javaInterface";

    /**
     * Puts no "title" extra, so pages opened this way take their toolbar title from the loaded
     * page.
     */
    public static void loadUrl(Context mContext, String id, String channel,String notitleFlag) {

        Intent intent = new Intent(mContext, HearCutWebviewActivity.class);

        intent.putExtra("id", id);
        intent.putExtra("channel", channel);
        intent.putExtra("notitleFlag", notitleFlag);

        mContext.startActivity(intent);

    }

    /**
     * Messages with what = 1 finish the activity; the script bridge posts here instead of calling
     * finish from the bridge thread.
     */
    Handler IMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                   finish();
                    break;

            }
        }
    };

    @Override
    protected int contentLayout() {
        return R.layout.activity_hear_cut_webview;
    }

    @Override
    protected void afterViews() {
        notitleFlag = getIntent().getStringExtra("notitleFlag");
        id=getIntent().getStringExtra("id");
        channel=getIntent().getStringExtra("channel");
        // Any non-empty value hides the toolbar.
        if (!Utils.isEmpty(notitleFlag)){
            toolbar.setVisibility(View.GONE);
        }
        // The title view stays hidden until the first page finishes loading.
        tvTitle.setVisibility(View.GONE);

        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();
        //设置支持存储
        webView.getSettings().setDomStorageEnabled(true);
        //设置默认使用的UTF-8进行编码
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //使用addJavascriptInterface方法将java对象映射到js对象
        JavaScriptMethod jsm = new JavaScriptMethod();
        webView.addJavascriptInterface(jsm, JAVAINTERFACE);

        // Together with LOAD_NO_CACHE and the disabled app cache, this makes each page load fetch
        // fresh content from the network.
        webView.clearCache(true);//clearCache接受一个参数，如果为true则本地的也被清除，如果为false，则只清楚内存缓存;
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络上取数据。
        webSettings.setAppCacheEnabled(false);//禁用H5应用缓存
        webSettings.setGeolocationEnabled(true); // 启用地理定位

        //某些android手机初始页面显示不完整采用下面的解决
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);


        // Used in onPageFinished below; when it is null or empty, the title is taken from the
        // loaded page instead.
        String title = getIntent().getStringExtra("title");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {//页面加载完成

                super.onPageFinished(webView, url);

                //取页面的标题
                if (TextUtils.isEmpty(title)) {
                    String title = webView.getTitle();
                    setTitleText(title);
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    setTitleText(title);
                    tvTitle.setVisibility(View.VISIBLE);
                }

            }

            /*作用：
            1、拦截处理页面加载地址。
            2、如果重新加载一个地址（页面上有重定向解析）则必须使用webView加载*/
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true after loadUrl keeps web links inside this WebView.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Mlog.d("-----shouldOverrideUrlLoading'-----" + url);
                    webView.loadUrl(url);
                    return true;
                } else {
                    // Other schemes are handed to ACTION_VIEW. If no app accepts the Intent, false
                    // is returned and the WebView handles the URL itself.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        });

        // The toolbar's back arrow goes back in page history first and finishes only when there is
        // no history left.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();

                } else {
                    finish();
                }
            }
        });

                webView.setOnKeyListener(new View.OnKeyListener() { //自定义WebView的onKeyDown事件
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Mlog.d("-----------onKey------webView.setOnKeyListene----"+ event.getAction());
                // Only ACTION_DOWN is acted on, so each press is handled once and the matching
                // ACTION_UP is ignored.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//只需要处理一次
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

                        webView.goBack();

                        return true;
                    }else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // This branch finishes the activity but still returns false, so the key
                        // event is not marked as consumed.
                        finish();
                    }

                }
                return false;
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        String access_token = sharedPreferences.getString("access_token", null);
        String refresh_token = sharedPreferences.getString("refresh_token", null);
        GetMessageDetailsURlAPI api = new GetMessageDetailsURlAPI(access_token,id,channel, new GetMessageDetailsURlAPI.GetMessageDetailsURlIF() {
            @Override
            public void getMessDetailsURL(boolean isSuccess, String source, String url) {
                if (isSuccess){
                    // The server URL is a template whose first %s receives access_token and second
                    // %s receives refresh_token. For example, "...?a=%s&r=%s" becomes
                    // "...?a=<access>&r=<refresh>"; extra arguments are ignored if the template
                    // has fewer placeholders.
                    url = String.format(url, access_token, refresh_token);
                    HearCutWebviewActivity.this.url = url;
                    webView.loadUrl(url);
                }else {
                    // On failure, source holds the text shown to the user.
                    ToastUtils.showLong(source);
                }
            }
        });
        api.request();
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so this method only sends a
     * message to IMHandler on the main thread.
     */
    public class JavaScriptMethod {
        //如果target 大于等于API 17，则需要加上如下注解
        @android.webkit.JavascriptInterface
        public void BackMessageList() {
            IMHandler.sendEmptyMessage(1);
        }
    }

}
