/*
 * Parses the key-value map returned by an Alipay payment call into three strings; a status of 9000
 * means the payment succeeded.
 */
package cn.com.pelrara.mobileparklibs.order;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为 9000 表示支付成功
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    /**
     * A null map leaves all three fields as empty strings, so getResultStatus never returns null
     * unless the map itself holds a null value.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Keys other than the three known ones are ignored, and any missing key keeps its empty
        // default.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = entry.getValue();
            } else if ("memo".equals(entry.getKey())) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
