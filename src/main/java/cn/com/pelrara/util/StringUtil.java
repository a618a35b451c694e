package cn.com.pelrara.util;

/**
 * 字符串判断
 */
public class StringUtil {

    /**
     * @return 为 null、空串或文本 "null" 时为 true
     */
    public static boolean isNull2(String str) {
        return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
    }

    /**
     * @return 为 null 或只含空白时为 true
     */
    public static boolean isNullorSpace(String str) {
        return str == null || str.trim().length() == 0;
    }
}
