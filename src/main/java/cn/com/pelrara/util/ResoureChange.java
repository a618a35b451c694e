/*
 * Looks up a resource id by type and name at runtime.
 */
package cn.com.pelrara.util;

import android.content.Context;

/**
 * 按名称查资源 id（组件作为库使用时，资源在宿主的包名下）
 */
public class ResoureChange {

    public static int getIdByName(Context context, String type, String name) {
        // Searches the context's own package, and getIdentifier returns 0 when nothing matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
