/*
 * Prompts the user to update the app. The constructor stores the flags and texts; onCreate
 * inflates the layout, fills in the title and message, and wires up the buttons. The update button
 * only passes the click to the listener set with setOnClickOkListener and does not dismiss the
 * dialog itself. The cancel button calls cancel.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.appupdate;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 版本更新提示：显示更新说明，“立即更新”交给 OnClickOkListener；强制更新（requestMast）时没有“以后再说”。
 */
public class VersionUpdateDialog extends Dialog {
    private final boolean requestMast;
    private final boolean canCancel;
    private final String msg;
    private final String title;
    /**
     * Optional. Update clicks do nothing while it is null, and because it is read at click time it
     * can be set before or after show.
     */
    private OnClickOkListener onClickOkListener;

    public interface OnClickOkListener {
        void OnClickUpdate(View view);
    }

    public VersionUpdateDialog(Activity activity, int themeResId, boolean requestMast, boolean canCancel, String msg, String title) {
        super(activity, themeResId);
        this.requestMast = requestMast;
        this.canCancel = canCancel;
        this.msg = msg;
        this.title = title;
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_update);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        View btn_cancel = findViewById(R.id.btn_cancel);
        // An empty or null title keeps the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        tv_content.setText(msg);
        // Hidden when the update is mandatory or when cancelling is not allowed. With requestMast
        // false and canCancel true the button shows.
        btn_cancel.setVisibility(requestMast || !canCancel ? View.GONE : View.VISIBLE);
        btn_cancel.setOnClickListener(v -> cancel());
        findViewById(R.id.btn_update).setOnClickListener(v -> {
            if (onClickOkListener != null) {
                onClickOkListener.OnClickUpdate(v);
            }
        });
    }
}
