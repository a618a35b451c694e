package com.lanretia.browser.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.dexter.MultiplePermissionsReport;
import com.lanretia.base.dexter.PermissionToken;
import com.lanretia.base.dexter.listener.PermissionRequest;
import com.lanretia.base.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.lanretia.base.dexter.listener.multi.MultiplePermissionsListener;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.globalization.R;
import com.lanretia.log.DebugLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenQRCodePlugin extends EMMJSPlugin {

    private EMMJSMethod mJSMethod;
	public static final String EXTRA_QRCODE_MSG = "extra_qrcode_msg";
	public static final String EXTRA_QRCODE_ = "extra_qrcode_msg";
	public static final String EXTRA_FROM_BROWSER = "form_browser";

	// html5调用客户端原生功能
	@Override
    public boolean execute(EMMJSMethod method) {
        mJSMethod = method;
        method.getParam();
        if(EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction()!= null) {
            EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().checkPermission(ctx.getActivity(), new String[]{
                    Manifest.permission.CAMERA
            }, new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }

                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        try {

                            Intent intent = ctx.getQRCodeIntent();
                            intent.putExtra(EXTRA_FROM_BROWSER, true);
                            ctx.startActivityForResult(OpenQRCodePlugin.this, intent, 203);
                        } catch (Exception ex) {
                            DebugLogger.log(Log.DEBUG, "OpenQRCodePlugin", ex);
                        }
                    } else {
                        String text = "";
                        try {
                            text = mContext.getString(R.string.string_help_text);
                        } catch (Exception e) {
                            e.printStackTrace();
                            text = "please go to open the permission of camera";
                        }
                        EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().showDialog(ctx.getActivity(),
                                text,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + ctx.getActivity()
                                                        .getPackageName()));
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    }

                                }, false);
                    }
                }
            }));
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 203 && Activity.RESULT_OK == resultCode) {
            String msg = intent.getStringExtra(EXTRA_QRCODE_MSG);
            if (!TextUtils.isEmpty(msg)) {
                if (mJSMethod != null) {
                    // escape the scanned text so it cannot break out of the JSON result
                    try {
                        loadSuccess(mJSMethod, new JSONObject().put("content", msg).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
