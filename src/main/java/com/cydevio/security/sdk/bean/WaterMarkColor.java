/*
 * Red, green, blue and alpha channels are kept as strings, so they must be parsed before they can
 * build a color.
 */
package com.cydevio.security.sdk.bean;

public class WaterMarkColor {
    public String red;
    public String green;
    public String blue;
    public String alpha;
}
