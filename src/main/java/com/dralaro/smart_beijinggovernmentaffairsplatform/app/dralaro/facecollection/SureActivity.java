/*
 * Shows the employee record matched from a face photo and, once the user confirms, sends that
 * employee's number to update the unified card number. The record arrives as the serializable
 * "faceUserBean" extra. init fills three text views from it and compares its name with the
 * signed-in chat user's display name, hiding upload on a mismatch. Upload reuses the dialog built
 * in setLpd and calls the card-number API with a bearer token from the "config" preferences.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.facecollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UpdateUserUnifiedCardNumAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.FaceUserBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

public class SureActivity extends StyleAnimActivity implements View.OnClickListener {
    private Button btn_upload;

    public TextView tv_empname;

    public TextView tv_workOffice;

    public TextView tv_areaName;

    private LoadingProgressDialog lpd;
    private FaceUserBean faceUserBean;
    private TextView tv_err_info;

    /**
     * Must run before init, which writes into the views found here and toggles btn_upload; the
     * back text and the cancel button share this class's click handler.
     */
    public void findView() {
        findViewById(R.id.tv_fanhui).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        btn_upload = findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(this);

        tv_empname = findViewById(R.id.tv_empname);
        tv_workOffice = findViewById(R.id.tv_workOffice);
        tv_areaName = findViewById(R.id.tv_areaName);
        tv_err_info = findViewById(R.id.tv_err_info);


    }

    @Override
    public void init() {
        setLpd();
        // The key must match the extra name the caller puts; if it is absent the bean is null, the
        // views stay blank and upload returns at once.
        faceUserBean = (FaceUserBean) getIntent().getSerializableExtra("faceUserBean");

        String userId = ChatManager.Instance().getUserId();
        UserInfo userInfo = ChatManager.Instance().getUserInfo(userId, false);


        if (null != faceUserBean) {
            tv_empname.setText(faceUserBean.getEmpname());
            tv_workOffice.setText(faceUserBean.getWorkOffice());
            tv_areaName.setText(faceUserBean.getAreaName());
            // Only the bean's name is trimmed, so a display name "Li" matches an employee name "
            // Li " and upload stays visible, while any other difference shows the error text and
            // removes the button.
            if (!TextUtils.equals(userInfo.displayName, faceUserBean.getEmpname().trim())) {
                tv_err_info.setVisibility(View.VISIBLE);
                btn_upload.setVisibility(View.GONE);
            }
        }


    }

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在生成照片，请稍等...");
        lpd.create(this, 0);

    }

    public int layoutResID() {
        return R.layout.activity_sure;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload:
                upload();
                break;
            case R.id.tv_fanhui:
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    private void upload() {
        if (null == faceUserBean) {
            return;
        }
        // The dialog was created in setLpd with a photo-generating message, so the text is
        // replaced before it is shown for the upload.
        lpd.setMessage("正在上传信息，请稍等...");
        lpd.show();
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        String access_token = sp.getString("access_token", null);
        // On success the dialog is dismissed, a toast is shown and the screen closes; on failure
        // the returned message is shown and the screen stays open for another try.
        new UpdateUserUnifiedCardNumAPI(this, "Bearer " + access_token, faceUserBean.getEmpno(), new UpdateUserUnifiedCardNumAPI.UpdateCardNumIF() {
            @Override
            public void onResult(boolean query, String result) {
                if (query) {
                    lpd.cancel();
                    Utils.showToast(mContext, "上传成功");
                    finish();
                } else {
                    Utils.showDialog(mContext, result);
                    lpd.cancel();
                }
            }
        }).request();
    }


}
