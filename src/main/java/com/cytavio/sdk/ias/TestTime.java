package com.cytavio.sdk.ias;

/**
 * 记录耗时测量的时间点
 */
public class TestTime {
    /**
     * 最近一次上传开始的时间戳（毫秒）
     */
    public static long startPost;
}
