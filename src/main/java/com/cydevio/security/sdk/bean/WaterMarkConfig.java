/*
 * Watermark text and font size, both as strings, together with the watermark's color channels.
 */
package com.cydevio.security.sdk.bean;

public class WaterMarkConfig {
    public String content;
    public String fontSize;
    public WaterMarkColor color;
}
