/*
 * Asks the server for the current Android release and tells the listener whether it is newer than
 * the local version. request() sends a GET, and the parsed VersonInfo's test edition number is
 * compared with the versionCode given to the constructor. Its download address and explanation are
 * passed along with it. On a non-200 reply or a request error, the listener gets false, three
 * nulls and 0.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.VersonInfo;

/**
 * 比较本机版本与服务端的安卓版本, 有新版本时给出版本号、下载地址与说明
 */
public class UpDateVersionAPI implements INetModel {

    /**
     * The local version number the server's edition number is compared against.
     */
    private int versionCode;
    private UpdateVersionIF updateVersionIF;

    public interface UpdateVersionIF {
        void getUpdateVersion(boolean hasNewVersion, String versionName, String url, String description, int versionCode);
    }

    public UpDateVersionAPI(int versionCode, UpdateVersionIF updateVersionIF) {
        this.versionCode = versionCode;
        this.updateVersionIF = updateVersionIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<VersonInfo>>get(Values.SERVICE_URL_IM() + "/admin/api/appUpdate/getAndroidUpdateInfo")
                .execute(new JsonCallback<CaiResponse<VersonInfo>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<VersonInfo>> response) {
                        if (response.body() != null && response.body().status == 200) {
                            VersonInfo info = response.body().data;
                            // A new version is reported only when the local code is strictly
                            // lower. For example, local 12 against server 13 gives true, while 13
                            // against 13 gives false. The server number is passed twice: once as
                            // text for display and once as an int.
                            updateVersionIF.getUpdateVersion(versionCode < info.getAppEditionTest(), String.valueOf(info.getAppEditionTest()),
                                    info.getAppAddressTest(), info.getAppExplain(), info.getAppEditionTest());
                        } else {
                            // Failure uses the same shape as the error branch: no new version,
                            // null strings and version 0.
                            updateVersionIF.getUpdateVersion(false, null, null, null, 0);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<VersonInfo>> response) {
                        super.onError(response);
                        updateVersionIF.getUpdateVersion(false, null, null, null, 0);
                    }
                });
    }
}
