/*
 * Tracks which activity and fragment the app is showing, so getCurrentActivityAndFragmentName can
 * report them as one string. init registers one activity callback on the Application. Each created
 * activity then gets the single shared fragment callback registered on its support
 * FragmentManager, and that callback is unregistered again when the activity is destroyed. The
 * current names live in static fields: the activity name is set on resume, and the fragment name
 * is cleared when an activity starts and set when a fragment starts. Most other lifecycle, layout
 * and draw callbacks only print their event to standard output, and init must run before any name
 * is requested.
 */
package com.cytavio.sdk.ias.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * <p> Application 进行 ActivityLifecycle 的注册后，使用此类获得当前页面信息。</p>
 */
public class CurrentActivityAndFragmentUtil {

    /**
     * Set only by init with a non-null Application; the getter throws while it is false.
     */
    private static boolean isInited = false;
    /**
     * One instance is shared by every activity, so register and unregister pass the same object to
     * each FragmentManager.
     */
    private static FragmentManager.FragmentLifecycleCallbacks fragmentNameCallback = new FragmentNameCallback();

    /**
     * Each call with a non-null Application registers another activity callback, so calling it
     * twice would handle every activity event twice; a null Application is ignored and leaves the
     * class uninitialised.
     */
    public static void init(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new ActivityNameCallback());
            isInited = true;
        }
    }

    /**
     * Joins the two names with a colon, for example MainActivity and HomeFragment give
     * "MainActivity:HomeFragment". With no fragment name only the activity name comes back, and
     * that is empty until the first activity resumes. Throws RuntimeException if init has not run.
     */
    public static String getCurrentActivityAndFragmentName() {
        if (!isInited) {
            throw new RuntimeException("CurrentActivityAndFragmentUtil not initialized");
        }

        if (FragmentNameCallback.getCurrentFragmentName() != null) {
            return ActivityNameCallback.getCurrentActivityName() + ":" + FragmentNameCallback.getCurrentFragmentName();
        } else {
            return ActivityNameCallback.getCurrentActivityName();
        }
    }

    private static class ActivityNameCallback implements Application.ActivityLifecycleCallbacks {

        /**
         * Starts empty rather than null, so the joined result never contains the text null before
         * the first resume.
         */
        private static String activityName = "";

        public static String getCurrentActivityName() {
            return activityName;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Hooks the shared fragment callback into this activity's fragment manager, so later
            // fragment starts update the current fragment name.
            registerFragmentLifecycle(activity, fragmentNameCallback);
            System.out.println(activity.getClass().getSimpleName() + ":resumed");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Clears the fragment name left by the previously shown activity, so an activity whose
            // fragments never start reports only its own name.
            FragmentNameCallback.fragmentName = null;
            System.out.println(activity.getClass().getSimpleName() + ":started");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume marks the activity as current; the simple class name is used, so two
            // activities with the same simple name in different packages look alike.
            activityName = activity.getClass().getSimpleName();
            System.out.println(activity.getClass().getSimpleName() + ":resumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            System.out.println(activity.getClass().getSimpleName() + ":paused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            System.out.println(activity.getClass().getSimpleName() + ":stoped");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            System.out.println(activity.getClass().getSimpleName() + ":destroy");
            // Passes the same shared callback instance that onActivityCreated registered.
            unregisterFragmentLifecycle(activity, fragmentNameCallback);
        }
    }

    /**
     * Besides tracking the started fragment's name in a static field, its overrides print each
     * fragment lifecycle step with the fragment's simple class name.
     */
    private static class FragmentNameCallback extends FragmentManager.FragmentLifecycleCallbacks {
        private static String fragmentName;
        ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();

        public static String getCurrentFragmentName() {
            return fragmentName;
        }

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment f) {
            super.onFragmentStarted(fm, f);
            // The latest fragment to start becomes the current one, including child fragments,
            // because registration is recursive.
            fragmentName = f.getClass().getSimpleName();
            System.out.println(f.getClass().getSimpleName() + ":fragmentstarted");
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);
            try {
                // 向上查找到 Fragment 基类，通过反射读取其 mState 字段
                Class aClass = f.getClass();
                // The walk starts from the superclass and stops at Fragment, Object or null. A
                // fragment whose class is Fragment itself ends at Object, where getDeclaredField
                // throws NoSuchFieldException, which is caught and printed.
                do {
                    aClass = aClass.getSuperclass();
                } while (aClass != null && aClass != Object.class && aClass != Fragment.class);
                // Prints the class where the walk stopped, which is Fragment for any subclass of
                // it.
                System.out.println(aClass.getName());
                Field field = aClass.getDeclaredField("mState");
                field.setAccessible(true);//设置可访问性
                // Prints the field's value read from this fragment instance; the value is not
                // stored anywhere.
                System.out.println(field.get(f));

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            System.out.println(f.getClass().getSimpleName() + ":fragmentresumed");

        }

        @Override
        public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);
            System.out.println(f.getClass().getSimpleName() + ":fragmentactivitycreated");
        }

        private boolean isFragmentVisible(Fragment f) {
            boolean _viewIsNull = false;
            boolean _viewIsNotVisiable = false;
            if (f.getView() != null) {
                Rect r = new Rect();
                f.getView().getLocalVisibleRect(r);
                if (r.left == 0 && r.top == 0) {
                    _viewIsNull = true;
                }
            }
            if (!f.isVisible()) {
                _viewIsNotVisiable = true;
            }

            if (_viewIsNull && !_viewIsNotVisiable) {
                return true;
            }

            return false;
        }

        @Override
        public void onFragmentAttached(FragmentManager fm, final Fragment f, Context context) {
            super.onFragmentAttached(fm, f, context);
            // A new observer is added on every attach. The ON_ANY method runs for each lifecycle
            // event of the fragment, and the ON_PAUSE method also runs on pause, so both print
            // when the fragment pauses.
            f.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
                public void connectListener() {
                    System.out.println("" + Math.random());
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void disconnectListener() {
                    System.out.println("onpause");
                }
            });
        }

        @Override
        public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentPreAttached(fm, f, context);
            System.out.println(f.getClass().getSimpleName() + ":fragmentpreattached");
        }

        @Override
        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
            super.onFragmentSaveInstanceState(fm, f, outState);
            System.out.println(f.getClass().getSimpleName() + ":fragmentsaveinstance");
        }

        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
            System.out.println(f.getClass().getSimpleName() + ":fragmentcreated");
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentDestroyed(fm, f);
            System.out.println(f.getClass().getSimpleName() + ":fragmentdestroyed");
        }

        @Override
        public void onFragmentDetached(FragmentManager fm, Fragment f) {
            System.out.println(f.getClass().getSimpleName() + ":fragmentdetached");
            super.onFragmentDetached(fm, f);
        }

        @Override
        public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentPreCreated(fm, f, savedInstanceState);
            System.out.println(f.getClass().getSimpleName() + ":fragmentprecreated");
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, final Fragment fs, View v, Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, fs, v, savedInstanceState);
            // The layout change listener goes on the fragment's root view directly, since it
            // belongs to the view and not to a tree observer.
            fs.getView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    System.out.println(fs.getClass().getSimpleName() + ":changed");
                }
            });
            // The tree-observer listeners are created once per view and held in final locals, so
            // the attach and detach callbacks add and later remove the exact same instances.
            final ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
                @Override
                public void onDraw() {
                    System.out.println("onDraw");
                }
            };
            final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    System.out.println("onGlobalFocus");
                }
            };
            final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    System.out.println("onGlobalLayout");
                }
            };
            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    System.out.println("onPreDraw");
                    // Returning true lets the pending draw go ahead; false would cancel that
                    // frame.
                    return true;
                }
            };
            final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    System.out.println(fs.getClass().getSimpleName() + "onScrollChanged");
                }
            };
            final ViewTreeObserver.OnTouchModeChangeListener touchListener = new ViewTreeObserver.OnTouchModeChangeListener() {
                @Override
                public void onTouchModeChanged(boolean isInTouchMode) {
                    System.out.println("isInTouch");
                }
            };
            final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    System.out.println("hasFocus");
                }
            };
            final ViewTreeObserver.OnWindowAttachListener windowAttachListener = new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                    System.out.println("onAttached");
                }

                @Override
                public void onWindowDetached() {

                }
            };
            // Registration is tied to window attachment because, once the view is attached,
            // getViewTreeObserver returns the window's observer, which fires these events.
            // Removing the same instances on detach drops them before the view leaves that window.
            View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    ViewTreeObserver vto = view.getViewTreeObserver();
                    vto.addOnDrawListener(drawListener);
                    vto.addOnGlobalFocusChangeListener(focusListener);
                    vto.addOnGlobalLayoutListener(layoutListener);
                    vto.addOnPreDrawListener(preDrawListener);
                    vto.addOnScrollChangedListener(scrollListener);
                    vto.addOnTouchModeChangeListener(touchListener);
                    vto.addOnWindowFocusChangeListener(windowFocusListener);
                    vto.addOnWindowAttachListener(windowAttachListener);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    ViewTreeObserver vto = view.getViewTreeObserver();
                    vto.removeOnDrawListener(drawListener);
                    vto.removeOnGlobalFocusChangeListener(focusListener);
                    vto.removeOnGlobalLayoutListener(layoutListener);
                    vto.removeOnPreDrawListener(preDrawListener);
                    vto.removeOnScrollChangedListener(scrollListener);
                    vto.removeOnTouchModeChangeListener(touchListener);
                    vto.removeOnWindowFocusChangeListener(windowFocusListener);
                    vto.removeOnWindowAttachListener(windowAttachListener);
                }
            };
            fs.getView().addOnAttachStateChangeListener(attachListener);
            // If the view is already in a window, the attach callback will not fire for that
            // attach, so it is called directly to register the listeners now.
            if (fs.getView().getWindowToken() != null) {
                attachListener.onViewAttachedToWindow(fs.getView());
            }
            System.out.println(fs.getClass().getSimpleName() + ":fragmentviewcreated");
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
            System.out.println(f.getClass().getSimpleName() + ":fragmentviewdestroyed");
        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment f) {
            super.onFragmentPaused(fm, f);
            System.out.println(f.getClass().getSimpleName() + ":fragmentpaused");
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            super.onFragmentStopped(fm, f);
            System.out.println(f.getClass().getSimpleName() + ":fragmentstoped");
        }

        @Deprecated
        private void reflectModify() {
        }
    }

    private static void registerFragmentLifecycle(Activity activity,
                                                  FragmentManager.FragmentLifecycleCallbacks callback) {
        // Only AppCompatActivity instances are tracked; the cast below works because
        // AppCompatActivity extends FragmentActivity.
        if (activity instanceof AppCompatActivity) {

            final FragmentActivity fragmentActivity = (FragmentActivity) activity;

            // Passing true makes the callback fire for child fragments nested in other fragments
            // as well.
            fragmentActivity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    callback, true);

            // Each back stack change prints every fragment currently visible in this activity.
            fragmentActivity.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    System.out.println("onbackstackchanged");
                    printVisibleFragments(fragmentActivity);

                }
            });

        }
    }

    private static void printVisibleFragments(FragmentActivity activity) {
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        // The list and each entry are checked for null before visibility is read.
        if (all != null) {
            for (Fragment item : all) {
                if (item != null && item.isVisible()) {
                    System.out.println("current:" + item.getClass().getSimpleName());
                }
            }
        }
    }


    private static void unregisterFragmentLifecycle(Activity activity
            , FragmentManager.FragmentLifecycleCallbacks callback) {
        // Unregistering happens only when the activity still holds at least one fragment; with
        // none, the callback stays registered on that manager.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            int count = fragmentActivity.getSupportFragmentManager().getFragments().size();
            if (count != 0) {
                fragmentActivity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(
                        callback);
            }
        }
    }
}
