/*
 * Read-only response shape whose data object carries a single id. There are no setters, so both
 * fields are null unless something fills them from outside.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.lifemode.bean;

/**
 * 上传文件的应答：data.id 为上传后的文件 id。
 */
public class BaseRespBean {
    private Data data;

    /**
     * May be null when the response had no data object.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;

        public String getId() {
            return id;
        }
    }
}
