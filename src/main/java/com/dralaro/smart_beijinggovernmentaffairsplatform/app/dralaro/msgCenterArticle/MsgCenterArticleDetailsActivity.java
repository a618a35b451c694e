/*
 * Shows a message-center article in a Tencent X5 WebView, either by loading a URL or by rendering
 * an HTML string passed in the "xml" extra. In URL mode every http(s) link is intercepted. Links
 * containing "preview.html" are parsed into a file URL, name and size, and the file is opened from
 * the save directory or downloaded first behind a progress dialog. Other http(s) links reload in
 * the same view, and any other scheme goes to the system. Page script can call the "javaInterface"
 * bridge to close the screen or share, and those calls are posted to IMHandler so the activity
 * work runs from its looper rather than inside the bridge call.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.Config;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ShareArticleBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.PreviewFileActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterArticleDetailsActivity extends WfcBaseActivity {

    /**
     * Name under which JavaScriptMethod is exposed to page script. It is only registered in URL
     * mode, so HTML shown through load has no bridge.
     */
    public static final String JAVAINTERFACE = "javaInterface";
    /**
     * Kept as a field because shareArticle sends it as the source URL. That is the URL the screen
     * was opened with, not the page currently shown.
     */
    private String url;
    private String xml;

    @BindView(R.id.webview)
    WebView webView;

    /**
     * Launcher for URL mode only: it sets "url" and "title" but never "xml", so HTML mode needs a
     * caller that builds its own intent.
     */
    public static void loadUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, MsgCenterArticleDetailsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_msg_center_article_details;
    }

    @Override
    protected void afterViews() {

        url = getIntent().getStringExtra("url");
        xml = getIntent().getStringExtra("xml");
        // A non-empty "xml" extra wins over "url". The JavaScript bridge, cache settings, link
        // interception and toolbar listener below are then all skipped.
        if (!Utils.isEmpty(xml)) {
            Mlog.d("----xml----");
            load(xml);
            return;
        }
        Mlog.d("MsgCenterArticleDetailsActivity----url----" + url);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //设置可以使用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);

        /*添加js消息处理类*/
        JavaScriptMethod jsInterface = new JavaScriptMethod();
        webView.addJavascriptInterface(jsInterface, JAVAINTERFACE);

        webView.clearCache(true);
        webView.getSettings().setCacheMode(2);// 不加载缓存内容
        webView.getSettings().setAppCacheEnabled(false);

        // Read once into a local so the anonymous client can use it in every onPageFinished call.
        String title = getIntent().getStringExtra("title");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // With no title extra, the toolbar follows the loaded page's own title and is
                // refreshed after each page finishes, including in-view navigations.
                if (TextUtils.isEmpty(title)) {
                    String pageTitle = webView.getTitle();
                    setTitleText(pageTitle);
                } else {
                    setTitleText(title);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning true for every http(s) link means the view never navigates on its own.
                // Ordinary links are reloaded explicitly, and preview links never load at all.
                if (s.startsWith("http://") || s.startsWith("https://")) {
                    Mlog.d("-----shouldOverrideUrlLoading'-----" + s);
                    // Matched anywhere in the URL, not only in the path.
                    if (s.contains("preview.html")){
                        Mlog.d("-----contains(\"preview.html\")'-----" + s);
                        preview(webView, s);
                    } else{
                        Mlog.d("--not---contains(\"preview.html\")'-----" + s);
                        MsgCenterArticleDetailsActivity.this.webView.loadUrl(s);
                    }
                    return true;
                } else {
                    // Schemes such as tel: or app links are handed to the system and this screen
                    // closes. If nothing can handle the intent, the exception is swallowed and
                    // false lets the WebView try the link itself.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                        startActivity(intent);
                        finish();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        webView.loadUrl(url);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void preview(WebView webView, String s) {
        try {
            String str1 = s.split("url=")[1];
            String url = str1.split("&")[0];
            String name = str1.split("&")[1];
            name = name.split("=")[1];
            String fileType = str1.split("&")[2];
            fileType = fileType.split("=")[1];

            Mlog.d("------url-----" + s);

            // Same value as url and used unchanged, with no percent-decoding.
            String downLoadUrl = str1.split("&")[0];
            File file;
            String path = Config.FILE_SAVE_DIR + "/";
            if (url != null) {
                file = new File(path + name);
                // A name such as "../x" resolves outside the save directory, so the preview is
                // dropped with no message.
                if (!isInsideDir(new File(path), file)) {
                    return;
                }
                // A file already saved under that name is reused without checking its size or
                // source.
                if (file.exists()) {
                    openEMMFile(file.getAbsolutePath());
                } else {
                    // The third field is treated as the expected byte count; -1 means unknown and
                    // changes how progress is shown.
                    downloadData(file, downLoadUrl , Long.valueOf(fileType), name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(MsgCenterArticleDetailsActivity.this, "文件预览失败");
        }
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The trailing separator stops
     * "/a/dir2/f" counting as inside "/a/dir". An IOException propagates to preview's catch.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }



    /**
     * Shows a non-cancelable dialog once the task is pending and closes it on completion, error or
     * warn. A paused task leaves the dialog up.
     */
    private void downloadData(File file, String downLoadUrl, long fileSizeL, String fileName) {
        View downloadProgressView = LayoutInflater.from(this).inflate(R.layout.view_court_progress, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("数据下载中")
                .setView(downloadProgressView)
                .create();
        alertDialog.setCancelable(false);
        TextView tvProgress = downloadProgressView.findViewById(R.id.tv_dialog);
        ProgressBar pbProgress = downloadProgressView.findViewById(R.id.pb_dialog);

        tvProgress.setText("连接中，请稍候...");

        FileDownloader.setup(this);

        FileDownloader.getImpl().create(downLoadUrl)
                .setPath(file.getAbsolutePath())
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        alertDialog.show();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The percentage uses the size from the link, not totalBytes. For example,
                        // 512000 of 2048000 gives 51200000 / 2048000 = 25. The 100L keeps the
                        // multiplication in long so large byte counts cannot overflow int.
                        if (fileSizeL != -1) {
                            tvProgress.setText("已完成：" + Utils.bToKbToMb(soFarBytes) + "/" + Utils.bToKbToMb(fileSizeL));
                            pbProgress.setProgress((int) (soFarBytes * 100L / fileSizeL));
                        } else {
                            tvProgress.setText("正在下载中...");
                            pbProgress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The dialog is closed before the viewer starts, so it cannot sit over the
                        // preview screen.
                        alertDialog.cancel();
                        openEMMFile(file.getAbsolutePath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Utils.showToast(MsgCenterArticleDetailsActivity.this, "下载出错");
                        alertDialog.cancel();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // Warn fires when the same task is already queued or running; the dialog
                        // is closed without any toast.
                        alertDialog.cancel();
                    }
                })
                .start();
    }

    /**
     * The viewer receives only the absolute path; opening the file is left to PreviewFileActivity.
     */
    private void openEMMFile(String filePath) {
        Intent intent = new Intent(this, PreviewFileActivity.class);
        intent.putExtra("filePath", filePath);
        startActivity(intent);
    }

    /**
     * HTML mode: no JavaScript bridge and no custom link interception, with form data and
     * passwords not saved.
     */
    private void load(String xml) {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        // 设置页面编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);  //是否可以缩放
        webView.getSettings().setBlockNetworkImage(false);//是否显示网络图片
        webView.getSettings().setTextZoom(100);

        webView.clearCache(true);

        /*混合内容兼容模式*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//api21以上
            webView.getSettings().setMixedContentMode(2);
        }
        //加载需要显示的网页，图片宽度自适应屏幕
        String js = "<script type='text/javascript'> \n"
                + "window.onload = function()\n"
                + "{var $img = document.getElementsByTagName('img');"
                + "for(var p in  $img){$img[p].style.width = '100%'; $img[p].style.height ='auto'}}"
                + "</script>";
        // With a null base URL, relative image or link paths in the fragment have no origin to
        // resolve against.
        webView.loadDataWithBaseURL(null, js + xml, "text/html", "UTF-8", null);

        // Replaces the default client after loading starts. Its empty onPageFinished leaves the
        // toolbar title unchanged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
            }


        });

    }

    /**
     * Methods here are called from page script; each only posts a message so the real work happens
     * in IMHandler.
     */
    public class JavaScriptMethod {

        /*返回消息列表*/
        @JavascriptInterface
        public void BackMessageList() {
            // Code 1 asks the handler to close the screen.
            IMHandler.sendEmptyMessage(1);
        }

        /*分享文章*/
        @JavascriptInterface
        public void shareArticle(String shareArticlestr) {
            Mlog.d("ahreArticlestr===" + shareArticlestr);
            // A pooled message is used; code 2 carries the raw JSON string from the page.
            Message message = Message.obtain();
            message.what = 2;
            message.obj = shareArticlestr;
            IMHandler.sendMessage(message);
        }
    }

    /**
     * Code 1 finishes the activity and code 2 starts sharing. Any other code is ignored.
     */
    Handler IMHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                finish();
            }
            if (msg.what == 2) {
                Mlog.d("-------msg.what == 2--------");
                String str = (String) msg.obj;
                shareArticle(str);
            }
        }
    };

    /**
     * Needs a JSON object with "title" and "org". The page's "title" becomes the bean's title and
     * "org" becomes its laiyuantitle. A missing key or invalid JSON throws JSONException, which is
     * only logged, so nothing opens.
     */
    private void shareArticle(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            Intent intent = new Intent(getApplicationContext(), ShareArticleActivity.class);
            ShareArticleBean articleBean = new ShareArticleBean();
            String laiyuantitle = jsonObject.getString("title");
            String title = jsonObject.getString("org");
            String sourceUrl = url;

            articleBean.setTitle(laiyuantitle);
            articleBean.setLaiyuantitle(title);
            articleBean.setSourceUrl(sourceUrl);
            articleBean.setCometype("1");
            intent.putExtra("shareArticle", articleBean);
            startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
