/*
 * Holds the reply of the cancel-schedule request: a status code, a message and the cancelled
 * schedule in data. There are only getters, so the fields are set from outside, for example by a
 * JSON library writing them directly, and each stays null or 0 when the reply lacks it.
 */
package cn.brimetec.chat.kit.bean;

/**
 * 取消日程接口的返回：取消后的日程。
 */
public class CancelSchduleBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The schedule after cancellation; unlike MyScheduleBean.ListBean it has no id, businessId or
     * createBy, and times and coordinates stay strings as received.
     */
    public static class DataBean {
        private String title;
        private String content;
        private String beginTime;
        private String endTime;
        private String address;
        private String lat;
        private String lng;
        private String partner;
        private String type;
        private String notifyType;
        /**
         * Status of the schedule itself, separate from the outer reply status.
         */
        private int status;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getPartner() {
            return partner;
        }

        public String getType() {
            return type;
        }

        public String getNotifyType() {
            return notifyType;
        }

        public int getStatus() {
            return status;
        }
    }
}
