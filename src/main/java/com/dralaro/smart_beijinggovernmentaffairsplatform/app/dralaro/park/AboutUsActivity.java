/*
 * Shows the app version and name, links to policy pages, checks for updates and lets the user
 * delete their account. On start it reads the installed versionCode and asks UpDateVersionAPI
 * whether a newer version exists; the answer arrives in getUpdateVersion, which shows or hides the
 * new-version marker. Account deletion is a chain: a confirmation dialog, then a server request
 * with the saved access token, then unbinding through the security SDK. Only when both remote
 * steps succeed does exit clear local data and restart at the splash screen. One loading dialog,
 * lpd, is shared by these steps, and each failure path cancels it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.WfcWebViewActivity;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.NotificationBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.ExistAPPAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UpDateVersionAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.TextViewDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.VersionUpdateDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.AppChannelUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.appupdate.AppUpdateUtil;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;

public class AboutUsActivity extends StyleAnimActivity
        implements UpDateVersionAPI.UpdateVersionIF {

    /**
     * tv_haveRes marks that an update exists; it stays hidden until the version check reports one.
     */
    private TextView tv_version,
            tv_haveRes,
            tv_biaoQian;

    /**
     * Single loading dialog reused for every long step; its message is changed before it is shown.
     */
    private LoadingProgressDialog lpd;

    @Override
    public int layoutResID() {
        return R.layout.activity_about_us;
    }

    @Override
    public void findView() {
        tv_version = findViewById(R.id.tv_version);
        tv_haveRes = findViewById(R.id.tv_haveRes);
        tv_biaoQian = findViewById(R.id.tv_biaoQian);

        tv_haveRes.setVisibility(View.GONE);

        // The activity itself handles all seven of these clicks in onClick.
        findViewById(R.id.rl_updateVersion).setOnClickListener(this);
        findViewById(R.id.tv_fanhui).setOnClickListener(this);
        findViewById(R.id.rl_existAPP).setOnClickListener(this);
        findViewById(R.id.tv_yhxy).setOnClickListener(this);
        findViewById(R.id.tv_yszc).setOnClickListener(this);
        findViewById(R.id.ll_qingdan).setOnClickListener(this);
        findViewById(R.id.ll_sanfang).setOnClickListener(this);
    }

    @Override
    public void init() {
        setLpd();

        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            int versionCode = info.versionCode;
            tv_version.setText("版本：" + version);
            tv_haveRes.setText("v：" + version);
            // The result comes back through getUpdateVersion, the callback this class implements.
            checkUpdata(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String appName = AppChannelUtil.getAppName();
        tv_biaoQian.setText(appName);

    }

    /**
     * Builds lpd before anything can show or cancel it; the logout text set here is replaced when
     * account deletion starts.
     */
    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在退出当前账户，请稍等...");
        lpd.create(this, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_updateVersion: //版本更新
                // Manual checks go through AppUpdateUtil rather than the UpDateVersionAPI call
                // made on start.
                AppUpdateUtil util = new AppUpdateUtil(this, false);
                util.checkUpdata();
                break;

            case R.id.tv_yszc:
                WfcWebViewActivity.loadUrl(this, "隐私政策", "https://portal.example/api/v1/h5/UserAgreement/Privacy.html");
                break;

            case R.id.tv_yhxy:
                WfcWebViewActivity.loadUrl(this, "用户协议", "https://portal.example/api/v1/h5/UserAgreement/Licensing.html");
                break;

            case R.id.rl_existAPP: //注销账号

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("提交申请，删除所有数据，您的账号将不可用，是否继续注销？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        existRemote();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();
                // Showing a dialog on a finishing activity would fail because its window is going
                // away, so it is skipped in that case.
                if (!AboutUsActivity.this.isFinishing()) {
                    dialog.show();
                }

                break;

            case R.id.tv_fanhui:
                finish();
                break;

            case R.id.ll_qingdan:
                WfcWebViewActivity.loadUrl(this, "个人信息收集清单",
                        "https://portal.example/api/v1/h5/newsShareCollect/newsCollect.html");
                break;

            case R.id.ll_sanfang:
                WfcWebViewActivity.loadUrl(this, "第三方信息共享清单",
                        "https://portal.example/api/v1/h5/newsShareCollect/newsShare.html");
                break;
        }
    }

    /**
     * Second step of deletion, run only after the server accepted it: it unbinds through the
     * security SDK. A true result leads to exit, false shows a retry toast, and an error shows its
     * code and message in a dialog.
     */
    private void existApp() {
        CydevioSDK.getInstance().deleteBind(new CydevioCallBack<Boolean>() {
            @Override
            public void result(Boolean result) {
                if (result) { //注销成功-清除数据
                    exit();
                } else {
                    Utils.showToast(mContext, "账号注销失败，请重试！");
                    lpd.cancel();
                }
            }

            @Override
            public void error(int code, String msg) {
                lpd.cancel();
                String errorMsg = "账号注销失败:" + code + "--" + msg;
                TextViewDialog tvd = new TextViewDialog(mContext,
                        R.style.dialog, null, errorMsg, "");
                tvd.show();
            }
        });
    }

    /**
     * First step of deletion: it sends the access token from the "config" preferences, which is
     * null if none was saved, and shows the loading dialog until a result arrives. Success
     * continues with existApp; failure shows the server's message.
     */
    private void existRemote() {
        String token = getSharedPreferences("config", MODE_PRIVATE)
                .getString("access_token", null);

        lpd.setMessage("正在注销账号，请稍等...");
        lpd.show();

        ExistAPPAPI r = new ExistAPPAPI(token,
                new ExistAPPAPI.ExistAPPAPIIF() {
                    @Override
                    public void existAPPResult(boolean result, String message) {
                        Mlog.d("---------------existAPPResult---------result-------" + result);
                        if (result) {
                            existApp();
                        } else {
                            Utils.showToast(mContext, message);
                            lpd.cancel();
                        }
                    }
                });
        r.request();
    }

    /**
     * Local cleanup after a successful deletion: it disconnects chat, empties the login, config,
     * login type and gesture lock preference stores and the cached portrait, then starts the
     * splash screen in a new task.
     */
    private void exit() {
        //断开IM连接
        ChatManagerHolder.gChatManager.disconnect(true, true);
        //清空SharedPreferences
        getSharedPreferences("loginResult", MODE_PRIVATE).edit().clear().apply();
        NotificationBean.UserPortrait = "";
        getSharedPreferences("config", MODE_PRIVATE).edit().clear().apply();
        getSharedPreferences("loginType", MODE_PRIVATE).edit().clear().apply();
        getSharedPreferences("com.oden.gesturelock.filename", MODE_PRIVATE).edit().clear().apply(); //清空 手势密码
        lpd.cancel();

        Intent intent = new Intent(AboutUsActivity.this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes every existing activity from the task, so back cannot
        // return to a logged-in screen; finish also closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * 检查版本更新接口
     */
    private void checkUpdata(int version) {
        // Sends the given versionCode to UpDateVersionAPI with this activity as the callback.
        new UpDateVersionAPI(version, this).request();
    }

    @Override
    public void getUpdateVersion(boolean result, String versionName, String updataUrl, String descri, int versionCode) {
        // Cancels lpd in case it is showing; only result decides whether the marker is visible.
        lpd.cancel();
        if (result) {
            tv_haveRes.setVisibility(View.VISIBLE);
        } else {
            tv_haveRes.setVisibility(View.GONE);
        }
    }

    /**
     * 更新dialog
     *
     * @param forceUpdate 是否强制更新
     */
    private void updataDialog(boolean forceUpdate, String updataUrl, String versionName, String descri) {
        // Builds a download-only request for the given APK URL, with the version name as the title
        // and descri as the body text.
        String appName = AppChannelUtil.getAppName();
        DownloadBuilder builder = AllenVersionChecker.getInstance().downloadOnly(
                UIData.create()
                        .setDownloadUrl(updataUrl)
                        .setTitle(" " + versionName)
                        .setContent(descri)
        );

        // For a forced update an empty force-update listener is set, and the custom dialog below
        // hides its cancel button and cannot be dismissed.
        if (forceUpdate) {
            builder.setForceUpdateListener(() -> {
            });
        }

        // Replaces the library's version dialog with the app's layout, filled with the content set
        // above.
        builder.setCustomVersionDialogListener((context, versionBundle) -> {
            VersionUpdateDialog dialog = new VersionUpdateDialog(context,
                    R.style.cai_dialog_style, R.layout.verson_update_dialog);

            TextView tv_desc = dialog.findViewById(R.id.tv_desc);
            if (forceUpdate) {
                dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).setVisibility(View.GONE);
                dialog.setCancelable(false);
            }

            tv_desc.setText(versionBundle.getContent());
            return dialog;
        });
        // The downloading dialog uses the app's progress layout, and updateUI writes progress both
        // as a bar value and as a percentage, so 42 shows as "42%".
        builder.setCustomDownloadingDialogListener(new CustomDownloadingDialogListener() {
            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                Dialog dialog = new VersionUpdateDialog(context,
                        R.style.cai_dialog_style, R.layout.verson_update_progress_dialog);
                return dialog;
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                TextView tvProgress = dialog.findViewById(R.id.tv_progress);
                ProgressBar pb = dialog.findViewById(R.id.progress);
                pb.setProgress(progress);
                tvProgress.setText(progress + "%");
            }
        });
        // The package name is used as the downloaded APK's file name.
        builder.setApkName(getPackageName());
        builder.download(mContext);
    }

    /**
     * 强制更新
     */
    private void forceUpdate() {
        // Repeats the start-up check with a freshly read versionCode.
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            checkUpdata(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
