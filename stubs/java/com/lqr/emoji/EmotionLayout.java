// Stand-in for LQR emoji (com.lqr.emoji), which no registry serves: the emoji panel of the chat
// input, here a plain LinearLayout (the kit's input panel only binds it).
package com.lqr.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EmotionLayout extends LinearLayout {
    public EmotionLayout(Context context) {
        super(context);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
