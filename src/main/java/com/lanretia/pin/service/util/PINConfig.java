/*
 * Holds the string keys under which PIN policy settings and PIN state are stored and looked up.
 * They are grouped into numeric, pattern and complex password rules, timing limits, and saved PIN
 * data. The value of each constant equals its own name, so a key reads the same in storage as in
 * code.
 */
package com.lanretia.pin.service.util;

public class PINConfig {
    public static final String PIN_TYPE = "PIN_TYPE";//PIN密码类型
    //纯数字
    public static final String NUMBER_ENABLE = "NUMBER_ENABLE";//是否支持
    public static final String NUMBER_MIN_NUM = "NUMBER_MIN_NUM";//密码最小长度
    //手势密码
    public static final String PATTERN_ENABLE = "PATTERN_ENABLE"; //是否支持

    //复杂密码
    public static final String COMPLEX_ENABLE = "COMPLEX_ENABLE"; //是否支持
    /**
     * Only applies to the complex type; the numeric type keeps its own minimum under
     * NUMBER_MIN_NUM.
     */
    public static final String COMPLEX_LOCK_MIN_NUM = "COMPLEX_LOCK_MIN_NUM";//密码最小长度
    public static final String COMPLEX_LOCK_INCLUDE_NUM = "COMPLEX_LOCK_INCLUDE_NUM";//密码是否包含数字
    public static final String COMPLEX_LOCK_INCLUDE_ALPHA = "COMPLEX_LOCK_INCLUDE_ALPHA";//密码是否包含字母
    public static final String COMPLEX_LOCK_INCLUDE_ESPECIAL = "COMPLEX_LOCK_INCLUDE_ESPECIAL";//密码是否包含特殊符号

    public static final String PIN_LEVEL = "PIN_LEVEL";//PIN密码被锁次数需要重新验证原PIN密码

    public static final String PIN_NOT_VERIFY_TIME = "PIN_NOT_VERIFY_TIME";//PIN密码限制时间/分钟
    public static final String PIN_MIN_LENGTH = "PIN_MIN_LENGTH";//PIN密码最小长度
    public static final String PIN_VALIDITY = "PIN_VALIDITY";//PIN密码有效期/天
    public static final String PIN_CLOSE_TIME = "PIN_CLOSE_TIME";//PIN密码界面自己关闭的时间
    public static final String PIN_AUTO_VERIFY_TIME = "PIN_AUTO_VERIFY_TIME";//不用重新进行Pin验证的时间(记录一个时间戳)/分钟/为0立即验证

    public static final String PIN_SET_TIME = "PIN_SET_TIME";//设置PIN时间
    public static final String PIN_PASSWORD = "PIN_PASSWORD";//存储PIN密码
    public static final String PIN_VERIFYING = "PIN_VERIFYING";//表明PIN正在验证

    public static final String PIN_FIRST_INIT = "PIN_FIRST_INIT";//策略进行首次的初始化,初始化内容:PIN_NEED_RESET
    public static final String PIN_NEED_RESET = "PIN_NEED_RESET";//PIN密码策略在进行首次初始化之后，需要重置密码
    /**
     * One of four minimum-length keys, alongside NUMBER_MIN_NUM, COMPLEX_LOCK_MIN_NUM and
     * PIN_MIN_LENGTH; each is a distinct key, so changing one leaves the others untouched.
     */
    public static final String PIN_DEFAULT_MIN_LENGTH = "PIN_DEFAULT_MIN_LENGTH";//默认PIN密码最小长度
}
