/*
 * Runs network requests described by incoming Intents and reports their results as broadcasts.
 * onStartCommand dispatches on the SERVICE_TYPE extra: a weather-city lookup on a fresh thread, a
 * simple request on a shared four-thread pool, or the cancellation of a pending request by URL.
 * Pending simple requests are tracked in a URL-keyed map, so a new request for the same URL
 * cancels the older one. Only a task that is still registered for its URL when it finishes
 * broadcasts its result. Finished or cancelled entries are pruned from the map once it holds more
 * than 30.
 */
package cn.com.pelrara.mobileparklibs.netaccess;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.com.pelrara.mobileparklibs.BaseService;
import cn.com.pelrara.mobileparklibs.bo.ResultInfo;
import cn.com.pelrara.mobileparklibs.config.SysConfig;
import cn.com.pelrara.util.StringUtil;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络访问服务
 *
 */
public class NetAccessService extends BaseService
{
    private static final String TAG = NetAccessService.class.getSimpleName();
    /**
     * Static, so all service instances share the pool; at most four simple requests run at once
     * and the rest wait in its queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(4);
    /**
     * Maps a URL to the FutureTask of its latest simple request. An entry leaves the map through
     * cancelTask, through the task removing itself when done, or through pruning in
     * onStartCommand.
     */
    private Map<String,Future<Runnable>> requests=new ConcurrentHashMap<String,Future<Runnable>>();
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate()
    {
        Log.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        // Locks on the service instance, the same lock as cancelTask and the task's self-check, so
        // registering, cancelling and removing entries never interleave.
        synchronized (this) {
            Log.d(TAG, "[onStartCommand]" + flags + "," + startId);
            // With START_STICKY the system may restart the service with a null intent; it then
            // stays running and does nothing.
            if (null == intent) {
                return START_STICKY;
            }

            String type = intent.getStringExtra("SERVICE_TYPE");
            if (null == type) {
                Log.d(TAG, "[onStartCommand]type null");
                // An intent without a type falls through to the base class's onStartCommand and
                // returns its value instead of START_STICKY.
                return super.onStartCommand(intent, flags, startId);
            }

            //获取天气城市
            if (type.equals("cn.com.pelrara.mobilepark.server.TYPE_WEATHERCITY")) {
                getWeatherCityInfo(intent);
            }
            //简单请求
            else if (type.equals("cn.com.pelrara.mobilepark.server.TYPE_SIMPLE_REQUEST")) {
                simpleRequest(intent);
            }
            //取消请求
            else if(type.equals("cn.com.pelrara.sellmanager.client.TYPE_CANCEL_REQUEST"))
            {
                cancelTask(intent.getStringExtra("url"));
                Log.d(TAG,"Cancel "+intent.getStringExtra("url"));
            }
            // Pruning runs only past 30 entries and drops only done or cancelled tasks, so queued
            // or running requests stay even if the map keeps growing.
            if(requests.size()>30)
            {
                List<String> keys=new ArrayList<String>();
                for (Map.Entry<String,Future<Runnable>> entry : requests.entrySet())
                {
                    if(entry.getValue().isCancelled()||entry.getValue().isDone()) {
                       keys.add(entry.getKey());
                    }
                }
                for(String key:keys)
                {
                    requests.remove(key);
                }
            }
            return START_STICKY;
        }

    }
    /**
     * cancel(true) interrupts the task if it is already running; the entry is then removed. An
     * unknown URL changes nothing.
     */
    private synchronized void cancelTask(String url)
    {
        if(requests.containsKey(url))
        {
            Future<Runnable> request=requests.get(url);
            if(null!=request)
            {
                request.cancel(true);
            }
            requests.remove(url);
        }
    }
    /**
     * 广播天气城市信息
     * @param intent
     */
    private void getWeatherCityInfo(final Intent intent)
    {
        // This lookup runs on its own thread, outside the pool and the requests map, so it cannot
        // be cancelled by URL.
        Thread thread = new Thread()
        {
            @Override
            public void run() {
                List<NameValuePair> params=new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("province",intent.getStringExtra("province")));
                params.add(new BasicNameValuePair("city",intent.getStringExtra("city")));
                params.add(new BasicNameValuePair("district",intent.getStringExtra("district")));
                // The first request returns the city data: isControlCity, rule1, rule2 and cityNo.
                ResultInfo result = DataAccessFacade.getInstance().getData(SysConfig.getServerURL(),"/public/getCityInfo",params);
                Log.i(TAG,"getWeatherCityInfo"+result.isSuccess());
                if (result.isSuccess()) {
                    Map<String, Object> cityInfo = result.getData();
                    Intent intent=new Intent("cn.com.pelrara.mobilepark.UPDATE_CITYINFO");
                    intent.putExtra("SERVICE_TYPE","cn.com.pelrara.mobilepark.UPDATE_CITYINFO");
                    intent.putExtra("isControlCity",(Boolean)cityInfo.get("isControlCity"));
                    intent.putExtra("rule1",(String) cityInfo.get("rule1"));
                    intent.putExtra("rule2",(String) cityInfo.get("rule2"));
                    String cityNo = (String) cityInfo.get("cityNo");
                    Log.d(TAG,"getWeatherCityInfo"+(cityInfo.get("isControlCity")+(String) cityInfo.get("rule1")+(String) cityInfo.get("rule2")+(String) cityInfo.get("cityNo")+result.isSuccess()));
                    // The weather request is made only when cityNo is non-empty; otherwise the
                    // broadcast carries only the city-rule extras.
                    if (!StringUtil.isNull2(cityNo)) {
                        String url = String.format("http://www.weather.com.cn/data/cityinfo/%s.html", cityNo);
                        result = DataAccessFacade.getInstance().getData(url);
                        if (result.isSuccess()) {
                            Map<String, Object> weatherInfo = (Map<String, Object>) result.getData().get("weatherinfo");
                            if (weatherInfo != null) {
                                intent.putExtra("city", (String) weatherInfo.get("city"));
                                // The two temperatures are joined with a tilde, for example "12"
                                // and "20" become "12~20".
                                intent.putExtra("temp1", (String) weatherInfo.get("temp1") + "~" + (String) weatherInfo.get("temp2"));
                                intent.putExtra("weather1", (String) weatherInfo.get("weather"));
                                String img1 = (String) weatherInfo.get("img1");
                                // Every non-digit character is stripped from the image names, for
                                // example "d1.gif" becomes "1".
                                Pattern p = Pattern.compile("[^0-9]");
                                Matcher m = p.matcher(img1);
                                intent.putExtra("img1", m.replaceAll("").trim());
                                String img2 = (String) weatherInfo.get("img2");
                                m = p.matcher(img2);
                                intent.putExtra("img2", m.replaceAll("").trim());
                            }
                        }
                    }
                    // A broadcast is sent whenever the city request succeeds; if the weather
                    // request fails, its extras are simply missing.
                    sendBroadcast(intent);
                }
            }
        };
        thread.start();
    }
    /**
     * 简单请求
     * @param intent
     */
    private void simpleRequest(final Intent intent)
    {
        // The URL is read here, before the task exists, so any earlier request for the same URL
        // can be cancelled first.
        final String url=intent.getStringExtra("url");
        if(StringUtil.isNull2(url))
        {
            Log.i(TAG,"[simpleRequest]url is null.");
            return;
        }
        //如果有已存在请求任务，则取消
        cancelTask(url);
        // The one-element array lets the runnable refer to its own FutureTask. That task is
        // created only below and is stored here before it is registered or executed.
        final Future<?>[] self=new Future<?>[1];
        final Runnable runnable=new Runnable() {
            @Override
            public void run() {
                // Extras are read on the pool thread. The control keys are removed from the key
                // set, and every remaining extra becomes a request parameter through toString.
                Bundle bundle=intent.getExtras();
                String method=bundle.getString("method");
                String url=bundle.getString("url");
                String code=bundle.getString("broadcastCode");
                String getFile=bundle.getString("getFile");
                Set<String> keys=bundle.keySet();
                keys.remove("method");
                keys.remove("url");
                keys.remove("SERVICE_TYPE");
                keys.remove("broadcastCode");
                keys.remove("getFile");
                List<NameValuePair> params=new ArrayList<NameValuePair>();
                for (String key:keys)
                {
                    params.add(new BasicNameValuePair(key,bundle.get(key).toString()));
                }
                ResultInfo result;
                // An empty method, or any method other than "post" in any case, takes the GET
                // path. There, getFile set to "true" selects getFile with the given method; for
                // example "POST" uses postData and "get" plus "true" uses getFile.
                if(StringUtil.isNull2(method) || !method.equalsIgnoreCase("post"))
                {
                    if("true".equals(getFile)){
                        result=DataAccessFacade.getInstance().getFile(method,url, params);
                    }
                    else
                    {
                        result= DataAccessFacade.getInstance().getData(url, params);
                    }
                }
                else
                {
                    result=DataAccessFacade.getInstance().postData(url,params);
                }
                Future task=null;
                // The entry is removed only if it is still this task. If a newer request for the
                // same URL replaced it, task stays null and this stale result is dropped.
                synchronized (NetAccessService.this) {
                    if(requests.get(url)==self[0]) {
                        task=requests.remove(url);
                    }
                }
                // A result is broadcast only by the current task, and only when a broadcastCode
                // extra was given.
                if(null!=task && !StringUtil.isNull2(code))
                {
                    //拦截器，根据返回结果进行拦截处理
                    boolean needSend=true;
                    // A result that is neither logged in, successful nor authorized sends the
                    // logout broadcast instead of the result broadcast.
                    if(!result.isLogin() && !result.isSuccess() && !result.isAuthorized()) {
                        Intent intent = new Intent("cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
                        sendBroadcast(intent);
                        needSend=false;
                    }
                    if(needSend)
                    {
                        // The broadcast action is the caller's broadcastCode, and the ResultInfo
                        // is put under "result".
                        Intent intent=new Intent(code);
                        intent.putExtra("result", result);
                        sendBroadcast(intent);
                    }
                }
            }
        };
        // Passing the runnable as the result value gives the Future<Runnable> type that the map
        // expects.
        FutureTask<Runnable> future=new FutureTask<Runnable>(runnable,runnable);
        self[0]=future;
        // The task is registered before it is executed, so its self-check at the end can find its
        // own entry.
        requests.put(url,future);
        executorService.execute(future);
    }
    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
