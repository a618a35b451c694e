/*
 * Wraps the ApiV1 encrypt and decrypt calls in the JSON shapes the interceptor sends and receives:
 * a request becomes {"params": token}, and the response_body field of a reply is swapped for its
 * decrypted content. The key path is chosen by a null signData on the way out and by ActiveType on
 * the way back, and the user-key path reads the user id from ShareUtils.
 */
package com.cydevio.security.sdk;

import com.cydevio.security.sdk.exception.CydevioSDKException;
import com.cydevio.cytavio.sdk.ApiV1;

import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

class HttpEncrypt {

    public static String encryptParams(JSONObject json, String signData) {

        JSONObject params = new JSONObject();
        Map map;
        String userid = ShareUtils.getValue(ShareUtils.USERID_KEY);
        LogUtils.info("json is " + json.names());
        LogUtils.info("userid is " + userid);
        LogUtils.info("isuserinit is " + CydevioSDK.getInstance().isUserInit());
        // A null signData selects the skey path; any string, even empty, selects the user-key
        // path.
        if (signData == null) {
            map = ApiV1.encryptBySkey(CydevioSDK.getContext(), null, json);
        } else {
            map = ApiV1.encryptByUkey(CydevioSDK.getContext(), userid, json, signData);
        }

        try {
            // A status other than "0", or a null map, is caught below, and the method then returns
            // "{}" with no params field.
            if (!"0".equals(map.get("status"))) {
                throw new CydevioSDKException((String) map.get("status") + "请求参数加密错误");
            }

            params.put("params", map.get("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params.toString();
    }
    public static String decryptReponse(String response, CommInterceptor.ActiveType type) {

        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            // A body that is not JSON is returned unchanged, as is JSON without response_body.
            return response;
        }

        try {
            if (json.has("response_body")) {
                String body = json.getString("response_body");
                Map<String, String> map = null;
                if (type == CommInterceptor.ActiveType.UNACITVE) {
                    map = ApiV1.decryptBySkey(CydevioSDK.getContext(), body);
                } else if (type == CommInterceptor.ActiveType.ACTIVE) {
                    String userid = ShareUtils.getValue(ShareUtils.USERID_KEY);
                    map = ApiV1.decryptByUkey(CydevioSDK.getContext(), userid, body);
                }

                if (!"0".equals(map.get("status"))) {
                    throw new CydevioSDKException("返回数据解密错误");
                }

                String token = map.get("token");
                // nextValue turns a JSON token into a nested object or array instead of an escaped
                // string.
                json.put("response_body", new JSONTokener(token).nextValue());//解决返回数据中转义字符\问题
                response = json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // null signals failed decryption, which the interceptor turns into an IOException.
            return null;
        }

        return response;
    }
}
