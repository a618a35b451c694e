/*
 * Converts a map to a string of key'value pairs joined by "^" and back again. For example {a=1,
 * b=null} becomes "a'1^b'", which parses back to {a=1, b=null}. A key or value that contains ' or
 * ^ does not survive the round trip, and pair order follows the map's iteration order.
 */
package com.lanretia.base.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class MapTransferStringUtils {

    /**
     * 将map转换成String
     *
     * @param map
     * @return
     */
    public static String transMapToString(Map map) {
        Map.Entry entry;
        StringBuffer sb = new StringBuffer();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            entry = (Map.Entry) iterator.next();
            // A null value is written as an empty string, and "^" goes only between pairs, never
            // after the last one.
            sb.append(entry.getKey().toString()).append("'").append(null == entry.getValue() ? "" :
                    entry.getValue().toString()).append(iterator.hasNext() ? "^" : "");
        }
        return sb.toString();
    }

    /**
     * 将字符串转换成map
     *
     * @param mapString
     * @return
     */
    public static Map transStringToMap(String mapString) {
        Map map = new HashMap();
        java.util.StringTokenizer items;
        // StringTokenizer skips empty tokens, so "b'" gives b mapped to null; an empty value
        // therefore comes back as null.
        for (StringTokenizer entrys = new StringTokenizer(mapString, "^"); entrys.hasMoreTokens();
             map.put(items.nextToken(), items.hasMoreTokens() ? items.nextToken() : null))
            items = new StringTokenizer(entrys.nextToken(), "'");
        return map;
    }

}
