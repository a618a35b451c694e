/*
 * Shows a full-screen splash image, then turns a tapped push message into the next Activity to
 * open and finishes itself. When the user is logged in and init settings exist, it parses the
 * message JSON into a map handed to EMMInitSettingUtil and opens the init Activity with the raw
 * message as extras; otherwise it opens the app's launcher Activity. Any exception on the way,
 * including malformed JSON, routes to a fallback that opens the message or main Activity with the
 * emm_home_set_tab_key extra.
 */
package com.lanretia.third.push.util.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMPrivateActionUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.third.push.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushActionActivity extends Activity {

    /**
     * Stays null until a target is chosen; both the normal path and the catch block test it to
     * decide between the settings-driven Activity and the launcher intent.
     */
    private Intent mainIntent;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Looks the drawable up by name at runtime, so the host app supplies emm_initialize; a
        // resId of 0 means it is absent and the image stays empty.
        int resId = getResources().getIdentifier(getPackageName() + ":drawable/" + "emm_initialize", null, null);
        if (imageView != null && resId != 0) {
            imageView.setImageResource(resId);
        }

        Intent intent = getIntent();
        // Without a content extra nothing is launched and the activity stays on the splash image.
        if (intent.hasExtra("content")) {
            String content = intent.getStringExtra("content");
            dealMessageWithContent(content);
        }
    }

    private void initView() {
        LinearLayout layoutParent = new LinearLayout(this);
        layoutParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));

        imageView = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        layoutParent.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(layoutParent);
    }


    protected void dealMessageWithContent(String content) {
        DebugLogger.log(Log.DEBUG, "PushActionActivity", "消息推送 message:" + content);
        try {
            // Only this branch sets mainIntent before the null check, so the JSON is parsed only
            // for a logged-in user with init settings.
            if (EMMLoginDataUtil.getInstance(this).isLogined()) {
                if (EMMInitSettingUtil.getInstance().getInitSettings() != null) {
                    mainIntent = new Intent(PushActionActivity.this, EMMInitSettingUtil.getInstance().getInitSettings
                            ().getInitActivityClass());
                }
            }
            if (mainIntent == null)
                mainIntent = getLaunchIntent();
            else {
                mainIntent.putExtra("from", "chat_icolleague2");
                mainIntent.putExtra("emmpush", true);
                mainIntent.putExtra("emmpush_message", content);
                Map<String, String> dataMap = new HashMap<String, String>();

                // Expected shape is
                // {"data":{"type":...,"data":{"appcode":...,"param":...,"message":...}}} with an
                // optional backupAppCode; a missing required key throws JSONException and lands in
                // the catch block.
                JSONObject jsonObj = new JSONObject(content);
                JSONObject dataObj = jsonObj.getJSONObject("data").getJSONObject("data");
                String type = jsonObj.getJSONObject("data").getString("type");
                dataMap = new HashMap<String, String>();
                dataMap.put("appcode", dataObj.getString("appcode"));
                // Spaces are turned back into plus signs, so a param of "a b" is stored as "a+b".
                dataMap.put("param", dataObj.getString("param").replaceAll(" ", "+"));
                dataMap.put("message", dataObj.getString("message"));
                dataMap.put("type", type);
                if (dataObj.has("backupAppCode")) {// 后台下发backupAppCode
                    dataMap.put("backupAppCode", dataObj.getString("backupAppCode"));
                }
                EMMInitSettingUtil.getInstance().setPushMessageDatas(dataMap);
            }
            startActivity(mainIntent);
            finish();
        } catch (Exception e) {
            // Repeats the login and settings checks, so after a parse failure the init-activity
            // intent built above is replaced by the message or the main Activity, chosen by
            // isOpenLauncher.
            if (EMMLoginDataUtil.getInstance(this).isLogined()) {
                if (EMMInitSettingUtil.getInstance().getInitSettings() != null) {
                    if (EMMPrivateActionUtil.getInstance().getAction().isOpenLauncher(this)) {
                        mainIntent = new Intent(PushActionActivity.this, EMMInitSettingUtil.getInstance()
                                .getInitSettings().getMessageActivityClass());
                    } else {
                        mainIntent = new Intent(PushActionActivity.this, EMMInitSettingUtil.getInstance()
                                .getInitSettings
                                ().getMainActivityClass());
                    }
                }
            }
            if (mainIntent != null) {
                // Sets emm_home_set_tab_key to the emm_nav_message string resource on either the
                // message or the main target.
                mainIntent.putExtra("emm_home_set_tab_key", this.getResources().getString(R.string.emm_nav_message));
            }
            if (mainIntent == null) {
                startActivity(this.getLaunchIntent());
            } else {
                startActivity(mainIntent);
            }
            finish();

            e.printStackTrace();
            DebugLogger.log(Log.DEBUG, "PushActionActivity Exception", e.getMessage());
        }

    }

    /**
     * 设置点击消息栏消息打开应用的启动页面
     */
    private Intent getLaunchIntent() {
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Asks the package manager for MAIN/LAUNCHER activities restricted to this package and
        // builds an explicit intent to the first one returned.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);

        ResolveInfo ri = apps.iterator().next();
        if (ri != null) {
            String className = ri.activityInfo.name;
            ComponentName cn = new ComponentName(getPackageName(), className);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(cn);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            return intent;
        }
        return null;
    }

}
