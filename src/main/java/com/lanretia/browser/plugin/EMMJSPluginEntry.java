/*
 * Binds a list of service names to a plugin class name and builds that plugin lazily: createPlugin
 * loads the class by name, checks that it extends EMMJSPlugin, then instantiates, initializes and
 * caches it once.
 */
package com.lanretia.browser.plugin;

import com.lanretia.browser.EMMBrowserInterface;
import com.lanretia.browser.EMMWebView;

/**
 * js 插件实体
 *
 */
public class EMMJSPluginEntry {
    public String[] service;
    public String pluginClass = "";
    public EMMJSPlugin plugin = null;

    public EMMJSPluginEntry(String[] service, String className) {
        this.service = service;
        this.pluginClass = className;
    }

    private Class getClassByName(String className) throws ClassNotFoundException {
        Class c = null;
        // A null or empty name gives a null class, which isEMMPlugin then rejects.
        if ((className != null) && !"".equals(className)) {
            c = Class.forName(className);
        }
        return c;
    }

    /**
     * 是否实现插件
     */
    private boolean isEMMPlugin(Class c) {
        if (c != null) {
            return EMMJSPlugin.class.isAssignableFrom(c);
        }
        return false;
    }

    /**
     * Create plugin object.
     */
    public EMMJSPlugin createPlugin(EMMBrowserInterface ctx, EMMWebView mWebView) {
        // Later calls return the cached plugin even when a different browser or web view is
        // passed; initialize is not repeated.
        if (this.plugin != null) {
            return this.plugin;
        }

        try {
            Class c = getClassByName(pluginClass);
            if (isEMMPlugin(c)) {
                // newInstance needs a public no-argument constructor; otherwise the exception is
                // caught and null is returned.
                this.plugin = (EMMJSPlugin) c.newInstance();
                this.plugin.initialize(ctx, mWebView);
                return this.plugin;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error adding plugin " + pluginClass + ".");
        }
        return null;
    }
}
