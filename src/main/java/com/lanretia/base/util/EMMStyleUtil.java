/*
 * Lazily created singleton that owns one EMMStyleSettings object, made in the constructor. Every
 * caller of getStyleSettings gets that same object, so a change made through it is seen by all
 * callers.
 */
package com.lanretia.base.util;

import com.lanretia.base.entity.EMMStyleSettings;

/**
 * 样式设置工具类
 */
public class EMMStyleUtil {

    private static volatile EMMStyleUtil mDataUtil;

    private EMMStyleSettings mStyleSettings;
    private EMMStyleUtil(){
        mStyleSettings = new EMMStyleSettings();
    }

    /**
     * Reads the volatile field once into a local variable, so the common path, where the instance
     * already exists, costs a single volatile read.
     */
    public static EMMStyleUtil getInstance() {
        EMMStyleUtil temp = mDataUtil;
        if (temp == null) {
            synchronized (EMMStyleUtil.class) {
                temp = mDataUtil;
                if (temp == null) {
                    temp = new EMMStyleUtil();
                    mDataUtil = temp;
                }
            }
        }
        return temp;
    }

    public EMMStyleSettings getStyleSettings(){
        return  mStyleSettings;
    }

}
