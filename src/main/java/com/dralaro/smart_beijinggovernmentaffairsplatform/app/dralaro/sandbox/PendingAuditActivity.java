/*
 * Shows the pending-audit layout and nothing else; no data is loaded and no listeners are attached
 * here.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.sandbox;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class PendingAuditActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_audit);
    }
}
