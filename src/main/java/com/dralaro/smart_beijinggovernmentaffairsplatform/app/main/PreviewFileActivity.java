/*
 * Opens a local file for preview inside this activity using the Tencent TBS file reader, or hands
 * it to another app when the reader cannot handle its extension. The path and name come from the
 * intent; after layout the root frame's height is passed to the reader, and the reader is closed
 * once when the activity finishes or is destroyed.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.brimetec.chat.kit.utils.FileUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.io.File;

public class PreviewFileActivity extends AppCompatActivity {

    private String fileName;
    private String filePath;
    private FrameLayout mFlRoot;
    public Toolbar toolbar;
    private TextView tv_title;
    private RelativeLayout rl_tbsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_file);

        // rl_tbsView is looked up but not used elsewhere in this class.
        rl_tbsView = findViewById(R.id.rl_tbsView);
        tv_title = findViewById(R.id.tv_title);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tv_title.setVisibility(View.GONE);

        // mFlRoot is the container the reader draws into and also the source of its height.
        mFlRoot = findViewById(R.id.content);

        Intent intent = getIntent();
        filePath = intent.getStringExtra("filePath");
        fileName = intent.getStringExtra("fileName");
        tv_title.setVisibility(View.GONE);
        // The name is set on the title even though the title stays hidden.
        if (!Utils.isEmpty(fileName)) {
            tv_title.setText(fileName);
        }

        displayFile(filePath);

    }

    private void displayFile(String path) {

        // Closes the activity when the reader reports a Bundle whose typeId is 1; other callbacks
        // are ignored.
        final ITbsReaderCallback ac = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
                if (o instanceof Bundle && 1 == ((Bundle) o).getInt("typeId")) {
                    finish();
                }
            }
        };
        final Bundle param = new Bundle();
        // The extension decides below whether the reader or an external app opens the file.
        final String fileExt = parseFormat(path);
        param.putString("filePath", path);
        param.putString("fileExt", fileExt);
        // Gives the reader a scratch directory named temp under the app's external files area.
        param.putString("tempPath", getExternalFilesDir("temp").getAbsolutePath());

        // Posting defers the work until the frame has been laid out, so getHeight returns the
        // measured height instead of 0.
        mFlRoot.post(new Runnable() {

            @Override
            public void run() {

                if (TbsFileInterfaceImpl.canOpenFileExt(fileExt)) {
                    final int setContentViewHeightSpec = mFlRoot.getHeight();
                    param.putInt("set_content_view_height", setContentViewHeightSpec);
                    TbsFileInterfaceImpl.getInstance().openFileReader(PreviewFileActivity.this, param, ac, mFlRoot);
                } else {
                    // The activity closes right after launching the external viewer or showing the
                    // toast, so nothing stays open here.
                    otherApp(new File(path));
                    finish();
                }
            }
        });
    }

    private void otherApp(File str) {

        Intent intent = FileUtils.getViewIntent(this, str);
        // With no app able to handle the view intent, a long toast says no app can open the file
        // instead of launching.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showLong("找不到能打开此文件的应用");
        } else {
            startActivity(intent);
        }

    }

    /**
     * Returns the text after the last dot, e.g. "a.b.pdf" gives "pdf"; with no dot lastIndexOf is
     * -1, so +1 gives 0 and the whole name is returned.
     */
    private String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing while finishing frees the reader before onDestroy, which may come later.
        if (isFinishing()) {
            releaseReader();
        }
    }

    /**
     * Set once the reader is released, so onPause and onDestroy can both call releaseReader with
     * only the first call having effect.
     */
    private boolean isDestroyed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseReader();
    }

    private void releaseReader() {
        if (isDestroyed) {
            return;
        }
        // Views are removed from the container before the reader is closed.
        mFlRoot.removeAllViews();
        TbsFileInterfaceImpl.getInstance().closeFileReader();
        isDestroyed = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The reader is resized using the screen width after rotation and the container's
        // layout-params height.
        DisplayMetrics dm1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        final int screenWidth = dm1.widthPixels;
        final int setContentViewHeightSpec = mFlRoot.getLayoutParams().height;
        TbsFileInterfaceImpl.getInstance().onSizeChanged(screenWidth, setContentViewHeightSpec);
    }

}
