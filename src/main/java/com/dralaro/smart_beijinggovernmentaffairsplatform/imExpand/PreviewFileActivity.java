/*
 * Shows a file attached to a chat message, downloading it first when no local copy exists.
 * afterViews resolves the message's file, then does one of three things: renders it in mFlRoot
 * with the TbsFileInterfaceImpl reader if the name passes contanins, hands it to another app
 * through a view intent, or calls downloadMedia. The download callback repeats the same choice
 * once the download succeeds. isDestroyed is shared between that callback and teardown.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;

import com.blankj.utilcode.util.ToastUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.Config;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http.DownloadFileAPI;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewFileActivity extends WfcBaseActivity {
    @BindView(R.id.tv_loading)
    TextView tv_loading;
    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;
    @BindView(R.id.content)
    FrameLayout mFlRoot;
    @BindView(R.id.rl_tbsView)
    RelativeLayout rl_tbsView;

    /**
     * Set only by destroy_2; it stops teardown from running twice and makes a download result that
     * arrives after teardown be ignored.
     */
    private boolean isDestroyed = false;

    @Override
    protected int contentLayout() {
        return R.layout.activity_preview_file;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // The loading panel stays visible until a file is shown in-app; if no file can be
        // resolved, the method returns with it still showing.
        ll_loading.setVisibility(View.VISIBLE);
        Message message = getIntent().getParcelableExtra("message");
        final File file = mediaMessageContentFile(message);
        if (file == null) return;
        if (file.exists()) {
            // Existing files that fail contanins go to an external viewer, and this screen closes
            // only if one was found.
            if (contanins(file.getPath())) {
                ll_loading.setVisibility(View.GONE);
                displayFile(file.getAbsolutePath());
            } else {
                // 通用方式打开文件
                Intent intent = FileUtils.getViewIntent(this, file);
                if (intent.resolveActivity(getPackageManager()) == null) {
                    Toast.makeText(getApplicationContext(), "找不到能打开此文件的应用", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(intent);
                    this.finish();
                }
            }
        } else {
            // No file exists at the resolved path yet, so fetch it into Config.FILE_SAVE_DIR under
            // that file's name.
            downloadMedia(message, file.getName());
        }
    }

    /**
     * Returns true as soon as the string contains any listed substring anywhere in it; for example
     * "a/report.pdf" matches on "pdf", while "a/photo.jpg" matches none and gives false.
     */
    private boolean contanins(String str) {
        List<String> strings = new ArrayList<>();
        strings.add("doc");
        strings.add("wps");
        strings.add("xls");
        strings.add("xlsx");
        strings.add("pdf");
        strings.add("txt");
        strings.add("ppt");
        strings.add("epub");
        boolean iscontain = false;
        for (int i = 0; i < strings.size(); i++) {
            if (str.contains(strings.get(i))) {
                iscontain = true;
                break;
            }
        }
        return iscontain;
    }

    /**
     * 下载文件路径
     */
    public File mediaMessageContentFile(Message msg) {
        MessageContent content = msg.content;
        if (!(content instanceof MediaMessageContent)) {
            return null;
        }
        MediaMessageContent mediaMessageContent = (MediaMessageContent) content;
        // A non-empty localPath wins whether or not that file still exists; afterViews checks
        // existence.
        if (!TextUtils.isEmpty(mediaMessageContent.localPath)) {
            return new File(mediaMessageContent.localPath);
        }
        // Without a local path the name is cut to its last path segment and prefixed with the
        // message UID, so UID 42 and name "x/report.pdf" give "42-report.pdf"; a null name is
        // concatenated as the text "null".
        String name = ((FileMessageContent) msg.content).getName();
        if (name != null) {
            name = new File(name).getName();
        }
        String fileName = msg.messageUid + "-" + name;

        String dir = Config.FILE_SAVE_DIR;
        // An empty save directory yields null, which makes afterViews stop early.
        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(fileName)) {
            return new File(dir, fileName);
        } else {
            return null;
        }
    }

    /**
     * 下载文件
     */
    public void downloadMedia(Message msg, String fileName) {
        MessageContent messageContent = msg.content;
        if (!(messageContent instanceof MediaMessageContent)) {
            return;
        }
        final String remoteUrl = ((MediaMessageContent) messageContent).remoteUrl;
        new DownloadFileAPI(remoteUrl, Config.FILE_SAVE_DIR, fileName, new DownloadFileAPI.DownloadIF() {
            @Override
            public void inProgress(float progress, long total, int id) {
                Mlog.d("total:" + total + "---progress:" + progress);

                // progress is treated as a fraction of total: with total 2000000 and progress
                // 0.25, 500000 bytes are passed on as the downloaded size.
                String downloadedSize = Utils.bToKbToMb((long) (total * progress));
                String totalSize = Utils.bToKbToMb(total);

                String sizeProgress = downloadedSize + "/" + totalSize;
                tv_loading.setText(String.format("正在下载(%s)", sizeProgress));
            }

            @Override
            public void result(boolean result) {
                // The download can outlive the screen; once teardown has run or the activity is
                // finishing, the result is dropped so no views or intents are touched.
                if (isDestroyed || isFinishing()) {
                    return;
                }
                if (result) {
                    // 判断能否预览文件
                    if (contanins(fileName)) {
                        ll_loading.setVisibility(View.GONE);
                        // Uses the same directory and name the download was given.
                        displayFile(Config.FILE_SAVE_DIR + File.separator + fileName);
                    } else {
                        Intent intent = FileUtils.getViewIntent(mContext, new File(Config.FILE_SAVE_DIR + File.separator + fileName));
                        if (intent.resolveActivity(getPackageManager()) == null) {
                            Toast.makeText(getApplicationContext(), "找不到能打开此文件的应用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(intent);
                        PreviewFileActivity.this.finish();
                    }
                } else {
                    // The dialog's button closes the activity.
                    Utils.showDialog(mContext, "文件下载失败", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PreviewFileActivity.this.finish();
                        }

                    });
                }
            }
        }).request();
    }

    private void displayFile(String filePath) {
        ITbsReaderCallback callback = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
                // The reader reports actions through a Bundle; a typeId of 1 closes this activity,
                // and other values are ignored.
                if (o instanceof Bundle) {
                    int typeId = ((Bundle) o).getInt("typeId");
                    if (1 == typeId) {
                        PreviewFileActivity.this.finish();
                    }
                }
            }
        };


        final String fileExt = parseFormat(filePath);

        final Bundle param = new Bundle();
        param.putString("filePath", filePath);
        param.putString("fileExt", fileExt);
        // The reader gets a scratch directory under the app's external files area.
        param.putString("tempPath", getExternalFilesDir("temp").getAbsolutePath());
        // Posting to mFlRoot delays the work until the container has been laid out, so getHeight
        // below returns its measured height rather than 0.
        mFlRoot.post(new Runnable() {
            @Override
            public void run() {
                if (TbsFileInterfaceImpl.canOpenFileExt(fileExt)) {
                    int mFlRootHeight = mFlRoot.getHeight();
                    param.putInt("set_content_view_height", mFlRootHeight);

                    TbsFileInterfaceImpl.getInstance().openFileReader(mContext, param, callback, mFlRoot);
                } else {
                    // Falls back to an external app and closes this screen whether or not an app
                    // was found.
                    otherApp(new File(filePath));
                    finish();
                }
            }
        });

    }

    private void otherApp(File file) {
        Intent intent = FileUtils.getViewIntent(PreviewFileActivity.this, file);
        //检测系统是否有应用能打开这个文件
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showLong("找不到能打开此文件的应用");
        } else {
            startActivity(intent);
        }
    }

    private String parseFormat(String fileUrl) {
        // For "dir/report.pdf" this returns "pdf"; with no dot lastIndexOf gives -1, so the whole
        // string is returned.
        return fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, teardown runs here so the reader closes before onDestroy; destroy_2 then
        // makes the later call a no-op.
        if (isFinishing()) {
            destroy_2();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy_2();
    }

    private void destroy_2() {
        if (isDestroyed) {
            return;
        }
        mFlRoot.removeAllViews();
        TbsFileInterfaceImpl.getInstance().closeFileReader();

        isDestroyed = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int width = mDisplayMetrics.widthPixels;
        // Width comes from the display after the change and height from the container's layout
        // params, and both are passed to the reader.
        int height = mFlRoot.getLayoutParams().height;

        TbsFileInterfaceImpl.getInstance().onSizeChanged(width, height);
    }
}
