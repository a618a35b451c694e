/*
 * Shows a local file in a full-screen TbsReaderView; the path comes from the "filePath" intent
 * extra and the type from its extension. If the reader can open that type, the file opens at once.
 * Otherwise a TbsListener is registered, a core download is started, and a progress dialog is
 * shown. When install finishes, preOpen is retried, and the file is then either opened on the UI
 * thread or a toast is shown and the activity finishes. onDestroy dismisses both possible dialogs
 * and stops the reader view.
 */
package com.lanretia.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanretia.base.ui.util.DialogUtil;
import com.lanretia.base.util.EMMResourcesUtil;
import com.lanretia.https.util.NetWorkUtil;
import com.lanretia.log.DebugLogger;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.TbsReaderView;

/**
 * <p>使用腾讯X5打开文件</p>
 * 调用示例：
 * Intent intent = new Intent(activity, TBSOpenFileActivity.class);
 * intent.putExtra("filePath",filePath);
 * startActivity(intent);
 */
public class TBSOpenFileActivity extends Activity implements TbsReaderView.ReaderCallback,View.OnClickListener {
    private String filePath;
    private static final String TAG = "TBSOpenFileActivity";
    private ProgressDialog mProgressDialog;
    /**
     * Set once the file has been opened after a core install, so later onInstallFinish calls do
     * not open it again.
     */
    private boolean isOpen;
    private RelativeLayout rl_tbsView;
    private TbsReaderView   mTbsReaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rl_tbsView = new RelativeLayout(this);
        setContentView(rl_tbsView);
        filePath=getIntent().getStringExtra("filePath");
        mTbsReaderView = new TbsReaderView(this, this);
        rl_tbsView.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Runs after the reader view is attached, since displayFile uses it.
        displayFile();

    }
    private void displayFile(){
        Bundle bundle = new Bundle();
        final String fileType=parseFormat(filePath);
        // The file path and the app's private files directory as temp path are passed to openFile
        // through this bundle.
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", getFilesDir().getAbsolutePath());
        // If the current core cannot show this type, the core is downloaded and opening is retried
        // when install finishes.
        boolean canOpen = mTbsReaderView.preOpen(fileType, false);
        if (canOpen) {
            mTbsReaderView.openFile(bundle);
        }else{
             downloadTbsCore(fileType,bundle);
        }
    }
    private void downloadTbsCore(final String fileType, final Bundle bundle){

        // View and dialog work triggered by this listener is posted with runOnUiThread.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {

            }

            @Override
            public void onInstallFinish(int i) {
                Log.i(TAG, "onInstallFinish: " + i);
                // Ignored if the activity is closing or the file has already been opened.
                if (!isFinishing()) {
                    if (!isOpen) {
                        boolean canOpen = mTbsReaderView.preOpen(fileType, false);
                        DebugLogger.log(Log.DEBUG, TAG, "x5内核下载完成！");
                        if (canOpen) {


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                    }
                                    DialogUtil.getInstance().cancelProgressDialog();
                                    mTbsReaderView.openFile(bundle);
                                }
                            });
                            // Set right after posting, before the runnable runs, so another
                            // install callback arriving in between is still ignored.
                            isOpen = true;
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // finish() leads to onDestroy, which dismisses both dialogs.
                                    String download_prompt = EMMResourcesUtil.getString(TBSOpenFileActivity.this, "x5_core_init");
                                    Toast.makeText(TBSOpenFileActivity.this, TextUtils.isEmpty(download_prompt) ? "组件加载中,请稍后再试" : download_prompt, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }
                    }
                }

            }
            @Override
            public void onDownloadProgress(int progress) {
                Log.i(TAG, "onDownloadProgress: " + progress);
                // Only the horizontal dialog shows progress; when DialogUtil's dialog is used
                // instead, mProgressDialog is null and updates are dropped.
                if (mProgressDialog != null) {
                    mProgressDialog.setProgress(progress);
                }
            }
        });

        if (NetWorkUtil.isNetworkConnected(this)) {
            // Chooses the dialog: a 0–100 horizontal bar when a download is needed, otherwise
            // DialogUtil's progress dialog; startDownload is called in both cases.
            boolean needDownload = TbsDownloader.needDownload(this, TbsDownloader.DOWNLOAD_OVERSEA_TBS);
            if (needDownload){
                DebugLogger.log(Log.DEBUG, TAG, "x5内核未准备完成，needDownload：" + needDownload);

                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMax(100);
                String download_inner = EMMResourcesUtil.getString(this, "x5_core_downloading");
                mProgressDialog.setMessage(TextUtils.isEmpty(download_inner)?"文件阅读插件下载中…..":download_inner);
                // Cancelling the dialog closes it and the activity.
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        finish();

                    }
                });
                mProgressDialog.show();
            } else{
                DialogUtil.getInstance().showProgressDialog(this);
            }

            TbsDownloader.startDownload(this);
        } else {
            // Offline: nothing is downloaded; a localized message, or the built-in fallback, is
            // shown and the activity closes.
            String no_network_prompt = EMMResourcesUtil.getString(this, "no_network_prompt");
            Toast.makeText(this, TextUtils.isEmpty(no_network_prompt)?"网络不可用，请检查网络设置":no_network_prompt, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Returns the text after the last '.', e.g. "/sdcard/a.b/report.docx" gives "docx"; with no
     * dot, lastIndexOf is -1 and the whole string is returned.
     */
    private String parseFormat(String fileUrl) {
        return fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either dialog may be showing, so both are dismissed.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        DialogUtil.getInstance().cancelProgressDialog();
        mTbsReaderView.onStop();
    }

    /**
     * Reader actions are ignored.
     */
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    /**
     * Clicks are ignored; no view registers this listener here.
     */
    @Override
    public void onClick(View view) {

    }
}
