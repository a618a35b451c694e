/*
 * Shows text returned by a scan in a text view and opens any link in it with a view intent. The
 * back view finishes the activity, and the text is passed through MoonUtils.identifyFaceExpression
 * before a link-aware movement method is attached.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.brimetec.chat.kit.widget.LinkClickListener;
import cn.brimetec.chat.kit.widget.LinkTextViewMovementMethod;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.OnMultiClickListener;
import com.lqr.emoji.MoonUtils;

public class ScanResutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_resut);
        TextView tv_content = findViewById(R.id.tv_content);
        // The scanned text arrives as the "result" extra.
        String content = getIntent().getStringExtra("result");
        // The back view only closes this screen.
        findViewById(R.id.tv_fanhui).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        // MoonUtils fills tv_content from content; the last argument is passed as 0.
        MoonUtils.identifyFaceExpression(ScanResutActivity.this, tv_content, content, 0);
        // A link click builds an ACTION_VIEW intent for the link's URI, so the system picks
        // whichever app handles that link type.
        tv_content.setMovementMethod(new LinkTextViewMovementMethod(new LinkClickListener() {
            @Override
            public boolean onLinkClick(String link) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(link);
                intent.setData(content_url);
                startActivity(intent);
                // true is returned for every link after the intent is started.
                return true;
            }
        }));
    }
}
