/*
 * Keeps one process-wide set of package names marked as not allowed network access; names are
 * added, tested for membership, or all cleared at once.
 */
package com.lanretia.base.util;

import java.util.HashSet;

/**
 * 判断是否允许联网
 */
public class EMMNetConnectUtil {
    /**
     * Created eagerly when the class loads, so getInstance finds it non-null and skips the lock.
     */
    private static EMMNetConnectUtil mConnectUtil = new EMMNetConnectUtil();

    HashSet<String> disConnectName ;

    private EMMNetConnectUtil(){
        disConnectName = new HashSet<>();
    }

    public static EMMNetConnectUtil getInstance() {
        EMMNetConnectUtil temp = mConnectUtil;
        if (temp == null) {
            synchronized (EMMNetConnectUtil.class) {
                temp = mConnectUtil;
                if (temp == null) {
                    temp = new EMMNetConnectUtil();
                    mConnectUtil = temp;
                }
            }
        }
        return temp;
    }

    public void setDisConnectPkgName(String pkgName){
        // HashSet ignores duplicates, so adding the same name twice has no further effect.
        disConnectName.add(pkgName);
    }
    /**
     * Returns the live set rather than a copy, so changes the caller makes affect later
     * isDisConnectPkgName lookups.
     */
    public HashSet<String> getDisConnectName() {
        return disConnectName;
    }

    public boolean isDisConnectPkgName(String pkgName) {
        return disConnectName.contains(pkgName);
    }

    public void cleanPkgName (){disConnectName.clear();}
}
