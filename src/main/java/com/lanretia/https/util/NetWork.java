/*
 * Sends OkHttp requests asynchronously through the shared `ICHttpClient` and fans out each result
 * to the request's observers, an optional callback and overridable hooks. Public `sendRequest`
 * variants add the EMM token under two header names before delegating to `sendRequest2`, which
 * registers the call by URL, enqueues it, and on a response runs `progressHeader`, `progressData`,
 * the callback, the observer and then a chain of session and password checks.
 * `sendDownloadRequest` instead hands the raw body stream and a derived file name to the callback.
 * Subclasses customise behaviour by overriding the hook and check methods, which do nothing or
 * return false here.
 */
package com.lanretia.https.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.https.callback.NetWorkCallback;
import com.lanretia.https.callback.NetWorkRequest;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class NetWork {
    protected static NetWork instance;

    /**
     * Numeric codes; `ERROR_CODE_FAIL` is what failure callbacks receive on transport errors, and
     * `ERROR_CODE_IC_SESSION_NOT_FOUND` is matched against a response's "code" field.
     */
    public static final int SUCCESS_CODE_SUCCESS =1000;
    public static final int ERROR_CODE_FAIL=404;
    public static final int ERROR_CODE_PARAM_ERROR=1001;
    public static final int ERROR_CODE_SESSION_NOT_FOUND=4003;
    public static final int ERROR_CODE_ACCOUNT_PWD_ERROR=1010;
    public static final int ERROR_CODE_ACCOUNT_ERROR=7002;
    public static final int ERROR_CODE_XMAS_TIMEOUT=7001;
    public static final int ERROR_CODE_NUKNOWN_ERROR=1005;
    public static final int ERROR_CODE_DATA_NOT_FOUND=1006;
    public static final int ERROR_CODE_NEWDATA_NOT_FOUND=1007;
    public static final int ERROR_CODE_MAIL_DELETE=1009;
    public static final int ERROR_CODE_IC_SESSION_NOT_FOUND=1011;//ic平台session失效
    public static final int ERROR_CODE_VALIDATION_ERROR = 1101;
    public static final int ERROR_CODE_CREATE_VERIFI_CODE_ERROR = 1100;

    public static final int ERROR_CODE_WC_MSG_NOT_EXIST = 6026;
    public static final int ERROR_CODE_WC_HAS_VERIFY = 6027;
    public static final int ERROR_CODE_WC_NOT_MATCH = 6030;
    public static final int ERROR_CODE_EMAIL_PASSWORD =401;

    public static synchronized NetWork getInstance() {
        if(instance ==null){
            instance =new NetWork();
        }
        return instance;
    }

    protected NetWork() {
    }

    public void sendRequest(NetWorkRequest request){
        // Resolves to the `(request, callback, args)` overload with a null callback and no extra
        // args.
        sendRequest(request, null);
    }

    public void sendRequest(NetWorkRequest request,boolean needEMMToken,NetWorkCallback baseCallback,Object... args){
        String emmToken = getEMMToken();
        // With `needEMMToken` false, or no token available, the request goes out without token
        // headers.
        if(needEMMToken && !TextUtils.isEmpty(emmToken)){
            request.addHeader("access-token",emmToken);
            request.addHeader("access_token",emmToken);
        }
        sendRequest2(request, baseCallback, args);
    }

    /**
     * Returns "" when no Application is registered, which makes callers skip the token headers.
     */
    private String getEMMToken() {
        Application app = EMMActivityManagerUtil.getInstance().getApplication();
        String emmToken = "";
        if(app != null){
            emmToken = EMMInternalUtil.getToken(app.getApplicationContext());
        }

        return emmToken;
    }

    public void sendRequest(NetWorkRequest baseRequest,NetWorkCallback baseCallback,Object... args){
        String emmToken = getEMMToken();
        if(!TextUtils.isEmpty(emmToken)){
            baseRequest.addHeader("access-token",emmToken);
            baseRequest.addHeader("access_token",emmToken);
        }

        sendRequest2(baseRequest, baseCallback, args);
    }

    public void sendRequest2(final NetWorkRequest baseRequest,final NetWorkCallback baseCallback,final Object... args){
        // The request object is read twice, once for the call and once for its URL key in
        // `ICHttpClient`'s call map.
        Call call = ICHttpClient.getInstance().getClient().newCall(baseRequest.getRequest());
        ICHttpClient.getInstance().addOkHttpCall(baseRequest.getRequest().url().toString(),call);
        //异步方式请求网络
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                try{
                    // Order: observers, then the `progressError` hook, then the callback, then
                    // logging; any exception from these is caught and printed.
                    NetWorkObserver.getInstance().failNotifyObserver(baseRequest.getClass(), ERROR_CODE_FAIL, e.getMessage());
                    progressError(baseRequest,e.getMessage());
                    if(baseCallback!=null){baseCallback.fail(ERROR_CODE_FAIL, e.getMessage());}
                    e.printStackTrace();
                    DebugLogger.log(EMMLogLevel.ERROR, "NetWork","\nurl = "+baseRequest.getRequest().url().toString()+"   ;\n"+"http request fail :  =  " + e.getMessage());
                }catch (Exception e1){
                        e1.printStackTrace();
                }
            }
            @Override
            public void onResponse (Call call, final Response response) throws IOException {
                String responseString = "";
                try{
                    // A cancelled call skips reading the body, so the steps below receive an empty
                    // string.
                    if (!call.isCanceled()){
                        responseString = response.body().string();
                    }
                }catch (IOException e){
                    // A body read failure is reported through the failure path instead of
                    // `success`.
                    onFailure(call, e);
                    return;
                }

                // Observers and the callback are notified before the session checks, so they see
                // the response even when it later triggers logout handling.
                progressHeader(response);
                progressData(baseRequest, responseString);
                if(baseCallback!=null){baseCallback.success(responseString, response, args);}
                //加个观察者
                NetWorkObserver.getInstance().successNotifyObserver(baseRequest.getClass(), responseString, response,args);
                //IC平台session 过期处理
                if (checkedICSessionTimeOut(responseString, baseRequest.getRequest().url().toString())) return;
                if(checkedSessionTimeOut(responseString,baseRequest.getRequest().url().toString())){return;}
                //emm服务器邮箱密码错误处理
                if( isPasswordError(responseString) ){ return; }
                //回收资源
                try{response.body().close();}catch (Exception e){}
            }
        });
    }

    /**ic平台 统一返回code1011时为session过期*/
    public boolean checkedICSessionTimeOut(String responseString, String url) {
        // Non-JSON bodies or bodies without "code" return false; `getString` turns a numeric 1011
        // into "1011" so both JSON forms match.
        try{
            JSONObject responseJo = new JSONObject(responseString);
            if(!responseJo.has("code")){
                return false;
            }
            String code = responseJo.getString("code");
            if(!TextUtils.equals(code,ERROR_CODE_IC_SESSION_NOT_FOUND+"")){
                return false;
            }
        }catch (Exception e){
            return false;
        }
        try {
            DebugLogger.log(EMMLogLevel.ERROR, "NetWork","  ;\n"+"url = "+url+"  ;\n"+"responseString = "+ responseString);
            //session过期登出的处理方法
            if(EMMActivityManagerUtil.getInstance().getActivitys()!=null && EMMActivityManagerUtil.getInstance().getActivitys().size()>0){
                // The last entry in the activity list is used as the broadcast context.
                Activity activity = EMMActivityManagerUtil.getInstance().getActivitys().get(EMMActivityManagerUtil.getInstance().getActivitys().size()-1);
                if(activity ==null || activity.isFinishing()){
                    return true;
                }
                Intent intent = new Intent("emm_out_of_date");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        }catch (Exception e){}
        // True is returned once the code matched, whether or not a broadcast was sent.
        return true;
    }

    /**扩展接口,子类可重写
     */
    public void progressHeader(Response response){
    }

    /**扩展接口,子类可重写
     */
    public void progressError(NetWorkRequest baseRequest, String message){
    }

    /**扩展接口,子类可重写
     */
    public void progressData(NetWorkRequest baseRequest, String responseString) {
    }


    public boolean checkedSessionTimeOut(String responseString,String url){
        // Hook for subclasses; returning true stops `sendRequest2`'s response handling at this
        // point.
        return false;
    }

    public boolean checkedXmasSessionTimeOut(String responseString,String url){
        return false;
    }

    public boolean isPasswordError(String responseString){
        // Hook for subclasses; true ends `sendRequest2`'s response handling before the body is
        // closed.
        return false;
    }


    public void sendRequestIC(NetWorkRequest baseRequest,NetWorkCallback baseCallback,Object... args){
        // Same token handling as `sendRequest(request, callback, args)`.
        String emmToken = getEMMToken();
        if(!TextUtils.isEmpty(emmToken)){
            baseRequest.addHeader("access-token",emmToken);
            baseRequest.addHeader("access_token",emmToken);
        }

        sendRequest2(baseRequest, baseCallback, args);
    }

    /**
     * Decompresses gzip data, decodes it as UTF-8 and appends "\n" after each line, so the result
     * always ends in a newline when non-empty.
     */
    private String zipInputStream(InputStream inputStream)throws IOException {
        GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                gzipInputStream, "UTF-8"));
        StringBuffer stringBuffer = new StringBuffer();
        String line;
        while (true) {
            line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            stringBuffer.append(line + "\n");
        }
        inputStream.close();
        return stringBuffer.toString();
    }

    public void sendDownloadRequest(final NetWorkRequest baseRequest, final NetWorkCallback baseCallback, final Object... args){
        // With an explicit "identity" encoding, OkHttp does not decompress transparently, so
        // `contentLength()` below can report the server's byte count.
        if(!TextUtils.equals(baseRequest.getRequest().header("Accept-Encoding"),"identity")){
            baseRequest.addHeader("Accept-Encoding", "identity");
        }
        Call call = ICHttpClient.getInstance().getClient().newCall(baseRequest.getRequest());
        ICHttpClient.getInstance().addOkHttpCall(baseRequest.getRequest().url().toString(),call);
        //异步方式请求网络
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                try{
                    NetWorkObserver.getInstance().failNotifyObserver(baseRequest.getClass(), ERROR_CODE_FAIL, e.getMessage());
                    if(baseCallback!=null){baseCallback.fail(ERROR_CODE_FAIL, e.getMessage());}
                    e.printStackTrace();
                    ICHttpClient.getInstance().cancelRequestByUrl(baseRequest.getRequest().url().toString());
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
            @Override
            public void onResponse (Call call, final Response response) throws IOException {
                ResponseBody body = response.body();
                int code = response.code();
                InputStream is = null;
                String responseString ="";
                long totalBytes = 0;
                if (body != null) {

                    // A successful response hands its open stream to the callback, a 404 is read
                    // as text, and any other code leaves both the stream and the text empty.
                    if (response.isSuccessful()) {
                        totalBytes = body.contentLength();
                        is = body.byteStream();
                    }else if(code == 404){
                        responseString = response.body().string();
                        response.body().close();
                    }

                }

                String fileNameFromHeader = getHeaderFileName(response);
                if(TextUtils.isEmpty(fileNameFromHeader)){
                    if(baseRequest.getRequest().url().toString().lastIndexOf("/")>1){
                        fileNameFromHeader = baseRequest.getRequest().url().toString().substring(baseRequest.getRequest().url().toString().lastIndexOf("/")+1);
                    }
                }

                // The callback receives the live stream; the call is dropped from the tracking map
                // only after the callback returns.
                if(baseCallback!=null){baseCallback.success(responseString, response, code,is,totalBytes, args,fileNameFromHeader);}
                try {
                    ICHttpClient.getInstance().removeRequestByUrl(baseRequest.getRequest().url().toString());
                }catch (Exception e){ }
            }
        });
    }
    /**
     * For "attachment; filename=\"a.pdf\"", splitting on ';' gives a second part "
     * filename=\"a.pdf\"", which becomes a.pdf after trimming and removing "filename=" and the
     * quotes; a header with no ';' yields "".
     */
    private static String getHeaderFileName(Response response) {
        String headerContentDisposition = response.header("Content-Disposition");
        if(TextUtils.isEmpty(headerContentDisposition)){
            return "";
        }
        headerContentDisposition.replace("attachment;filename=","");
        headerContentDisposition.replace("filename*=utf-8","");
        String[] split = headerContentDisposition.split(";");
        if(split.length>1){
            return split[1].trim().replace("filename=","").replace("\"","");
        }else{
            return "";
        }
    }
}
