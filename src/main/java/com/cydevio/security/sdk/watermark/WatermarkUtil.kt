/*
 * Adds or removes a rotated-text overlay on app windows, using settings held in one shared
 * companion object. open and close set isOpen, then reach the platform window manager's list of
 * root views by reflection and call addWatermarkView or removeWatermarkView on each one.
 * addWatermarkView filters by the SDK's activity list and posts the actual insertion. The
 * insertion builds a WatermarkView from the current settings and sizes it to the FrameLayout decor
 * view. Changing mTextSize, mAlpha, mTextColor or mWatermarkText affects only overlays created
 * afterwards.
 */
package com.cydevio.security.sdk.watermark

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.CydevioSDK
import com.cydevio.security.sdk.activitymanager.CydevioActivityManager

class WatermarkUtil {

    @SuppressLint("StaticFieldLeak")
    companion object {

        /**
         * 水印的开关。默认是关闭，只有开启了才会去判断Activity是否需要展示水印
         */
        var isOpen = false

        /**
         * 设置当前水印的文字大小
         */
        var mTextSize = 0

        /**
         * 水印文字的透明度
         */
        var mAlpha = 0.5f

        /**
         * 水印文字的颜色，默认绿色
         */
        var mTextColor = Color.GREEN

        /**
         * 设置当前水印的文字
         */
        var mWatermarkText = "示例水印"


        fun open() {
            // The flag is set before the walk, so addWatermarkView applies the activity filter to
            // each window.
            isOpen = true;
            addOrRemoveWatermark(isOpen)
        }

        fun close() {
            // Clears the flag and removes overlays from every root view found.
            isOpen = false;
            addOrRemoveWatermark(isOpen)
        }


        @SuppressLint("PrivateApi")
        fun addOrRemoveWatermark(isAdd: Boolean) {
            // Does nothing when the activity manager tracks no activity, even if root views exist.
            if (CydevioActivityManager.INSTANCE.activityList.isEmpty()) return
            // 通过反射取得WindowManager持有的所有窗口根View
            val className =
                if (Build.VERSION.SDK_INT >= 17) "android.view.WindowManagerGlobal" else "android.view.WindowManagerImpl"
            try {
                val windowManagerClz = Class.forName(className)
                val globalWindowManager =
                    if (Build.VERSION.SDK_INT >= 17) "sDefaultWindowManager" else if (Build.VERSION.SDK_INT >= 13) "sWindowManager" else "mWindowManager"
                val viewsField = windowManagerClz.getDeclaredField("mViews")
                val globalWindow = windowManagerClz.getDeclaredField(globalWindowManager)
                viewsField.isAccessible = true
                globalWindow.isAccessible = true
                // Reading a static field takes a null receiver, and a null manager ends the call
                // quietly.
                val windowManager = globalWindow[null] ?: return
                val views = viewsField[windowManager]
                // mViews is handled as either an ArrayList or a plain View array; any other type
                // leaves every window untouched.
                if (viewsField.type == ArrayList::class.java) {
                    for (view in views as ArrayList<View>) {
                        // The id lookup searches the whole hierarchy. A window that already has an
                        // overlay is skipped when adding, and one without an overlay is skipped
                        // when removing.
                        val watermarkView = view.findViewById<View>(R.id.watermarkId)
                        if (isAdd && watermarkView == null) {
                            addWatermarkView(view.rootView)
                        } else if (!isAdd && watermarkView != null) {
                            removeWatermarkView(view.rootView)
                        }
                    }
                } else if (viewsField.type == Array<View>::class.java) {
                    for (view in views as Array<View>) {
                        val watermarkView = view.findViewById<View>(R.id.watermarkId)
                        if (isAdd && watermarkView == null) {
                            addWatermarkView(view.rootView)
                        } else if (!isAdd && watermarkView != null) {
                            removeWatermarkView(view.rootView)
                        }
                    }
                }
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }

        fun addWatermarkView(decorView: View) {
            // Returns early if the view already holds an overlay.
            if (decorView.findViewById<View>(R.id.watermarkId) != null) {
                return
            }
            val actList = CydevioSDK.waterActList
            // While isOpen is true and waterActList is non-empty, only a window whose content view
            // resolves to an Activity of a listed class gets an overlay. A null or empty list
            // admits every window, and with isOpen false no filter is applied.
            if (isOpen) {
                if (!actList.isNullOrEmpty()) {
                    val currentActivity = getActivity(decorView.findViewById(android.R.id.content))
                    if ((null == currentActivity || !actList.contains(currentActivity.javaClass))) return;
                }
            }
            // Insertion is deferred to the view's message queue, so several calls can queue up
            // before any of them runs; the re-check in addWatermarkViewToDecorView keeps the
            // result to one overlay.
            decorView.post { addWatermarkViewToDecorView(decorView) }

        }

        /**
         * 给window添加水印View
         *
         * @param decorView       Activity.getWindow().getDecorView.最外层容器
         */
        @Synchronized
        private fun addWatermarkViewToDecorView(decorView: View) {
            // Posts queued by repeated add calls can arrive here after an overlay was already
            // added, so the check runs again under the lock.
            if (decorView.findViewById<View>(R.id.watermarkId) != null) {
                return
            }
            val context = decorView.context
            val watermarkView = WatermarkView(context)
            watermarkView.id = R.id.watermarkId
            // A zero or negative mAlpha falls back to 0.5; the alpha is set on the view, not on
            // the paint.
            watermarkView.alpha = if (mAlpha > 0) mAlpha else 0.5f
            // An mTextSize of 0 or less keeps WatermarkView's own default size of 20 sp.
            if (mTextSize > 0) {
                watermarkView.setTextSize(mTextSize.toFloat())
            }
            watermarkView.setTextColor(mTextColor)
            watermarkView.setWatermarkText(mWatermarkText)
            if (decorView is FrameLayout) {
                // The overlay fills the decor view inside its padding. For example, a measured
                // 1080x1920 view with 0 padding gives a 1080x1920 overlay. Only a FrameLayout
                // decor view gets the overlay.
                val topHeight = decorView.getPaddingBottom() + decorView.getPaddingTop()
                val horizontalWidth: Int = decorView.getPaddingLeft() + decorView.getPaddingRight()
                decorView.addView(
                    watermarkView, FrameLayout.LayoutParams(
                        decorView.getMeasuredWidth() - horizontalWidth,
                        decorView.getMeasuredHeight() - topHeight
                    )
                )
            }
        }

        /**
         * Walks the ContextWrapper chain through baseContext, so an Activity wrapped in a themed
         * context is still found. Returns null for a null view or for a chain that contains no
         * Activity.
         */
        fun getActivity(view: View?): Activity? {
            if (view != null) {
                var context = view.context
                while (context is ContextWrapper) {
                    if (context is Activity) {
                        return context;
                    }
                    context = context.baseContext
                }
            }
            return null
        }

        fun removeWatermarkView(decorView: View) {
            val watermarkView = decorView.findViewById<View>(R.id.watermarkId)
            if (watermarkView != null) {
                val parent = watermarkView.getParent()
                if (parent != null && parent is ViewGroup) {
                    // Removal is posted to the parent and runs on its queue, not during the
                    // caller's window walk.
                    parent.post { parent.removeView(watermarkView) }
                }
            }
        }
    }
}
