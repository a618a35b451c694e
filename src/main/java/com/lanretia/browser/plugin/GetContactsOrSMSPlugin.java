package com.lanretia.browser.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanretia.base.action.IEMMUIAction;
import com.lanretia.base.dexter.MultiplePermissionsReport;
import com.lanretia.base.dexter.PermissionToken;
import com.lanretia.base.dexter.listener.PermissionRequest;
import com.lanretia.base.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.lanretia.base.dexter.listener.multi.MultiplePermissionsListener;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.globalization.R;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取通讯录和短信 <br/>
 */
public class GetContactsOrSMSPlugin extends EMMJSPlugin {
    private static final String TAG = "GetContactsOrSMSPlugin";
    private Activity mActivity;

    private String getContacts() {
        JSONArray contacts = new JSONArray();
        Uri uri = Phone.CONTENT_URI;
        String[] projection = new String[]{
                Phone.DISPLAY_NAME,
                Phone.NUMBER};
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(uri, projection, null, null, "sort_key");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    JSONObject contact = new JSONObject();
                    String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                    String phoneNum = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    contact.put("name", name);
                    contact.put("phoneNum", phoneNum);
                    contacts.put(contact);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts.toString();
    }

    private String getSMS(int type, int page, int pageSize, int status) {
        JSONArray messages = new JSONArray();
        Uri uri = Uri.parse("content://sms/");
        try {
            String order = null;
            if (page < 0) {
                order = "date desc";
            } else {
                order = String.format("date desc limit %d offset %d", pageSize, page);
            }

            String where = null;
            if ((status == 0 || status == 1)) {
                if (type > 0 && type < 7) {
                    where = String.format("type = %d and read = %d", type, status);
                } else {
                    where = String.format("read = %d", status);
                }
            } else if (type > 0 && type < 7) {
                where = String.format("type = %d", type);
            }

            String[] keys = {"_id", "address", "person",
                    "read", "body", "date", "type"};
            Cursor cursor = mActivity.getContentResolver().query(uri, keys, where, null, order);
            if (cursor.moveToFirst()) {
                int iAddress = cursor.getColumnIndex("address");
                int iSmsbody = cursor.getColumnIndex("body");
                int iDate = cursor.getColumnIndex("date");
                int iType = cursor.getColumnIndex("type");
                int iRead = cursor.getColumnIndex("read");
                do {
                    // Get address of sender
                    String strAddress = cursor.getString(iAddress);
                    // get Content of SMS
                    String strbody = cursor.getString(iSmsbody);
                    // Get Send Date
                    long longDate = cursor.getLong(iDate);
                    //Get SMS box type 1 in,2 out
                    String boxType = cursor.getString(iType);
                    String isRead = cursor.getString(iRead);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    String strDate = format.format(new Date(longDate));

                    JSONObject message = new JSONObject();
                    message.put("address", strAddress);
                    message.put("body", strbody);
                    message.put("date", strDate);
                    message.put("type", boxType);
                    message.put("read", isRead);
                    messages.put(message);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, TAG, "getSMS  e" + e.getMessage());
        }
        return messages.toString();
    }

    private void showPermissionDeniedDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        IEMMUIAction uiAction = EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction();
        uiAction.showDialog(mActivity, mActivity.getString(R.string.permission_backup_denied),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        //引导用户到设置中去进行设置
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                                .parse("package:" + mActivity.getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    }
                }, false);

    }

    @Override
    public boolean execute(EMMJSMethod method) {
        mActivity = ctx.getActivity();
        if (TextUtils.equals(method.getApiname(), "getPhoneContacts")) {
            if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null && mActivity != null && !mActivity.isFinishing()) {
                EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().checkPermission(mActivity, new String[]{Manifest.permission.READ_CONTACTS}, new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            String contactsData = getContacts();
                            loadSuccess(method, contactsData);
                        } else {
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showPermissionDeniedDialog();
                            }
                            loadError(method, "no permission to read contact");
                            DebugLogger.log(EMMLogLevel.ERROR, TAG, "no permission to read contact");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }));
            }
        } else if (TextUtils.equals(method.getApiname(), "getSMS")) {
            if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null && mActivity != null && !mActivity.isFinishing()) {
                EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().checkPermission(mActivity, new String[]{Manifest.permission.READ_SMS}, new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {

                            try {
                                JSONObject paramJson = new JSONObject(method.getParam());
                                int type = paramJson.optInt("type");
                                int page = paramJson.has("page") ? paramJson.optInt("page") : -1;
                                int pageSize = paramJson.optInt("pageSize");
                                int status = paramJson.has("read") ? paramJson.optInt("read") : -1;
                                String smsData = getSMS(type, page, pageSize, status);
                                loadSuccess(method, smsData);
                            } catch (JSONException e) {
                                loadError(method, "Parse json failed");
                                DebugLogger.log(EMMLogLevel.ERROR, TAG, "getSMS err=" + e.getMessage());
                            }

                        } else {
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showPermissionDeniedDialog();
                            }
                            loadError(method, "no permission to read SMS");
                            DebugLogger.log(EMMLogLevel.ERROR, TAG, "no permission to read SMS");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }));
            }
        }
        return true;
    }
}
