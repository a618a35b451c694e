/*
 * Serializable data holder for one to-do item: an id, a title, a status string and an extra block.
 * The extra block pairs source metadata (an id, the sending app's name and a timestamp) with an
 * ordered list of field/data rows for the item's content. Only getters and setters are defined, so
 * any default or check on these values lives with the code that fills or reads them.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 待办/已办: toDoStatus "1" 未办结, "2" 已办结, "3" 已取消
 */
public class TodoBean implements Serializable {

    private String id;
    private String title;
    /**
     * Kept as text, so callers must compare it with string equality against "1", "2" or "3", not
     * as a number.
     */
    private String toDoStatus;
    /**
     * Stays null until setExtra is called; readers that go through getExtra().getMeta() or
     * getInfo() must check each level.
     */
    private ExtraBean extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToDoStatus() {
        return toDoStatus;
    }

    public void setToDoStatus(String toDoStatus) {
        this.toDoStatus = toDoStatus;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    /**
     * 待办内容
     */
    public static class ExtraBean implements Serializable {

        private MetaBean meta;
        /**
         * Each entry is one content row; rows keep the order of the list passed in, and the
         * reference is stored without copying.
         */
        private List<InfoBean> info;

        public MetaBean getMeta() {
            return meta;
        }

        public void setMeta(MetaBean meta) {
            this.meta = meta;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * 来源
         */
        public static class MetaBean implements Serializable {

            private String id;
            private String fromAppName;
            /**
             * Primitive long, so an unset timestamp reads as 0 rather than null.
             */
            private long timestamp;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFromAppName() {
                return fromAppName;
            }

            public void setFromAppName(String fromAppName) {
                this.fromAppName = fromAppName;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }
        }

        /**
         * 内容的一行
         */
        public static class InfoBean implements Serializable {

            /**
             * Field label of a content row; data is the value shown beside it.
             */
            private String field;
            private String data;

            public String getField() {
                return field;
            }

            public void setField(String field) {
                this.field = field;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }
        }
    }
}
