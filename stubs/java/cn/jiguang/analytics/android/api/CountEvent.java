// Stand-in for JAnalytics' count event (cn.jiguang.sdk:janalytics is not served by any registry).
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class CountEvent {

    final Map<String, String> values = new LinkedHashMap<>();

    public CountEvent addKeyValue(String key, String value) {
        values.put(key, value);
        return this;
    }
}
