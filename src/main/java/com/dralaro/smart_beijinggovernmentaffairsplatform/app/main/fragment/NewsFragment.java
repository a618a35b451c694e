package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.mm.MMPreviewActivity;
import cn.brimetec.chat.kit.mm.MediaEntry;
import cn.brimetec.chat.kit.widget.ProgressFragment;
import cn.brimetec.chat.kit.widget.ViewPagerFixed_Ma;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.Config;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyCount;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.NotificationBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetPublicshCountAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ShareArticleBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_BandageCount;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_DoubleClick_Menu3;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_RefreshPage;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.NotificationPermissonUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.CompletionHandler;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.PreviewFileActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.ShowVRActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends ProgressFragment {

    public static final String JAVAINTERFACE = "javaInterface";
    private String url = "";
    private String access_token;

    @BindView(R.id.webview)
    DWebView webView;

    @BindView(R.id.ll_webError)
    LinearLayout ll_error_view;
    private BottomNavigationView bottomNavigationView;
    private ViewPagerFixed_Ma contentViewPager;
    private volatile boolean notifyState = true;
    private String hasVersionUpdate = "1";
    private int Count = 0;
    public int mineAllCount = 0;
    public int mineTaskCount = 0;
    public int mineAppealCount = 0;
    public int mineScheduleCount = 0;
    private static final int FILECHOOSER_RESULTCODE = 41;  // 文件选择的请求码
    private ValueCallback<Uri[]> uploadMessage;


    @Override
    protected int contentLayout() {
        return R.layout.fragment_trend;
    }

    @Override
    protected void afterViews(View v) {
        super.afterViews(v);
        ButterKnife.bind(this,v);
        access_token = CacheUserInfo.getInstance().getAccess_token();
        String refresh_token = CacheUserInfo.getInstance().getRefresh_token();
        url = Values.newsUrl(access_token, refresh_token,CacheUserInfo.getInstance().getInfobean().getCadreOrService(),CacheUserInfo.getInstance().getInfobean().getOfficeArea())+"#/tab/3";
        Mlog.d("新闻动态");
        initView();

        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPage(EB_RefreshPage eb) {
        refreshPage();
    }

    @OnClick(R.id.tv_web_refresh)
    void refreshPage() {
        Mlog.d("刷新页面");
        ll_error_view.setVisibility(View.GONE);
        webView.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EB_DoubleClick_Menu3 event) {
        Mlog.d("连续点击了动态按钮");
    }

    @Override
    public boolean onpresssback() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MyCountEventBus(MyCount event) {
        if (event != null) {
            int type = event.getType();
            MyCount bean = event;
            switch (type) {
                case 60001:
                    workCount(webView, bean.getCount());
                    break;
                case 60002:
                    NewsCount(webView, bean.getCount());
                    break;
                case 60003:
                    innerNewsCount(webView, bean.getCount());
                    break;
                case 60004:
                    innerNoticeCount(webView, bean.getCount());
                    break;
            }
            int i = MyApp.NewsCount + MyApp.WorksCount + MyApp.InnerNewsCount + MyApp.InnerNoticeCount;
            ((MainActivity) getActivity()).updateDongTaiBadgeView(i);
            NotificationBean.setLaunchNum(getActivity(),0);
        }

    }

    private void NewsCount(DWebView webView, int count) {
        String javascript = "javascript:MOBILE_INTERFACE.setNewsCount({result})".replace("{result}", count + "");
        webView.loadUrl(javascript, null);
    }

    private void workCount(DWebView webView, int count) {
        String javascript = "javascript:MOBILE_INTERFACE.setWorksCount({result})".replace("{result}", count + "");
        webView.loadUrl(javascript, null);
    }

    private void innerNewsCount(DWebView webView, int count) {
        String javascript = "javascript:MOBILE_INTERFACE.setInnerNewsCount({result})".replace("{result}", count + "");
        webView.loadUrl(javascript, null);
    }

    private void innerNoticeCount(DWebView webView, int count) {
        String javascript = "javascript:MOBILE_INTERFACE.setInnerNoticeCount({result})".replace("{result}", count + "");
        webView.loadUrl(javascript, null);
    }


    Handler IMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 7) {
                loginOut();
            }

            if (msg.what == 13) {
                enterLogin();
            }
            if (msg.what == 14) {
                mineAllCount = MyApp.getMineAllCount();
            }
            if (msg.what == 15) {
                mineTaskCount = MyApp.getMineTaskCount();
            }
            if (msg.what == 16) {
                mineAppealCount = MyApp.getMineAppealCount();
            }
            if (msg.what == 17) {
                mineAllCount = 0;
                MyApp.clearMineTaskCount();
                MyApp.clearMineAppealCount();
                MyApp.clearMineScheduleCount();
            }
            if (msg.what == 18) {
                mineTaskCount = 0;
                MyApp.clearMineTaskCount();
            }
            if (msg.what == 19) {
                mineAppealCount = 0;
                MyApp.clearMineAppealCount();
            }
            if (msg.what == 23) {
                mineScheduleCount = MyApp.getMineScheduleCount();
            }
            if (msg.what == 24) {
                mineScheduleCount = 0;
                MyApp.clearMineScheduleCount();
            }

            if (msg.what == 27) {
                NotificationPermissonUtils.openNotifitySetting(getContext());
                NotificationBean.flag_h5_notifiySetting = 2;
            }
            if (msg.what == 28) {
                boolean permissionOpen = NotificationPermissonUtils.isPermissionOpen(getContext());
                notifyState = permissionOpen;
            }

            if (msg.what == 31) {
                String imageUrl = "https://news.example" + (String) msg.obj;
                List<String> imgList = new ArrayList<>();
                imgList.add(imageUrl);
                showImageFuc(imgList);
            }

            if (msg.what == 34) {
                String vrUlr = (String) msg.obj;
                showVR(vrUlr);
            }

            if (msg.what == 36) {
                String pdfUrl = (String) msg.obj;
                showPdf(pdfUrl);
            }

            if (msg.what == 39) {
                String json = (String) msg.obj;
                shareArticle(json);
            }

        }
    };


    private void showPdf(String url) {
        ArrayList<MediaEntry> mediaEntries = new ArrayList<>();
        MediaEntry mediaEntry = new MediaEntry();
        mediaEntry.setThumbnailUrl(url);
        mediaEntry.setMediaUrl(url);
        mediaEntries.add(mediaEntry);
        MMPreviewActivity.startActivity(getContext(), mediaEntries, 0, 0, 0, 0, 0);
    }

    private void showVR(String url) {
        Mlog.d("vrulr===" + url);
        Intent intent = new Intent(getContext(), ShowVRActivity.class);
        intent.putExtra("vrUrl", url);
        startActivity(intent);

    }

    private void showImageFuc(List<String> imgList) {
        List<MediaEntry> messages = new ArrayList<>();
        for (String s : imgList) {
            MediaEntry msg = new MediaEntry();
            msg.setMediaUrl(s);
            msg.setType(0);
            messages.add(msg);
        }

        MMPreviewActivity.previewMedia(getContext(), messages, 0);
    }

    private void enterLogin() {
        Mlog.d("-------trendFragment----enterLogin------");
        getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().apply();
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    private void loginOut() {
        //断开IM连接
        ChatManagerHolder.gChatManager.disconnect(true, true);
        //清除本地保存的登录信息
        getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().apply();
        getActivity().getSharedPreferences("loginResult", Context.MODE_PRIVATE).edit().clear().apply();
        NotificationBean.UserPortrait = "";

    }



    private void initView() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);

        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.addJavascriptObject(new MaJsApi(), null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0: 允许混合内容
            webView.getSettings().setMixedContentMode(0);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean  shouldOverrideUrlLoading(WebView webView, String s) {
                if (s != null) {
                    getWebView((DWebView) webView, s);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, s);
                }
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                Mlog.d("onPageFinished");
                Mlog.d("新闻动态");
                if (TextUtils.equals(s, url) || TextUtils.equals(s, url+"/works") || TextUtils.equals(s, url+"/notices")) {
                    if (isShow()) {
                        Mlog.d("onPageFinished--showbotomBar");
                        showbotomBar();
                    }
                    MainActivity act = (MainActivity) getActivity();
                    GetPublicshCountAPI api = new GetPublicshCountAPI(act, access_token, act);
                    api.request();
                } else {
                    if (isShow()) {
                        Mlog.d("onPageFinished--hidebotomBar");
                        hidebotomBar();
                    }

                }

            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                if (webResourceError.getErrorCode() < 0) {
                    String desc = webResourceError.getDescription().toString();
                    // 再针对几个常见的错误进行额外的处理
                    if (desc.contains("ERR_INTERNET_DISCONNECTED")) {
                        ll_error_view.setVisibility(View.VISIBLE);
                    } else if (desc.contains("ERR_ACCESS_DENIED")) {
                        ll_error_view.setVisibility(View.VISIBLE);
                    }
                }
                Mlog.d("onReceivedError: c = " + webResourceError.getErrorCode() + " d = " + webResourceError.getDescription());
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onScaleChanged(WebView webView, float oldscale, float newscale) {
                if (newscale - oldscale > 7.0) {
                    float scale = oldscale / newscale * 100;
                    webView.setInitialScale((int) scale);
                }
            }
        });


        JavaScriptMethod javaScriptMethod = new JavaScriptMethod();
        webView.addJavascriptInterface(javaScriptMethod, JAVAINTERFACE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, WebChromeClient.FileChooserParams fileChooserParams) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
                uploadMessage = uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
                return true;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                showCustomView(view, customViewCallback);
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
                if (Build.VERSION.SDK_INT < 18) {
                    webView.loadUrl("javascript:setHtmlFontsize()");
                } else {
                    webView.evaluateJavascript("javascript:setHtmlFontsize()", null);
                }
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (i > 90) {
                    showContent();
                } else {
                    showLoading();
                }
            }
        });

        webView.loadUrl(url);
    }

    /**
     * webView拿到ulr地址，进行分析
     */
    private void getWebView(DWebView webView, String url) {
        if (url.contains("preview.html")) {
            preview(webView, url);
        } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(this.url).getHost())) {
            webView.loadUrl(url);
        } else {
            // 其他站点的页面交给浏览器，不在带原生接口的 WebView 中打开
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /***
     * 文件预览
     * **/
    private void preview(DWebView webView, String url) {
        try {
            String query = url.split("url=")[1];
            String[] queryParts = query.split("&");
            String stringUrl = queryParts[0];
            String name = queryParts[1].split("=")[1];
            String size = queryParts[2].split("=")[1];

            Mlog.d("------url-----" + url);
            //查看该文件在本地是否已经存在
            File file;
            if (stringUrl != null) {
                file = new File(Config.FILE_SAVE_DIR + "/" + name);
                if (!isInsideDir(new File(Config.FILE_SAVE_DIR + "/"), file)) {
                    return;
                }
                if (file.exists()) {
                    openEMMFile(file.getAbsolutePath());
                } else {
                    downloadData(file, stringUrl, Long.valueOf(size), name);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(getActivity(), "文件预览失败");
        }
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }


    /***
     * 打开下载的文件
     * **/
    private void openEMMFile(String absolutePath) {
        Intent intent = new Intent(getActivity(), PreviewFileActivity.class);
        intent.putExtra("filePath", absolutePath);
        startActivity(intent);
    }

    /*
     * 数据下载
     * */

    private void downloadData(File file, String url, long fileSize, String name) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_court_progress, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("数据下载中")
                .setView(view)
                .create();
        alertDialog.setCancelable(false);
        TextView progressTV = view.findViewById(R.id.tv_dialog);
        ProgressBar pb = view.findViewById(R.id.pb_dialog);
        progressTV.setText("连接中，请稍候...");

        FileDownloader.setup(getActivity());
        long finalSize = fileSize;
        FileDownloader.getImpl().create(url)
                .setPath(file.getAbsolutePath())
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        alertDialog.show();

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (finalSize != -1) {
                            progressTV.setText("已完成：" + Utils.bToKbToMb(soFarBytes) + "/" + Utils.bToKbToMb(finalSize));
                            pb.setProgress((int) (soFarBytes * 100L / finalSize));
                        } else {
                            progressTV.setText("正在下载中...");
                            pb.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        alertDialog.cancel();
                        openEMMFile(file.getAbsolutePath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Utils.showToast(getActivity(), "下载出错");
                        alertDialog.cancel();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        alertDialog.cancel();
                    }
                }).start();
    }

    private void shareArticle(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Intent intent = new Intent(getActivity(), ShareArticleActivity.class);
            ShareArticleBean shareArticleBean = new ShareArticleBean();
            String title = jsonObject.getString("title");
            String org = jsonObject.getString("org");
            JSONArray previewArticleImages = jsonObject.getJSONArray("previewArticleImages");
            String urls = jsonObject.getString("urls");
            shareArticleBean.setTitle(title);
            shareArticleBean.setLaiyuantitle(org);
            shareArticleBean.setSourceUrl(urls);
            if (previewArticleImages.length() > 0) {
                JSONObject object = (JSONObject) previewArticleImages.get(0);
                String publishUrl = object.getString("publishUrl");
                shareArticleBean.setImageurl(publishUrl);
            }
            intent.putExtra("shareArticle", shareArticleBean);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(getActivity(), "分享失败");
        }

    }

    private void showbotomBar() {
        if (bottomNavigationView == null) {
            bottomNavigationView = getActivity().findViewById(R.id.bottomNavigationView);
            contentViewPager = (ViewPagerFixed_Ma) getActivity().findViewById(R.id.contentViewPager);
        }
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    private void hidebotomBar() {
        if (bottomNavigationView == null) {
            bottomNavigationView = getActivity().findViewById(R.id.bottomNavigationView);
            contentViewPager = (ViewPagerFixed_Ma) getActivity().findViewById(R.id.contentViewPager);
        }
        bottomNavigationView.setVisibility(View.GONE);
        contentViewPager.setScroll(false);
    }

    private View customView;
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private int FullScreenFlag = 0;

    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FullScreenFlag = 1;

        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getContext());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FullScreenFlag = 0;

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setUrl(String url) {
        Mlog.d("-----setUrl---" + url);
        if (webView != null) {
            webView.loadUrl(url);
        }

    }

    public static String getRealPathFromUri_AboveApi19(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                Uri contentUri;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 查询uri对应的_data列（文件路径），查不到时返回null
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = "_data";
        String[] projection = {column};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    public class JavaScriptMethod {
        @JavascriptInterface
        public void loginout() {
            IMHandler.sendEmptyMessage(7);

        }

        @JavascriptInterface
        public void enterLogin() {
            IMHandler.sendEmptyMessage(13);

        }

        @JavascriptInterface
        public void showNotifySetting() {
            IMHandler.sendEmptyMessage(27);
        }

        @JavascriptInterface
        public boolean getNotifyState() {
            boolean permissionOpen = NotificationPermissonUtils.isPermissionOpen(getContext());
            notifyState = permissionOpen;
            return permissionOpen;
        }

        @JavascriptInterface
        public void hindLoadingView() {
            IMHandler.sendEmptyMessage(29);
        }

        @JavascriptInterface
        public String getUpdate() {
            IMHandler.sendEmptyMessage(30);
            return hasVersionUpdate;
        }

        @JavascriptInterface
        public void showImage(String url) {
            Mlog.d("showImage----" + url);
            Message msg = Message.obtain();
            msg.what = 31;
            msg.obj = url;
            IMHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void loadPdf(String vr) {
            Mlog.d("vrulr===" + vr);
            Message msg = Message.obtain();
            msg.what = 34;
            msg.obj = vr;
            IMHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void loadImg(String pdf) {
            Mlog.d("loadImg===" + pdf);
            Message msg = Message.obtain();
            msg.what = 36;
            msg.obj = pdf;
            IMHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showLoadingView() {
            IMHandler.sendEmptyMessage(38);
        }


        @JavascriptInterface
        public void shareArticle(String shareArticlestr) {
            Mlog.d("ahreArticlestr===" + shareArticlestr);
            Message msg = Message.obtain();
            msg.what = 39;
            msg.obj = shareArticlestr;
            IMHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void createWaterMark() {
            Message msg = Message.obtain();
            msg.what = 40;
            IMHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void clearWaterMark() {
            Message msg = Message.obtain();
            msg.what = 41;
            IMHandler.sendMessage(msg);
        }
        /**
         * 调用了原生工作台
         **/
        @JavascriptInterface
        public void androidPlatform() {
            Mlog.d("调用了原生工作台");
        }

    }

    public class MaJsApi {

        @JavascriptInterface
        public void clearNewsCount(Object msg, final CompletionHandler<String> handler) {
            handler.complete(msg + " [ asyn call]");
            Mlog.d("-----trendFragment----clearNewsCount------------");
            EventBus.getDefault().post(new EB_BandageCount(2));

        }

        @JavascriptInterface
        public void clearWorkCount(Object msg, final CompletionHandler<String> handler) {
            handler.complete(msg + " [ asyn call]");
            Mlog.d("-----trendFragment----clearWorkCount------------");
            EventBus.getDefault().post(new EB_BandageCount(1));
        }

        @JavascriptInterface
        public void clearInnerNewsCount(Object msg, final CompletionHandler<String> handler) {
            handler.complete(msg + " [ asyn call]");
            Mlog.d("-----trendFragment----clearInnerNewsCount------------");
            EventBus.getDefault().post(new EB_BandageCount(3));

        }

        @JavascriptInterface
        public void clearInnerNoticeCount(Object msg, final CompletionHandler<String> handler) {
            handler.complete(msg + " [ asyn call]");
            Mlog.d("-----trendFragment----clearInnerNoticeCount------------");
            EventBus.getDefault().post(new EB_BandageCount(4));
        }

        @JavascriptInterface
        public void openChannelInfo(Object msg, final CompletionHandler<String> handler) {
            Mlog.d("打开频道"+msg.toString());

        }



        @JavascriptInterface
        public void shareArticle(String shareArticlestr,final CompletionHandler<String> handler) {
            Mlog.d("ahreArticlestr===" + shareArticlestr);
            Message msg = Message.obtain();
            msg.what = 39;
            msg.obj = shareArticlestr;
            IMHandler.sendMessage(msg);
        }


        @JavascriptInterface
        public void goback(Object msg, final CompletionHandler<String> handler) {
            Mlog.d("goback===");

        }

    }

    public void videosStop() {
        if (webView != null) {
            Mlog.d("调用h5方法videosStop，关闭视频");
            webView.callHandler("videosStop", new Object[]{});
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE && uploadMessage != null) {
            Uri result = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
            uploadMessage.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadMessage = null;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
