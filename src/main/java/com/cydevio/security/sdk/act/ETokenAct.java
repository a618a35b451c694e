/*
 * Shows a one-time code that refreshes on a timer. The code and its remaining time come from
 * CydevioSDK.getEToken, and a CircleProgress animation counts down; when the countdown ends, the
 * next code is fetched. The lifetime comes from the starting intent and is 30 seconds by default.
 * The screen also offers a settings page, a time sync with the server and a QR scan entry. When no
 * protection mode is stored, a protection setup screen opens on top as soon as this one is
 * created.
 */
package com.cydevio.security.sdk.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.bean.TrusfrotEtoken;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.view.CircleProgress;
import com.cydevio.security.sdk.view.OTPView;

public class ETokenAct extends AppCompatActivity {
    /**
     * Code lifetime passed to getEToken and to the progress circle. onCreate replaces it from the
     * TIME_KEY extra.
     */
    private int totalTime = 30;
    private TextView titleTv;
    private ImageView titleLeftImg;
    private ImageView titleRightImg;
    private CircleProgress circleProgress;
    private OTPView otpTv;
    private TextView etokenTimeTv, syncTimeTv, scanQrCodeTv;
    public static final String TIME_KEY = "time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_act_etoken);
        totalTime = getIntent().getIntExtra(TIME_KEY, 30);
        setViewId();
        titleTv.setText("动态口令");
        titleRightImg.setImageResource(R.drawable.setting);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ETokenAct.this, AppSafeAct.class);
                startActivity(intent);
            }
        });
        getEtoken();
        syncTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a true result gives feedback. A false result or an error is ignored, so a
                // failed sync shows nothing.
                CydevioSDK.getInstance().syncEToken(new CydevioCallBack<Boolean>() {
                    @Override
                    public void result(Boolean serverResult) {
                        if (serverResult) {
                            Toast.makeText(ETokenAct.this, "同步时间成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(int code, String msg) {

                    }
                });
            }
        });
        scanQrCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ETokenAct.this, ScanAct.class);
                intent.putExtra("isQrScanAuth", true);
                startActivity(intent);
            }
        });
        // Mode 0 means neither gesture nor fingerprint is set, so the setup screen opens on top.
        // This screen stays beneath it in the back stack and resumes once it closes.
        if (CydevioSDK.getInstance().protectTypeSetting() == 0) {
            Intent intent = new Intent(ETokenAct.this, ProtectTypeAct.class);
            startActivity(intent);
        }
    }

    private void setViewId() {
        titleTv = findViewById(R.id.titleTv);
        titleLeftImg = findViewById(R.id.titleLeftImg);
        titleRightImg = findViewById(R.id.titleRightImg);
        circleProgress = findViewById(R.id.circleProgress);
        otpTv = findViewById(R.id.otpTv);
        etokenTimeTv = findViewById(R.id.etokenTimeTv);
        syncTimeTv = findViewById(R.id.syncTimeTv);
        scanQrCodeTv = findViewById(R.id.scanQrCodeTv);
    }

    /**
     * Each animation end calls this again, so fetching repeats until onDestroy stops the animator.
     * An error result (the code is made locally, so only a missing user key gives one) ends the
     * cycle with no retry; the expired code is cleared and the reason shown.
     */
    private void getEtoken() {
        CydevioSDK.getInstance().getEToken(totalTime, new CydevioCallBack<TrusfrotEtoken>() {
            @Override
            public void result(TrusfrotEtoken serverResult) {
                otpTv.setText(serverResult.eToken);
                circleProgress.startAnimator(totalTime, serverResult.time, new CircleProgress.OnprogressCallBack() {

                    @Override
                    public void onEndListener() {
                        getEtoken();
                    }

                    @Override
                    public void onUpdateListener(int leftTime) {
                        // %1s formats the remaining seconds with a minimum width of one, so 7
                        // shows as "7" followed by the label text.
                        etokenTimeTv.setText(String.format("%1s秒后失效", leftTime));
                    }
                });
            }

            @Override
            public void error(int code, String msg) {
                otpTv.setText("");
                Toast.makeText(ETokenAct.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the animator here keeps onEndListener from fetching another code after the
        // screen is gone.
        circleProgress.stopAnimator();
        super.onDestroy();
    }
}
