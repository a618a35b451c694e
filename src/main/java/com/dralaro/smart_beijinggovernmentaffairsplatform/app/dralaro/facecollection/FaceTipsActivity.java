/*
 * Shows the face-capture tips screen: the back control closes it, and the photo button asks for
 * the CAMERA runtime permission through PermissionUtils. An explanation dialog can be shown while
 * the request is pending. The callback either opens the app-settings dialog when the permission is
 * missing, or opens TokeFacePhoActivity and finishes this screen so the tips page is left off the
 * back stack.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.facecollection;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.PermissionHelper;

public class FaceTipsActivity extends StyleAnimActivity implements View.OnClickListener {
    public void findView() {
        findViewById(R.id.tv_fanhui).setOnClickListener(this);
        findViewById(R.id.btn_takePhoto).setOnClickListener(this);

    }

    @Override
    public void init() {

    }

    public int layoutResID() {
        return R.layout.activity_face_tips;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fanhui:
                finish();
                break;
            case R.id.btn_takePhoto:
                Mlog.d("-----------btn_takePhoto----------");
                // Capture is not started here; it only proceeds from the permission callback once
                // the grant is confirmed.
                requestRecordPermission();
                break;
        }
    }

    /**
     * 动态申请相机权限
     */
    public void requestRecordPermission() {

        PermissionUtils.permission("android.permission.CAMERA")
                .explain((activity, permissions, request) ->
                        PermissionHelper.showExplainDialog(activity, "需要获取您的相机权限", "为保证拍照/录制视频或扫描二维码等功能正常使用，保证更好的体验，请授权开启，拒绝或取消授权不影响使用其他服务。", request)
                )
                .callback((isAllGranted, granted, denied, permanentDenied) -> {
                    // isAllGranted is false on any denial, temporary or permanent, so both cases
                    // end at the settings dialog instead of asking again.
                    if (!isAllGranted) {
                        PermissionHelper.showOpenAppSettingDialog(this, "人脸认证", "相机权限");
                        return;
                    }
                    tokefacePhoto();


                })
                .request();
    }

    public void tokefacePhoto() {

        startActivity(new Intent(this, TokeFacePhoActivity.class));
        // Finishing here means pressing back from the capture screen skips the tips page.
        finish();


    }
}
