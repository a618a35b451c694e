/*
 * Decides whether a device was at rest from acceleration samples. It adds up the population
 * variance of each axis and compares the square root of that sum against a fixed threshold.
 */
package com.cytavio.sdk.ias.utils;

import com.cytavio.sdk.ias.model.Acceleration;

import java.util.List;

/**
 * 静置判断：一段加速度数据在三个轴上的总标准差小于阈值即为静置。放在桌上只有传感器噪声
 * （约 0.02 m/s²），拿在手上的细微抖动或转动都会超过阈值。
 */
public class StillDetectUtil {

    private static final double STILL_THRESHOLD = 0.05;

    /**
     * @param accelerations 按时间排序的加速度数据；少于两个时无从判断运动，视为静置
     */
    public static boolean isStill(List<Acceleration> accelerations) {
        int n = accelerations.size();
        if (n < 2) {
            return true;
        }
        double sx = 0, sy = 0, sz = 0, sxx = 0, syy = 0, szz = 0;
        for (Acceleration a : accelerations) {
            sx += a.getX();
            sy += a.getY();
            sz += a.getZ();
            sxx += a.getX() * a.getX();
            syy += a.getY() * a.getY();
            szz += a.getZ() * a.getZ();
        }
        // Each axis uses the mean of squares minus the squared mean. For example, x samples 0 and
        // 0.1 give sxx=0.01 and sx=0.1, so (0.01−0.005)/2=0.0025.
        double variance = (sxx - sx * sx / n) / n + (syy - sy * sy / n) / n + (szz - sz * sz / n) / n;
        // max keeps a tiny negative value from floating-point cancellation out of sqrt. In the
        // example, with y and z constant, sqrt(0.0025)=0.05, which is not below 0.05, so the
        // result is false.
        return Math.sqrt(Math.max(variance, 0)) < STILL_THRESHOLD;
    }
}
