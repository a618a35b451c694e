/*
 * Holds watermark scope settings: class arrays for screens that need a watermark, screens that are
 * excluded and child classes, plus a show-on-all-pages flag. Setters store the given array itself,
 * and getters return it as is, null until set.
 */
package com.lanretia.watermark.entity;

/**
 * 水印设置
 * 包含所有特殊逻辑页面的class
 */

public class EMMWatermarkSettings {

    private Class[] needWattermarkClass;


    private boolean isShowAllPage;


    private Class[] unNeedWattermarkClass;

    private Class[] needWattermarkChildClass;



    public void setNeedWattermarkClass(Class... needshowactivity) {
        this.needWattermarkClass = needshowactivity;
    }

    public Class[] getNeedWattermarkClass() {
        return needWattermarkClass;
    }

    public boolean isShowAllPage() {
        return isShowAllPage;
    }

    public void setShowAllPage(boolean showAllPage) {
        this.isShowAllPage = showAllPage;
    }

    public void setUnNeedWattermarkClass(Class... unNeedshowactivity) {
        this.unNeedWattermarkClass = unNeedshowactivity;
    }

    /**
     * Takes a plain array rather than varargs, unlike the other two class setters.
     */
    public void setNeedWattermarkChildClass(Class[] needWattermarkChildClass) {
        this.needWattermarkChildClass = needWattermarkChildClass;
    }

    public Class[] getNeedWattermarkChildClass() {
        return needWattermarkChildClass;
    }


    public Class[] getUnNeedWattermarkClass() {
        return unNeedWattermarkClass;
    }
}
