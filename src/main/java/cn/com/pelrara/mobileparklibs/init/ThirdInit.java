/*
 * Gets an access token for the SDK from the server and stores the returned session values. The
 * main path builds a parameter map that includes an uppercase MD5 digest of package name, app id,
 * timestamp and key, then sends it as a GET through NetUtil.requestForThirdLogin to the token URL.
 * On success it saves token, appUserID, pageURL, pageVersion and the app id through UserConfig. It
 * then reports 1 to an optional JSCallInterface; every failure path reports -1 instead. Both
 * public request paths call init first, so the shared Volley queue in NetUtil exists before a
 * request is made.
 */
package cn.com.pelrara.mobileparklibs.init;

import android.content.Context;
import android.util.Log;

import cn.com.pelrara.mobileparklibs.bo.ResultInfo;
import cn.com.pelrara.mobileparklibs.callback.JSCallInterface;
import cn.com.pelrara.mobileparklibs.config.UserConfig;
import cn.com.pelrara.mobileparklibs.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.MD5;
import cn.com.pelrara.util.Toast;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk初始化接口，程序初始化时，记得调用该类的接口
 *
 */
public class ThirdInit {
    private static final String TAG = ThirdInit.class.getName(); //组件初始化类的全名

    /**
     * 不需要返回结果，直接调相应的服务的rest服务
     *
     * @param context
     * @param packageName
     * @param appid
     * @param pageID
     * @param key
     */
    public static void thirdInit(Context context, String packageName, String appid, String pageID, String key) {
        // Delegates with a null callback, so the result shows only as UserConfig updates on
        // success or a toast on a server-side failure.
        thirdInit(context, packageName, appid, pageID, key, null);
    }

    /**
     * Creates NetUtil.queue only on the first call and reuses it after that, so calling this on
     * every request costs nothing more than a null check.
     */
    private static void init(Context context) {
        Log.e("1111", "111101" + "init" + context);
        if (NetUtil.queue == null) {
            Log.e("1111", "111102" + "init" + context);
            NetUtil.queue = Volley.newRequestQueue(context);
            Log.e("1111", "111103" + "init");
        }
    }

    /**
     * 需要返回结果，要设置相应的回调接口
     *
     * @param context
     * @param packageName
     * @param appid
     * @param pageID
     * @param key
     * @param cal
     */
    public static void thirdInit(final Context context, String packageName, final String appid, String pageID, String key, final JSCallInterface cal) {
        init(context);
        Log.e("1111", "111101");
        // The same timestamp value goes into both the digest and the timestamp parameter, so both
        // must come from this single read.
        long timestamp = System.currentTimeMillis();
        // The key itself is never put in the map, only this digest; for example packageName "a",
        // appid "b", timestamp 1000 and key "k" hash the string "ab1000k", and the hex result is
        // uppercased.
        String tokenStr = MD5.encryptStr(packageName + appid + timestamp + key).toUpperCase();
        String pageId = "";
        // An empty pageID falls back to "index"; for example "" becomes "index" and "home" stays
        // "home".
        if (pageID.equals("")) {
            pageId = "index";
        } else {
            pageId = pageID;
        }
        Log.e("1111", "111102");
        Map<String, String> map = new HashMap<String, String>();
        // The packageName argument is sent under the telNo parameter name.
        map.put("telNo", packageName);
        map.put("userGroupID", "" + appid);
        map.put("pageID", "" + pageId);
        map.put("key", "" + tokenStr);
        map.put("timestamp", "" + timestamp);
        Log.d("getTokenUrl:", NetUrl.getTokenUrl(context));
        NetUtil.requestForThirdLogin(NetUtil.GET, NetUrl.getTokenUrl(context), map, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                Log.e("1111", "111103");
                // Each field is checked before it is read, so an absent key skips only its own
                // setter and the other fields are still stored.
                if (resultInfo != null && resultInfo.isSuccess()) {
                    if (resultInfo.getData().containsKey("token")) {
                        String token = (String) resultInfo.getData().get("token");
                        UserConfig.setToken(context, token);
                    }
                    Log.e("1111", "111104");
                    if (resultInfo.getData().containsKey("appUserID")) {
                        String appUserID = (String) resultInfo.getData().get("appUserID");
                        UserConfig.setAppUserID(context, appUserID);
                    }
                    Log.e("1111", "111105");
                    if (resultInfo.getData().containsKey("pageURL")) {
                        String pageURL = (String) resultInfo.getData().get("pageURL");
                        UserConfig.setPageURL(context, pageURL);
                    }
                    Log.e("1111", "111106");
                    if (resultInfo.getData().containsKey("pageVersion")) {
                        String pageVersion = (String) resultInfo.getData().get("pageVersion");
                        UserConfig.setPageVersionNew(context, pageVersion);
                    }
                    Log.e("1111", "111107");
                    // The app id is saved only after a successful response, whichever of the
                    // optional fields were present.
                    UserConfig.setAppID(context, appid);
                    if (cal != null) {
                        cal.callJSFunction(1);
                    }
                } else {
                    String msg = "";
                    // The toast shows the server message when it is non-empty; a null result or an
                    // empty message falls back to the default text "初始化失败".
                    if (resultInfo == null || resultInfo.getMessage().equals("")) {
                        msg = "初始化失败";
                    } else {
                        msg = resultInfo.getMessage();
                    }
                    Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
                    if (cal != null) {
                        cal.callJSFunction(-1);
                    }
                }
            }
        }, new NetUtil.NetListenerError() {
            // Transport errors report -1 without a toast, unlike a failed server response.
            @Override
            public void onErrorResponse(String errorMsg) {
                if (cal != null) {
                    cal.callJSFunction(-1);
                }
            }
        }, new OnNetCheckListener() {
            // A failed network check also reports -1 and makes no request.
            @Override
            public void netCheckER() {
                if (cal != null) {
                    cal.callJSFunction(-1);
                }
            }
        });
    }

    /**
     * Reports a page visit with the type as appTypeID and the page name and user id. All three
     * callbacks do nothing with the outcome, so the caller gets no result.
     */
    public static void setPageAccessTotal(final Context context, int type, String activityName, String appUserID) {
        init(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("appTypeID", "" + type);//type
        map.put("activityName", activityName);//页面名称
        map.put("appUserID", appUserID);//appUserID
        Log.d("setPageAccessTotal", "appTypeID: activityName:" + activityName + " appUserID:" + appUserID);
        NetUtil.requestForThirdLogin(NetUtil.GET, NetUrl.setTotal(context), map, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                // The success branch is empty, so a response changes no state.
                if (resultInfo != null) {
                    if (resultInfo.isSuccess()) {

                    }
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String errorMsg) {
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
            }
        });
    }
}
