/*
 * Opens a share chooser for text or a local file, limited to activities whose class names appear
 * in a fixed list of three. execute pulls "content" and "isFile" from the page's JSON and passes
 * them to goShare. goShare checks the app's share policy, resolves the MIME type, and queries
 * activities that accept ACTION_SEND of that type. It then builds one explicit intent per matching
 * activity. Refusals and missing targets are shown as toasts rather than sent back to the page,
 * and only a JSON parse failure calls loadError.
 */
package com.lanretia.browser.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanretia.base.util.EMMFileUtil;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.globalization.R;
import com.lanretia.secure.policy.EMMPolicyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用系统分享
 */
public class SharePlugin extends EMMJSPlugin {

    private void goShare(String content, boolean isFile) {
        File file = null;
        String type = "text/plain"; // 分享类型
        String appcode = mWebView.getEMMSettings().getAppCode();
        // The policy is checked with the app code of the current web view before anything else,
        // and a refusal stops here with a toast.
        if (!EMMPolicyUtil.isCanShare(appcode, EMMPolicyUtil.TEXT_SHARE, mContext, null)) {
            Toast.makeText(mContext, mContext.getString(R.string.disable_share), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isFile) {
            // With isFile set, content is a file path, and the MIME type comes from the file
            // instead of "text/plain".
            file = new File(content);
            if (!file.exists()) {
                Toast.makeText(mContext, mContext.getString(R.string.share_file_no_exits), Toast.LENGTH_SHORT).show();
                return;
            }
            type = EMMFileUtil.getMIMEType(file);
        }
        List<Intent> targetShareIntents = null;
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(type);
            targetShareIntents = new ArrayList<>();
            List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (resInfos != null && !resInfos.isEmpty()) {
                for (ResolveInfo info : resInfos) {
                    boolean isInstall = false;
                    String pkgName = info.activityInfo.packageName;
                    String clsName = info.activityInfo.name;
                    // Only resolved activities whose class name equals one of these three are
                    // kept, and every other share target is dropped.
                    if (TextUtils.equals(clsName, "com.tencent.mm.ui.tools.ShareImgUI") ||
                            TextUtils.equals(clsName, "com.tencent.mobileqq.activity.JumpActivity") ||
                            TextUtils.equals(clsName, "com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
                        isInstall = true;
                    }
                    if (isInstall) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType(type);
                        if (isFile) {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        } else {
                            intent.putExtra(Intent.EXTRA_TEXT, content);
                            String description = (TextUtils.isEmpty(content)) ? "" : content;
                            intent.putExtra("Kdescription", description);
                        }
                        ComponentName cn = new ComponentName(pkgName, clsName);
                        intent.setComponent(cn);
                        // FLAG_ACTIVITY_NEW_TASK allows the activity to be started from a context
                        // that is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        targetShareIntents.add(intent);
                    }
                }
            }
            if (!targetShareIntents.isEmpty()) {
                // The first kept intent becomes the chooser's main target and the rest are added
                // as initial intents. Three matches therefore give one target plus two extras.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.get(0), "share");
                if (targetShareIntents.size() > 1) {
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetShareIntents.subList(1, targetShareIntents.size()).toArray(new Parcelable[0]));
                }
                mContext.startActivity(chooserIntent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // no share target found or sharing failed
        Toast.makeText(mContext, mContext.getString(R.string.share_app_no_exits), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean execute(EMMJSMethod method) {
        if (!TextUtils.isEmpty(method.getParam())) {
            try {
                JSONObject jsonObject = new JSONObject(method.getParam());
                // optBoolean defaults to false, so a missing "isFile" shares the content as text.
                // Empty content triggers nothing.
                boolean isFile = jsonObject.optBoolean("isFile");
                String content = jsonObject.optString("content");
                if (!TextUtils.isEmpty(content)) {
                    goShare(content, isFile);
                }
            } catch (JSONException e) {
                loadError(method, "Parse json failed");
            }
        }
        // This is always true, and no success reply is sent to the page.
        return true;
    }
}
