/*
 * Draws the scan overlay at the view's current size on every draw. The frame is a centred square
 * two thirds the length of the shorter side. Four mask rectangles surround it without overlapping,
 * and a stroked rectangle outlines it.
 */
package cn.com.pelrara.mobileparklibs.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 覆盖在相机预览上的取景框：中间正方形透明，四周半透明遮罩，框线为绿色
 */
public final class ViewfinderView extends View {

    /**
     * ARGB: black with alpha 0x99, about 60 percent opaque.
     */
    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFF00C853;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Multiplies before dividing to keep precision: for 1080x1920, side = 2160 / 3 = 720.
        int side = Math.min(width, height) * 2 / 3;
        // With the 1080x1920 example the frame is (180, 600, 900, 1320); it is recomputed on each
        // draw, so size changes are followed.
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The top and bottom bands span the full width, and the side bands cover only the frame's
        // height, so no area is darkened twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // The 4-pixel stroke is centred on the frame edge, so it overlaps the mask and the clear
        // area by 2 pixels each.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);
    }

    /**
     * 重新绘制取景框
     */
    public void drawViewfinder() {
        invalidate();
    }
}
