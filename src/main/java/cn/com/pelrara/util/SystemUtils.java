/*
 * Checks whether a package is installed through one shared instance that holds no state.
 */
package cn.com.pelrara.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统信息
 */
public class SystemUtils {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SystemUtils instance = new SystemUtils();

    public static SystemUtils getInstance() {
        return instance;
    }

    /**
     * @return 是否安装了该包名的应用
     */
    public boolean appIsInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which becomes
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
