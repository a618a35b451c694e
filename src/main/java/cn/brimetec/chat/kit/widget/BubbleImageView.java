/*
 * Draws the image as usual, then an optional half-transparent black cover over the whole view,
 * then an optional centred percentage label on top. Each setter only stores a flag or a number and
 * calls invalidate, so onDraw picks up the new state on the next frame. The cover and the label
 * are independent, so either can be shown alone.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图片、视频消息的图片：上传中时盖一层阴影并显示上传进度百分比。
 */
public class BubbleImageView extends AppCompatImageView {
    private final Paint shadowPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent;
    private boolean progressVisible;
    private boolean shadow;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x80 is about half opacity, so the image stays visible under the cover.
        shadowPaint.setColor(Color.argb(0x80, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Fourteen scaled pixels, converted with scaledDensity so the label follows the user's
        // font size setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public int getPercent() {
        return percent;
    }

    public void setProgressVisible(boolean visible) {
        this.progressVisible = visible;
        invalidate();
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public void showShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadow) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), shadowPaint);
        }
        if (progressVisible) {
            // ascent is negative and descent is positive, so subtracting half their sum puts the
            // text's vertical middle at the view centre; with ascent -13 and descent 3, the
            // baseline sits 5 px below centre.
            canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
