/*
 * Entry page of the SDK. If the user is already initialized it forwards straight to ETokenAct.
 * Otherwise it collects a phone number, asks the SDK to send a code, then activates with that
 * number and code. The token it gets back is passed to activeToken before forwarding. Every SDK
 * call uses CydevioSDK.TYPE_PHONE, and errors are shown as toasts with the server message.
 */
package com.cydevio.security.sdk.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.callback.CydevioCallBack;

/**
 * SDK首页: 未激活时用手机号和短信验证码激活, 激活后把令牌交给应用; 已激活时进入动态口令
 */
public class ActivaIndexAct extends AppCompatActivity {
    private EditText accountEt;
    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so the layout and its views are never created in this
        // case.
        if (CydevioSDK.getInstance().isUserInit()) {
            toEToken();
            return;
        }
        setContentView(R.layout.sdk_act_activa_index);
        ((TextView) findViewById(R.id.titleTv)).setText("激活");
        findViewById(R.id.titleRightImg).setVisibility(View.GONE);
        findViewById(R.id.titleLeftImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accountEt = findViewById(R.id.accountEt);
        codeEt = findViewById(R.id.codeEt);
        findViewById(R.id.getCodeTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed but not checked; empty or malformed numbers are left to the
                // SDK, which reports them through error().
                CydevioSDK.getInstance().getVerifyCode(accountEt.getText().toString().trim(), CydevioSDK.TYPE_PHONE, null, new CydevioCallBack<Boolean>() {
                    @Override
                    public void result(Boolean serverResult) {
                        Toast.makeText(ActivaIndexAct.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(int code, String msg) {
                        Toast.makeText(ActivaIndexAct.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        findViewById(R.id.activeTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads both fields at click time, so edits made after the code was sent are used.
                CydevioSDK.getInstance().activeByPhoneOrEmail(accountEt.getText().toString().trim(), codeEt.getText().toString().trim(),
                        CydevioSDK.TYPE_PHONE, null, new CydevioCallBack<String>() {
                            @Override
                            public void result(String token) {
                                // The token is handed over before leaving, so the SDK holds it by
                                // the time ETokenAct starts.
                                CydevioSDK.getInstance().activeToken(token, ActivaIndexAct.this);
                                toEToken();
                            }

                            @Override
                            public void error(int code, String msg) {
                                Toast.makeText(ActivaIndexAct.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    /**
     * Finishing removes this page from the back stack, so Back from ETokenAct does not return
     * here.
     */
    private void toEToken() {
        startActivity(new Intent(this, ETokenAct.class));
        finish();
    }
}
