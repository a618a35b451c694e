// Stand-in for TimerButton (com.cxmscb.cxm.timerbuttonlib), which no registry serves: a Button
// whose startTimer() disables it and counts 60 seconds down in its text, then enables it again
// with the text it was given in its layout (or "重新获取").
package com.cxmscb.cxm.timerbuttonlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

public class TimerButton extends Button {
    private static final int SECONDS = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CharSequence idleText;
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left > 0) {
                setText(left + "s后重新获取");
                left--;
                handler.postDelayed(this, 1000);
            } else {
                setText(idleText);
                setEnabled(true);
            }
        }
    };

    public TimerButton(Context context) {
        this(context, null);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        idleText = getText().length() > 0 ? getText() : "重新获取";
    }

    public void startTimer() {
        handler.removeCallbacks(tick);
        setEnabled(false);
        left = SECONDS;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
