/*
 * Adds a two-way JavaScript bridge to the web view. The page calls _dsbridge.call, which reaches
 * invoke. invoke splits the method name on its last dot into namespace and name and looks up the
 * object registered under that namespace. It then picks a public @JavascriptInterface method
 * taking one argument (sync) or one argument plus a CompletionHandler (async), depending on
 * whether a callback name was sent. Native-to-page calls go through callHandler and wait in
 * pendingCalls until the page calls _dsb.dsinit; after that they run at once, and all scripts are
 * posted to the main thread.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带 JS 桥的 WebView。页面通过注入的 _dsbridge.call(方法名, 参数JSON) 调用 addJavascriptObject 登记的 Java 对象：
 * 方法名可带命名空间（"ns.method"），参数 JSON 为 {"data": 参数, "_dscbstub": 回调名}。
 * 桥方法为 (参数) 时同步返回 {"code":0,"data":返回值}；为 (参数, CompletionHandler) 时异步，
 * complete(值) 在主线程执行页面的回调 window[回调名](值)。方法须带 @JavascriptInterface。
 * 原生调用页面用 callHandler，页面就绪（_dsb.dsinit）前的调用先排队。
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    /**
     * Keyed by namespace, with "" as the default; registering a namespace again replaces its
     * object, and "_dsb" holds the built-in InnerJavascriptInterface.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null means the page has not yet signalled readiness; dsinit sets it to null under the
     * view's lock, which callHandler also takes.
     */
    private List<String> pendingCalls = new ArrayList<>();
    /**
     * Goes up by one per callHandler call, so each call carries a distinct callbackId.
     */
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // JavaScript must be on for the page to reach the injected object.
        getSettings().setJavaScriptEnabled(true);
        // Calls super directly so the Bridge object is exposed to the page as "_dsbridge";
        // addJavascriptObject only records objects in the namespace map.
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        // Puts the built-in methods under namespace "_dsb", so the page calls names such as
        // "_dsb.dsinit".
        addJavascriptObject(new InnerJavascriptInterface(), "_dsb");
    }

    /**
     * 登记桥对象，namespace 为 null 时为默认命名空间。
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        // A null object is ignored, which keeps any existing entry for that namespace.
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    /**
     * 调用页面用 dsBridge.register 登记的方法。
     */
    public void callHandler(String method, Object[] args) {
        JSONObject call = new JSONObject();
        try {
            call.put("method", method);
            call.put("callbackId", callID++);
            // Arguments travel as a JSON array string inside data; for example, args {"a", 1} give
            // data "[\"a\",1]", and null args give "[]".
            call.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + method, e);
            return;
        }
        String script = "window._handleMessageFromNative(" + call + ")";
        // The check and the add share the lock that dsinit uses, so a call cannot be queued after
        // the queue has been drained and dropped.
        synchronized (this) {
            if (pendingCalls != null) {
                pendingCalls.add(script);
                return;
            }
        }
        // Runs outside the lock; evaluate only posts to the main thread.
        evaluate(script);
    }

    /**
     * 执行页面对 Java 的调用，返回给页面的 JSON 字符串。
     */
    String invoke(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            // Starts as -1 so any early return or exception reports failure; it becomes 0 only
            // after the reflective call returns.
            ret.put("code", -1);
            String namespace = "";
            int dot = methodName.lastIndexOf('.');
            // For example, "a.b.fn" gives namespace "a.b" and method "fn", while a plain "fn" uses
            // namespace "".
            if (dot > 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                Log.e(TAG, "no bridge object for namespace \"" + namespace + "\"");
                return ret.toString();
            }
            // argStr must be a JSON object; other text throws, the exception is caught below, and
            // the result keeps code -1.
            JSONObject args = argStr == null ? new JSONObject() : new JSONObject(argStr);
            Object data = args.opt("data");
            // Whether _dscbstub is present is the only thing that decides between the async and
            // the sync method lookup.
            String callback = args.optString("_dscbstub", null);
            Method method = findMethod(target, methodName, callback != null);
            if (method == null) {
                Log.e(TAG, "no bridge method " + methodName);
                return ret.toString();
            }
            // findMethod guarantees at least one parameter. A String parameter receives the data's
            // text, for example the number 5 as "5"; any other parameter type receives the parsed
            // value as is.
            Object arg = method.getParameterTypes()[0] == String.class ? (data == null ? null : String.valueOf(data)) : data;
            // Lets reflection call methods even when the declaring class is not public.
            method.setAccessible(true);
            if (method.getParameterTypes().length == 2) {
                // The async method's return value is dropped; code 0 only means the call was made,
                // and the real result comes later through CallbackHandler.
                method.invoke(target, arg, new CallbackHandler(callback));
                ret.put("code", 0);
            } else {
                Object value = method.invoke(target, arg);
                ret.put("code", 0);
                // A null return is sent as JSON null, so a successful sync reply always has a
                // "data" key.
                ret.put("data", value == null ? JSONObject.NULL : value);
            }
        } catch (Exception e) {
            // This also catches exceptions thrown inside the bridge method (wrapped by
            // reflection), leaving code at -1.
            Log.e(TAG, "bridge call " + methodName + " failed", e);
        }
        return ret.toString();
    }

    private static Method findMethod(Object target, String name, boolean async) {
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (async && types.length == 2 && types[1] == CompletionHandler.class) {
                return method;
            }
            if (!async && types.length == 1) {
                return method;
            }
        }
        return null;
    }

    /**
     * Every script runs through the main-thread handler, so callers on any thread can use this.
     */
    private void evaluate(String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * 注入页面的 _dsbridge 对象。
     */
    public class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            // Returns invoke's JSON string synchronously as the page's call result.
            return invoke(methodName, argStr);
        }
    }

    private class CallbackHandler implements CompletionHandler<Object> {
        /**
         * The page's callback name taken from _dscbstub.
         */
        private final String callback;

        CallbackHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            // The script calls window[callback] inside try and then deletes it, so only the first
            // complete reaches the page and errors in the page's callback are swallowed.
            JSONArray value = new JSONArray();
            value.put(retValue == null ? JSONObject.NULL : retValue);
            // 值放在数组里转成 JSON 再取出，字符串中的引号和换行被转义
            evaluate("try{window." + callback + "(" + value + "[0]);}catch(e){}delete window." + callback + ";");
        }
    }

    /**
     * 桥自身的方法：页面就绪、查询原生方法、关闭页面。
     */
    public class InnerJavascriptInterface {
        @JavascriptInterface
        public void dsinit(Object args) {
            List<String> calls;
            synchronized (DWebView.this) {
                // Takes the queue and nulls it under the lock, so later callHandler calls run
                // directly; a second dsinit finds null and does nothing. Queued scripts are
                // replayed in order.
                calls = pendingCalls;
                pendingCalls = null;
            }
            if (calls != null) {
                for (String script : calls) {
                    evaluate(script);
                }
            }
        }

        @JavascriptInterface
        public boolean hasNativeMethod(Object args) throws JSONException {
            // The data must be a JSON object with "name"; any other shape throws, and invoke turns
            // that into code -1.
            JSONObject json = (JSONObject) args;
            String name = json.getString("name");
            String type = json.optString("type", "all");
            String namespace = "";
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                namespace = name.substring(0, dot);
                name = name.substring(dot + 1);
            }
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                return false;
            }
            boolean syn = findMethod(target, name, false) != null;
            boolean asyn = findMethod(target, name, true) != null;
            // "syn" checks only the sync form, "asyn" only the async one, and anything else
            // accepts either; for example, a method that exists only as async gives false for
            // "syn".
            return "syn".equals(type) ? syn : "asyn".equals(type) ? asyn : syn || asyn;
        }

        @JavascriptInterface
        public void closePage(Object args) {
            // The page closes only when the view's context is an Activity itself; a wrapped
            // context leaves it open.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }
}
