/*
 * Hosts a WebView that loads a configured H5 page and bridges that page to native features.
 * initData builds the page URL, with a JSON options parameter and a custom scheme header. initView
 * then either hands an app-scheme URL straight to SDKInit.call and finishes, or loads the page and
 * installs the clients that intercept its navigation. URLs that use the scheme header start
 * payment, code scanning or exit. Results go back to the page by loading
 * javascript:<callback>(...). The callback name is kept in fcName from the last intercepted URL,
 * so every later payment, broadcast or scan result calls that function.
 */
package cn.com.pelrara.mobileparklibs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.com.pelrara.mobileparklibs.bo.OrderBO;
import cn.com.pelrara.mobileparklibs.config.SysConfig;
import cn.com.pelrara.mobileparklibs.config.UserConfig;
import cn.com.pelrara.mobileparklibs.h5.JsArgsOptions;
import cn.com.pelrara.mobileparklibs.init.SDKInit;
import cn.com.pelrara.mobileparklibs.init.ThirdInit;
import cn.com.pelrara.mobileparklibs.order.PayResult;
import cn.com.pelrara.mobileparklibs.wxapi.WXPayTool;
import cn.com.pelrara.util.FileOperation;
import cn.com.pelrara.util.Rsa;
import cn.com.pelrara.util.SystemUtils;
import cn.com.pelrara.util.netutil.GsonUtil;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebActivity extends Activity {
    /**
     * Query parameter read from every intercepted URL to learn which page function should receive
     * the next result.
     */
    private static final String CALL_BACK = "callback";
    /**
     * Request code given to startActivityForResult for scanning and matched again in
     * onActivityResult.
     */
    private static final int RC_SCAN = 10000;
    private static final int RC_INDOOR = 1;
    /**
     * Appended to getFilesDir() both when configuring the app cache and when clearing it, so both
     * places use the same directory.
     */
    private static final String APP_CACAHE_DIRNAME = "/webCache";  // webView缓存目录
    /**
     * Receiver for the WeChat pay finish broadcast; it is registered at the end of initView and
     * unregistered in onDestroy only if it was set.
     */
    private BroadcastReceiver register;

    private static final String TAG = WebActivity.class.getSimpleName();

    WebView webview;
    String pageURL = "";
    /**
     * Set from the callback query parameter of each intercepted URL, possibly to null, and read
     * later by the payment, broadcast and scan result paths; it is empty until the first
     * interception.
     */
    private String fcName = "";
    /**
     * Last text returned by the scan activity, kept after the callback has been sent.
     */
    String strInfo = "";
    private String parkID = "";
    private String plate = "";


    /**
     * Serialized to JSON and attached to the page URL as the options parameter; its schemeHeader
     * also becomes the custom URL scheme that the interceptor recognizes.
     */
    JsArgsOptions options;
    /**
     * Created with a null app ID; pay registers the order's app ID just before each request is
     * sent.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Value of msg.what posted by the Alipay thread and matched in mHandler.
     */
    private static final int RQF_PAY = 1;  // 支付宝支付


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        // initData must run first, because initView parses pageURL and compares its scheme with
        // the header that initData stores.
        initData();
        initView();

    }

    private void initData() {

        Intent intent = this.getIntent();
        parkID = intent.getStringExtra("parkID");
        plate = intent.getStringExtra("plate");

        //判断是否有清理缓存
        String newPageVersion = UserConfig.getPageVersionNew(this);
        // The cache is cleared only when the stored and new page versions differ, ignoring case.
        // For example, stored "3" and new "4" clears it and saves "4", so the next launch compares
        // "4" with "4" and skips clearing.
        if (!UserConfig.getPageVersion(this).equalsIgnoreCase(newPageVersion)) {
            Log.e(TAG, "PageVersion: " + UserConfig.getPageVersion(this) + " newPageVersion:" + newPageVersion + " clearWebViewCache");
            // 清理缓存
            clearWebViewCache();

            UserConfig.setPageVersion(this, newPageVersion);
        }


        //构造参数
        options = new JsArgsOptions();
        pageURL = UserConfig.getPageURL(this);
        // The header is built and then loses every dot and underscore: with sdkVersion "1.2" and
        // app ID "abc", "tongtongSDK_1.2_abc" becomes "tongtongSDK12abc".
        options.schemeHeader = "tongtongSDK_" + options.sdkVersion + "_" + UserConfig.getAppID(this);
        options.token = UserConfig.getToken(this);
        String schemeHeadertmp = options.schemeHeader.replace(".", "");
        options.schemeHeader = schemeHeadertmp.replace("_", "");
        // Stored so that initView and the URL interceptor can compare URL schemes with it,
        // case-insensitively.
        UserConfig.setSchemeHeader(this, options.schemeHeader);
        String args = GsonUtil.bean2json(options);
        if (pageURL.contains("?")) {
            try {
                pageURL = pageURL + "&options=" + URLEncoder.encode(args, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                pageURL = pageURL + "&options=" + args;
            }
        } else {
            try {
                pageURL = pageURL + "?options=" + URLEncoder.encode(args, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                pageURL = pageURL + "?options=" + args;
            }
        }
        Log.d(TAG,"pageURL:" + pageURL);
    }


    /**
     * Sets the hardware acceleration window flag on API 14 and later; the flag is passed as both
     * value and mask, so only that bit changes.
     */
    private void hardwareAccelerate() {
        // 启用硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }


    private void initView() {

        // JavaScript, window opening, wide viewport and file access are all enabled before any URL
        // is loaded.
        webview = findViewById(R.id.wv);
        // 设置加载进来的页面自适应手机屏幕
        webview.getSettings().setJavaScriptEnabled(true);//设置支持JavaScript

        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置支持通过Javascript打开新窗口
        webview.getSettings().setUseWideViewPort(true);//自适应屏幕
        webview.getSettings().setLoadWithOverviewMode(true);

        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setBlockNetworkImage(false);
        // 确定web页面编码方式
        webview.getSettings().setDefaultTextEncodingName("utf-8");

        // 本地缓存
        initCacheSettings();

        // If the configured URL is itself an app command (its scheme equals the stored header and
        // its host is "app"), its action and param go to SDKInit.call and the activity finishes
        // without loading a page.
        if (UserConfig.getSchemeHeader(this).equalsIgnoreCase(Uri.parse(pageURL).getScheme())
                && Uri.parse(pageURL).getHost().equalsIgnoreCase("app")) {

            String action = Uri.parse(pageURL).getQueryParameter("action");
            String param = Uri.parse(pageURL).getQueryParameter("param");  //url

            // When SDKInit.call is null the action is dropped, but the activity still finishes.
            if (SDKInit.call != null) {
                SDKInit.call.callJSFunction(action,param);

                Log.d(TAG, "action:" + action + " param" + param);
                System.out.print(TAG + " action:" + action + " param" + param);
                Toast.makeText(WebActivity.this, "WEB action:" + action + " param" + param, Toast.LENGTH_SHORT).show();

            }
            this.finish();

        } else {

            // Extra parameters are joined with "&", which works because initData always added an
            // options query. The conditions are tried in order, so a "car" URL with an empty
            // parkID can still match the "nav" or "sign"/"fee" branches.
            if ((pageURL.contains("space_rent_list") || pageURL.contains("car")) && parkID != null && !parkID.equals("")) {
                pageURL = pageURL + "&parkID=" + parkID + "";
            } else if (pageURL.contains("nav")) {
                pageURL = pageURL + "&parkID=" + parkID + "";  // parkID
                pageURL = pageURL + "&showType=6";
                // The nav page always receives these fixed coordinates, floor and space, whatever
                // the parkID is.
                pageURL = pageURL + "&currentPoint={'x':790924.0,'y':722350.0,'floor':'B1'}";
                pageURL = pageURL + "&carPoint={'floor':'B1','parkingspace':'488'}";
                // Records a page access for "ParkMapActivity", using the app user ID or "0" when
                // there is none.
                if (UserConfig.getAppUserID(this) == null || UserConfig.getAppUserID(this).equals("")) {
                    ThirdInit.setPageAccessTotal(this, 1, "ParkMapActivity", "0");
                } else {
                    ThirdInit.setPageAccessTotal(this, 1, "ParkMapActivity", UserConfig.getAppUserID(this));
                }
            } else if (pageURL.contains("sign") || pageURL.contains("fee")) {


                // The plate is added only when the launch intent supplied a non-empty one.
                if (plate != null && !plate.equals("")) {
                    pageURL = pageURL + "&plate=" + plate;
                }
            }

            Log.e("1111", "pageURL" + pageURL);

            webview.loadUrl(pageURL);

        }
        webview.setWebViewClient(new WebViewClient() {
            // 该方法提供了可以操作的参数：view、url，通过分析url和增加参数，控制隐式和显示跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String scheme = Uri.parse(url).getScheme();
                String host = Uri.parse(url).getHost();
                String path = Uri.parse(url).getPath();

                // Overwritten on every interception, so any later asynchronous result goes to the
                // callback named by the most recent URL.
                fcName = Uri.parse(url).getQueryParameter(CALL_BACK);

                // Alipay links are handed to an external app through ACTION_VIEW. If starting it
                // throws, a dialog offers to open the download page instead.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {

                    try {

                        WebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        WebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }


                } else if (url.startsWith("https://wx.tenpay.com")) {
                    // WeChat H5 pay pages are reloaded in this WebView with a Referer header, but
                    // only when the WeChat package is installed.
                    if (!isWeixinAvilible(WebActivity.this)) {
                        Toast.makeText(WebActivity.this, "未检测到微信客户端，请安装后重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", SysConfig.getServerURL().substring(0, SysConfig.getServerURL().lastIndexOf("/")));
                        webview.loadUrl(url, extraHeaders);
                    }

                } else if (url.startsWith("weixin://wap/pay?")) {
                    if (!isWeixinAvilible(WebActivity.this)) {
                        Toast.makeText(WebActivity.this, "未检测到微信客户端，请安装后重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } else if (url.startsWith("amapuri://") || url.startsWith("baidumap://")) {
                    // Each map scheme requires its own app package; when appIsInstalled returns
                    // false, a toast is shown and nothing is opened.
                    if (url.startsWith("amapuri://")) {
                        if (!SystemUtils.getInstance().appIsInstalled(WebActivity.this, "com.autonavi.minimap")) {
                            Toast.makeText(WebActivity.this, "抱歉，您的手机暂未安装高德地图", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    } else {
                        if (!SystemUtils.getInstance().appIsInstalled(WebActivity.this, "com.baidu.BaiduMap")) {
                            Toast.makeText(WebActivity.this, "抱歉，您的手机暂未安装百度地图", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url + "&mode=driving"));
                    startActivity(intent);

                } else {

                    // URLs in the app's own scheme are commands chosen by host: pay, scanCode or
                    // exitSDK. Any other host is ignored, but the URL is still consumed.
                    if (UserConfig.getSchemeHeader(WebActivity.this).equalsIgnoreCase(scheme)) {

                        if (host.equalsIgnoreCase("pay")) {

                            String payType = Uri.parse(url).getQueryParameter("payType");
                            // Passed to pay, where 1 selects Alipay and 2 selects WeChat; any
                            // other number makes pay do nothing and send no callback.
                            int nPayType = Integer.valueOf(payType);
                            // The WeChat install check runs before both pay types, so without
                            // WeChat even payType 1 gets this error callback.
                            if (!isWeixinAvilible(WebActivity.this)) {
                                String errorcallback = "javascript:" + fcName + "({success:false,message:'请先安装微信或者更换支付方式'})";
                                webview.loadUrl(errorcallback);

                            } else {

                                //解码
                                String order = Uri.parse(url).getQueryParameter("order");
                                // The order query parameter is JSON parsed into an OrderBO, whose
                                // signature fields pay checks.
                                OrderBO mOrderBO = GsonUtil.json2bean(order, OrderBO.class);
                                //调用支付
                                pay(nPayType, mOrderBO);


                            }
                        } else if (host.equalsIgnoreCase("scanCode")) {
                            // Scanning starts an activity by this implicit action; its result
                            // comes back in onActivityResult under RC_SCAN.
                            Intent intent = new Intent();
                            intent.setAction("cn.com.pelrara.mobileparklibs");
                            startActivityForResult(intent, RC_SCAN);
                        } else if (host.equalsIgnoreCase("exitSDK")) {
                            // Exit steps back through WebView history first and closes the
                            // activity only when no history is left.
                            if (webview.canGoBack()) {
                                webview.goBack();
                            } else {
                                WebActivity.this.finish();
                            }

                        }

                    } else {
                        String curl = url;
                        if (url.contains("space_rent_list") && parkID != null && !parkID.equals("")) {
                            curl = url + "&parkID=" + parkID + "";
                        }
                        view.loadUrl(curl);

                    }
                }
                return true;
            }

            @Override
            public void onLoadResource(final WebView view, final String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Returns null, so the WebView fetches every resource itself; the override only logs
            // the URL.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.d(TAG, "[url][shouldInterceptRequest]" + url);
                return null;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            //配置权限（同样在WebChromeClient中实现）
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder(WebActivity.this).setMessage(origin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);//注意个function，第一个参数是连接源，第二个是告诉WebView是否允许使用geolocation
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        }).show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });

        // Handles Back while the WebView has focus; onKeyDown below handles the same key at
        // activity level. Both consume it only when history exists.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webview.canGoBack()) {  //表示按返回键时的操作
                            webview.goBack();   //后退
                            return true;    //已处理
                        }
                    }
                }
                return false;
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.pelrara.mobilepark.BROADCAST_WX_PAY_FINISH");
        register = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase("cn.com.pelrara.mobilepark.BROADCAST_WX_PAY_FINISH")) {
                    int result = intent.getIntExtra("result", -1);
                    if (result == 0) {
                        String callback = "javascript:" + fcName + "({success:true,message:'支付完成'})";
                        webview.loadUrl(callback);
                    } else if (result != 0) {
                        String errorcallback = "javascript:" + fcName + "({success:false,message:'支付失败'})";
                        webview.loadUrl(errorcallback);
                    }
                }
            }
        };

        // Registered here and unregistered in onDestroy.
        registerReceiver(register, intentFilter);

    }


    private void initCacheSettings() {
        // Online the page always comes from the network; offline, cached copies are used when
        // present, otherwise the network is tried.
        if (isNetStateOK()) {
            // 有网络时不使用缓存，只从网络加载
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            // 无网络时有缓存就使用缓存，否则从网络加载
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webview.getSettings().setDatabaseEnabled(true);
        // Database storage goes to the app-private "databases" directory returned by getDir.
        String dir = this.getDir("databases", Context.MODE_PRIVATE)
                .getPath();
        webview.getSettings().setDatabasePath(dir);

        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;

        Log.d(TAG, "[webview cacheDirPath]" + cacheDirPath);
        webview.getSettings().setAppCacheEnabled(true);
        // 5242880 bytes is 5 × 1024 × 1024, a 5 MiB app cache limit.
        webview.getSettings().setAppCacheMaxSize(5242880L);
        webview.getSettings().setAppCachePath(cacheDirPath);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setGeolocationEnabled(true);

    }


    /**
     * Chooses the default zoom from the screen density: low gives CLOSE, medium gives MEDIUM, and
     * high or above gives FAR, so a 240 dpi (DENSITY_HIGH) screen gets FAR.
     */
    private void setScreen() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int mDensity = metrics.densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.FAR;

        switch (mDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            // Densities not listed keep the initial FAR.
            default:
                break;
        }
        webview.getSettings().setDefaultZoom(zoomDensity);
    }

    /**
     * Reports false when there is no active network, and otherwise whether that network is
     * available.
     */
    private boolean isNetStateOK() {
        ConnectivityManager manager = (ConnectivityManager) getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();

        return info != null ? info.isAvailable() : false;
    }

    @Override
    protected void onDestroy() {
        // Guarded so a destroy before initView registered the receiver does not call
        // unregisterReceiver with null.
        if (null != register) {
            unregisterReceiver(register);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through WebView history while there is any; otherwise the default handling
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled, so a cancelled scan sends no callback to the page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RC_SCAN:
                    Bundle extra = data.getExtras();
                    strInfo = extra.getString("2dcode");

                    // 扫码内容放入JS字符串字面量前先转义
                    String escapedInfo = strInfo == null ? null : strInfo.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\r", "\\r").replace("\n", "\\n");
                    // After escaping, input a'b produces javascript:fn('a\'b'), with the quote
                    // kept inside the string literal.
                    String callback = "javascript:" + fcName + "('" + escapedInfo + "')";
                    webview.loadUrl(callback);
                    break;


            }
        }
    }


    /**
     * Scans the installed packages for the WeChat package name, and returns false when the list is
     * null or has no match.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache() {

        //清理Webview缓存数据库
        try {
            // A failure here is only logged; the cache directories below are still deleted.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        String appCachePath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        String webviewCacheDir = getFilesDir().getAbsolutePath() + "/webviewCache";
        if (appCachePath != null && appCachePath.length() > 0) {
            FileOperation.deleteFile(appCachePath);
        }
        if (webviewCacheDir != null && webviewCacheDir.length() > 0) {
            FileOperation.deleteFile(webviewCacheDir);
        }

    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and the WebView is only touched from its own thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY: {
                    //支付宝
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // Only resultStatus "9000" counts as success; every other status sends the
                    // failure callback.
                    if (resultStatus.equals("9000")) { //"9000";//支付成功
                        //支付完成
                        final String callback = "javascript:" + fcName + "({success:true,message:'支付完成'})";
                        webview.loadUrl(callback);

                    } else {
                        final String callback = "javascript:" + fcName + "({success:false,message:'支付失败'})";
                        webview.loadUrl(callback);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Starts the payment for an order after a signature check and reports the outcome to the page
     * callback in fcName. Alipay results come through mHandler, and WeChat results through the
     * broadcast receiver from initView.
     */
    public void pay(final int payType, final OrderBO order) {


        if (payType == 1) {  //支付宝签名验证
            // Rsa.doCheck checks the Alipay order string against its sign using the embedded key.
            // On false, the SDK is never called and a signature error is reported.
            if (Rsa.doCheck(order.getAlipayString(), order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")) {

                try {

                    // payV2 runs on its own thread, and its result map is posted to mHandler
                    // rather than handled here.
                    Thread payThread = new Thread() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(WebActivity.this);
                            Map<String, String> result = alipay.payV2(order.getAlipayString(), true);

                            Message msg = new Message();
                            msg.what = RQF_PAY;
                            msg.obj = result;
                            mHandler.sendMessage(msg);

                        }
                    };
                    payThread.start();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    final String callback = "javascript:" + fcName + "({success:false,message:'支付失败'})";
                    webview.loadUrl(callback);

                }

            } else { //验签失败
                final String callback = "javascript:" + fcName + "({success:false,message:'支付失败，验签错误'})";
                webview.loadUrl(callback);
            }
        } else if (payType == 2) {  //微信支付

            // An errCode that is null, empty or "SUCCESS" in any case goes on to the signature
            // check; any other value, such as "FAIL", reports failure at once.
            if (order.getErrCode() != null && !"".equalsIgnoreCase(order.getErrCode())
                    && !order.getErrCode().equalsIgnoreCase("SUCCESS")) {

                final String callback = "javascript:" + fcName + "({success:false,message:'支付失败，请您重试或者更换支付方式'})";
                webview.loadUrl(callback);

            } else {

                // For WeChat, the signed value is the prepay_id rather than the Alipay string.
                if (Rsa.doCheck(order.getPrepay_id(), order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")) {
                    try {

                        PayReq req = WXPayTool.getPayReq(order.getWxPayData());
                        // When getPayReq returns null, nothing is sent and the page gets no
                        // callback.
                        if (null != req) {
                            wxApi.registerApp(order.getWxPayData().getAppID());
                            // Sending only hands the request to WeChat; the page hears the outcome
                            // only if the pay finish broadcast reaches the receiver.
                            wxApi.sendReq(req);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        final String callback = "javascript:" + fcName + "({success:false,message:'支付失败，验签错误'})";
                        webview.loadUrl(callback);
                    }
                } else {
                    final String callback = "javascript:" + fcName + "({success:false,message:'支付失败，验签错误'})";
                    webview.loadUrl(callback);
                }

            }

        }

    }

}
