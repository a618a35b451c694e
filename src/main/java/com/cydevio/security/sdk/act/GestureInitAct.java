/*
 * Runs a gesture password screen as a three-stage state machine held in stage: verify the stored
 * gesture, set a new one, then confirm it. GestureView reports each finished stroke to onGesture,
 * which acts on the current stage. Only a SHA-256 hex digest of the gesture is stored through
 * ShareUtils, and the wrong-attempt count is kept there as well. Subclasses choose the starting
 * stage by assigning stage before calling super.onCreate, and override title and onVerified.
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
import com.cydevio.security.sdk.view.GestureView;

import java.security.MessageDigest;

/**
 * 设置手势密码: 绘制两次一致(至少4个点)后保存, 保护类型加上手势。
 * 子类先验证原手势(修改、验证), 连续错误5次清除手势并回调8003。
 */
public class GestureInitAct extends AppCompatActivity implements GestureView.OnGestureListener {
    protected static final int STAGE_VERIFY = 0;
    protected static final int STAGE_SET = 1;
    protected static final int STAGE_CONFIRM = 2;
    /**
     * Starting from a count of 0, the fourth miss shows 1 try left and the fifth miss clears the
     * stored gesture.
     */
    private static final int MAX_ERROR = 5;
    /**
     * The gesture length equals the number of distinct dots, because GestureView adds each dot
     * index only once.
     */
    private static final int MIN_POINTS = 4;

    protected int stage = STAGE_SET;
    protected TextView tipTv;
    private String firstGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_act_gesture);
        ((TextView) findViewById(R.id.titleTv)).setText(title());
        findViewById(R.id.titleRightImg).setVisibility(View.GONE);
        findViewById(R.id.titleLeftImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipTv = findViewById(R.id.tipTv);
        ((GestureView) findViewById(R.id.gestureView)).setOnGestureListener(this);
        tipTv.setText(stage == STAGE_VERIFY ? "请绘制原手势密码" : "请绘制手势密码，至少连接4个点");
    }

    protected String title() {
        return "设置手势密码";
    }

    @Override
    public void onGesture(String gesture) {
        if (stage == STAGE_VERIFY) {
            verify(gesture);
        } else if (stage == STAGE_SET) {
            if (gesture.length() < MIN_POINTS) {
                tipTv.setText("至少连接4个点，请重新绘制");
            } else {
                firstGesture = gesture;
                stage = STAGE_CONFIRM;
                tipTv.setText("请再次绘制手势密码");
            }
        } else if (!gesture.equals(firstGesture)) {
            stage = STAGE_SET;
            tipTv.setText("两次绘制不一致，请重新绘制");
        } else {
            ShareUtils.saveValue(ShareUtils.SHARED_GESTURE, digest(gesture));
            // A setting of 2 or 3 is stored as "3"; any other setting, such as 0 or 1, is stored
            // as "1".
            int type = CydevioSDK.getInstance().protectTypeSetting();
            ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, type == 2 || type == 3 ? "3" : "1");
            ShareUtils.removeValue(ShareUtils.SHARED_GESTURE_ERROR_COUNT);
            Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void verify(String gesture) {
        if (digest(gesture).equals(ShareUtils.getValue(ShareUtils.SHARED_GESTURE))) {
            ShareUtils.removeValue(ShareUtils.SHARED_GESTURE_ERROR_COUNT);
            onVerified();
            return;
        }
        // The count is read, incremented and saved back. For example, a stored 2 becomes 3, and
        // the prompt shows 2 tries left.
        int errors = ShareUtils.getGestureErrorCount() + 1;
        if (errors >= MAX_ERROR) {
            CydevioSDK.getInstance().clearGesture();
            Toast.makeText(this, "手势密码错误次数过多，已清除手势密码", Toast.LENGTH_SHORT).show();
            CydevioSDK.getInstance().handlerAction(8003, this);
            finish();
        } else {
            ShareUtils.saveValue(ShareUtils.SHARED_GESTURE_ERROR_COUNT, String.valueOf(errors));
            tipTv.setText("手势密码错误，还可以输入" + (MAX_ERROR - errors) + "次");
        }
    }

    /**
     * 原手势验证通过: 修改时接着设置新手势
     */
    protected void onVerified() {
        stage = STAGE_SET;
        tipTv.setText("请绘制新的手势密码，至少连接4个点");
    }

    /**
     * Each byte becomes two lowercase hex digits, so the result is always 64 characters. Checked
     * exceptions are rethrown unchecked.
     */
    private static String digest(String gesture) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(gesture.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
