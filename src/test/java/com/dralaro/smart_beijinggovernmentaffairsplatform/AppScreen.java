package com.dralaro.smart_beijinggovernmentaffairsplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StubServer;

/**
 * The app as its user sees it under Robolectric: starts the activities that the app starts (the one
 * below pauses, and resumes with the result it asked for when the one over it finishes), lets
 * the main thread (its clock running four times as fast as real time) and the stand-in server work
 * until the screen is quiet, and reads the visible texts of the top activity's windows (its own and its dialogs).
 */
public final class AppScreen {
    private static final long QUIET_MS = 2000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> paused = new ArrayList<>();
    /** What the app asked other apps to do (intents without a component: installing a package, opening the downloads, ...). */
    public final List<Intent> others = new ArrayList<>();
    /** The screens of the running test (a test has its own Application): closed when the next test opens one. */
    private static final List<AppScreen> opened = new ArrayList<>();

    /** Starts the launcher activity, as the home screen does. */
    public static AppScreen launch() throws Exception {
        AppScreen screen = newScreen();
        screen.start(screen.app.getPackageManager().getLaunchIntentForPackage(screen.app.getPackageName()));
        screen.settle();
        // once the consent is given, the start image's countdown hands on (it waits for the image; at most 30 s)
        long end = System.currentTimeMillis() + 30000;
        while (screen.top() instanceof SplashActivity && ACache.get(screen.app, "dialog").getAsString("agreed") != null
                && System.currentTimeMillis() < end) {
            screen.settle();
        }
        return screen;
    }

    /** Starts this screen by its intent, as the screen that opens it does. */
    public static AppScreen open(Intent intent) throws Exception {
        AppScreen screen = newScreen();
        screen.start(intent);
        screen.settle();
        return screen;
    }

    /**
     * A new screen, once the last test's activities are destroyed (the sandbox outlives a test: left
     * alive, they would go on answering the app's events and calling the server).
     */
    private static AppScreen newScreen() {
        StubServer.start();
        AppScreen screen = new AppScreen();
        if (!opened.isEmpty() && opened.get(0).app != screen.app) {
            for (AppScreen old : opened) {
                for (int i = old.controllers.size() - 1; i >= 0; i--) {
                    ActivityController<? extends Activity> c = old.controllers.get(i);
                    try {
                        if (!c.get().isDestroyed()) {
                            old.destroy(c);
                        }
                    } catch (IllegalStateException drawingQueuedInTheLastTestsLooper) {
                        // its window is gone with the last test's main thread queue
                    }
                }
            }
            opened.clear();
        }
        opened.add(screen);
        return screen;
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!controllers.isEmpty() && !top().isFinishing()) {
            paused.add(controllers.get(controllers.size() - 1).pause());
        }
        controllers.add(Robolectric.buildActivity(type, intent).setup());
    }

    public Activity top() {
        return controllers.get(controllers.size() - 1).get();
    }

    /** Runs until nothing new has started for a while, on the clock and on the app's clock (at most 30 s). */
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        long quiet = System.currentTimeMillis() + QUIET_MS;
        int idled = 0; // steps of 200 ms of the app's clock since the last start
        while (System.currentTimeMillis() < end && (System.currentTimeMillis() < quiet || idled < 25)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            idled++;
            List<Intent> started = new ArrayList<>(); // the newest comes first: start them in their order
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent next : started) {
                if (next.getComponent() != null) {
                    start(next);
                    quiet = System.currentTimeMillis() + QUIET_MS;
                    idled = 0;
                } else {
                    others.add(next);
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    boolean wasTop = c == controllers.get(controllers.size() - 1);
                    destroy(c);
                    controllers.remove(c);
                    // the screen below comes back, with the result it asked for
                    if (wasTop && !controllers.isEmpty() && paused.remove(controllers.get(controllers.size() - 1))) {
                        deliverResult(c.get(), top());
                        controllers.get(controllers.size() - 1).resume();
                    }
                }
            }
        }
    }

    /** Ends an activity: paused first unless it is paused already (below the one over it). */
    private void destroy(ActivityController<? extends Activity> c) {
        (paused.remove(c) ? c : c.pause()).stop().destroy();
    }

    private static void deliverResult(Activity finished, Activity below) {
        try {
            shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (NullPointerException startedWithoutAskingForAResult) {
            // nothing to hand back
        }
    }

    /** The windows on the screen: the top activity's and the dialogs and pop-ups over it. */
    private List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<View> windows = new ArrayList<>(List.of(decor));
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != decor && (token(root) == token(decor) || token(root) == decor.getWindowToken())) {
                windows.add(root);
            }
        }
        return windows;
    }

    private static Object token(View root) {
        return ((WindowManager.LayoutParams) root.getLayoutParams()).token;
    }

    /** The texts a user sees, top to bottom, window by window (an empty field shows its hint in brackets). */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (text.length() > 0) {
                texts.add(text.toString());
            } else if (v instanceof EditText && hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** Taps the view with this text (or its clickable parent) in the topmost window that shows it, then settles. */
    public void tap(String text) throws Exception {
        View view = null;
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0 && view == null; i--) {
            view = find(windows.get(i), text); // a dialog over the activity takes the tap
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + texts());
        }
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent(); // an item of a list, as a dialog's items
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    /** Types the text into the field with this hint (or the first field after this label) in the topmost window that shows it, then settles. */
    public void type(String field, String text) throws Exception {
        EditText view = null;
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0 && view == null; i--) {
            view = field(windows.get(i), field, new boolean[1]);
        }
        if (view == null) {
            throw new AssertionError("no field \"" + field + "\" on the screen: " + texts());
        }
        view.requestFocus();
        view.setText(text);
        settle();
    }

    private static EditText field(View v, String name, boolean[] afterLabel) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v instanceof EditText && (afterLabel[0] || name.equals(String.valueOf(((EditText) v).getHint())))) {
            return (EditText) v;
        }
        afterLabel[0] |= v instanceof TextView && name.contentEquals(((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = field(((ViewGroup) v).getChildAt(i), name, afterLabel);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the view with this text, shown but out of sight below the fold, onto the screen, as a user's swipe does. */
    public void scrollTo(String text) throws Exception {
        View view = find(top().getWindow().getDecorView(), text, false);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + top());
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle();
    }

    private static View find(View v, String text) {
        return find(v, text, true);
    }

    private static View find(View v, String text, boolean inSight) {
        if (!v.isShown() || inSight && !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text, inSight);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws the screen into a PNG (needs Robolectric's native graphics); dialogs centred, over their dim. */
    public void screenshot(File file) throws IOException {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate((dm.widthPixels - root.getWidth()) / 2f, (dm.heightPixels - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
