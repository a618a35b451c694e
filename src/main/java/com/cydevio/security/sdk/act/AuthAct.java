/*
 * Shows a login-confirmation screen for a token passed in the Intent. It fetches the request
 * details from the SDK, lists them, and lets the user confirm or cancel through checkToken. The
 * token field is shared between these steps and may be replaced by the one the server returns, so
 * confirm or cancel uses the newest token. A countdown built from the server's ttl closes the
 * screen when the request expires, and every success or error path ends with finish.
 */
package com.cydevio.security.sdk.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.adapter.AuthAdapter;
import com.cydevio.security.sdk.bean.PushFetchDisplayFeild;
import com.cydevio.security.sdk.bean.CydevioAuthInfo;
import com.cydevio.security.sdk.callback.CydevioCallBack;

import java.util.ArrayList;
import java.util.List;

public class AuthAct extends AppCompatActivity {
    public static final String TOKEN_KEY = "token";
    private TextView titleTv;
    private ImageView titleLeftImg;
    private ImageView titleRightImg;
    private RelativeLayout titleRl;
    private TextView authtitle;
    private RecyclerView recylerView;
    private TextView sureTv;
    private TextView cancelTv;
    private AuthAdapter authAdapter;
    /**
     * Set from the Intent in initView and possibly overwritten in handlerAuthInfo. A tap before
     * the details arrive sends the Intent's token.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_act_auth);
        // Views must be bound before the listeners below are attached; otherwise the fields would
        // still be null.
        setViewId();
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkToken(1);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkToken(2);
            }
        });
        // Runs after the listeners are set, so the buttons already work while the details are
        // still loading.
        initView();
    }

    private void setViewId() {
        titleTv = findViewById(R.id.titleTv);
        titleLeftImg = findViewById(R.id.titleLeftImg);
        titleRightImg = findViewById(R.id.titleRightImg);
        titleRl = findViewById(R.id.titleRl);
        authtitle = findViewById(R.id.authtitle);
        sureTv = findViewById(R.id.sureTv);
        cancelTv = findViewById(R.id.cancelTv);
        recylerView = findViewById(R.id.recylerView);
    }


    //“1”：确认登陆,“2”：取消登陆
    private void checkToken(final int type) {
        // The server result and an error both close the screen, so each tap ends the activity; the
        // Boolean value itself is never inspected.
        CydevioSDK.getInstance().checkToken(token, type, new CydevioCallBack<Boolean>() {
            @Override
            public void result(Boolean serverResult) {
                Toast.makeText(AuthAct.this, type == 1 ? "认证成功" : "取消认证成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void error(int code, String msg) {
                Toast.makeText(AuthAct.this, type == 1 ? "认证失败" : "取消认证失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void initView() {
        titleLeftImg.setVisibility(View.GONE);
        titleRightImg.setImageResource(R.drawable.close);
        titleTv.setText("确认登录");
        titleRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra leaves token null, and it is passed to authInfo as it is.
        token = getIntent().getStringExtra(TOKEN_KEY);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recylerView.setLayoutManager(layoutManager);
        CydevioSDK.getInstance().authInfo(token, new CydevioCallBack<CydevioAuthInfo>() {
            @Override
            public void result(CydevioAuthInfo cydevioAuthInfo) {
                handlerAuthInfo(cydevioAuthInfo);
            }

            @Override
            public void error(int code, String msg) {
                Toast.makeText(AuthAct.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void handlerAuthInfo(final CydevioAuthInfo tzAuthInfo) {
        // %1s only sets a minimum width of one, so appname prints as with %s, and a null name
        // prints as "null".
        authtitle.setText(String.format("您正在登录【%1s】", tzAuthInfo.appname));
        // When the server sends no display fields, four rows are built from the fixed labels and
        // the matching info fields, paired by array index, so keys and values must stay in the
        // same order.
        if (tzAuthInfo.displayFields == null || tzAuthInfo.displayFields.isEmpty()) {
            List<PushFetchDisplayFeild> displays = new ArrayList<>();
            String[] keys = new String[]{"登录账号", "IP地址", "登录位置", "登录时间"};
            String[] values = new String[]{tzAuthInfo.username, tzAuthInfo.ip, tzAuthInfo.location, tzAuthInfo.dateTime};
            for (int i = 0; i < keys.length; i++) {
                displays.add(new PushFetchDisplayFeild(keys[i], values[i]));
            }
            tzAuthInfo.displayFields = displays;
        }
        authAdapter = new AuthAdapter(this, R.layout.sdk_item_authinfo);
        recylerView.setAdapter(authAdapter);
        authAdapter.setData(tzAuthInfo.displayFields);
        // Only a non-empty server token replaces the current one.
        if (!TextUtils.isEmpty(tzAuthInfo.token)) {
            token = tzAuthInfo.token;
        }
        // The countdown length comes from ttl. Its result callback means the request timed out, so
        // the screen closes; errors are ignored.
        CydevioSDK.getInstance().startCountDown(this, tzAuthInfo.ttl, new CydevioCallBack<Boolean>() {
            @Override
            public void result(Boolean serverResult) {
                Toast.makeText(AuthAct.this, "由于您的认证请求已超时，请重新发起认证请求！", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void error(int code, String msg) {

            }
        });

    }
}
