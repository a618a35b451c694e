/*
 * Shows one text message full screen and closes when the text is tapped. loadContent is the way
 * in: it puts the text and an animType of 5 in the Intent, then applies the enter transition. init
 * reads the text back into tv_content, which findView must already have looked up.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imepand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;

public class BigTextMessageActivity extends StyleAnimActivity {

    private TextView tv_content;

    public static void loadContent(Activity context, String content) {
        Intent intent = new Intent(context, BigTextMessageActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("animType", 5);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_enter_soufang, R.anim.activity_yuandian);
    }

    @Override
    public void findView() {
        tv_content = findViewById(R.id.tv_content);

        // Any tap on the text finishes the activity.
        tv_content.setOnClickListener(this::onClick);
    }

    @Override
    public void init() {
        String content = getIntent().getStringExtra("content");
        tv_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public int layoutResID() {
        return R.layout.activity_big_test_message;
    }
}
