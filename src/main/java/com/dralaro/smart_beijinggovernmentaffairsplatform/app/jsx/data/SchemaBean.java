/*
 * Holds the type and url read from an external launch link's query; they are read only through
 * getters.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data;

/**
 * 外部链接唤起应用时 query 里的参数，如 {"type":1,"url":"..."}，type 1 为打开网页。
 */
public class SchemaBean {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
