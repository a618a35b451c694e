/*
 * Serializable value object for one watermark policy: text pattern, transparency, show mode,
 * drawing region, colour, font style, face, size and spacing. It has only accessors and a toString
 * that prints every field. MarkDrawable consumes it, reading the pattern, colour, style bits,
 * size, transparency and line spacing to paint the mark.
 */
package com.lanretia.watermark.entity;

import java.io.Serializable;

/**
 * 水印对象
 */

public class Watermark implements Serializable{

    private String uidsecpolicyid;
    /**
     * MarkDrawable splits on the literal "$(BR)" before replacing other $(KEY) placeholders in
     * each line.
     */
    private String strContentPattern;// 内容 多行之间用$(BR)分割
    /**
     * MarkDrawable treats this as a percentage: 0 gives alpha 255 (opaque) and 100 gives alpha 0.
     */
    private int iWatermarkTransparent;// 透明度
    private int iShowMode;// 显示模式
    private int iXStart;// 水印区域起始x值
    private int iYStart;// 水印区域起始y值
    private int iWidth;// 水印区域宽度
    private int iHeight;// 水印区域高度
    /**
     * Parsed by MarkDrawable as "R,G,B" decimal components, for example "255,0,0"; a value that
     * fails to parse leaves the paint's default colour.
     */
    private String strColor;// 字体颜色
    /**
     * MarkDrawable tests these values as a bit mask, 1 italic, 2 bold and 4 underline, so 7 turns
     * on all three.
     */
    private int iFontStyle;/*字体样式：
								0 表示正常
								1 表示斜体
								2 表示加粗
								3 表示加粗 斜体
								4 表示下划线
								5 表示下划线 斜体
								6 表示下划线 加粗
								7 表示下划线 加粗 斜体*/
    private String strFontFaceName;// 字体族名称
    /**
     * Given in dp; MarkDrawable converts it to pixels with dip2px.
     */
    private int iFontSize;// 字体大小
    /**
     * Added to each line's vertical step in MarkDrawable.draw.
     */
    private int iLineSpacing;// 内容行间距
    private int iColumnSpacing;// 内容列间距


    @Override
    public String toString() {
        return "Watermark{" +
                "uidsecpolicyid='" + uidsecpolicyid + '\'' +
                ", strContentPattern='" + strContentPattern + '\'' +
                ", iWatermarkTransparent=" + iWatermarkTransparent +
                ", iShowMode=" + iShowMode +
                ", iXStart=" + iXStart +
                ", iYStart=" + iYStart +
                ", iWidth=" + iWidth +
                ", iHeight=" + iHeight +
                ", strColor='" + strColor + '\'' +
                ", iFontStyle=" + iFontStyle +
                ", strFontFaceName='" + strFontFaceName + '\'' +
                ", iFontSize=" + iFontSize +
                ", iLineSpacing=" + iLineSpacing +
                ", iColumnSpacing=" + iColumnSpacing +
                '}';
    }

    public String getStrContentPattern() {
        return strContentPattern;
    }

    public void setStrContentPattern(String strContentPattern) {
        this.strContentPattern = strContentPattern;
    }

    public int getiWatermarkTransparent() {
        return iWatermarkTransparent;
    }

    public void setiWatermarkTransparent(int iWatermarkTransparent) {
        this.iWatermarkTransparent = iWatermarkTransparent;
    }

    public int getiShowMode() {
        return iShowMode;
    }

    public void setiShowMode(int iShowMode) {
        this.iShowMode = iShowMode;
    }

    public int getiXStart() {
        return iXStart;
    }

    public void setiXStart(int iXStart) {
        this.iXStart = iXStart;
    }

    public int getiYStart() {
        return iYStart;
    }

    public void setiYStart(int iYStart) {
        this.iYStart = iYStart;
    }

    public int getiWidth() {
        return iWidth;
    }

    public void setiWidth(int iWidth) {
        this.iWidth = iWidth;
    }

    public int getiHeight() {
        return iHeight;
    }

    public void setiHeight(int iHeight) {
        this.iHeight = iHeight;
    }

    public String getStrColor() {
        return strColor;
    }

    public void setStrColor(String strColor) {
        this.strColor = strColor;
    }

    public int getiFontStyle() {
        return iFontStyle;
    }

    public void setiFontStyle(int iFontStyle) {
        this.iFontStyle = iFontStyle;
    }

    public String getStrFontFaceName() {
        return strFontFaceName;
    }

    public void setStrFontFaceName(String strFontFaceName) {
        this.strFontFaceName = strFontFaceName;
    }

    public int getiFontSize() {
        return iFontSize;
    }

    public void setiFontSize(int iFontSize) {
        this.iFontSize = iFontSize;
    }

    public int getiLineSpacing() {
        return iLineSpacing;
    }

    public void setiLineSpacing(int iLineSpacing) {
        this.iLineSpacing = iLineSpacing;
    }

    public int getiColumnSpacing() {
        return iColumnSpacing;
    }

    public void setiColumnSpacing(int iColumnSpacing) {
        this.iColumnSpacing = iColumnSpacing;
    }

    public String getUidsecpolicyid() {
        return uidsecpolicyid;
    }

    public void setUidsecpolicyid(String uidsecpolicyid) {
        this.uidsecpolicyid = uidsecpolicyid;
    }
}
