/*
 * OkHttp interceptor that encrypts outgoing POST form data and decrypts every response body
 * through HttpEncrypt. encryptionType picks one key mode from the URL, and the same mode is used
 * for both the request and its response. Form fields are gathered into a JSON object, their values
 * also form the signing string, and the request body is replaced by the encrypted JSON. The raw
 * reply is checked for the key-invalidation status before being replaced by its decrypted form.
 */
package com.cydevio.security.sdk;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
class CommInterceptor implements Interceptor {

    /**
     * UNACITVE sends data through the skey path with no signing data; ACTIVE uses the stored user
     * id and the signing string.
     */
    enum ActiveType {
        UNACITVE,
        ACTIVE
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String url = chain.request().url().toString();
        String method = chain.request().method();
        Request.Builder bulider = chain.request().newBuilder().url(url);

        ActiveType type = encryptionType(url);
        try {
            RequestBody body;

            // Only POST bodies are rewritten; other methods keep their body but still get the
            // headers added below.
            if ("POST".equals(method)) {
                body = chain.request().body();
                JSONObject root = new JSONObject();
                String signData = "";
                if (body instanceof FormBody) {
                    StringBuilder singParams = new StringBuilder();
                    int size = ((FormBody) body).size();
                    for (int i = 0; i < size; i++) {
                        final String key = ((FormBody) body).encodedName(i);
                        final String value = URLDecoder.decode(((FormBody) body).encodedValue(i), "UTF-8");
                        // The signing string is every decoded value joined in form order, skipping
                        // b64file; fields a=1, b64file=xyz, c=2 give "12". A repeated key adds
                        // both values here, but root keeps only the last one because put
                        // overwrites.
                        if (!"b64file".equals(key))
                            singParams.append(value);
                        root.put(key, value);
                    }

                    signData = singParams.toString();
                }

                LogUtils.info("url is " + url + "\nparams===" + root.names());

                String encryptedParams;
                // A non-form POST leaves root empty and signData as "", and in ACTIVE mode that
                // non-null string still selects the user-key path.
                if (type == ActiveType.UNACITVE) {
                    encryptedParams = HttpEncrypt.encryptParams(root, null);
                } else {
                    encryptedParams = HttpEncrypt.encryptParams(root, signData);
                }
                bulider.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), encryptedParams));
            }
        } catch (Exception e) {
            LogUtils.info(CommInterceptor.class.getName() + "==" + e.getMessage());
            e.printStackTrace();
            throw new IOException(e);
        }

        Response response = chain.proceed(bulider.addHeader("Content-Type", "application/json")
                .addHeader("charset", "uft-8").build());

        // string() consumes the body, which is why the response is rebuilt with a new body below.
        String responseString = response.body().string();
        String result = HttpEncrypt.decryptReponse(responseString, type);
        LogUtils.info("url is " + url + "\nresult===" + result);

        // 密钥失效时回调
        try {
            // The status is read from the raw, undecrypted text, so only a top-level field is
            // seen; a non-JSON body is just logged.
            JSONObject obj = new JSONObject(responseString);
            if (obj.has("status")) {
                if ("9008".equals(obj.opt("status").toString())) {
                    String msg = obj.optString("msg");
                    CydevioSDK.getInstance().onKeyInvalidation(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result == null) {
            throw new IOException("返回数据解密错误");
        }
        response = response.newBuilder().body(ResponseBody.create(MediaType.parse("application/json;charset=UTF-8"), result)).build();

        return response;
    }

    /**
     * Substring match on the full URL, query included; any of these five paths gives UNACITVE,
     * anything else ACTIVE.
     */
    private ActiveType encryptionType(String url) {

        ActiveType type = ActiveType.ACTIVE;

        if (url.contains("init/apply4active")) {
            type = ActiveType.UNACITVE;
        } else if (url.contains("init/active")) {
            type = ActiveType.UNACITVE;
        } else if (url.contains("changeapp/sendSms")) {
            type = ActiveType.UNACITVE;
        } else if (url.contains("changeapp/modifyPwd")) {
            type = ActiveType.UNACITVE;
        } else if (url.contains("init/checkUserInfo")) {
            type = ActiveType.UNACITVE;
        }

        return type;
    }
}
