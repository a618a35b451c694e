package com.lanretia.base.util;

import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 用分隔符连接列表各项，例如 [a, b] 与 "," 为 "a,b"
     */
    public static String join(List<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list != null && i < list.size(); i++) {
            sb.append(i == 0 ? "" : separator).append(list.get(i));
        }
        return sb.toString();
    }
}
