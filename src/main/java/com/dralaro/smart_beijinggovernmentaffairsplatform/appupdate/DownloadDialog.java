/*
 * Shows download progress as an "current/total" size label plus a percentage bar. Views are
 * inflated in onCreate, which runs on the first show(). setProgress calls made before that return
 * silently, which is why callers show the dialog before progress begins.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.appupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

import java.text.DecimalFormat;

public class DownloadDialog extends Dialog {
    private Context mContext;
    private TextView tv_progress;
    private ProgressBar progress;


    public DownloadDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.verson_update_progress_dialog, null);
        setContentView(dialogView);
        tv_progress = dialogView.findViewById(R.id.tv_progress);
        progress = dialogView.findViewById(R.id.progress);
        // A fixed max of 100 means setProgress must be given a percentage, not a byte count.
        progress.setMax(100);
    }


    public void setProgress(long max, long progressT) {
        // Null until onCreate has run, so early progress updates are dropped rather than failing.
        if (tv_progress == null || progress == null) {
            return;
        }
        String total = bToKbToMb(max);
        String current = bToKbToMb(progressT);
        tv_progress.setText(current + "/" + total);
        // Example: 5,242,880 of 20,971,520 bytes gives 524,288,000 / 20,971,520 = 25.
        int percent = (int) ((progressT * 100) / max);
        Mlog.d("当前进度：" + percent);
        progress.setProgress(percent);
    }


    /**
     * Uses binary thresholds: 1,572,864 gives "1.50MB", 2,048 gives "2.00KB", and 512 gives
     * "512B". Both scaled branches always print two decimals.
     */
    public String bToKbToMb(long size) {
        float temp = 0;
        if (size >= 1024 * 1024) {
            DecimalFormat fnum = new DecimalFormat("#.00");
            temp = size / 1024f / 1024f;
            return fnum.format(temp) + "MB";
        } else if (size >= 1024) {
            DecimalFormat fnum = new DecimalFormat("#.00");
            temp = size / 1024f;
            return fnum.format(temp) + "KB";
        } else
            return size + "B";
    }
}
