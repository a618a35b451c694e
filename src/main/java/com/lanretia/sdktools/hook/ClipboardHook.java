package com.lanretia.sdktools.hook;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 剪切板管控：替换 ClipboardManager 的 IClipboard 服务，策略禁止复制粘贴时应用内的复制不进入
 * 系统剪切板
 */
public class ClipboardHook {

    public static void hookService(final Application application) {
        try {
            ClipboardManager manager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
            Field serviceField = ClipboardManager.class.getDeclaredField("mService");
            serviceField.setAccessible(true);
            final Object service = serviceField.get(manager);
            if (service == null) {
                return;
            }
            Class<?> iClipboard = Class.forName("android.content.IClipboard");
            Object proxy = Proxy.newProxyInstance(iClipboard.getClassLoader(), new Class<?>[]{iClipboard}, new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                    if ("setPrimaryClip".equals(method.getName()) && EMMPolicyDataUtil.isDisableCopyPaste(application)) {
                        DebugLogger.log(Log.DEBUG, "ClipboardHook", "copy blocked by policy");
                        return null;
                    }
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            });
            serviceField.set(manager, proxy);
        } catch (Throwable e) {
            DebugLogger.log(Log.DEBUG, "ClipboardHook", "hookService", e);
        }
    }
}
