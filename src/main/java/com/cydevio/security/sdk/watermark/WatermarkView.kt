/*
 * Draws one text string repeated in staggered rows across a canvas rotated by -30 degrees, as a
 * full-size overlay view. Every constructor builds the same anti-aliased paint from the default
 * size and color. Each setter updates a field, pushes the value to the paint and requests a redraw
 * through postInvalidate. Sizes are kept in sp and converted to pixels only on the paint.
 */
package com.cydevio.security.sdk.watermark

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.abs

/**
 * Class: [WatermarkView]
 * 水印View
 *
 */

@SuppressLint("DrawAllocation")
class WatermarkView : View {


    //默认画笔颜色
    private var mTextColor = Color.parseColor("#cccccccc")

    //默认水印文字
    private var mWatermarkText = "示例水印"

    //默认水印文字大小
    private var mTextSize = 20f
    /**
     * Shared by all drawing; its text size is in pixels, while mTextSize stays in sp.
     */
    private val mTextPaint: Paint

    constructor(context: Context) : super(context) {
        mTextPaint = Paint()
        mTextPaint.textSize = getTextSize(mTextSize)
        mTextPaint.isAntiAlias = true
        mTextPaint.color = mTextColor
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mTextPaint = Paint()
        mTextPaint.textSize = getTextSize(mTextSize)
        mTextPaint.isAntiAlias = true
        mTextPaint.color = mTextColor
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mTextPaint = Paint()
        mTextPaint.textSize = getTextSize(mTextSize)
        mTextPaint.isAntiAlias = true
        mTextPaint.color = mTextColor
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        mTextPaint = Paint()
        mTextPaint.textSize = getTextSize(mTextSize)
        mTextPaint.isAntiAlias = true
        mTextPaint.color = mTextColor
    }

    private fun getTextSize(textSizeSp: Float): Float {
        // Converts sp to pixels with the current display metrics; at a scaled density of 2.0, 20
        // sp becomes 40 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, resources.displayMetrics)
    }

    fun setTextSize(textSizeSp: Float) {
        mTextSize = textSizeSp
        mTextPaint.textSize = getTextSize(mTextSize)
        postInvalidate()
    }

    fun getTextSize(): Float {
        // Returns the sp value last set, not the pixel size on the paint.
        return mTextSize
    }

    fun setTextColor(color: Int) {
        mTextColor = color
        mTextPaint.color = mTextColor
        postInvalidate()
    }

    fun setTextColor(color: Int, alpha: Float) {
        mTextColor = color
        mTextPaint.color = mTextColor
        // Set after the color because setting the color replaces the paint's alpha; an alpha of
        // 0.5 gives (0.5 * 255).toInt() = 127.
        mTextPaint.alpha = (alpha * 255).toInt()
        postInvalidate()
    }

    fun setWatermarkText(text: String) {
        mWatermarkText = text
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        val textWidth: Int
        val textHeight: Int
        val maxWH = Math.max(height, width)
        // The rotation pivots on a point taken from the longer side; a 1080x1920 view pivots at
        // (960, 960).
        canvas.rotate(-30f, maxWH / 2f, maxWH / 2f)

        val textWH = Rect()
        mTextPaint.getTextBounds(mWatermarkText, 0, mWatermarkText.length, textWH)
        textWidth = abs(textWH.width())
        textHeight = abs(textWH.height())
        //扩大绘制范围
        val stepWidth = textWidth + maxWH / 5
        val stepHeight = textHeight + maxWH / 12
        // Shifts the grid left by half the width, so drawing starts beyond the rotated view's left
        // edge.
        canvas.translate(-width / 2f, 0f)
        run {
            var positionY = 0f
            var positionX = 0f
            while (positionY < maxWH.toFloat()) {
                canvas.drawText(
                    mWatermarkText,
                    positionX,
                    positionY,
                    mTextPaint,
                )
                positionX += stepWidth.toFloat()
                // When x passes the longer side it wraps by subtracting that length instead of
                // resetting to 0, so rows are staggered. With the steps above, x runs 0, 584,
                // 1168, 1752, then wraps to 416 on the next row; rows stop once y reaches the
                // longer side.
                if (positionX >= maxWH.toFloat()) {
                    positionX -= maxWH.toFloat()
                    positionY += stepHeight.toFloat()
                }
            }
        }
        canvas.restore()
    }
}
