/*
 * Turns on fingerprint protection. It checks device support once in onCreate and shows the
 * matching tip. While the page is visible it listens through FingerprintUiHelper with this page as
 * the callback. On a successful match it records the fingerprint through compareFpId and adds
 * fingerprint to the protect type.
 */
package com.cydevio.security.sdk.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.ShareUtils;
import com.cydevio.security.sdk.finger.FingerprintUiHelper;

/**
 * 开启指纹: 认证通过后记下系统指纹的标识, 保护类型加上指纹
 */
public class FingerOpenAct extends AppCompatActivity implements FingerprintUiHelper.Callback {
    protected FingerprintUiHelper helper;
    protected TextView tipTv;
    private boolean supported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_act_finger);
        ((TextView) findViewById(R.id.titleTv)).setText(title());
        findViewById(R.id.titleRightImg).setVisibility(View.GONE);
        findViewById(R.id.titleLeftImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipTv = findViewById(R.id.tipTv);
        helper = FingerprintUiHelper.getInstance(this);
        // The result is checked against the specific setup errors first; any other non-support
        // code falls to the generic message.
        int support = helper.isSupportFingerPrint();
        supported = support == FingerprintUiHelper.FINGER_SUPPORT;
        if (support == FingerprintUiHelper.ERROR_ENROLL_FINGER) {
            tipTv.setText("请先在系统设置中录入指纹");
        } else if (support == FingerprintUiHelper.ERROR_KEYGUARD_SECURE) {
            tipTv.setText("请先设置系统锁屏密码");
        } else if (!supported) {
            tipTv.setText("当前设备不支持指纹");
        } else {
            tipTv.setText("请验证指纹");
        }
    }

    protected String title() {
        return "开启指纹";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening starts only when the device is supported, so the callbacks below fire only in
        // that case.
        if (supported) {
            helper.setCallback(this);
            helper.startListening();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopListening is called whether or not listening started.
        helper.stopListening();
    }

    @Override
    public void onAuthenticated() {
        // The saved fingerprint id is removed first, so compareFpId runs with no stored id; if it
        // still returns false, the user is asked to retry.
        ShareUtils.removeValue(ShareUtils.SHARED_FINGERPRINT_ID);
        if (!helper.compareFpId()) {
            tipTv.setText("无法读取系统指纹，请重试");
            return;
        }
        int type = CydevioSDK.getInstance().protectTypeSetting();
        // Adds fingerprint to the current type: 1 or 3 gives "3", and 0 or 2 gives "2".
        ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, type == 1 || type == 3 ? "3" : "2");
        Toast.makeText(this, "指纹开启成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onAuthenticationFailed() {
        tipTv.setText("指纹不匹配，请重试");
    }

    @Override
    public void onError(int errMsgId, CharSequence errString) {
        tipTv.setText(errString);
    }
}
