/*
 * Models the schedule-list reply: data is a list of days, each with a date string and its
 * schedules. ListBean, unlike the outer classes, has setters and is Serializable, so a schedule
 * can be built or changed in code and put into an Intent or Bundle.
 */
package cn.brimetec.chat.kit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 日程列表接口的返回：按日期分组的日程。ListBean 也是日程消息（ScheduleMessageContent.extra）的内容。
 */
public class MyScheduleBean {
    private int status;
    private String msg;
    /**
     * A list of days, not of schedules; every schedule is found by walking each day's list.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a string with no parsing here; the grouping by day is exactly as received.
         */
        private String date;
        private List<ListBean> list;

        public String getDate() {
            return date;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable without a serialVersionUID, so Java computes one from the class shape;
         * adding or removing a field changes it, and copies serialized before then fail to read
         * back.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String businessId;
            private String title;
            private String content;
            /**
             * beginTime and endTime are raw strings; no format is checked or converted in this
             * class, so comparing them depends on the received format.
             */
            private String beginTime;
            private String endTime;
            private String address;
            /**
             * lat and lng stay strings, null when absent, and must be parsed before use as
             * numbers.
             */
            private String lat;
            private String lng;
            private String partner;
            private String type;
            private String notifyType;
            private String createBy;
            // 3 已取消，4 已变更
            private int status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBusinessId() {
                return businessId;
            }

            public void setBusinessId(String businessId) {
                this.businessId = businessId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getPartner() {
                return partner;
            }

            public void setPartner(String partner) {
                this.partner = partner;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getNotifyType() {
                return notifyType;
            }

            public void setNotifyType(String notifyType) {
                this.notifyType = notifyType;
            }

            public String getCreateBy() {
                return createBy;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
