/*
 * Converts nanoseconds to milliseconds and rounds floats to two, four or six decimal places.
 */
package com.cytavio.sdk.ias.utils;

/**
 * <p> 精度简化 </p>
 */
public class FieldShortenUtil {

    public static long nanoSecondsToMillisecond(long nanoSecondsTimestamp) {
        // Integer division truncates, so 1999999 ns gives 1 ms.
        return (nanoSecondsTimestamp / 1000000);
    }


    public static float floatShorten2(float f) {
        return Math.round(f * 100f) / 100f;
    }

    public static float floatShorten4(float f) {
        return (float) (Math.round((double) f * 10000d) / 10000d);
    }

    public static float floatShorten6(float f) {
        return (float) (Math.round((double) f * 1000000d) / 1000000d);
    }
}
