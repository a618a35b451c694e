/*
 * Captures a face photo from a circular camera preview, encodes it, and looks up the matching
 * employee before handing off to the confirmation screen. Taking a photo shows the loading dialog
 * until the preview's capture callback stores the Base64 JPEG in bitmapBase64, shows the image and
 * swaps the take button for delete and upload. Upload chains two requests: a face token is fetched
 * first, then the photo is sent with that token, and the first returned employee is passed to
 * SureActivity as the "faceUserBean" extra before this screen finishes.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.facecollection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetFaceTokenAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UpLoadFacePicAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.FaceUserBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class TokeFacePhoActivity extends StyleAnimActivity implements View.OnClickListener {
    private LoadingProgressDialog lpd;
    private Button btn_shanchu;
    private ImageView iv_avator;
    private Button btn_upload;
    private Button btn_takePhoto;
    /**
     * Holds the last captured photo as Base64 text; it is set only by the capture callback and
     * read by upload.
     */
    private String bitmapBase64 = "";
    private FaceUserBean faceUserBean;
    CircleCameraPreview circleCameraPreview;


    public void findView() {
        btn_shanchu = findViewById(R.id.btn_shanchu);
        btn_upload = findViewById(R.id.btn_upload);
        btn_takePhoto = findViewById(R.id.btn_takePhoto);
        iv_avator = findViewById(R.id.iv_avator);

        findViewById(R.id.tv_fanhui).setOnClickListener(this);
        btn_shanchu.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
        btn_takePhoto.setOnClickListener(this);
        // The dialog must exist before the capture listener below is registered, since that
        // callback cancels it.
        setLpd();
        circleCameraPreview = findViewById(R.id.circle_camera_preview);
        circleCameraPreview.setListener(new CircleCameraPreview.CameraListener() {
            @Override
            public void onCaptured(Bitmap bitmap) {
                Mlog.d("=========bitmap===" + bitmap);
                lpd.cancel();
                // Encoding happens once per capture, so upload can send the stored text without
                // encoding the bitmap again.
                bitmapBase64 = bitmapToBase64(bitmap);
                iv_avator.setImageBitmap(bitmap);
                btn_upload.setVisibility(View.VISIBLE);
                btn_shanchu.setVisibility(View.VISIBLE);
                btn_takePhoto.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void init() {
    }

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在生成照片，请稍等...");
        lpd.create(this, 0);

    }

    public int layoutResID() {
        return R.layout.activity_toke_face_pho;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fanhui:
                finish();
                break;
            case R.id.btn_takePhoto:
                circleCameraPreview.captureImage();
                lpd.show();
                break;
            // Returns to the take-photo state; bitmapBase64 keeps its old value, but upload stays
            // hidden until a new capture shows it again.
            case R.id.btn_shanchu:
                btn_shanchu.setVisibility(View.GONE);
                btn_upload.setVisibility(View.GONE);
                btn_takePhoto.setVisibility(View.VISIBLE);
                circleCameraPreview.pause(true);
                break;
            case R.id.btn_upload:
                upload();
                break;
        }
    }

    private void upload() {
        // This is the same dialog used while waiting for the capture, so its message is changed to
        // the upload text first.
        lpd.setMessage("正在上传照片，请稍等...");
        lpd.show();
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        String access_token = sp.getString("access_token", null);
        //获取人脸token
        new GetFaceTokenAPI(this, new GetFaceTokenAPI.GetFaceTokenIF() {
            @Override
            public void onResult(boolean query, String result, String token) {
                // The photo request starts only after a token arrives, because the token is passed
                // to it; a failure at either step shows the message and cancels the dialog.
                if (query) {
                    new UpLoadFacePicAPI(TokeFacePhoActivity.this, token, bitmapBase64, new UpLoadFacePicAPI.GetFaceTokenIF() {
                        @Override
                        public void onResult(boolean query, String result, List<FaceUserBean> results) {
                            if (query) {
                                // Only the first match is used, and the extra key must equal the
                                // one SureActivity reads.
                                faceUserBean = results.get(0);
                                if (null != faceUserBean) {
                                    Intent intent = new Intent(mContext, SureActivity.class);
                                    intent.putExtra("faceUserBean", faceUserBean);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                Utils.showDialog(mContext, result);
                                lpd.cancel();
                            }

                        }

                    }).request();
                } else {
                    Utils.showDialog(mContext, result);
                    lpd.cancel();
                }
            }
        }).request();
    }

    /*
     * 将bitmap 转换为 base_64
     *
     * */


    public static String bitmapToBase64(Bitmap bitmap) {

        // A null bitmap skips the try body, so the method returns null.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG quality, which gives the largest output for the
                // image.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns all the written bytes.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps its output, so the string holds a line break every 76
                // characters.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
