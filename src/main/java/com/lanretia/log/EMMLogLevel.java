/*
 * Integer log levels 1 to 8, passed to DebugLogger and mapped one to one onto native levels by
 * EMMWriteLogNative.
 */
package com.lanretia.log;

/**
 * 包含日志级别定义 ，在业务写入日志时使用
 */

public class EMMLogLevel {
    public static final int INFO = 1;
    public static final int DEBUG =2 ;
    /**错误*/
    public static final int ERROR =3 ;
    /**系统不可用*/
    public static final int EMERG=4 ;
    /**报警，必须立即采取行动*/
    public static final int ALERT =5 ;
    /**临界，临界情况,如硬盘错误*/
    public static final int CRIT =6 ;
    /**警告*/
    public static final int WARNING=7 ;
    /**正常但值得注意*/
    public static final int NOTICE =8 ;

}
