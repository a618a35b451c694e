/*
 * Holds process-wide mutable static values: an API switch that defaults to false and a pin that
 * defaults to null.
 */
package com.lanretia.sandbox.util;

public class EMMInternalData {
    public static boolean IS_V1_API = false;
    public static String pin = null;

}
