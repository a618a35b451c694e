/*
 * Square avatar image that can paint a line of centered text over whatever picture it shows, with
 * settable color and a size taken from the view.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 方形头像: 图片上方可叠加居中的文字(无头像用户的名字)
 */
public class RectImageView extends AppCompatImageView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public RectImageView(Context context) {
        this(context, null);
    }

    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the text lies on top of it.
        super.onDraw(canvas);
        // Null or empty text draws the image alone.
        if (TextUtils.isEmpty(text)) return;
        float w = getWidth(), h = getHeight();
        // Same sizing as PortraitView: a third of the shorter side divided by 3.2 over three, e.g.
        // 64 px gives 20 px text; the baseline is centered the same way.
        textPaint.setTextSize(Math.min(w, h) / 3.2f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, w / 2, h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
