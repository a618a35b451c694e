/*
 * Hooks the window of every activity created after construction so its touch events can be
 * recorded as Touch events for the dispatcher. The constructor registers lifecycle callbacks. On
 * each activity creation, the window's existing callback is wrapped in a CustomCallback that
 * forwards every call. While captureOn is set, it first passes touch events to onTouch. onTouch
 * turns each MotionEvent into one Touch per historical sample plus one for the latest sample,
 * shifted by an offset read from TimeUtil at each ACTION_DOWN. After stopListener the hook stays
 * in place and only the flag changes.
 */
package com.cytavio.sdk.ias.sensor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.model.Touch;
import com.cytavio.sdk.ias.utils.FieldShortenUtil;
import com.cytavio.sdk.ias.utils.FindTouchedViewUtil;
import com.cytavio.sdk.ias.utils.TimeUtil;

/**
 * Reports the touch events of every activity window.
 */

public class TouchMonitor extends AbstractSensor<Touch> {
    /**
     * When true, onTouch sends one Touch per pointer for each sample; when false, it sends one
     * Touch per sample.
     */
    private static boolean isMultiTouchDataNeeded = false;//whether every pointer of a multi-touch event is reported

    public TouchMonitor(Context context, SensorEventDispatcher eventDispatcher) {
        // The context must be the Application object itself, because it is cast to Application
        // below; an Activity or other Context fails that cast. Only activities created after this
        // registration get hooked, so activities already alive at construction are not monitored.
        super(context, eventDispatcher);

        // hook the window of each created activity to capture its touch events
        ((Application) context).registerActivityLifecycleCallbacks(new TouchEventCallback());
    }

    @Override
    public int getReportMode() {
        // Returns a fixed value instead of asking hardware, because touches come from the window
        // hook rather than from a SensorManager sensor.
        return 1;
    }

    @Override
    public boolean isAvailable() {
        // Touch capture needs no hardware lookup, so it always reports available.
        return true;
    }

    @Override
    public void startListener() {
        // Only flips the flag that CustomCallback.dispatchTouchEvent reads. The window hooks
        // installed through the lifecycle callbacks stay active either way, so start and stop can
        // be repeated at no cost.
        captureOn = true;
    }

    @Override
    public void stopListener() {
        captureOn = false;
    }

    /**
     * Read on every touch dispatch. It is false until startListener, so touches before that are
     * forwarded but not recorded.
     */
    private boolean captureOn = false;

    /**
     * The CustomCallback constructor captures the window's current callback, normally the
     * activity, so the wrapper must be built before setCallback replaces that callback; the
     * replaced callback then becomes the delegate.
     */
    private void setTouchListener(Activity activity) {
        activity.getWindow().setCallback(new CustomCallback(activity.getWindow()));
    }

    /**
     * Only activity creation triggers hooking, so each activity's window is wrapped once when it
     * is created; every other lifecycle event is ignored.
     */
    class TouchEventCallback implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTouchListener(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * When the replaced callback is null, each method returns a fixed fallback instead of
     * delegating: false, null or true depending on the method. Only dispatchTouchEvent adds
     * behaviour.
     */
    class CustomCallback implements Window.Callback {//delegates to the window's original callback

        private Window.Callback oldCallback;
        private Window mWindow;

        CustomCallback(Window window) {
            mWindow = window;
            // Captured once here; a callback set on the window later by other code replaces this
            // wrapper instead of being wrapped by it.
            oldCallback = window.getCallback();
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if(oldCallback == null){
                return false;
            }
            return oldCallback.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            if(oldCallback == null){
                return false;
            }
            return oldCallback.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // With no original callback, the event is reported as unhandled and is not recorded
            // either.
            if(oldCallback == null){
                return false;
            }
            // Recording happens before delegation and whether or not the app consumes the event,
            // so both consumed and unconsumed touches are reported.
            if (captureOn) {
                onTouch(event);
            }
            return oldCallback.dispatchTouchEvent(event);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            if(oldCallback == null){
                return false;
            }
            return oldCallback.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            if(oldCallback == null){
                return false;
            }
            return oldCallback.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            if(oldCallback == null){
                return false;
            }
            return oldCallback.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            if(oldCallback == null){
                return null;
            }
            return oldCallback.onCreatePanelView(featureId);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            if(oldCallback == null){
                return true;
            }
            return oldCallback.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            if(oldCallback == null){
                return true;
            }
            return oldCallback.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            if(oldCallback == null){
                return true;
            }
            return oldCallback.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            if(oldCallback == null){
                return false;
            }
            return oldCallback.onMenuItemSelected(featureId, item);
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            if(oldCallback == null){
                return;
            }
            oldCallback.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onContentChanged() {
            if(oldCallback == null){
                return;
            }
            oldCallback.onContentChanged();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if(oldCallback == null){
                return;
            }
            oldCallback.onWindowFocusChanged(hasFocus);
        }

        @Override
        public void onAttachedToWindow() {
            if(oldCallback == null){
                return;
            }
            oldCallback.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            if(oldCallback == null){
                return;
            }
            oldCallback.onDetachedFromWindow();
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            if(oldCallback == null){
                return;
            }
            oldCallback.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onSearchRequested() {
            if(oldCallback == null){
                return true;
            }
            return oldCallback.onSearchRequested();
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            if(oldCallback == null){
                return true;
            }
            return oldCallback.onSearchRequested(searchEvent);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            if(oldCallback == null){
                return null;
            }
            return oldCallback.onWindowStartingActionMode(callback);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            if(oldCallback == null){
                return null;
            }
            return oldCallback.onWindowStartingActionMode(callback, type);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            if(oldCallback == null){
                return;
            }
            oldCallback.onActionModeStarted(mode);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            if(oldCallback == null){
                return;
            }
            oldCallback.onActionModeFinished(mode);
        }
    }

    /**
     * Added to every recorded event time. It is refreshed at each ACTION_DOWN, so all events of
     * one gesture share one value, and it is zero until the first down.
     */
    private long cpuSleepTime = 0;

    /**
     * Dispatches historical samples oldest first, then the latest sample, so Touch events leave in
     * time order; every Touch carries the current event's masked action. Example: an ACTION_MOVE
     * with 3 historical samples yields 4 Touch events when the flag is false, or 3 × 2 + 2 = 8
     * with two pointers when it is true.
     */
    private void onTouch(MotionEvent e) {
        // Refreshing before any Touch is built means the first event of a gesture already uses the
        // new offset.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            refreshCpuSleepTime();
        }

        for (int i = 0; i < e.getHistorySize(); i++) {// historical events
            if (isMultiTouchDataNeeded) {
                for (int k = 0; k < e.getPointerCount(); k++) {
                    Touch p = getHistoricalMultiPointers(e, k, i);
                    eventDispatcher.dispatchEvent(p);
                }
            } else {
                Touch p = getHistoricalPoint(e, i);
                eventDispatcher.dispatchEvent(p);
            }
        }
        if (isMultiTouchDataNeeded) {
            for (int k = 0; k < e.getPointerCount(); k++) {
                Touch p = getOriginMultiPoints(e, k);
                eventDispatcher.dispatchEvent(p);
            }
        } else {
            Touch p = getOriginPoint(e);// the latest event
            eventDispatcher.dispatchEvent(p);
        }

    }

    /**
     * MotionEvent times use the uptime clock, which pauses in deep sleep; the TimeUtil value
     * stored here is added to each event time. Example: a stored 5000 and an event time of 120000
     * give 125000.
     */
    private void refreshCpuSleepTime() {
        cpuSleepTime = TimeUtil.getCurrentSystemDeepSleepTime();
    }

    /**
     * Dispatches the result of FindTouchedViewUtil.getTouchedViewInfo only on ACTION_DOWN, so each
     * gesture yields at most one such event.
     */
    private void distinguishTouchedView(MotionEvent e, Window window) {

        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            eventDispatcher.dispatchEvent(FindTouchedViewUtil.getTouchedViewInfo(window, e));
        }
    }

    /**
     * Reads pointer index 0, the first pointer in the event's pointer array.
     */
    private Touch getHistoricalPoint(MotionEvent event, int historicalIndex) {
        return getHistoricalMultiPointers(event, 0, historicalIndex);
    }

    /**
     * The indices must be below getPointerCount() and getHistorySize(), which the loops in onTouch
     * keep. Pressure is kept as read, while coordinates and size are shortened. The timestamp
     * belongs to the historical sample and is shared by all pointers at that index.
     */
    private Touch getHistoricalMultiPointers(MotionEvent event, int pointerIndex, int historicalIndex) {
        int action = event.getActionMasked();
        float x = FieldShortenUtil.floatShorten2(event.getHistoricalX(pointerIndex, historicalIndex));
        float y = FieldShortenUtil.floatShorten2(event.getHistoricalY(pointerIndex, historicalIndex));
        float pressure = event.getHistoricalPressure(pointerIndex, historicalIndex);
        float finger_size = FieldShortenUtil.floatShorten4(event.getHistoricalSize(pointerIndex, historicalIndex));
        long eventTime = event.getHistoricalEventTime(historicalIndex);
        eventTime += cpuSleepTime;
        return new Touch(action, x, y, pressure, finger_size, eventTime);
    }


    private Touch getOriginPoint(MotionEvent event) {
        return getOriginMultiPoints(event, 0);
    }

    /**
     * Takes the event's latest values and getEventTime, shifted by the same offset as historical
     * samples so both kinds share one time base.
     */
    private Touch getOriginMultiPoints(MotionEvent event, int pointerIndex) {
        int action = event.getActionMasked();
        float x = FieldShortenUtil.floatShorten2(event.getX());
        float y = FieldShortenUtil.floatShorten2(event.getY());
        float press = event.getPressure();
        float finger_size = FieldShortenUtil.floatShorten4(event.getSize());
        long eventTime = event.getEventTime();
        eventTime += cpuSleepTime;
        return new Touch(action, x, y, press, finger_size, eventTime);
    }
}
