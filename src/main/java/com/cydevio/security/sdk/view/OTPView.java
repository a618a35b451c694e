/*
 * Text view that shows one-time passwords in bold monospace with 0.3 em letter spacing, so each
 * digit takes the same width.
 */
package com.cydevio.security.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 显示动态口令的文字
 */
public class OTPView extends AppCompatTextView {

    public OTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        setLetterSpacing(0.3f);
    }
}
