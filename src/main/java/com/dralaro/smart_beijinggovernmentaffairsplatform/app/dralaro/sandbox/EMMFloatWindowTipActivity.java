/*
 * Shows a screen asking the user to grant the floating-window permission. onCreate loads the
 * layout, sets the title from a string resource and then wires the settings button. Tapping that
 * button hands the permission request to the shared FloatWindowManager and closes the screen.
 * onNewIntent stores the new intent before passing it to the superclass, so later getIntent calls
 * see it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.sandbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanretia.base.util.FloatWindowManager;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class EMMFloatWindowTipActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emmfloat_window_tip);
        setData();
        initListenter();
    }
    private void setData() {
        setTitle(getResources().getString(R.string
                .emm_login_open_suspensionbox_permissions));
    }
    private void initView(){

    }

    private void initListenter() {
        findViewById(R.id.float_window_setting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
                // The activity finishes right after applyPermission, so the outcome of the
                // permission request is not handled on this screen.
                floatWindowManager.applyPermission(EMMFloatWindowTipActivity.this);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Calls finish without calling super, so the back key only closes this screen.
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
