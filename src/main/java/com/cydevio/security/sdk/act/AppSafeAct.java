/*
 * Settings page for gesture and fingerprint protection. It reads the SDK's protect type, where 1
 * means gesture, 2 fingerprint and 3 both, and any other value is treated as neither. Each tap
 * toggles an option off directly or opens the SDK activity that turns it on. Labels are refreshed
 * in onResume, so they update when those activities return.
 */
package com.cydevio.security.sdk.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.exception.FingerType;
import com.cydevio.security.sdk.exception.GestureType;

/**
 * 应用安全设置: 开启或关闭手势密码和指纹, 修改手势密码
 */
public class AppSafeAct extends AppCompatActivity implements View.OnClickListener {
    private TextView gestureTv;
    private TextView modifyGestureTv;
    private TextView fingerTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_act_safe);
        ((TextView) findViewById(R.id.titleTv)).setText(title());
        findViewById(R.id.titleRightImg).setVisibility(View.GONE);
        findViewById(R.id.titleLeftImg).setOnClickListener(this);
        gestureTv = findViewById(R.id.gestureTv);
        modifyGestureTv = findViewById(R.id.modifyGestureTv);
        fingerTv = findViewById(R.id.fingerTv);
        gestureTv.setOnClickListener(this);
        modifyGestureTv.setOnClickListener(this);
        fingerTv.setOnClickListener(this);
    }

    /**
     * Subclasses may override this to change the title.
     */
    protected String title() {
        return "安全设置";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: type 3 shows both options as on and shows the modify-gesture row; type 2 hides
        // that row.
        int type = CydevioSDK.getInstance().protectTypeSetting();
        boolean gesture = type == 1 || type == 3;
        gestureTv.setText("手势密码：" + (gesture ? "已开启" : "未开启"));
        modifyGestureTv.setVisibility(gesture ? View.VISIBLE : View.GONE);
        fingerTv.setText("指纹：" + (type == 2 || type == 3 ? "已开启" : "未开启"));
    }

    @Override
    public void onClick(View v) {
        int type = CydevioSDK.getInstance().protectTypeSetting();
        int id = v.getId();
        if (id == R.id.titleLeftImg) {
            finish();
        } else if (id == R.id.gestureTv) {
            if (type == 1 || type == 3) {
                CydevioSDK.getInstance().clearGesture();
                // onResume is called directly to refresh the labels after clearing, since no other
                // page is opened.
                onResume();
            } else {
                CydevioSDK.getInstance().openGestureAct(this, GestureType.SET_GESTURE);
            }
        } else if (id == R.id.modifyGestureTv) {
            CydevioSDK.getInstance().openGestureAct(this, GestureType.MODIFY_GESTURE);
        } else if (id == R.id.fingerTv) {
            if (type == 2 || type == 3) {
                CydevioSDK.getInstance().clearFinger();
                onResume();
            } else if (CydevioSDK.getInstance().isFingerCanUse()) {
                CydevioSDK.getInstance().openFingerAct(this, FingerType.SET_FINGER);
            } else {
                Toast.makeText(this, "当前设备不支持指纹", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
