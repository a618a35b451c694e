/*
 * Wraps Volley and xUtils HTTP calls in static helpers that build a request, send it through the
 * shared queue and hand the decoded body to one of the small listener interfaces declared at the
 * bottom. Each Volley helper follows the same path: for GET the params are appended to the URL by
 * URLBuilder, for POST they become the form body through getParams and getUserParams, and then a
 * StringRequest with zero retries is added to queue. Responses are decoded as a ResultInfo, as a
 * Gson bean, as the list found under data.list, or passed on as the raw string. On failure, the
 * Activity-bound helpers turn a 401 into a local logout broadcast, and a 403 from a URL containing
 * service-host.example is sent once more to the URL that SysConfig.change2Ip returns. The static
 * queue must be assigned before any Volley helper runs; uploadFile uses its own xUtils client
 * instead.
 */
package cn.com.pelrara.util.netutil;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.pelrara.mobileparklibs.bo.ResultInfo;
import cn.com.pelrara.mobileparklibs.config.SysConfig;
import cn.com.pelrara.mobileparklibs.init.SDKInit;
import cn.com.pelrara.mobileparklibs.netaccess.DataAccessFacade;
import cn.com.pelrara.mobileparklibs.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.EncodeUtil;
import cn.com.pelrara.util.ResoureChange;
import cn.com.pelrara.util.StringUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求工具类
 *
 */
public class NetUtil {
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    protected static final String TAG = "NetUtil";

    /**
     * These method codes go straight into StringRequest as Volley's method int, so 0, 1 and 3 must
     * stay equal to Volley's Request.Method GET, POST and DELETE. The helpers compare MethodType
     * only against GET, to build the query string, and POST, to send a form body.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int DELETE = 3;
    /**
     * Passed as maxNumRetries to DefaultRetryPolicy, so Volley tries each request exactly once and
     * the backoff multiplier 1f never takes effect. The 403 fallback is a separate new request,
     * not a retry.
     */
    public static final int RETRY_TIME = 0;
    /**
     * Per-attempt timeouts in milliseconds. Most helpers use 30000, and only requestWithNewPolicy
     * uses 50000, for both its first request and its fallback.
     */
    public static final int TIME_OUT_NORMAL = 30000;
    public static final int TIME_OUT_LONG = 50000;

    /**
     * Shared Volley queue used by every StringRequest helper and by cancel. Nothing in this class
     * creates it, so it must be assigned before the first call, or queue.add throws
     * NullPointerException.
     */
    public static RequestQueue queue;


    /*** NetUtil
     * 请求Url使用ResultInfo接收返回结果
     * @param acivity 用于判断请求结束时Activity是否已经关闭，若Activity为空，则直接退出
     * @param MethodType http请求类型
     * @param url url
     * @param params 参数
     * @param listener 回调 返回为ResultInfo
     * @param listenerError 错误回调
     * @param netCheckListener 无网络回调
     */
    public static void request(final Activity acivity, final int MethodType, final String url, final Map<String, String> params, final NetListenerR listener,
                               final NetListenerError listenerError, final OnNetCheckListener netCheckListener) {
        Log.e("1111", "111101request");
        // With no Activity the method returns at once: nothing is sent and no listener is called.
        // The Activity is needed both for the Toast and for the lifecycle checks in every
        // callback.
        if (acivity == null) return;
        // When SDKInit.isNetworkAvailable reports no connection, the request is never queued. A
        // short Toast shows the string resource that ResoureChange finds by the name no_net, and
        // netCheckListener, if given, gets netCheckER instead of listener or listenerError.
        if (!SDKInit.isNetworkAvailable(acivity)) {
            Toast.makeText(acivity, acivity.getResources().getString(ResoureChange.getIdByName(acivity, "string", "no_net")), Toast.LENGTH_SHORT).show();
            if (netCheckListener != null) {
                netCheckListener.netCheckER();
            }
            return;
        }
        String requestUrl=url;
        // Only GET puts params in the URL, and URLBuilder needs a non-null map here. For POST and
        // DELETE the URL is used as given, and params reach the server only through getParams,
        // which sends them for POST alone.
        if(MethodType==GET){
            requestUrl=URLBuilder(url,params);
        }
        LogUtil.i(TAG,requestUrl);

        // finalUrl is a final copy so the anonymous listeners can capture it. It holds the URL
        // actually sent, query string included, and it feeds both the 403 host check and the error
        // log.
        final String finalUrl = requestUrl;
        StringRequest request = new StringRequest(MethodType, requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Volley calls back after the request finishes, when the Activity may already be
                // gone. The result is delivered only while SDKInit.isRunning holds and the
                // Activity is not finishing; otherwise the response is dropped and neither
                // listener hears of it.
                if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                    LogUtil.i(TAG, response);
                    // A null ResultInfo means jsonString2ResultInfo could not decode the body. The
                    // failure is logged, but listener.onResponse still receives null, so every
                    // NetListenerR must handle a null result.
                    ResultInfo resultInfo = DataAccessFacade.getInstance().jsonString2ResultInfo(response);
                    if (resultInfo == null) {
                        LogUtil.e(TAG, "JSON解析错误");
                    }
                    listener.onResponse(resultInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 401 finishes the Activity and sends the logout broadcast through
                // LocalBroadcastManager on the SDKInit instance, so only receivers in this process
                // see it. listenerError is not called in this case, whatever the lifecycle state.
                if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401){//401时自动登出
                    if(acivity != null){
                        acivity.finish();
                    }
                    Intent intent=new Intent("cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
                    LocalBroadcastManager.getInstance(SDKInit.getInstance()).sendBroadcast(intent);
                }else if(finalUrl.indexOf("service-host.example") > -1 && error.networkResponse != null && error.networkResponse.statusCode == 403){//域名访问返回403时，改用IP重新请求
                    // The fallback mirrors the first request, with the same method, timeout, zero
                    // retries and parsing. Its own error listener has no 403 branch, so a single
                    // call sends at most two requests.
                    String ipUrl =  SysConfig.change2Ip(finalUrl);
                    StringRequest ipRequest = new StringRequest(MethodType, ipUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String IPResponse) {
                            // The same lifecycle guard as the first attempt applies, because the
                            // second round trip can end even later, after the Activity has closed.
                            if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                                LogUtil.i(TAG, IPResponse);
                                ResultInfo resultInfo = DataAccessFacade.getInstance().jsonString2ResultInfo(IPResponse);
                                if (resultInfo == null) {
                                    LogUtil.e(TAG, "JSON解析错误");
                                }
                                listener.onResponse(resultInfo);
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A 401 on the fallback is handled exactly like a 401 on the first
                            // attempt: the Activity is finished and the logout broadcast is sent.
                            if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401){//401时自动登出
                                if(acivity != null){
                                    acivity.finish();
                                }
                                Intent intent=new Intent("cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
                                LocalBroadcastManager.getInstance(SDKInit.getInstance()).sendBroadcast(intent);
                            }else{
                                // Failures of the fallback are logged with the original finalUrl,
                                // not ipUrl, so the log shows the URL the caller asked for.
                                if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                                    if (listenerError != null) {
                                        // listenerError receives only VolleyError.getMessage(),
                                        // which can be null, for example on a timeout. The HTTP
                                        // status code is not passed on.
                                        listenerError.onErrorResponse(error.getMessage());
                                    }
                                    LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                                    LogUtil.e(TAG, "" + error);
                                }

                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Volley form-encodes the map that getParams returns into the request
                            // body. GET and DELETE return null and send no body; GET already
                            // carries its params in the URL.
                            if (MethodType == POST) {
                                return getUserParams(params);
                            } else {
                                return null;
                            }

                        }
                    };
                    ipRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
                    queue.add(ipRequest);
                }else{
                    // Generic failure branch. listenerError gets the message and the error is
                    // logged only while the Activity is alive, so a failure that arrives after it
                    // closes leaves no callback and no log entry.
                    if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                        if (listenerError != null) {
                            listenerError.onErrorResponse(error.getMessage());
                        }
                        LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                        LogUtil.e(TAG, "" + error);
                    }

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The first request follows the same body rule. For POST, a map such as
                // {phone=123, code=9} is sent as form fields like phone=123&code=9, in the map's
                // iteration order; every other method sends no body.
                if (MethodType == POST) {
                    return getUserParams(params);
                } else {
                    return null;
                }

            }
        };
        // Each attempt may wait up to 30000 ms and is never retried by Volley. queue.add starts
        // the request asynchronously, so this method returns before any callback runs.
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
        queue.add(request);
    }




    /*** NetUtil
     * 请求Url使用ResultInfo接收返回结果(变更增大超时时间)
     * @param acivity 用于判断请求结束时Activity是否已经关闭，若Activity为空，则直接退出
     * @param MethodType http请求类型
     * @param url url
     * @param params 参数
     * @param listener 回调 返回为ResultInfo
     * @param listenerError 错误回调
     * @param netCheckListener 无网络回调
     */
    public static void requestWithNewPolicy(final Activity acivity, final int MethodType, final String url, final Map<String, String> params, final NetListenerR listener,
                               final NetListenerError listenerError, final OnNetCheckListener netCheckListener) {
        Log.e("1111", "111102requestWithNewPolicy");
        // The flow matches the ResultInfo request above. The only difference is that the first
        // request and its 403 fallback both use TIME_OUT_LONG, 50000 ms, instead of 30000 ms.
        if (acivity == null) return;
        if (!SDKInit.isNetworkAvailable(acivity)) {
            Toast.makeText(acivity, acivity.getResources().getString(ResoureChange.getIdByName(acivity, "string", "no_net")), Toast.LENGTH_SHORT).show();
            if (netCheckListener != null) {
                netCheckListener.netCheckER();
            }
            return;
        }
        String requestUrl=url;
        if(MethodType==GET){
            requestUrl=URLBuilder(url,params);
        }
        LogUtil.i(TAG,requestUrl);

        final String finalUrl = requestUrl;
        StringRequest request = new StringRequest(MethodType, requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The body is logged before the lifecycle check here, so it appears in the log
                // even when it is then dropped because the Activity has closed.
                LogUtil.i(TAG, response);
                if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                    ResultInfo resultInfo = DataAccessFacade.getInstance().jsonString2ResultInfo(response);
                    if (resultInfo == null) {
                        LogUtil.e(TAG, "JSON解析错误");
                    }
                    listener.onResponse(resultInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401){//401时自动登出
                    if(acivity != null){
                        acivity.finish();
                    }
                    Intent intent=new Intent("cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
                    LocalBroadcastManager.getInstance(SDKInit.getInstance()).sendBroadcast(intent);
                }else if(finalUrl.indexOf("service-host.example") > -1 && error.networkResponse != null && error.networkResponse.statusCode == 403){//域名访问返回403时，改用IP重新请求
                    String ipUrl =  SysConfig.change2Ip(finalUrl);
                    StringRequest ipRequest = new StringRequest(MethodType, ipUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String IPResponse) {
                            if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                                LogUtil.i(TAG, IPResponse);
                                ResultInfo resultInfo = DataAccessFacade.getInstance().jsonString2ResultInfo(IPResponse);
                                if (resultInfo == null) {
                                    LogUtil.e(TAG, "JSON解析错误");
                                }
                                listener.onResponse(resultInfo);
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401){//401时自动登出
                                if(acivity != null){
                                    acivity.finish();
                                }
                                Intent intent=new Intent("cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
                                LocalBroadcastManager.getInstance(SDKInit.getInstance()).sendBroadcast(intent);
                            }else{
                                if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                                    if (listenerError != null) {
                                        listenerError.onErrorResponse(error.getMessage());
                                    }
                                    LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                                    LogUtil.e(TAG, "" + error);
                                }

                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            if (MethodType == POST) {
                                return getUserParams(params);
                            } else {
                                return null;
                            }

                        }
                    };
                    // The fallback keeps the longer 50000 ms timeout as well, so the worst case
                    // before listenerError fires is two full 50-second waits.
                    ipRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_LONG, RETRY_TIME, 1f));
                    queue.add(ipRequest);
                }else{
                    if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                        if (listenerError != null) {
                            listenerError.onErrorResponse(error.getMessage());
                        }
                        LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                        LogUtil.e(TAG, "" + error);
                    }

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (MethodType == POST) {
                    return getUserParams(params);
                } else {
                    return null;
                }

            }
        };
        // Zero retries here too. Only the timeout per attempt changes, not the number of attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_LONG, RETRY_TIME, 1f));
        queue.add(request);
    }


    /*** NetUtil
     * 以GET方式请求Url，使用ResultInfo接收返回结果
     * @param acivity 用于判断请求结束时Activity是否已经关闭，若Activity为空，则直接退出
     * @param url url
     * @param params 参数
     * @param listener 回调 返回为ResultInfo
     * @param listenerError 错误回调
     * @param netCheckListener 无网络回调
     */
    public static void request(final Activity acivity, final String url, final Map<String, String> params, final NetListenerR listener,
                               final NetListenerError listenerError, final OnNetCheckListener netCheckListener) {
        // Delegates with GET, so params end up in the query string and no form body is sent.
        request(acivity, GET, url, params, listener, listenerError, netCheckListener);
    }

    /***NetUtil
     * 请求Url使用JavaBean接收返回结果
     * @param acivity 用于生命周期判断Activity的生命周期， 若生命周期结束，则直接退出
     * @param MethodType http请求类型
     * @param url url
     * @param params 参数
     * @param jBean 接收的JavaBean(Gson)
     * @param listener 回调 返回为JavaBean
     * @param listenerError  错误回调
     * @param netCheckListener 无网络回调
     * @param <T> JavaBean类型
     */
    public static <T> void request(final Activity acivity, final int MethodType, final String url, final Map<String, String> params, final Class<T> jBean, final NetListenerT listener,
                                   final NetListenerError listenerError, final OnNetCheckListener netCheckListener) {
        Log.e("1111", "111103request");
        // Same Activity, network and lifecycle rules as the ResultInfo variant. Only the decoding
        // differs: the body is mapped onto the jBean class through GsonUtil.json2bean.
        if (acivity == null) return;
        if (!SDKInit.isNetworkAvailable(acivity)) {
            Toast.makeText(acivity, acivity.getResources().getString(ResoureChange.getIdByName(acivity, "string", "no_net")), Toast.LENGTH_SHORT).show();
            if (netCheckListener != null) {
                netCheckListener.netCheckER();
            }
            return;
        }

        String requestUrl=url;
        if(MethodType==GET){
            requestUrl=URLBuilder(url,params);
        }
        LogUtil.i(TAG,requestUrl);

        final String finalUrl = requestUrl;
        StringRequest request = new StringRequest(MethodType, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, response);
                if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                    // A null bean is logged and still delivered to listener, so a decoding failure
                    // reaches the caller as a null response, not as an error callback.
                    T t = GsonUtil.json2bean(response, jBean);

                    if (t == null) {
                        LogUtil.e(TAG, "JSON解析错误");
                    }
                    listener.onResponse(t);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401){//401时自动登出
                    if(acivity != null){
                        acivity.finish();
                    }
                    Intent intent=new Intent("cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
                    LocalBroadcastManager.getInstance(SDKInit.getInstance()).sendBroadcast(intent);
                }else if(finalUrl.indexOf("service-host.example") > -1 && error.networkResponse != null && error.networkResponse.statusCode == 403){//域名访问返回403时，改用IP重新请求
                    String ipUrl =  SysConfig.change2Ip(finalUrl);
                    StringRequest ipRequest = new StringRequest(MethodType, ipUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String ipResponse) {
                            if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                                LogUtil.i(TAG, ipResponse);
                                // The fallback body is decoded into the same jBean class, so the
                                // caller cannot tell which of the two URLs answered.
                                T t = GsonUtil.json2bean(ipResponse, jBean);
                                if (t == null) {
                                    LogUtil.e(TAG, "JSON解析错误");
                                }
                                listener.onResponse(t);
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On the fallback, a 401 still means logout, and it is checked before
                            // the generic error path.
                            if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401){//401时自动登出
                                if(acivity != null){
                                    acivity.finish();
                                }
                                Intent intent=new Intent("cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
                                LocalBroadcastManager.getInstance(SDKInit.getInstance()).sendBroadcast(intent);
                            }else{
                                if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                                    if (listenerError != null) {
                                        listenerError.onErrorResponse(error.getMessage());
                                    }
                                    LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                                    LogUtil.e(TAG, "" + error);
                                }

                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            if (MethodType == POST) {
                                return getUserParams(params);
                            } else {
                                return null;
                            }

                        }
                    };
                    ipRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
                    queue.add(ipRequest);
                }else{
                    // Non-401, non-403 failures reach listenerError only while the Activity is
                    // alive. A 403 on a URL without the host substring also lands here.
                    if (acivity != null && SDKInit.isRunning(acivity) && !acivity.isFinishing()) {
                        if (listenerError != null) {
                            listenerError.onErrorResponse(error.getMessage());
                        }
                        LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                        LogUtil.e(TAG, "" + error);
                    }

                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (MethodType == POST) {
                    return getUserParams(params);
                } else {
                    return null;
                }

            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
        queue.add(request);
    }


    /***
     * 以GET方式请求Url，使用JavaBean接收返回结果
     * @param acivity 用于生命周期判断Activity的生命周期， 若生命周期结束，则直接退出
     */
    public static <T> void request(final Activity acivity, final String url, final Map<String, String> params, final Class<T> jBean, final NetListenerT listener,
                                   final NetListenerError listenerError, final OnNetCheckListener netCheckListener) {
        // Delegates with GET, so the params map is turned into the query string by URLBuilder.
        request(acivity, GET, url, params, jBean, listener, listenerError, netCheckListener);
    }

    /***
     * 不依赖Activity请求Url(URL先编码，不使用缓存)，使用JavaBean接收返回结果
     */
    public static <T> void request(int MethodType, final String url, final Class<T> jBean, final NetListenerT listener,
                                   final NetListenerError listenerError) {
        Log.e("1111", "111104request");
        // No Activity, network check or lifecycle guard: the callbacks always run, either listener
        // may be null, and with no params argument any query must already be in url. The URL is
        // passed through EncodeUtil.encodeURI, and that encoded form is what gets sent and logged.
        final String finalUrl = EncodeUtil.encodeURI(url);
        LogUtil.d(TAG, finalUrl);
        LogUtil.i(TAG, finalUrl);
        StringRequest request = new StringRequest(MethodType, finalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, response);
                // A null bean is logged and still passed on when listener is set, so callers must
                // handle null.
                T t = GsonUtil.json2bean(response, jBean);
                if (t == null) {
                    LogUtil.e(TAG, "JSON解析错误");
                }
                if (listener != null) {
                    listener.onResponse(t);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No 401 or 403 handling here. Every failure goes to listenerError, when set, with
                // the message, and is then logged.
                if (listenerError != null) {
                    listenerError.onErrorResponse(error.getMessage());
                }
                LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                LogUtil.e(TAG, "" + error);
            }
        });
        // Disables Volley's response cache for this request, so each call goes to the network. The
        // other helpers keep Volley's default caching.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
        queue.add(request);
    }

    /***
     * 以GET方式请求Url，使用JavaBean接收返回结果
     */
    public static <T> void request(final String url, final Class<T> jBean, final NetListenerT listener,
                                   final NetListenerError listenerError) {
        // Delegates with GET to the encoded, cache-free variant above. No query params are added.
        request(GET, url, jBean, listener, listenerError);
    }


    /**
     * 请求数据--解析data中包含list元素的对象
     *
     * @param activity      Activity
     * @param MethodType    HttpMethod
     * @param url           URL
     * @param params        参数--Map
     * @param type          异步回调接收的LIST中元素指定
     * @param listener      回调函数
     * @param listenerError 错误回调
     * @param <T>           参数
     */

    public static <T> void request(final Activity activity, final int MethodType, final String url, final Map<String, String> params, final Type type, final NetListenerL listener,
                                   final NetListenerError listenerError, final OnNetCheckListener netCheckListener) {
        Log.e("1111", "111105request");
        // Same Activity and network guards as the other Activity-bound helpers. What differs is
        // that the listener receives only the list found under data.list.
        if (activity == null) return;
        if (!SDKInit.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getResources().getString(ResoureChange.getIdByName(activity, "string", "no_net")), Toast.LENGTH_SHORT).show();
            if (netCheckListener != null) {
                netCheckListener.netCheckER();
            }
            return;
        }

        String requestUrl=url;
        if(MethodType==GET){
            requestUrl=URLBuilder(url,params);
        }
        LogUtil.i(TAG,requestUrl);

        final String finalUrl = requestUrl;
        StringRequest request = new StringRequest(MethodType, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, response);
                if (activity != null && SDKInit.isRunning(activity) && !activity.isFinishing()) {
                    // The body must parse as JSON whose root is an object, because getAsJsonObject
                    // is called on any non-null root. A malformed body or an array root throws
                    // inside the Volley callback and does not reach listenerError.
                    JsonElement jsonRoot = new JsonParser().parse(response);
                    JsonElement jsonData = null;
                    if (jsonRoot != null && !jsonRoot.isJsonNull()) {
                        jsonData = jsonRoot.getAsJsonObject().get("data");
                    }
                    List list = null;
                    // Only a data value that is itself an object is searched. For example,
                    // {"data":{"total":2,"list":[{},{}]}} gives a two-element list, while
                    // {"data":{"list":null}}, {"data":[1,2]} or a missing data key each leave list
                    // null.
                    if (jsonData != null && !jsonData.isJsonNull() && jsonData.isJsonObject()) {
                        //得到data对象
                        JsonObject jsonObject = jsonData.getAsJsonObject();
                        //解析返回数据的结果
                        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                        // The loop scans the entries for the key list and then reads it again with
                        // get. JSON object keys in Gson are unique, so at most one entry matches.
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            String key = entry.getKey();
                            if (key.equals("list")) {
                                JsonElement value = entry.getValue();
                                if (value != null && !value.isJsonNull()) {
                                    // DataAccessFacade.gson converts the list element to the given
                                    // Type. Because the result is assigned to a List, the Type
                                    // must describe the whole list, such as a parameterized List
                                    // type, not a single element.
                                    list = DataAccessFacade.gson.fromJson(jsonObject.get("list"), type);
                                }

                            }
                        }
                    }
                    // listener is always called in this branch, with null when data or data.list
                    // is absent, so it must be non-null and must handle a null list.
                    listener.onResponse(list);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401){//401时自动登出
                    if(activity != null){
                        activity.finish();
                    }
                    Intent intent=new Intent("cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
                    LocalBroadcastManager.getInstance(SDKInit.getInstance()).sendBroadcast(intent);
                }else if(finalUrl.indexOf("service-host.example") > -1 && error.networkResponse != null && error.networkResponse.statusCode == 403){//域名访问返回403时，改用IP重新请求
                    // The fallback repeats the same data.list extraction on the second response,
                    // so both attempts deliver the same shape to listener.
                    String ipUrl =  SysConfig.change2Ip(finalUrl);
                    StringRequest ipRequest = new StringRequest(MethodType, ipUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String ipResponse) {
                            LogUtil.i(TAG, ipResponse);
                            // In the fallback the body is logged before the lifecycle check,
                            // unlike the first attempt, where logging also comes first. In both
                            // cases a closed Activity drops the list.
                            if (activity != null && SDKInit.isRunning(activity) && !activity.isFinishing()) {
                                JsonElement jsonRoot = new JsonParser().parse(ipResponse);
                                JsonElement jsonData = null;
                                if (jsonRoot != null && !jsonRoot.isJsonNull()) {
                                    jsonData = jsonRoot.getAsJsonObject().get("data");
                                }
                                List list = null;
                                if (jsonData != null && !jsonData.isJsonNull() && jsonData.isJsonObject()) {
                                    //得到data对象
                                    JsonObject jsonObject = jsonData.getAsJsonObject();
                                    //解析返回数据的结果
                                    Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                                    for (Map.Entry<String, JsonElement> entry : entrySet) {
                                        String key = entry.getKey();
                                        if (key.equals("list")) {
                                            JsonElement value = entry.getValue();
                                            if (value != null && !value.isJsonNull()) {
                                                list = DataAccessFacade.gson.fromJson(jsonObject.get("list"), type);
                                            }
                                        }
                                    }
                                }
                                listener.onResponse(list);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A 401 from the fallback finishes the Activity and broadcasts logout,
                            // matching the first attempt.
                            if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401){//401时自动登出
                                if(activity != null){
                                    activity.finish();
                                }
                                Intent intent=new Intent("cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
                                LocalBroadcastManager.getInstance(SDKInit.getInstance()).sendBroadcast(intent);
                            }else{
                                if (activity != null && SDKInit.isRunning(activity) && !activity.isFinishing()) {
                                    if (listenerError != null) {
                                        listenerError.onErrorResponse(error.getMessage());
                                    }
                                    LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                                    LogUtil.e(TAG, "" + error);
                                }

                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            if (MethodType == POST) {
                                return getUserParams(params);
                            } else {
                                return null;
                            }

                        }
                    };
                    ipRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
                    queue.add(ipRequest);
                }else{
                    // Errors are reported to listenerError only while the Activity is alive.
                    if (activity != null && SDKInit.isRunning(activity) && !activity.isFinishing()) {
                        if (listenerError != null) {
                            listenerError.onErrorResponse(error.getMessage());
                        }
                        LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                        LogUtil.e(TAG, "" + error);
                    }

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (MethodType == POST) {
                    return getUserParams(params);
                } else {
                    return null;
                }

            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
        queue.add(request);
    }


    /**
     * 请求数据--解析data中包含list元素的对象
     *
     * @param MethodType    HttpMethod
     * @param url           URL
     * @param params        参数--Map
     * @param type          异步回调接收的LIST中元素指定
     * @param listener      回调函数
     * @param listenerError 错误回调
     * @param <T>           参数
     */

    public static <T> void request(int MethodType, final String url, final Map<String, String> params, final Type type, final NetListenerL listener,
                                   final NetListenerError listenerError) {
        Log.e("1111", "111107request");
        // Activity-free list variant: there is no network check and no lifecycle guard, so the
        // listener may fire after any screen has closed.
        String requestUrl=url;
        if(MethodType==GET){
            requestUrl=URLBuilder(url,params);
        }
        LogUtil.i(TAG,requestUrl);

        final String finalUrl = requestUrl;
        StringRequest request = new StringRequest(MethodType, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, response);
                JsonElement jsonRoot = new JsonParser().parse(response);
                // The root is not null-checked before getAsJsonObject, so the body must be a JSON
                // object whose data key, if present, holds an object with list.
                JsonElement jsonData = jsonRoot.getAsJsonObject().get("data");
                List list = null;
                if (jsonData != null && !jsonData.isJsonNull() && jsonData.isJsonObject()) {
                    //得到data对象
                    JsonObject jsonObject = jsonData.getAsJsonObject();
                    //解析返回数据的结果
                    Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                    for (Map.Entry<String, JsonElement> entry : entrySet) {
                        String key = entry.getKey();
                        if (key.equals("list")) {
                            JsonElement value = entry.getValue();
                            if (value != null && !value.isJsonNull()) {
                                // The Type must again describe the whole list. A data.list that is
                                // null or absent gives the listener null.
                                list = DataAccessFacade.gson.fromJson(jsonObject.get("list"), type);
                            }

                        }
                    }
                }
                listener.onResponse(list);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // In this variant, a 401 on the first attempt has no branch of its own and reaches
                // listenerError like any other failure. Only the 403 fallback's listener sends the
                // logout broadcast, and it finishes no Activity because none is known.
                if(finalUrl.indexOf("service-host.example") > -1 && error.networkResponse != null && error.networkResponse.statusCode == 403){//域名访问返回403时，改用IP重新请求
                    String ipUrl =  SysConfig.change2Ip(finalUrl);
                    StringRequest ipRequest = new StringRequest(MethodType, ipUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtil.i(TAG, response);
                            JsonElement jsonRoot = new JsonParser().parse(response);
                            // The fallback decodes data.list exactly as the first attempt does.
                            JsonElement jsonData = jsonRoot.getAsJsonObject().get("data");
                            List list = null;
                            if (jsonData != null && !jsonData.isJsonNull() && jsonData.isJsonObject()) {
                                //得到data对象
                                JsonObject jsonObject = jsonData.getAsJsonObject();
                                //解析返回数据的结果
                                Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                                for (Map.Entry<String, JsonElement> entry : entrySet) {
                                    String key = entry.getKey();
                                    if (key.equals("list")) {
                                        JsonElement value = entry.getValue();
                                        if (value != null && !value.isJsonNull()) {
                                            list = DataAccessFacade.gson.fromJson(jsonObject.get("list"), type);
                                        }

                                    }
                                }
                            }
                            listener.onResponse(list);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A 401 only on the fallback triggers the logout broadcast.
                            // listenerError is not called in that case.
                            if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401){//401时自动登出
                                Intent intent=new Intent("cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
                                LocalBroadcastManager.getInstance(SDKInit.getInstance()).sendBroadcast(intent);
                            }else{
                                if (listenerError != null) {
                                    listenerError.onErrorResponse(error.getMessage());
                                }
                                LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                                LogUtil.e(TAG, "" + error);
                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            if (MethodType == POST) {
                                return getUserParams(params);
                            } else {
                                return null;
                            }

                        }
                    };
                    ipRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
                    queue.add(ipRequest);
                }else{
                    // Any failure other than the host-specific 403 goes straight to listenerError,
                    // when set, and is logged.
                    if (listenerError != null) {
                        listenerError.onErrorResponse(error.getMessage());
                    }
                    LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                    LogUtil.e(TAG, "" + error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (MethodType == POST) {
                    return getUserParams(params);
                } else {
                    return null;
                }
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
        queue.add(request);
    }

    /**
     * 以GET方式请求数据--解析data中包含list元素的对象
     *
     * @param url           URL
     * @param params        参数--Map
     * @param type          异步回调接收的LIST中元素指定
     * @param listener      回调函数
     * @param listenerError 错误回调
     * @param <T>           参数
     */

    public static <T> void request(final String url, final Map<String, String> params, final Type type, final NetListenerL listener,
                                   final NetListenerError listenerError) {
        // Delegates with GET; params must be non-null because URLBuilder iterates them.
        request(GET, url, params, type, listener, listenerError);
    }

    /***
     * 请求数据，回调返回原始字符串
     */
    public static void request(int MethodType, final String url, final Map<String, String> params, final NetListener listener,
                                   final NetListenerError netListenerError) {
        // Passes the body to listener untouched, with no parsing, no network check, no lifecycle
        // guard and no 401 handling.
        String requestUrl=url;
        if(MethodType==GET){
            requestUrl=URLBuilder(url,params);
        }
        LogUtil.i(TAG,requestUrl);
        LogUtil.i(TAG, requestUrl);

        final String finalUrl = requestUrl;
        StringRequest request = new StringRequest(MethodType, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, response);
                // The raw response string is handed over as is, so any JSON decoding is left to
                // the listener.
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The log lines after the if/else run in both branches. A 403 that starts the
                // fallback is logged here too, and a failed fallback is logged again by its own
                // listener.
                if(finalUrl.indexOf("service-host.example") > -1 && error.networkResponse != null && error.networkResponse.statusCode == 403){//域名访问返回403时，改用IP重新请求
                    String ipUrl =  SysConfig.change2Ip(finalUrl);
                    StringRequest ipRequest = new StringRequest(MethodType, ipUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtil.i(TAG, response);
                            listener.onResponse(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The fallback's failure is reported through the same netListenerError
                            // as a first-attempt failure.
                            if (netListenerError != null) {
                                netListenerError.onErrorResponse(error.getMessage());
                            }
                            LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                            LogUtil.e(TAG, "" + error);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            if (MethodType == POST) {
                                return getUserParams(params);
                            } else {
                                return null;
                            }
                        }
                    };
                    ipRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
                    queue.add(ipRequest);
                }else{
                    // A failure outside the 403 case reaches netListenerError only when it is set;
                    // the logging below still runs.
                    if (netListenerError != null) {
                        netListenerError.onErrorResponse(error.getMessage());
                    }
                }
                LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                LogUtil.e(TAG, "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (MethodType == POST) {
                    return getUserParams(params);
                } else {
                    return null;
                }
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
        queue.add(request);
    }

    /**
     * 以GET方式请求数据
     *
     * @param url           url
     * @param params        参数
     * @param listener      返回
     * @param netListenerError 错误返回
     */
    public static void request(final String url, final Map<String, String> params, final NetListener listener,
                                   final NetListenerError netListenerError) {
        // Delegates with GET, so params must be non-null and end up in the query string.
        request(GET, url, params, listener, netListenerError);
    }



    public static void requestForThirdLogin(int MethodType, final String url, final Map<String, String> params, final NetListenerR listener,
                               final NetListenerError listenerError, final OnNetCheckListener netCheckListener) {

        // Decodes into ResultInfo like request, but with no Activity: there is no network check,
        // no lifecycle guard and no 401 branch on either attempt.
        String requestUrl=url;
        if(MethodType==GET){
            requestUrl=URLBuilder(url,params);
        }
        LogUtil.i(TAG,requestUrl);

        final String finalUrl = requestUrl;
        StringRequest request = new StringRequest(MethodType, requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, response);
                ResultInfo resultInfo = DataAccessFacade.getInstance().jsonString2ResultInfo(response);
                if (resultInfo == null) {
                    LogUtil.e(TAG, "JSON解析错误");
                }
                // listener is called unconditionally, with null when decoding fails, so it must be
                // non-null.
                listener.onResponse(resultInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The same single 403 fallback as the other helpers, keyed on the
                // service-host.example substring.
                if(finalUrl.indexOf("service-host.example") > -1 && error.networkResponse != null && error.networkResponse.statusCode == 403){//域名访问返回403时，改用IP重新请求
                    String ipUrl =  SysConfig.change2Ip(finalUrl);
                    StringRequest ipRequest = new StringRequest(MethodType, ipUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String IPResponse) {
                            LogUtil.i(TAG, IPResponse);
                            ResultInfo resultInfo = DataAccessFacade.getInstance().jsonString2ResultInfo(IPResponse);
                            if (resultInfo == null) {
                                LogUtil.e(TAG, "JSON解析错误");
                            }
                            listener.onResponse(resultInfo);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Both first-attempt and fallback failures surface only as the error
                            // message to listenerError.
                            if (listenerError != null) {
                                listenerError.onErrorResponse(error.getMessage());
                            }
                            LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                            LogUtil.e(TAG, "" + error);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            if (MethodType == POST) {
                                return getUserParams(params);
                            } else {
                                return null;
                            }

                        }
                    };
                    ipRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
                    queue.add(ipRequest);
                }else{
                    if (listenerError != null) {
                        listenerError.onErrorResponse(error.getMessage());
                    }
                    LogUtil.e(TAG, "调用接口出错:" + finalUrl);
                    LogUtil.e(TAG, "" + error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (MethodType == POST) {
                    return getUserParams(params);
                } else {
                    return null;
                }

            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1f));
        queue.add(request);
    }


    public static void cancel(String requestQueueTag) {
        // When StringUtil.isNullorSpace reports the tag as empty, nothing is cancelled. Otherwise
        // Volley cancels every request in queue whose tag equals this string, and a cancelled
        // request delivers no response.
        if (!StringUtil.isNullorSpace(requestQueueTag)) {
            queue.cancelAll(requestQueueTag);
        }
    }


    /**
     * 上传文件并且解析参数
     *
     * @param activity         用于验证生命周期的Activity
     * @param url              URL
     * @param textMap          文本的Params
     * @param fileMap          上传的文件MAP
     * @param jBean            回调中接收的参数
     * @param listener         回调接口
     * @param netCheckListener 网络状态出错提示
     */
    public static <T> void uploadFile(final Activity activity, final String url, Map<String, String> textMap, Map<String, String> fileMap, final Class<T> jBean, final NetListenerT listener, final OnNetCheckListener netCheckListener) {
        LogUtil.d(TAG, url);
        // Same guards as the Volley helpers: no Activity means nothing is sent, and no network
        // means the no_net Toast plus netCheckER.
        if (activity == null) return;
        if (!SDKInit.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getResources().getString(ResoureChange.getIdByName(activity, "string", "no_net")), Toast.LENGTH_SHORT).show();
            if (netCheckListener != null) {
                netCheckListener.netCheckER();
            }
            return;
        }
        // All parts go into one xUtils RequestParams as body parameters. Each fileMap value is a
        // local file path wrapped in a File, each textMap value is sent as a text field, file
        // entries are added before text entries, and either map may be null.
        RequestParams params = new RequestParams();
        if (fileMap != null) {
            Iterator iter = fileMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                LogUtil.i(TAG, entry.getKey() + " : " + entry.getValue());
                params.addBodyParameter((String) entry.getKey(), new File((String) entry.getValue()));
            }
        }

        if (textMap != null) {
            Iterator iter = textMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                LogUtil.i(TAG, entry.getKey() + " : " + entry.getValue());
                params.addBodyParameter((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // A new HttpUtils is created for each upload. This path does not use queue, takes none of
        // this class's timeout or retry settings, and cannot be stopped through cancel.
        HttpUtils http = new HttpUtils();
        RequestCallBack rcb = new RequestCallBack<String>() {
            // onStart and onLoading are empty, so no start or progress notice reaches the caller.
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.d(TAG, "上传完毕" + responseInfo.result);
                // The decoded bean reaches listener only while the Activity is running and not
                // finishing. A null bean is logged and still delivered.
                if (activity != null && SDKInit.isRunning(activity) && !activity.isFinishing()) {
                    T t = GsonUtil.json2bean(responseInfo.result, jBean);
                    if (t == null) {
                        LogUtil.e(TAG, "json解析错误");
                    }
                    listener.onResponse(t);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only a 401 is acted on: the Activity, non-null because of the early return, is
                // finished and the logout broadcast is sent. Every other failure is only logged,
                // and listener gets no call, so the caller hears nothing of it.
                if(error != null && error.getExceptionCode() == 401){//401时自动登出
                    activity.finish();

                    Intent intent=new Intent("cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
                    LocalBroadcastManager.getInstance(SDKInit.getInstance()).sendBroadcast(intent);
                }
                LogUtil.e(TAG, "上传失败" + msg);
                LogUtil.e(TAG, "上传失败" + error.getMessage());
            }
        };
        // Always sent as POST, and the call returns before the upload finishes; the result arrives
        // later through rcb.
        http.send(HttpRequest.HttpMethod.POST, url, params, rcb);

    }

    /*** 拼接GET请求的URL参数
     * @param url 基础URL
     * @param params 参数
     * @return 带编码参数的URL
     */
    private static String URLBuilder(String url,Map<String, String> params){
        final List<NameValuePair> linkedList = new ArrayList<NameValuePair>();
        for (String key : params.keySet()) {
            linkedList.add(new BasicNameValuePair(key, params.get(key).toString()));
        }
        url=url+"?"+ URLEncodedUtils.format(linkedList,"UTF-8");
        return url;
    }


    /**
     * Every POST body comes through this method, which returns the caller's map itself, so entries
     * changed before Volley builds the body are sent. Being static, it cannot be overridden, and
     * calls inside NetUtil always reach this version.
     */
    protected static Map<String, String> getUserParams(Map<String, String> params) {
        return params;

    }

    /**
     * Receives the decoded ResultInfo from the ResultInfo helpers. The value is null when decoding
     * fails.
     */
    public interface NetListenerR {
        public void onResponse(ResultInfo result);
    }

    /**
     * Receives only VolleyError.getMessage(), which may be null, never the status code or the
     * error object.
     */
    public static interface NetListenerError {
        public void onErrorResponse(String msg);
    }

    /**
     * T is declared on the method rather than on the interface, so an implementation must itself
     * be generic, and nothing ties it to the jBean class passed to request. The value is null when
     * decoding fails.
     */
    public static interface NetListenerT {
        public <T> void onResponse(T t);
    }

    /**
     * Gets the unparsed body string from the raw-string helpers, on both the first attempt and the
     * 403 fallback.
     */
    public static interface NetListener {
        public void onResponse(String t);
    }

    /**
     * Gets the list decoded from data.list, or null when it is absent. As with NetListenerT, the
     * element type is chosen per call and is not fixed by the interface.
     */
    public static interface NetListenerL {
        public <T> void onResponse(List<T> t);
    }



}
