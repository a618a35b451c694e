/*
 * Turns a full-size image view into a drag-to-dismiss viewer: when the image is not zoomed,
 * dragging down moves it, shrinks it and fades a black backdrop. Touch events pass through
 * dispatchTouchEvent, which records the down point and moves the image through onActionMove. On
 * release, onActionUp either reports an exit or animates the translation, scale and alpha fields
 * back to rest. onDraw reads those shared fields on every frame. A delayed handler message raises
 * the long-press callback, and a delayed runnable after release raises the tap callback.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

import java.lang.ref.WeakReference;

public class DragPhotoView extends PhotoView {

  /**
   * Current drag scale, applied about the view centre in onDraw; onActionMove keeps it between
   * mMinScale and 1.
   */
  private float mScale = 1.0f;
  private float mMinScale = 0.5f;
  /**
   * Downward drag in pixels at which scale would reach 0, and past which release counts as an
   * exit.
   */
  private static final int MAX_TRANSLATE_Y = 200;
  private static final long DURATION = 300; //动画持续时间
  private float mDownX, mDownY, mTranslateX, mTranslateY;
  private int mWidth, mHeight;
  /**
   * Alpha of the black backdrop, from 0 to 255, which follows mScale while dragging.
   */
  private int mAlpha = 255;
  private Paint mPaint;
  private OnTapListener mTapListener;
  private OnExitListener mExitListener;
  /**
   * Flipped on every ACTION_DOWN and cleared 300 ms after release, so a second press within that
   * window flips it back to false and the pending tap check does not fire.
   */
  private boolean canFinish = false;
  private boolean isAnimate = false;
  private boolean isTouchEvent = false;
  private CostomDragListener costomDragListener;

  public DragPhotoView(Context context) {
    this(context, null);
  }

  public DragPhotoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DragPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mPaint = new Paint();
    mPaint.setColor(Color.BLACK);
    mContext = context;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    mPaint.setAlpha(mAlpha);
    canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    canvas.translate(mTranslateX, mTranslateY);
    canvas.scale(mScale, mScale, mWidth / 2, mHeight / 2);
    super.onDraw(canvas);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    mWidth = w;
    mHeight = h;
  }

  private View.OnLongClickListener onLongClickListener;
  /**
   * Static, so this flag is shared by every instance of the view; it blocks dragging and tap
   * delivery once a long press has fired.
   */
  private static boolean isLongPressed;
  private Context mContext;

  @Override
  public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
    this.onLongClickListener = onLongClickListener;
    myHandler = new MyHandler(mContext, this.onLongClickListener);
  }

  /**
   * Drops any pending long-press message; the owner calls this when the view goes away.
   */
  public void onDestroy() {
    if (myHandler != null) {
      myHandler.removeCallbacksAndMessages(null);
    }
  }

  private MyHandler myHandler;

  private static class MyHandler extends Handler {
    /**
     * The context is held weakly, and handleMessage skips the callback once it has been collected.
     */
    private final WeakReference<Context> mContext;
    private View.OnLongClickListener onLongClickListener;

    public MyHandler(Context context, View.OnLongClickListener onLongClickListener) {
      this.mContext = new WeakReference<Context>(context);
      this.onLongClickListener = onLongClickListener;
    }

    @Override
    public void handleMessage(Message msg) {
      Context mContext2 = mContext.get();
      if (mContext2 != null) {
        // The listener receives null rather than a view.
        onLongClickListener.onLongClick(null);
        // 处理长按事件
        isLongPressed = true;
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (getScale() != 1.0f) {
      return super.dispatchTouchEvent(ev);
    }
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        Mlog.d("ACTION_DOWN");
        onActionDown(ev);
        canFinish = !canFinish;
        if (myHandler != null) {
          isLongPressed = false;
          Mlog.d("ACTION_DOWN-启动长按");
          // Starts the 600 ms long-press timer; a move of more than 1 px or a release removes the
          // message first.
          myHandler.sendEmptyMessageDelayed(0, 600);
        }
        break;

      case MotionEvent.ACTION_MOVE:
        Mlog.d("ACTION_MOVE--" + mTranslateX + "--" + mTranslateY);
        // The offset from the down position is measured on this event, in any direction.
        if (myHandler != null
            && (Math.abs(ev.getX() - mDownX) > 1 || Math.abs(ev.getY() - mDownY) > 1)) {
          Mlog.d("ACTION_MOVE-取消长按");
          myHandler.removeMessages(0);
        }

        // A sideways move with no vertical offset, before drag mode begins, goes to PhotoView, for
        // example so a parent pager can swipe.
        if (mTranslateY == 0 && mTranslateX != 0 && !isTouchEvent) {
          mScale = 1.0f;
          return super.dispatchTouchEvent(ev);
        } else if (mTranslateY >= 0 && ev.getPointerCount() == 1 && !isLongPressed) {
          onActionMove(ev);
          if (mTranslateY != 0) {
            isTouchEvent = true;
          }
          return true;
        } else if (mTranslateY >= 0 && mScale < 0.95) {
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
        Mlog.d("ACTION_UP");
        if (myHandler != null) {
          Mlog.d("ACTION_UP-取消长按");
          myHandler.removeMessages(0);
        }

        // Release handling is skipped when more than one pointer is down.
        if (ev.getPointerCount() == 1) {
          onActionUp(ev);
          isTouchEvent = false;
          postDelayed(new Runnable() {
            @Override
            public void run() {
              // After the 300 ms snap-back, a tap is reported only if the image is back at rest,
              // canFinish is still set and no long press fired.
              if (mTranslateX == 0
                  && mTranslateY == 0
                  && canFinish
                  && !isLongPressed) {
                if (mTapListener != null) {
                  mTapListener.onTap(DragPhotoView.this);
                }
              }

              canFinish = false;
            }
          }, DURATION);
        }
        break;
    }

    return super.dispatchTouchEvent(ev);
  }

  private void onActionUp(MotionEvent ev) {
    // Example: a release 250 px below the down point is past 200, so the exit listener gets the
    // offsets and view size; with no exit listener this throws.
    if (mTranslateY > MAX_TRANSLATE_Y) {
      if (mExitListener != null) {
        mExitListener.onExit(this, mTranslateX, mTranslateY, mWidth, mHeight);
      } else {
        throw new RuntimeException(
            "DragPhotoView: onExitLister can't be null ! call setOnExitListener() ");
      }
    } else {
      performAnimation();
      if (costomDragListener != null) {
        costomDragListener.restart(DragPhotoView.this);
      }
    }
  }

  private void onActionMove(MotionEvent ev) {
    // Translation is always measured from the down point, not from the previous move.
    float moveY = ev.getY();
    mTranslateX = ev.getX() - mDownX;
    mTranslateY = moveY - mDownY;
    if (mTranslateY < 0) {
      // Upward drags are clamped to 0, so the image never moves above its start.
      mTranslateY = 0;
    }
    float percent = mTranslateY / MAX_TRANSLATE_Y;

    // Tested on the previous scale. Example: a drag of 100 px gives percent 0.5, scale 0.5 and
    // alpha 127; a drag of 150 px gives scale 0.25 and alpha 63, then the clamp below raises scale
    // to mMinScale.
    if (mScale >= mMinScale && mScale <= 1.0f) {
      mScale = (1.0f - percent);
      mAlpha = (int) (mScale * 255);
      //超出范围
      if (mAlpha > 255) {
        mAlpha = 255;
      } else if (mAlpha < 0) {
        mAlpha = 0;
      }
      //回调
      if (costomDragListener != null) {
        costomDragListener.onCustomDrag(DragPhotoView.this);
      }
    }

    if (mScale < mMinScale) {
      mScale = mMinScale;
    } else if (mScale > 1.0f) {
      mScale = 1.0f;

      if (costomDragListener != null) {
        costomDragListener.restart(DragPhotoView.this);
      }
    }

    invalidate();
  }

  private void performAnimation() {
    // All four animators run 300 ms from their current values back to rest, and only the scale
    // animator calls invalidate, so it drives redraws for the others.
    getScaleAnimation().start();
    getTranslateXAnimation().start();
    getTranslateYAnimation().start();
    getAlphaAnimation().start();
  }

  private ValueAnimator getAlphaAnimation() {
    ValueAnimator alphaAnim = ValueAnimator.ofInt(mAlpha, 255);
    alphaAnim.setDuration(DURATION);
    alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        mAlpha = (int) animation.getAnimatedValue();
      }
    });
    return alphaAnim;
  }

  private ValueAnimator getTranslateYAnimation() {
    ValueAnimator transYAnim = ValueAnimator.ofFloat(mTranslateY, 0);
    transYAnim.setDuration(DURATION);
    transYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        mTranslateY = (float) animation.getAnimatedValue();
      }
    });
    return transYAnim;
  }

  private ValueAnimator getTranslateXAnimation() {
    ValueAnimator transXAnim = ValueAnimator.ofFloat(mTranslateX, 0);
    transXAnim.setDuration(DURATION);
    transXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        mTranslateX = (float) animation.getAnimatedValue();
      }
    });
    return transXAnim;
  }

  private ValueAnimator getScaleAnimation() {
    ValueAnimator scaleAnim = ValueAnimator.ofFloat(mScale, 1.0f);
    scaleAnim.setDuration(DURATION);
    scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        mScale = (float) animation.getAnimatedValue();
        invalidate();
      }
    });
    scaleAnim.addListener(new Animator.AnimatorListener(){
      @Override public void onAnimationStart(Animator animation) {
        // isAnimate is true only while the scale animator runs.
        isAnimate = true;
      }

      @Override public void onAnimationEnd(Animator animation) {
        isAnimate = false;
        animation.removeAllListeners();
      }

      @Override public void onAnimationCancel(Animator animation) {
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });
    return scaleAnim;
  }

  private void onActionDown(MotionEvent ev) {
    mDownX = ev.getX();
    mDownY = ev.getY();
  }

  public float getMinScale() {
    return mMinScale;
  }

  public void setMinScale(float minScale) {
    mMinScale = minScale;
  }

  public void setOnTapListener(OnTapListener listener) {
    this.mTapListener = listener;
  }

  public void setOnExitListener(OnExitListener exitListener) {
    this.mExitListener = exitListener;
  }

  public void setCostomDragListener(CostomDragListener costomDragListener) {
    this.costomDragListener = costomDragListener;
  }

  public void finishAnimationCallBack() {
    // Offsets the scaled image so its top-left corner meets the view origin. Example: width 1000
    // and scale 0.5 give -500 + 250 = -250, which puts the left edge at 500 - 250 - 250 = 0.
    mTranslateX = -mWidth / 2 + mWidth * mScale / 2f;
    mTranslateY = -mHeight / 2 + mHeight * mScale / 2f;
    invalidate();
  }

  public interface OnExitListener {
    /**
     * Receives the drag offsets at release plus the view width and height.
     */
    public void onExit(DragPhotoView v, float x, float y, float w, float h);
  }

  public interface OnTapListener {
    public void onTap(DragPhotoView v);
  }

  public interface CostomDragListener {
    public void onCustomDrag(DragPhotoView v);

    public void restart(DragPhotoView v);
  }
}
