/*
 * Immutable message record: the constructor sets all four fields, the getters only read them, and
 * toString renders the same four values as a JSON object string, so a message can be both
 * serialized and printed as JSON.
 */
package com.lanretia.appstore.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 消息实体类
 */
public class EMMMessage implements Serializable {

    /**
     * Fixed serialization id; changing it makes messages serialized earlier unreadable.
     */
    private static final long serialVersionUID = 3306149062126311531L;

    private long mTimestamp;    //消息时间戳
    private String mTitle;      //消息标题
    private String mContent;    //消息内容
    private String mParam;      //消息参数

    public EMMMessage(long timestamp, String title, String content, String param) {
        this.mTimestamp = timestamp;
        this.mTitle = title;
        this.mContent = content;
        this.mParam = param;
    }

    /**
     * 获取消息时间戳
     *
     * @return 返回消息时间戳
     */
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * 获取消息标题
     *
     * @return 返回消息标题
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 获取消息内容
     *
     * @return 返回消息内容
     */
    public String getContent() {
        return mContent;
    }

    /**
     * 获取消息参数
     *
     * @return 返回消息参数
     */
    public String getParam() {
        return mParam;
    }

    /**
     * 获取Json数据格式
     *
     * @return 返回Json数据格式
     */
    @Override
    public String toString() {
        // Any JSON failure yields an empty string instead of an exception; with org.json, a field
        // that is null is left out of the object.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timestamp", mTimestamp);
            jsonObject.put("title", mTitle);
            jsonObject.put("content", mContent);
            jsonObject.put("param", mParam);
            return jsonObject.toString();
        } catch (Exception exception) {
            return "";
        }
    }
}
