/*
 * Dialog for fingerprint checking. It cannot be dismissed with back or an outside tap. setCheckLog
 * writes status text, and the cancel view either calls the registered listener or closes the
 * dialog.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 验证指纹对话框: 提示按压指纹, 显示识别结果; "取消"交给 LoginOutClickListener
 */
public class FingerCheckDialog extends Dialog {

    public interface LoginOutClickListener {
        void loginOutClick();
    }

    private LoginOutClickListener loginOutClickListener;
    private final TextView tvCheckLog;

    public FingerCheckDialog(Context context) {
        super(context, R.style.cai_dialog_style);
        setContentView(R.layout.dialog_finger_check);
        // With this off, the cancel view and code are the only ways to close the dialog.
        setCancelable(false);
        tvCheckLog = findViewById(R.id.tv_check_log);
        findViewById(R.id.tv_finger_cancel).setOnClickListener(v -> {
            // When a listener is set, the dialog is not cancelled here, so the listener must close
            // it itself if it should go away.
            if (loginOutClickListener != null) loginOutClickListener.loginOutClick();
            else cancel();
        });
    }

    public void setCheckLog(String log) {
        tvCheckLog.setText(log);
    }

    public void setLoginOutClickListener(LoginOutClickListener listener) {
        this.loginOutClickListener = listener;
    }
}
