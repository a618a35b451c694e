/*
 * Converts between objects and JSON through one shared Gson.
 */
package cn.com.pelrara.util.netutil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 与对象互转
 */
public class GsonUtil {

    /**
     * Gson is thread-safe, so this one instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static String bean2json(Object bean) {
        return gson.toJson(bean);
    }

    /**
     * @return 解析失败时为 null
     */
    public static <T> T json2bean(String json, Class<T> type) {
        try {
            // JsonSyntaxException is a subclass of JsonParseException, so malformed JSON gives
            // null instead of throwing.
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
