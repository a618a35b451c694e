/*
 * Serializable settings bean for a file reader. It holds the reader type, watermark text and
 * color, and three boolean switches for screenshots, hooking and the sandbox. Each field has its
 * own getter and setter with no checks, and toString prints all six fields.
 */
package com.lanretia.base.entity;

import java.io.Serializable;

public class EMMFileReaderSettings implements Serializable {

    /**
     * Stays null until setType is called, so readers of getType must handle null.
     */
    private
    EMMFileReaderType type;
    private String watermarkText;
    /**
     * Plain int with no range check; it reads back as 0 if never set.
     */
    private int watermarkColor;
    /**
     * The three booleans default to false, so each switch is off unless its setter turns it on.
     */
    private boolean isScreenshotForbid;
    private boolean isHook;
    private boolean isDisableSandbox;


    public EMMFileReaderType getType() {
        return type;
    }

    public void setType(EMMFileReaderType type) {
        this.type = type;
    }

    public String getWatermarkText() {
        return watermarkText;
    }

    public void setWatermarkText(String watermarkText) {
        this.watermarkText = watermarkText;
    }

    public int getWatermarkColor() {
        return watermarkColor;
    }

    public void setWatermarkColor(int watermarkColor) {
        this.watermarkColor = watermarkColor;
    }

    public boolean isScreenshotForbid() {
        return isScreenshotForbid;
    }

    public void setScreenshotForbid(boolean screenshotForbid) {
        isScreenshotForbid = screenshotForbid;
    }

    public boolean isHook() {
        return isHook;
    }

    public void setHook(boolean hook) {
        isHook = hook;
    }

    public boolean isDisableSandbox() {
        return isDisableSandbox;
    }

    public void setDisableSandbox(boolean disableSandbox) {
        isDisableSandbox = disableSandbox;
    }

    @Override
    public String toString() {
        // A null type or watermarkText prints as the text null, for example watermarkText='null'.
        return "EMMFileReaderSettings{" +
                "type=" + type +
                ", watermarkText='" + watermarkText + '\'' +
                ", watermarkColor=" + watermarkColor +
                ", isScreenshotForbid=" + isScreenshotForbid +
                ", isHook=" + isHook +
                ", isDisableSandbox=" + isDisableSandbox +
                '}';
    }
}
