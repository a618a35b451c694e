/*
 * Wrapper around a progress Dialog. The message and cancelable values are stored first and applied
 * when create builds the dialog. After that they are also pushed to the live dialog. show and
 * cancel do nothing until create has run.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 加载中对话框: 转圈加提示文字。先 setMessage, 再 create, 然后 show / cancel
 */
public class LoadingProgressDialog {

    private Dialog dialog;
    private String message = "加载中...";
    private boolean cancelable = true;

    /**
     * Before create only the field changes; after create the visible text updates as well.
     */
    public void setMessage(String message) {
        this.message = message;
        if (dialog != null) {
            ((TextView) dialog.findViewById(R.id.tv_loading_msg)).setText(message);
        }
    }

    /** type 0 为默认样式 */
    public Dialog create(Context context, int type) {
        // Each call builds a new Dialog and replaces the field, so later show, cancel and
        // setMessage calls act only on the newest one.
        dialog = new Dialog(context, R.style.cai_dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_loading_msg)).setText(message);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // Touching outside never cancels, even when back-button cancel is allowed.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    public void show() {
        // The isShowing check makes repeated show calls harmless.
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    public void cancel() {
        if (dialog != null && dialog.isShowing()) dialog.cancel();
    }
}
