/*
 * Shortens a user name for display on an avatar.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

/**
 * 用户显示相关工具
 */
public class UserUtils {

    /** 头像上显示的姓名: 取名字的最后两个字 */
    public static String getUserNamejst2(String name) {
        if (name == null) return "";
        name = name.trim();
        // E.g. "  Zhang San " trims to "Zhang San" and gives "an", and "  张三丰 " gives "三丰". Names
        // of two characters or fewer come back whole after trimming.
        return name.length() > 2 ? name.substring(name.length() - 2) : name;
    }
}
