/*
 * Shows a dialog with two tappable views and passes each tap to its own optional callback. The
 * caller registers callbacks through the two setters. onCreate inflates the layout, looks up the
 * button and the text view, and only then attaches click handlers. Those handlers read the
 * listener fields at tap time, so listeners set before or after show() both take effect.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class LoginTypeDialog extends Dialog {

    private Button btn_loginStyle;
    /**
     * Either listener may stay null, and the matching tap then does nothing. Neither tap dismisses
     * the dialog, so whoever handles the callback must close it.
     */
    private LoginOutClickListener loginOutClickListener;
    private SettingLoginListener settingLoginListener;
    private TextView tv_loginOut;

    public interface SettingLoginListener {
        void settingLoginClick();
    }

    public void setSettingLoginListener(SettingLoginListener settingLoginListener) {
        this.settingLoginListener = settingLoginListener;
    }

    public interface LoginOutClickListener {
        void loginOutClick();
    }

    public void setLoginOutClickListener(LoginOutClickListener loginOutClickListener) {
        this.loginOutClickListener = loginOutClickListener;
    }

    public LoginTypeDialog(Context context) {
        super(context, R.style.cai_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_login_style);
        // Touching outside no longer closes the dialog, and the layout has no close control, so
        // only the back key or a callback can end it.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        // This must follow initView, because the handlers attach to the fields that initView
        // fills, which are null before it runs.
        initEvent();
    }

    private void initView() {
        btn_loginStyle = findViewById(R.id.btn_loginStyle);
        tv_loginOut = findViewById(R.id.tv_loginOut);

    }

    private void initData() {

    }

    private void initEvent() {
        btn_loginStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingLoginListener != null) {
                    settingLoginListener.settingLoginClick();
                }
            }
        });
        tv_loginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginOutClickListener != null) {
                    loginOutClickListener.loginOutClick();
                }
            }
        });
    }
}
