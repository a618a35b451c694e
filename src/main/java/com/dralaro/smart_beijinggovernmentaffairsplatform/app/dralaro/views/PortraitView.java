/*
 * Shows a round avatar, either an image loaded by Glide or up to two characters of a name on a
 * colored circle. The text field selects the mode: setImage and setImageResource clear it so the
 * normal image draw runs, and setText fills it, removes the drawable and repaints. onDraw paints
 * the circle and centered text only while text is set.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.UserUtils;

/**
 * 圆形头像: 有头像地址时显示图片; 没有时显示名字的后两个字,
 * 已激活的用户用主题色底, 未激活的用灰色底
 */
public class PortraitView extends AppCompatImageView {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Non-null means text mode; onDraw then skips the image entirely.
     */
    private String text;

    public PortraitView(Context context) {
        this(context, null);
    }

    public PortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 加载头像图片 */
    public void setImage(String url) {
        // Cleared first so onDraw falls back to the image drawing as soon as Glide sets a
        // drawable.
        text = null;
        Glide.with(this)
                .load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.avatar_def).error(R.mipmap.avatar_def))
                .into(this);
    }

    /** 文字头像 */
    public void setText(boolean activate, String name) {
        text = UserUtils.getUserNamejst2(name);
        // Activated users get the titleBg color and others get hui_q1.
        bgPaint.setColor(ContextCompat.getColor(getContext(), activate ? R.color.titleBg : R.color.hui_q1));
        // Removes any earlier image so nothing is left behind the circle.
        setImageDrawable(null);
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        // Overridden so resource images also leave text mode; otherwise onDraw would keep drawing
        // the old text.
        text = null;
        super.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null) {
            super.onDraw(canvas);
            return;
        }
        float w = getWidth(), h = getHeight();
        // The circle's diameter is the shorter side, centered in the view.
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, bgPaint);
        // Text height scales with the view, e.g. a 64 px view gets 20 px text.
        textPaint.setTextSize(Math.min(w, h) / 3.2f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean from the center moves
        // the baseline down until the glyphs sit vertically centered.
        canvas.drawText(text, w / 2, h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
