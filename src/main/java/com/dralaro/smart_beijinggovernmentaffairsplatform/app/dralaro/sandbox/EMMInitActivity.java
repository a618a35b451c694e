/*
 * Shows the EMM initialisation layout in onCreate and does nothing else: no data, listeners or
 * state.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.sandbox;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class EMMInitActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emminit);
    }
}
