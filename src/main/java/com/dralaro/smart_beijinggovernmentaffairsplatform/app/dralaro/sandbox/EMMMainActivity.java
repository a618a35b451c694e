/*
 * Sample screen for an EMM SDK that gates each action behind the SDK's login state and works with
 * files in the SDK's sandbox folder. onCreate asks for storage permission, fetches the base config
 * and binds the text box, and a config success appends a line to that box. onClick routes button
 * ids to private helpers: copying a bundled document into the sandbox, opening it in a viewer,
 * taking a photo after a camera permission check, logging out and checking for updates. SDK
 * callbacks drive the dialogs, toasts and a local logout broadcast. readFile copies a file out to
 * external storage on a worker thread.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.sandbox;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.base.entity.EMMInfo;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.listener.UpdateCallback;
import com.lanretia.base.ui.util.DialogUtil;
import com.lanretia.base.ui.util.EMMDialog;
import com.lanretia.base.ui.util.EMMUpdateUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMLogoutDialogUtil;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.view.TBSOpenFileActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class EMMMainActivity extends AppCompatActivity {
    /**
     * Request code for the storage permission prompt; no branch in onRequestPermissionsResult acts
     * on it.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 1000;//保存文件所需权限
    /**
     * Request code for the camera prompt; its result is what triggers takePhoto.
     */
    private static final int CAMERA = 1001;//照相所需权限
    //待查看的文件名称和路径
    private String mFileName = "test.docx";
    private String mPhotoName = "emm_take.png";
    /**
     * Built when the activity object is constructed, before onCreate, so the sandbox root is read
     * from EMMClient at that moment; with mFileName as test.docx this matches the path saveFile
     * writes.
     */
    private String mFilePath = EMMClient.getInstance().getSandboxRootPath() + "/" + mFileName;
    /**
     * The photo goes in a photo subfolder of the sandbox root, which takePhoto creates when
     * absent.
     */
    private String mPhotoPath = EMMClient.getInstance().getSandboxRootPath() + "/photo/" + mPhotoName;
    private String path;
    private EditText mContentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emmmain);
        // Order matters: the permission prompt is raised first, the config request starts next,
        // and the EditText is bound last.
        requestPermission();
        requestBaseConfig();
        initView();
    }
    /**
     * 动态申请权限
     */
    private void requestPermission() {
        int hasReadWritePermission = getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName());
        int hasReadPhoneStatePermission = getPackageManager().checkPermission(
                Manifest.permission.READ_PHONE_STATE, getPackageName());
        // The prompt is raised only when both write storage and read phone state are ungranted,
        // and it asks for write storage alone.
        if (hasReadWritePermission != PackageManager.PERMISSION_GRANTED && hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, WRITE_EXTERNAL_STORAGE);
        }
    }

    private void requestCameraPermission() {
        int hasCameraPermission = getPackageManager().checkPermission(
                Manifest.permission.CAMERA, getPackageName());
        // With camera already granted the photo is taken at once; otherwise takePhoto runs later
        // from onRequestPermissionsResult.
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA
            }, CAMERA);
        }else {
            takePhoto();
        }
    }

    private void initView() {
        mContentEdit = findViewById(R.id.emm_sample_content_edit);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the CAMERA request code leads to a photo, and grantResults is not read before
        // calling takePhoto.
        if (requestCode == CAMERA) {
            takePhoto();
        }
    }
    /**
     * Public with a single View parameter so it can act as a click handler, and it dispatches on
     * the view id. Every branch except login first checks EMMLoginDataUtil and, when not logged
     * in, shows a toast and returns without acting.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emm_sample_login_btn: {//登录
                startActivity(new Intent(EMMMainActivity.this, LoginActivity.class));
                break;
            }
            // This branch only runs the login check and does nothing further.
            case R.id.emm_sample_data_btn: {//查看安全数据
                if (!EMMLoginDataUtil.getInstance(EMMMainActivity.this).isLogined()) {
                    DialogUtil.showToast(EMMMainActivity.this, "请先登录");
                    return;
                }

                break;
            }
            // Like the data branch, only the login check runs here.
            case R.id.emm_sample_txtest_btn: {//txt文件
                if (!EMMLoginDataUtil.getInstance(EMMMainActivity.this).isLogined()) {
                    DialogUtil.showToast(EMMMainActivity.this, "请先登录");
                    return;
                }

                break;
            }
            case R.id.emm_sample_savefile_btn: {//保存文件
                if (!EMMLoginDataUtil.getInstance(EMMMainActivity.this).isLogined()) {
                    DialogUtil.showToast(EMMMainActivity.this, "请先登录");
                    return;
                }
                saveFile();
                break;
            }
            case R.id.emm_sample_readfile_btn: {//读取文件
                if (!EMMLoginDataUtil.getInstance(EMMMainActivity.this).isLogined()) {
                    DialogUtil.showToast(EMMMainActivity.this, "请先登录");
                    return;
                }
                // The viewer receives the sandbox path under the "filePath" extra; the file exists
                // there only once the save-file button has run saveFile.
                Intent intent = new Intent(EMMMainActivity.this, TBSOpenFileActivity.class);
                intent.putExtra("filePath", mFilePath);
                startActivity(intent);
                break;
            }
            case R.id.emm_sample_takephoto_btn: {//拍照
                if (!EMMLoginDataUtil.getInstance(EMMMainActivity.this).isLogined()) {
                    DialogUtil.showToast(EMMMainActivity.this, "请先登录");
                    return;
                }
                requestCameraPermission();
                break;
            }
            case R.id.emm_sample_logout_btn: {//注销
                if (!EMMLoginDataUtil.getInstance(EMMMainActivity.this).isLogined()) {
                    DialogUtil.showToast(EMMMainActivity.this, "请先登录");
                    return;
                }
                logout();
                break;
            }
            case R.id.emm_sample_checkupdate_btn: {//检测更新
                if (!EMMLoginDataUtil.getInstance(EMMMainActivity.this).isLogined()) {
                    DialogUtil.showToast(EMMMainActivity.this, "请先登录");
                    return;
                }
                checkEMMUpdate();
                break;
            }
        }
    }

    /**
     * Copies the asset named mFileName into the sandbox root as test.docx in 1024-byte chunks.
     * Parent folders and the file are created when absent, and an existing file is overwritten.
     * The toast is shown only when the copy completes without throwing.
     */
    private void saveFile() {
        try {
            File file = new File(EMMClient.getInstance().getSandboxRootPath() + "/test.docx");
            // getParentFile is never null here, because the path always contains a slash after the
            // sandbox root.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            InputStream input = getAssets().open(mFileName);
            FileOutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, so the loop stops there; each write uses length so
            // a short final chunk is not padded.
            while ((length = input.read(buffer, 0, 1024)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            input.close();
            DialogUtil.showToast(this, "创建文件成功");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Ensures an empty file exists at mPhotoPath and hands its file Uri to the camera app as the
     * output target. Request code 300 is matched in onActivityResult.
     */
    private void takePhoto() {
        File file = new File(mPhotoPath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                // A failure to create the file is printed only, and the capture intent is still
                // sent.
                file.createNewFile();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 300);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast appears only for RESULT_OK on code 300; a cancelled capture shows nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 300) {
                Toast.makeText(this, "拍照成功", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 请求基本配置信息
     */
    private void requestBaseConfig() {
        // Only onSuccess acts, appending a status line to the content box; the start and fail
        // callbacks are empty.
        EMMClient.getInstance().getPrivateAction().requestBaseConfig(this, new EMMStateCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String desc) {
                setContentShow("请求基本配置成功");
            }

            @Override
            public void onFail(int error, String message) {
            }
        });
    }

    /**
     * Appends content as a new line under the existing text; null or empty content is ignored.
     * runOnUiThread lets SDK callbacks on any thread touch the EditText. Example: old text "A "
     * and content "B" give "A\nB", since the old text is trimmed first.
     */
    private void setContentShow(final String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                StringBuffer sBuffer = new StringBuffer();
                String oldContent = mContentEdit.getText().toString().trim();
                // Skipping the separator when the box is empty keeps the first line from starting
                // with a blank line.
                if (!TextUtils.isEmpty(oldContent)) {
                    sBuffer.append(oldContent);
                    sBuffer.append("\n");
                }
                sBuffer.append(content);
                mContentEdit.setText(sBuffer.toString());
            }
        });
    }

    /**
     * 注销设备
     */
    private void logout() {
        // The progress dialog opened in onStart is cancelled in both onSuccess and onFail, so it
        // does not stay up after either result.
        EMMClient.getInstance().getAction().logout(this, new EMMStateCallback() {

            @Override
            public void onStart() {
                //显示加载框
                DialogUtil.getInstance().showProgressDialog(EMMMainActivity.this);
            }

            @Override
            public void onSuccess(String desc) {
                //注销成功，移除加载框
                DialogUtil.getInstance().cancelProgressDialog();
                DialogUtil.showToast(EMMMainActivity.this, getString(R.string.logout_device_success));

                // When a logout dialog stored earlier is still showing, no second one is opened.
                if (EMMLogoutDialogUtil.getInstance().getDialog() != null) {
                    if (EMMLogoutDialogUtil.getInstance().getDialog().isShowing()) {
                        return;
                    }
                }
                // The final true argument is passed through to EMMDialog unchanged.
                Dialog dialog = EMMDialog.showDialog(EMMMainActivity.this, getString(R.string.device_state_logout), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // LocalBroadcastManager delivers the "emm_logout" action only to receivers
                        // inside this app's process that registered for it.
                        LocalBroadcastManager.getInstance(EMMMainActivity.this).sendBroadcast(new Intent("emm_logout"));
                    }
                }, true);
                // Saving the dialog lets the check above find it on a later logout success.
                EMMLogoutDialogUtil.getInstance().setDialog(dialog);
            }

            @Override
            public void onFail(int error, String desc) {
                //注销失败，移除加载框
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }


    /**
     * 检测应用更新
     */
    private void checkEMMUpdate() {
        EMMClient.getInstance().getAction().checkEMMUpdate(this,
                new UpdateCallback() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(boolean isUpdate, EMMInfo installInfo) {
                        // With an update, the SDK's notifier gets installInfo; without one, a
                        // dialog shows the mine_update_note text. onError and onFailure are left
                        // empty.
                        if (isUpdate) {
                            EMMUpdateUtil.notifyUpdate(EMMMainActivity.this,
                                    installInfo);
                        } else {
                            EMMDialog.showDialog(EMMMainActivity.this, getString(R.string
                                    .mine_update_note));
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onFailure(int error, String desc) {

                    }
                });
    }

    //拷贝文件到外部存储
    public void readFile(final String mFilePath) {
        // The copy runs on a new thread so the file reads and writes stay off the caller's thread.
        // The target is always emm/test.png under external storage, whatever the source name, and
        // an existing target is overwritten.
        new Thread() {
            public void run() {
                FileOutputStream outputStream = null;
                FileInputStream fis = null;
                try {
                    String fileName = Environment.getExternalStorageDirectory() + File.separator
                            + "emm" + File.separator + "test.png";
                    File file = new File(fileName);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    outputStream = new FileOutputStream(file);

                    File readFile = new File(mFilePath);
                    fis = new FileInputStream(readFile);
                    byte[] b = new byte[1024];
                    int n;
                    // Same chunked copy as saveFile: 1024-byte reads until read returns -1.
                    while ((n = fis.read(b, 0, 1024)) > 0) {
                        outputStream.write(b, 0, n);
                    }
                    // When an exception skips these closes, the finally block closes the streams
                    // instead; closing an already closed file stream has no effect.
                    fis.close();
                    outputStream.close();
                    // The log line is reached only after the whole copy and both closes succeed.
                    Log.i("abcd", "copy succcess");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }.start();
    }

}
