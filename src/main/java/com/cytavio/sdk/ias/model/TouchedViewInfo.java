/*
 * Event describing the view under a touch: its page, class, resource name and screen bounds. Only
 * viewClass and viewId have getters, so page and the bounds can be read only from inside this
 * package.
 */
package com.cytavio.sdk.ias.model;

/**
 * 按下时手指下方的 View：所在页面、类名、资源名、在屏幕上的位置和大小
 */
public class TouchedViewInfo extends BaseEvent {

    String page;
    String viewClass;
    String viewId;
    int left;
    int top;
    int width;
    int height;

    public TouchedViewInfo(String page, String viewClass, String viewId, int left, int top, int width, int height, long time) {
        super(time);
        this.page = page;
        this.viewClass = viewClass;
        this.viewId = viewId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public String getViewClass() {
        return viewClass;
    }

    public String getViewId() {
        return viewId;
    }
}
