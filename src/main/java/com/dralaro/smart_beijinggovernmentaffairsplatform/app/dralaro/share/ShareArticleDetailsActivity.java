/*
 * Shows shared content in a WebView, either HTML markup passed as the "xml" extra or a remote page
 * passed as "url", with the markup taking priority. The static launchers put these extras into an
 * Intent, and afterViews reads them back and configures the view for the chosen mode. In URL mode,
 * http and https links stay inside the view. Links containing "preview.html" are parsed for a file
 * address, name and size; the file is opened from the save directory, or downloaded first behind a
 * progress dialog, then passed to PreviewFileActivity. Page script can close the screen through a
 * bridge that posts to a Handler.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.Config;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.DWebViewActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.PreviewFileActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;

public class ShareArticleDetailsActivity extends WfcBaseActivity {
    /**
     * Both hold the Intent extras read in afterViews; a non-empty xml value selects HTML mode and
     * url is then ignored.
     */
    private String url, xml;
    private TextView titleView;

    @BindView(R.id.webview)
    WebView webView;
    @Override
    protected int contentLayout() {
        return R.layout.activity_share_article_details;
    }

    /**
     * The title is optional: when it is null or empty, the loaded page's own document title is
     * shown once it finishes.
     */
    public static void loadUrl(Context context, String titleName, String url) {
        Intent intent = new Intent(context, ShareArticleDetailsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", titleName);
        context.startActivity(intent);
    }

    /**
     * 使用DWebviewActivity类打开url
     * @param context
     * @param titleName
     * @param url
     */
    public static void loadUrlDWebview(Context context, String titleName, String url) {
        // Hands the link to a different activity, packed as a FunctionItem under the "app" extra,
        // so none of this class's link handling applies.
        Intent intent = new Intent(context, DWebViewActivity.class);
        FunctionItem functionItem = new FunctionItem();
        functionItem.url = url;
        functionItem.isOld = "0";
        functionItem.appName = titleName;
        intent.putExtra("app", functionItem);
        context.startActivity(intent);
    }

    /**
     * The xml string is HTML markup that is rendered directly, not an address to fetch.
     */
    public static void loadXml(Context context, String titleName, String xml) {
        Intent intent = new Intent(context, ShareArticleDetailsActivity.class);
        intent.putExtra("xml", xml);
        intent.putExtra("title", titleName);
        context.startActivity(intent);
    }

    @Override
    protected void afterViews() {
        titleView = getTitleView();
        // The title stays hidden until a URL-mode page finishes; in HTML mode nothing makes it
        // visible again.
        titleView.setVisibility(View.INVISIBLE);

        url = getIntent().getStringExtra("url");
        xml = getIntent().getStringExtra("xml");

        //xml优先
        if (!Utils.isEmpty(xml)) {
            Mlog.d("----xml----");
            // The HTML branch installs a different script bridge and never sets the toolbar close
            // listener below.
            load(xml);
        } else {
            Mlog.d("----url----" + url);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setJavaScriptEnabled(true);
            Object javaInterface = new JavaScriptMethod();
            // Page script reaches JavaScriptMethod as window.javaInterface and can call
            // BackMessageList to close this screen.
            webView.addJavascriptInterface(javaInterface, JAVAINTERFACE);

            // Clearing the cache and choosing LOAD_NO_CACHE makes every load, including in-page
            // link reloads, go to the network.
            webView.clearCache(true); //每次加载都重新从服务器拿数据
            webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setAppCacheEnabled(false);
            //获取title
            String title = getIntent().getStringExtra("title");
            // 在WebView内加载要显示的网页
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // title here is the value captured from the Intent; the inner declaration
                    // shadows it and holds the page's document title.
                    if (TextUtils.isEmpty(title)) {
                        titleView.setVisibility(View.VISIBLE);
                        String title = view.getTitle();
                        setTitleText(title);
                    } else {
                        setTitleText(title);
                    }

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlString) {

                    // Always returning true stops the WebView from navigating by itself, so http
                    // and https links are reloaded here by hand and every other scheme is silently
                    // dropped.
                    if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
                        Mlog.d("-----shouldOverrideUrlLoading-----" + urlString);
                        // The match is a substring test anywhere in the URL, including its query
                        // string.
                        if (urlString.contains("preview.html")) {
                            Mlog.d("-----contains(\"preview.html\")'-----" + urlString);
                            preview(view, urlString);
                        } else {
                            Mlog.d("--not---contains(\"preview.html\")'-----" + urlString);
                            webView.loadUrl(urlString);
                        }
                    }
                    return true;
                }
            });
            webView.loadUrl(url);

            // Set only in URL mode, so the HTML branch keeps whatever navigation handling the base
            // activity provides.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    public static final String JAVAINTERFACE = "javaInterface";
    /**
     * WebView calls bridge methods on its own background thread, so finish is posted to this
     * Handler, created with the activity, instead of being called there; what 1 is the only
     * message acted on.
     */
    Handler IMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == 1) {
                ShareArticleDetailsActivity.this.finish();
            }
        }
    };

    public class JavaScriptMethod {

        public JavaScriptMethod() {
        }

        @android.webkit.JavascriptInterface
        public void BackMessageList() {

            IMHandler.sendEmptyMessage(1);
        }

    }

    /**
     * 加载预览页面
     * @param view
     * @param urlString
     */
    private void preview(WebView view, String urlString) {
        try {
            // 取"url="之后以&分隔的参数
            String[] params = urlString.split("url=")[1].split("&");
            String url = params[0];
            // A missing name or size part throws ArrayIndexOutOfBoundsException, which the catch
            // below turns into a toast.
            String name = params[1].split("=")[1];
            String fileSize = params[2].split("=")[1];
            Mlog.d("------url-----" + urlString);
            if (url != null) {
                String download_url = params[0];
                String saveDir = Config.FILE_SAVE_DIR;
                File saveFile = new File(saveDir + "/" + name); //下载到SD卡的存储路径
                // A name such as "../x" resolves outside the save directory and is refused without
                // any message to the user.
                if (!isInsideDir(new File(saveDir + "/"), saveFile)) {
                    return;
                }
                // An existing file of the same name is reused as is, with no check of its size or
                // content.
                if (saveFile.exists()) {
                    openEMMFile(saveFile.getAbsolutePath());
                } else {
                    // A non-numeric size makes Long.valueOf throw, which the catch below also
                    // handles.
                    downloadData(saveFile, download_url, Long.valueOf(fileSize), name);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            Mlog.d("-----preview error-----" + e);
            Utils.showToast(ShareArticleDetailsActivity.this, "文件打开失败");
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing, and the trailing separator
     * stops a sibling such as "/data/files2/x" from passing for the base "/data/files".
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * The dialog is created here but shown only when the download reaches pending; completion
     * opens the file and error or warn just close the dialog.
     */
    private void downloadData(final File saveFile, String download_url, final long fileSize, final String name) {
        View view_file = LayoutInflater.from(ShareArticleDetailsActivity.this).inflate(R.layout.view_court_progress, null);
        final AlertDialog dialog1 = new AlertDialog.Builder(ShareArticleDetailsActivity.this)
                .setTitle("数据下载中")
                .setView(view_file).create();
        dialog1.setCancelable(false);
        final TextView tv_dialog = view_file.findViewById(R.id.tv_dialog);
        final ProgressBar pb_dialog = view_file.findViewById(R.id.pb_dialog);
        tv_dialog.setText("连接中，请稍候...");

        // setup must run before getImpl so the downloader has a context.
        FileDownloader.setup(ShareArticleDetailsActivity.this);
        FileDownloader.getImpl().create(download_url)
                .setPath(saveFile.getAbsolutePath())
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        dialog1.show();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Progress is measured against the size from the link, not totalBytes from
                        // the server; for example 512 of 2048 bytes gives 512*100/2048 = 25, and
                        // the long arithmetic keeps the multiplication from overflowing int.
                        if (fileSize != -1) {
                            tv_dialog.setText("已完成：" + Utils.bToKbToMb(soFarBytes) + "/" + Utils.bToKbToMb(fileSize));
                            pb_dialog.setProgress((int) (soFarBytes * 100L / fileSize));
                        } else {
                            // -1 marks an unknown size, so a plain message replaces the bar.
                            tv_dialog.setText("正在下载中...");
                            pb_dialog.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The dialog is closed first, then the finished file is opened from the
                        // path it was saved to.
                        dialog1.cancel();
                        openEMMFile(saveFile.getAbsolutePath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Closes the dialog after the toast, so the user can tap the link again to
                        // retry.
                        Utils.showToast(ShareArticleDetailsActivity.this, "下载出错");
                        dialog1.cancel();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // Closes the dialog without any message to the user.
                        dialog1.cancel();
                    }
                }).start();
    }

    /**
     * 打开内置预览文件页面
     * @param filePath file路径或url路径
     */
    private void openEMMFile(String filePath) {
        // Receives an absolute local path from both the cached-file branch and a finished
        // download.
        Intent intent = new Intent(this, PreviewFileActivity.class);
        intent.putExtra("filePath", filePath);
        startActivity(intent);
    }

    // load html 页面
    @SuppressLint("SetJavaScriptEnabled")
    private void load(String url) {

        // HTML-mode settings; unlike URL mode, the cache mode is left at its default and only the
        // existing cache is cleared.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.getSettings().setJavaScriptEnabled(true);
        // 支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setTextZoom(100);

        webView.clearCache(true);
        // On API 21 and above, compatibility mode lets a secure page load some insecure
        // sub-resources instead of blocking all of them.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //使能使用javascript 调用java 代码
        webView.addJavascriptInterface(new JavascriptInterface(), "mainActivity");
        // A script is put in front of the markup that, on window load, sets every img to 100%
        // width with auto height so images fit the screen; with a null base URL, relative links in
        // the markup have no host to resolve against.
        webView.loadDataWithBaseURL(null, "<script type='text/javascript'> \n" + "window.onload = function()\n"
                + "{var $img = document.getElementsByTagName('img');" + "for(var p in  $img){" + "$img[p].style.width = '100%'; "
                + "$img[p].style.height ='auto'"
                + "}}" + "</script>" + url, "text/html", "UTF-8", null);
        // 在WebView内加载要显示的网页
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }


}
