/*
 * Message dialog with an optional title, a content text and one or two buttons. Each button calls
 * the matching OnClickOkListener method when a listener is set, and cancels the dialog when none
 * is set. The listener is read at click time, so it may be set after construction.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 文字提示对话框: 可选标题、内容与一个或两个按钮; 未设监听时按钮关闭对话框
 */
public class TextViewDialog extends Dialog {

    /**
     * Left and right are reported separately; with the one-button constructor only OnClickOkRight
     * can fire.
     */
    public interface OnClickOkListener {
        void OnClickOkLeft(View v);

        void OnClickOkRight(View v);
    }

    private OnClickOkListener onClickOkListener;

    /** 只有一个按钮 */
    public TextViewDialog(Context context, int theme, String title, String content, String right) {
        // Passes null for left, which hides the left button.
        this(context, theme, title, content, null, right);
    }

    public TextViewDialog(Context context, int theme, String title, String content, String left, String right) {
        super(context, theme);
        setContentView(R.layout.dialog_text_view);
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        // Null or empty titles hide the title view.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
        TextView tvLeft = findViewById(R.id.tv_dialog_left);
        TextView tvRight = findViewById(R.id.tv_dialog_right);
        // Only null hides the left button; an empty string still shows an empty button.
        if (left == null) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setText(left);
        }
        // A null or empty right label falls back to "确定".
        tvRight.setText(TextUtils.isEmpty(right) ? "确定" : right);
        tvLeft.setOnClickListener(v -> {
            // When a listener is set, the dialog is not cancelled here; the listener decides
            // whether to close it.
            if (onClickOkListener != null) onClickOkListener.OnClickOkLeft(v);
            else cancel();
        });
        tvRight.setOnClickListener(v -> {
            if (onClickOkListener != null) onClickOkListener.OnClickOkRight(v);
            else cancel();
        });
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }
}
