/*
 * Groups the watermark text, a screenshots setting string and the watermark's display
 * configuration.
 */
package com.cydevio.security.sdk.bean;

public class WaterMark {
    public String watermark;
    public String screenshots;
    public WaterMarkConfig watermark_config;
}
