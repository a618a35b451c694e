/*
 * Wraps each SDK server request in an RxJava chain and turns the ApiResponse it gets back into
 * calls on a CydevioCallBack. State is shared through ShareUtils, so the order of calls matters.
 * Activation saves the user id that every later token request reads. refreshToken stores the
 * refresh token that getToken needs. syncEToken stores the clock offset that getEToken adds to the
 * device time. QR parsing, the one-time code and the countdown run locally without a request, and
 * deleteBind can finish without one when the request token is too short.
 */
package com.cydevio.security.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.cydevio.security.sdk.bean.ActiveInfo;
import com.cydevio.security.sdk.bean.ApiResponse;
import com.cydevio.security.sdk.bean.GetRefreshToken;
import com.cydevio.security.sdk.bean.HmacBean;
import com.cydevio.security.sdk.bean.ProptiesInfo;
import com.cydevio.security.sdk.bean.RefreshToken;
import com.cydevio.security.sdk.bean.SessionList;
import com.cydevio.security.sdk.bean.CydevioAuthInfo;
import com.cydevio.security.sdk.bean.CydevioCheckUserInfo;
import com.cydevio.security.sdk.bean.CydevioFindUserApp;
import com.cydevio.security.sdk.bean.TrusfrotEtoken;
import com.cydevio.security.sdk.bean.UserAppPermission;
import com.cydevio.security.sdk.bean.WaterMark;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.cytavio.sdk.ApiV1;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's server calls as RxJava chains: activation, tokens, push confirmation, sessions
 * and account actions. Each chain moves to the main thread before its filters and subscribers, so
 * every CydevioCallBack method is called on the main thread. A response whose status is not 1000
 * is reported from inside the filter. The filter then returns false, which ends the chain without
 * a result call. A map that returns null fails the chain with a NullPointerException, so a 1000
 * response without a body reaches the callback as error -5004.
 */
class CydevioPresent {
    /**
     * Built once per instance from the shared RetrofitClient, and reused by every request method.
     */
    private HttpService httpService = RetrofitClient.getInstance().create(HttpService.class);
    /**
     * Sent as the account-type argument of applyActivce, active and checkUserInfo.
     * getActivaErrorTip compares its type argument against TYPE_EMPLOYEE only.
     */
    private final String TYPE_EMAIL = "email";
    private final String TYPE_PHONE = "phone";
    private final String TYPE_EMPLOYEE = "employeenum";
    private final String TYPE_EMPLOYEE_PHONE = "employeenumPhone";
    private final String TYPE_EMPLOYEE_EMAIL = "employeenumEmail";

    /**
     * These hold the same "1" and "2" strings that checkToken builds inline from its confirm
     * argument.
     */
    private final String CONFIRM = "1";
    private final String CANCEL = "2";

    /**
     * 获取激活方式
     *
     * @param login
     * @param callBack
     */
    public void getActiveMode(String login, final CydevioCallBack<ProptiesInfo> callBack) {
        // Passes the ProptiesInfo straight to callBack.result. No status filter or body extraction
        // runs here, unlike the other request chains.
        httpService.getProptiesInfo(login).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ProptiesInfo>() {
            @Override
            public void accept(ProptiesInfo proptiesInfo) throws Exception {
                callBack.result(proptiesInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any transport or parsing failure is reported as -5004 with the throwable's
                // message, which may be null.
                callBack.error(-5004, throwable.getMessage());
            }
        });
    }

    /**
     * 账号密码激活
     *
     * @param employeeNo
     * @param password
     * @param callBack
     */
    public void activeByEmployeenum(String employeeNo, String password, String pushId, final CydevioCallBack<String> callBack) {
        // Activation by employee number makes four requests in a fixed order: applyActivce,
        // active, getRefreshToken and refreshToken. Each response passes a main-thread filter
        // before the next request is issued on an io thread. A rejection at any step reports once
        // through callBack.error and ends the chain, and the later requests never run.
        LogUtils.info("进入activeByEmployeenum");
        // The employee number goes in the account slot with TYPE_EMPLOYEE and a null last
        // argument. getVerifyCode fills that last argument with a phone value.
        httpService.applyActivce("", "", employeeNo, TYPE_EMPLOYEE, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<String>>() {
                    @Override
                    public boolean test(ApiResponse<String> stringApiResponse) throws Exception {
                        LogUtils.info("applyActivce 返回的reponse states===" + stringApiResponse.status);
                        if (stringApiResponse.status == 1000) {
                            LogUtils.info("applyActivce 返回的reponse states 1000 return true");
                            return true;
                        } else if (callBack != null) {
                            // getActivaErrorTip is evaluated twice, once for the log and once for
                            // the callback. With TYPE_EMPLOYEE, statuses 9001 and 9002 both map to
                            // the password_error string.
                            LogUtils.info("applyActivce call back error " + stringApiResponse.status + getActivaErrorTip(stringApiResponse.status, stringApiResponse.msg, TYPE_EMPLOYEE));
                            callBack.error(stringApiResponse.status, getActivaErrorTip(stringApiResponse.status, stringApiResponse.msg, TYPE_EMPLOYEE));
                        }
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponse<String>, ObservableSource<ApiResponse<ActiveInfo>>>() {
                    @Override
                    public ObservableSource<ApiResponse<ActiveInfo>> apply(ApiResponse<String> stringApiResponse) throws Exception {
                        LogUtils.info("active flatMap " + stringApiResponse.status);
                        // An empty or null pushId is replaced with the fixed "000000" before it is
                        // sent to active.
                        String activePushId = TextUtils.isEmpty(pushId) ? "000000" : pushId;
                        LogUtils.info("active 获取到的pushid "+activePushId);
                        // The password is sent in the active call only. The earlier applyActivce
                        // request does not carry it.
                        return httpService.active("", activePushId, "", employeeNo, TYPE_EMPLOYEE, password, "", null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<ActiveInfo>>() {
                    @Override
                    public boolean test(ApiResponse<ActiveInfo> stringApiResponse) throws Exception {
                        LogUtils.info("active 返回的reponse states===" + stringApiResponse.status);
                        if (stringApiResponse.status == 1000) {
                            LogUtils.info("active 返回的initstatus " + stringApiResponse.response_body.initstatus);
                            // Even with status 1000, initstatus "1" reports 8001 and "2" reports
                            // 8002, and the chain stops. Only another initstatus, null included,
                            // saves the user id and continues.
                            if ("1".equals(stringApiResponse.response_body.initstatus)) {
                                LogUtils.info("active enter initStatus 1");
                                if (callBack != null)
                                    callBack.error(8001, "当前为初始密码");
                            } else if ("2".equals(stringApiResponse.response_body.initstatus)) {
                                LogUtils.info("active enter initStatus 2");
                                if (callBack != null)
                                    callBack.error(8002, "需补全信息");
                            } else {
                                LogUtils.info("active  ShareUtils.saveValue userid is " + stringApiResponse.response_body.userid);
                                // The user id must be saved here, before the refreshToken request
                                // further down reads it back from ShareUtils. Without this step
                                // that request would get whatever id an earlier activation left
                                // behind.
                                ShareUtils.saveValue(ShareUtils.USERID_KEY, stringApiResponse.response_body.userid);
                                return true;
                            }
                        } else {
                            if (callBack != null) {
                                LogUtils.info("active  callBack " + stringApiResponse.status + "====" + stringApiResponse.msg);
                                callBack.error(stringApiResponse.status, stringApiResponse.msg);
                            }
                        }
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponse<ActiveInfo>, ObservableSource<ApiResponse<GetRefreshToken>>>() {
                    @Override
                    public ObservableSource<ApiResponse<GetRefreshToken>> apply(ApiResponse<ActiveInfo> activeInfoApiResponse) throws Exception {
                        LogUtils.info("getRefreshToken request");
                        // This request sends no user data. The server is expected to identify the
                        // user from the session that active established.
                        return httpService.getRefreshToken("", "");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<GetRefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<GetRefreshToken> getRefreshTokenApiResponse) throws Exception {
                        if (getRefreshTokenApiResponse.status == 1000) {
                            LogUtils.info("getRefreshToken response 1000");
                            return true;
                        } else {
                            if (callBack != null) {
                                LogUtils.info("getRefreshToken response error " + getRefreshTokenApiResponse.status + "===" + getRefreshTokenApiResponse.msg);
                                callBack.error(getRefreshTokenApiResponse.status, getRefreshTokenApiResponse.msg);
                            }
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ApiResponse<GetRefreshToken>, GetRefreshToken>() {
                    @Override
                    public GetRefreshToken apply(ApiResponse<GetRefreshToken> getRefreshTokenApiResponse) throws Exception {
                        LogUtils.info("getRefreshToken map "+String.valueOf(getRefreshTokenApiResponse.response_body));
                        // A 1000 response with a null body makes map return null, which RxJava
                        // turns into a NullPointerException. The error consumer then reports it as
                        // -5004.
                        return getRefreshTokenApiResponse.response_body;
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<GetRefreshToken, ObservableSource<ApiResponse<RefreshToken>>>() {
                    @Override
                    public ObservableSource<ApiResponse<RefreshToken>> apply(GetRefreshToken getRefreshToken) throws Exception {
                        String refreshToken = getRefreshToken.refresh_token;
                        // The id saved by the active filter above is read here. The refresh token
                        // comes from the previous response and is not written to ShareUtils by
                        // this chain.
                        String userId = ShareUtils.getValue(ShareUtils.USERID_KEY);
                        LogUtils.info("refreshToken request ");
                        // Exchanges the refresh token for the access token of CydevioSDK.mAppid.
                        return httpService.refreshToken("", "", userId, refreshToken, CydevioSDK.mAppid);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<RefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<RefreshToken> refreshTokenApiResponse) throws Exception {
                        if (refreshTokenApiResponse.status == 1000) {
                            LogUtils.info("refreshToken response 1000 ");
                            return true;
                        } else if (callBack != null) {
                            LogUtils.info("refreshToken error " + refreshTokenApiResponse.status + "=== " + refreshTokenApiResponse.msg);
                            callBack.error(refreshTokenApiResponse.status, refreshTokenApiResponse.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<RefreshToken>, RefreshToken>() {
                    @Override
                    public RefreshToken apply(ApiResponse<RefreshToken> getRefreshTokenApiResponse) throws Exception {
                        return getRefreshTokenApiResponse.response_body;
                    }
                })
                .subscribe(new Consumer<RefreshToken>() {
                    @Override
                    public void accept(RefreshToken refreshToken) throws Exception {
                        // With a null callBack the success step does nothing at all: no report, no
                        // watermark update and no result.
                        if (callBack != null) {
                            // The order is report first, then the watermark and screenshot update,
                            // then the access token to the caller. By the time the result arrives,
                            // the SDK state is already updated.
                            CydevioMtdSDK.getInstance().report();
                            handlerWaterMarkAndScreenShots(refreshToken);
                            LogUtils.info("callBack.result");
                            callBack.result(refreshToken.access_token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.info("exception is  "+throwable.getMessage());
                        if (callBack != null) {
                            // Failures thrown by any stage, such as network errors or null bodies,
                            // arrive here once. Status rejections were already reported by the
                            // filters and never reach this consumer.
                            callBack.error(-5004, throwable.getMessage());
                        }
                    }
                });
    }

    private void handlerWaterMarkAndScreenShots(RefreshToken refreshToken) {
        // Only the data field of the refresh-token body is used. A null data leaves the watermark
        // already stored on CydevioSDK unchanged and skips the screenshot toggle.
        WaterMark dataBean = refreshToken.data;
        if (dataBean == null) {
            return;
        }
        // The new watermark is stored on the CydevioSDK singleton before openOrCloseScreenShot
        // runs, so that call sees the new value.
        CydevioSDK.getInstance().waterMark = dataBean;
        CydevioSDK.getInstance().openOrCloseScreenShot();
    }

    /**
     * 激活申请(邮箱或者手机)
     *
     * @param callBack
     */
    public void activeByPhoneOrEmail(String pin, String uid, int type, String lang, String pushid, final CydevioCallBack<String> callBack) {
        // Numeric type to account type: 2 gives phone, 1 gives email and 4 gives employeenumPhone.
        // Every other value, for example 0 or 3, falls through to employeenumEmail.
        String typeName;
        if (type == 2) {
            typeName = TYPE_PHONE;
        } else if (type == 1) {
            typeName = TYPE_EMAIL;
        } else if (type == 4) {
            typeName = TYPE_EMPLOYEE_PHONE;
        } else {
            typeName = TYPE_EMPLOYEE_EMAIL;
        }

        // The same "000000" default as the employee-number activation is used when no push id is
        // given.
        if (TextUtils.isEmpty(pushid)) {
            pushid = "000000";
        }

        // A final copy, because the anonymous filter below reads the chosen type when building its
        // error tip.
        final String activeType = typeName;

        // A single active call replaces the applyActivce and active pair of the employee-number
        // path. The code from getVerifyCode is expected in uid, and lang is passed through.
        httpService.active("", pushid, "", pin, activeType, uid, "", lang)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<ActiveInfo>>() {
                    @Override
                    public boolean test(ApiResponse<ActiveInfo> activeInfoApiResponse) throws Exception {

                        if (activeInfoApiResponse.status == 1000) {
                            // initstatus is handled as in activeByEmployeenum: "1" gives 8001, "2"
                            // gives 8002, and anything else saves the user id and continues.
                            if ("1".equals(activeInfoApiResponse.response_body.initstatus)) {
                                if (callBack != null)
                                    callBack.error(8001, "当前为初始密码");
                            } else if ("2".equals(activeInfoApiResponse.response_body.initstatus)) {
                                if (callBack != null)
                                    callBack.error(8002, "需补全信息");
                            } else {
                                ShareUtils.saveValue(ShareUtils.USERID_KEY, activeInfoApiResponse.response_body.userid);
                                return true;
                            }
                        } else {
                            if (callBack != null)
                                callBack.error(activeInfoApiResponse.status, getActivaErrorTip(activeInfoApiResponse.status, activeInfoApiResponse.msg, activeType));
                        }
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponse<ActiveInfo>, ObservableSource<ApiResponse<GetRefreshToken>>>() {
                    @Override
                    public ObservableSource<ApiResponse<GetRefreshToken>> apply(ApiResponse<ActiveInfo> activeInfoApiResponse) throws Exception {

                        // From here on the chain matches the employee-number activation step for
                        // step. It fetches the refresh token, exchanges it for the access token of
                        // CydevioSDK.mAppid, then updates the watermark.
                        return httpService.getRefreshToken("", "");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<GetRefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<GetRefreshToken> getRefreshTokenApiResponse) throws Exception {
                        if (getRefreshTokenApiResponse.status == 1000) {
                            return true;
                        }
                        if (callBack != null)
                            callBack.error(getRefreshTokenApiResponse.status, getRefreshTokenApiResponse.msg);
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ApiResponse<GetRefreshToken>, GetRefreshToken>() {
                    @Override
                    public GetRefreshToken apply(ApiResponse<GetRefreshToken> getRefreshTokenApiResponse) throws Exception {
                        return getRefreshTokenApiResponse.response_body;
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<GetRefreshToken, ObservableSource<ApiResponse<RefreshToken>>>() {
                    @Override
                    public ObservableSource<ApiResponse<RefreshToken>> apply(GetRefreshToken getRefreshToken) throws Exception {
                        String refreshToken = getRefreshToken.refresh_token;
                        // The id written by this method's own active filter, a few steps earlier
                        // in the same chain.
                        String userId = ShareUtils.getValue(ShareUtils.USERID_KEY);
                        return httpService.refreshToken("", "", userId, refreshToken, CydevioSDK.mAppid);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<RefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<RefreshToken> refreshTokenApiResponse) throws Exception {
                        if (refreshTokenApiResponse.status == 1000) {
                            return true;
                        }
                        if (callBack != null)
                            callBack.error(refreshTokenApiResponse.status, refreshTokenApiResponse.msg);
                        return false;
                    }
                })
                .map(new Function<ApiResponse<RefreshToken>, RefreshToken>() {
                    @Override
                    public RefreshToken apply(ApiResponse<RefreshToken> getRefreshTokenApiResponse) throws Exception {
                        return getRefreshTokenApiResponse.response_body;
                    }
                })
                .subscribe(new Consumer<RefreshToken>() {
                    @Override
                    public void accept(RefreshToken refreshToken) throws Exception {
                        // As in the other activation, a null callBack skips the report and the
                        // watermark update as well as the result.
                        if (callBack != null) {
                            CydevioMtdSDK.getInstance().report();
                            handlerWaterMarkAndScreenShots(refreshToken);
                            callBack.result(refreshToken.access_token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.error(-5004, throwable.getMessage());
                        }
                    }
                });

    }

    /**
     * 检查手机或邮箱是否可修改
     *
     * @param type
     * @param callBack
     */
    public void checkUserInfo(String pin, String usercheck, int type, final CydevioCallBack<CydevioCheckUserInfo> callBack) {

        // Only type 4 selects employeenumPhone. Any other value, 2 included, selects
        // employeenumEmail.
        String idType = type == 4 ? TYPE_EMPLOYEE_PHONE : TYPE_EMPLOYEE_EMAIL;

        httpService.checkUserInfo(pin, usercheck, idType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<CydevioCheckUserInfo>>() {
                    @Override
                    public boolean test(ApiResponse<CydevioCheckUserInfo> cydevioCheckUserInfoApiResponse) throws Exception {
                        if (cydevioCheckUserInfoApiResponse.status == 1000) {
                            return true;
                        }
                        if (callBack != null)
                            callBack.error(cydevioCheckUserInfoApiResponse.status, getActivaErrorTip(cydevioCheckUserInfoApiResponse.status, cydevioCheckUserInfoApiResponse.msg, TYPE_EMPLOYEE));
                        return false;
                    }
                })
                .map(new Function<ApiResponse<CydevioCheckUserInfo>, CydevioCheckUserInfo>() {
                    @Override
                    public CydevioCheckUserInfo apply(ApiResponse<CydevioCheckUserInfo> cydevioCheckUserInfoApiResponse) throws Exception {
                        // A 1000 response without a body ends as -5004 through the null returned
                        // by map.
                        return cydevioCheckUserInfoApiResponse.response_body;
                    }
                })
                .subscribe(new Consumer<CydevioCheckUserInfo>() {
                    @Override
                    public void accept(CydevioCheckUserInfo cydevioCheckUserInfo) throws Exception {
                        if (callBack != null) {
                            callBack.result(cydevioCheckUserInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.error(-5004, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Turns a server status into a localized message and keeps the server's message for any status
     * not listed. For example, status 9016 returns verify_code_invalid, while 1234 returns
     * defuaultTip unchanged.
     */
    private String getActivaErrorTip(int status, String defuaultTip, String type) {
        String resultMsg = defuaultTip;
        switch (status) {
            // 9001 has no break and falls through into 9002, so both statuses share the same
            // password or auth-code message.
            case 9001:

            case 9002:
                // type must not be null, because equals is called on it. Only the exact
                // TYPE_EMPLOYEE string selects the password message.
                if (type.equals(TYPE_EMPLOYEE)) {
                    resultMsg = CydevioSDK.getContext().getString(R.string.password_error);
                } else {
                    // Every other account type, such as phone, email or the employeenum variants,
                    // gets the authcode_error message.
                    resultMsg = CydevioSDK.getContext().getString(R.string.authcode_error);
                }
                break;

            case 9016:
                resultMsg = CydevioSDK.getContext().getString(R.string.verify_code_invalid);
                break;

            case 9019:
                resultMsg = CydevioSDK.getContext().getString(R.string.err_account_locked);
                break;

            case 9025:
                resultMsg = CydevioSDK.getContext().getString(R.string.err_account_device_locked);
                break;

            case 9026:
                resultMsg = CydevioSDK.getContext().getString(R.string.err_devices_num_out);
                break;

            case 9036:
                resultMsg = CydevioSDK.getContext().getString(R.string.active_type_error);
                break;

            case 9043:
                resultMsg = CydevioSDK.getContext().getString(R.string.phone_msg_error);
                break;

            case 9021:
                resultMsg = CydevioSDK.getContext().getString(R.string.err_account_commit);
                break;

            case 9022:
                resultMsg = CydevioSDK.getContext().getString(R.string.err_account_repet);
                break;

            case 9023:
                resultMsg = CydevioSDK.getContext().getString(R.string.err_account_refuse);
                break;

            // The default keeps defuaultTip, which is the server's msg and may itself be null.
            default:
                break;
        }
        return resultMsg;
    }

    /**
     * 获取验证码
     *
     * @param checkUserInfo
     * @param type
     * @param phone
     * @param callBack
     */
    public void getVerifyCode(String checkUserInfo, int type, String phone, final CydevioCallBack<Boolean> callBack) {

        // Uses the same number-to-type mapping as activeByPhoneOrEmail, so the code is requested
        // for the same account type that activation will send.
        String checkType;
        if (type == 2) {
            checkType = TYPE_PHONE;
        } else if (type == 1) {
            checkType = TYPE_EMAIL;
        } else if (type == 4) {
            checkType = TYPE_EMPLOYEE_PHONE;
        } else {
            checkType = TYPE_EMPLOYEE_EMAIL;
        }

        // Calls the same applyActivce endpoint as the employee-number activation. Here the phone
        // value fills the last argument, where activeByEmployeenum passes null.
        httpService.applyActivce("", "", checkUserInfo, checkType, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<String>>() {
                    @Override
                    public boolean test(ApiResponse<String> stringApiResponse) throws Exception {
                        if (stringApiResponse.status == 1000) {
                            return true;
                        }

                        if (callBack != null)
                            callBack.error(stringApiResponse.status, getActivaErrorTip(stringApiResponse.status, stringApiResponse.msg, TYPE_PHONE));
                        return false;
                    }
                }).subscribe(new Consumer<ApiResponse<String>>() {
            @Override
            public void accept(ApiResponse<String> stringApiResponse) throws Exception {
                // Success carries no data. The caller only learns that the server answered with
                // status 1000.
                if (callBack != null)
                    callBack.result(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null)
                    callBack.error(-5004, throwable.getMessage());
            }
        });
    }

    /**
     * 获取eToken
     *
     * @param callBack
     */
    public void getEToken(int cont, final CydevioCallBack<TrusfrotEtoken> callBack) {
        // Computes a one-time code on the device without any request. It needs the user id saved
        // at activation and the offset saved by syncEToken, and with no sync the offset read back
        // is presumably zero.
        String userId = ShareUtils.getValue(ShareUtils.USERID_KEY);
        long timeDiff = ShareUtils.getLong(ShareUtils.DELAY_TIME);

        // The device clock is shifted by the stored offset and converted to whole seconds. For
        // example, a time of 1,700,000,012,345 ms with an offset of -345 gives 1,700,000,012 s.
        long serverTime = (System.currentTimeMillis() + timeDiff) / 1000;
        // cont is the period in seconds and must not be zero, or the division throws
        // ArithmeticException before any callback. With the example above and cont 30, step is
        // 56,666,667.
        long step = serverTime / cont;
        // cont is reused to hold the seconds already passed in the current period. In the example,
        // 1,700,000,012 % 30 is 2.
        cont = (int) (serverTime % cont);
        LogUtils.info("etoken serverTime==" + serverTime);
        LogUtils.info("etoken step==" + step);
        LogUtils.info("etoken cont===" + cont);
        // The code is derived from the user id and the step count. All calls within the same
        // cont-second window therefore get the same code.
        Map<String, String> map = ApiV1.generateTOTP(CydevioSDK.getContext(), userId, step, 6);

        // ApiV1 reports success with a status of "0" in its result map. Any other status gives
        // -5004 and no code.
        if ("0".equals(map.get("status"))) {
            TrusfrotEtoken trusfrotEtoken = new TrusfrotEtoken();
            trusfrotEtoken.eToken = map.get("authcode");
            // The time field holds the elapsed seconds computed above, from 0 to cont − 1, and not
            // the period length.
            trusfrotEtoken.time = cont;
            if (callBack != null)
                callBack.result(trusfrotEtoken);

        } else {
            if (callBack != null)
                callBack.error(-5004, "动态口生成错误");
        }
    }

    /**
     * 同步手机与服务器时间
     *
     * @param callBack
     */
    public void syncEToken(final CydevioCallBack<Boolean> callBack) {
        // A fresh 32-character hex nonce for each sync, built from a random UUID without its
        // dashes. It is sent to the server and later combined with the returned timestamp to check
        // the reply.
        final String ct = UUID.randomUUID().toString().replace("-", "");

        httpService.totpSync("", ct, "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<HmacBean>>() {
                    @Override
                    public boolean test(ApiResponse<HmacBean> hmacBeanApiResponse) throws Exception {
                        if (hmacBeanApiResponse.status == 1000) {
                            return true;
                        }
                        if (callBack != null)
                            callBack.error(hmacBeanApiResponse.status, hmacBeanApiResponse.msg);
                        return false;
                    }
                })
                .map(new Function<ApiResponse<HmacBean>, HmacBean>() {
                    @Override
                    public HmacBean apply(ApiResponse<HmacBean> hmacBeanApiResponse) throws Exception {
                        // A 1000 response without a body makes map return null, so the chain fails
                        // and reports the generic sync failure below.
                        return hmacBeanApiResponse.response_body;
                    }
                })
                .filter(new Predicate<HmacBean>() {
                    @Override
                    public boolean test(HmacBean hmacBean) throws Exception {
                        String hmac = hmacBean.hmac;
                        // The reply must be at least 44 characters long, because the check value
                        // is taken from its last 44 characters. A shorter hmac reports -5004 and
                        // ends the chain.
                        if (hmac.length() < 44) {
                            if (callBack != null)
                                callBack.error(-5004, "同步动态口令失败");
                            return false;
                        }
                        // The hmac is split into a timestamp prefix and a 44-character suffix. For
                        // example, a 57-character hmac gives a 13-character ts and the final 44
                        // characters as token.
                        String token = hmac.substring(hmac.length() - 44, hmac.length());
                        String ts = hmac.substring(0, hmac.length() - 44);
                        String userId = ShareUtils.getValue(ShareUtils.USERID_KEY);
                        // The local value is computed over the nonce followed by the timestamp. It
                        // matches only if the server signed this request's ct, so a reply meant
                        // for another sync fails.
                        Map<String, String> map = ApiV1.getUserParamsHmac(CydevioSDK.getContext(), userId, ct + ts);
                        if ("0".equals(map.get("status"))) {
                            String localToken = map.get("token");
                            if (token.equals(localToken)) {
                                // The stored offset is the server time minus the device time in
                                // milliseconds, and getEToken adds it back. A ts that is not a
                                // number makes parseLong throw, and that reaches the error
                                // consumer.
                                ShareUtils.saveLong(ShareUtils.DELAY_TIME, Long.parseLong(ts) - System.currentTimeMillis());
                                return true;
                            }
                        }
                        if (callBack != null)
                            callBack.error(-5004, "同步动态口令失败");
                        return false;
                    }
                }).subscribe(new Consumer<HmacBean>() {
            @Override
            public void accept(HmacBean hmacBean) throws Exception {
                if (callBack != null)
                    callBack.result(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null)
                    callBack.error(-5004, "同步动态口令失败");
            }
        });

    }

    /**
     * 其它应用扫描SDK二维码获取信息
     *
     * @param qrCode
     * @param callBack
     */
    public void scanQrCodeByOther(String qrCode, CydevioCallBack<String> callBack) {
        // Without a callback nothing is parsed. qrCode must be non-null, or split throws before
        // any callback.
        if (callBack == null) return;
        // The code needs at least two &-separated parts, and one of them must contain
        // "spname=cydevio" anywhere in its text.
        String[] vars = qrCode.split("&");
        if (vars.length < 2) {
            callBack.error(-5005, "无效二维码");
            return;
        }
        boolean scanMyApp = false;
        for (String item : vars) {
            if (item.contains("spname=cydevio")) {
                scanMyApp = true;
                break;
            }
        }

        if (!scanMyApp) {
            callBack.error(-5005, "无效二维码");
            return;
        }

        // The value comes from the first part only, taken between its first and second "=". For
        // example, "id=abc&spname=cydevio" yields "abc".
        String[] param = vars[0].split("=");
        if (param.length < 2) {
            callBack.error(-5005, "无效二维码");
            return;
        }

        // No request is made. The extracted value goes straight to the caller, and an empty value
        // is possible, for example from "id=&x".
        callBack.result(param[1]);
    }

    /**
     * 扫描SDK二维码获取信息
     *
     * @param qrCode
     * @param callBack
     */
    public void scanQrCode(String qrCode, CydevioCallBack<String> callBack) {
        // Parse failures are reported inside extractQRCodeData, which then returns null, and
        // nothing more is reported here.
        Map<String, String> map = extractQRCodeData(qrCode, callBack);
        // The op value must be exactly "login", case-sensitive. A missing op gives null and fails
        // this check.
        if (map == null) return;

        String op = map.get("op");

        if ("login".equals(op)) {
            String authcode = map.get("authcode");
            if (callBack != null) {
                // An authcode that is missing or empty counts as an invalid code, the same as a
                // wrong op.
                if (TextUtils.isEmpty(authcode)) {
                    callBack.error(-5005, "无效二维码");
                } else {
                    callBack.result(authcode);
                }
            }
        } else {
            if (callBack != null)
                callBack.error(-5005, "无效二维码");
        }
    }

    private Map<String, String> extractQRCodeData(String qRCode, CydevioCallBack<String> callBack) {
        Map<String, String> map = new HashMap<>();

        try {
            // With no "?", indexOf returns -1 and the +1 makes it 0, so the whole string is parsed
            // as the query.
            String url = qRCode.substring(qRCode.indexOf("?") + 1);
            String[] vars = url.split("&");
            for (int i = 0; i < vars.length; i++) {
                // Each pair needs text after its "=". Something like "op" or "authcode=" splits
                // into one element, so param[1] throws and the whole code is rejected with "解码失败".
                String[] param = vars[i].split("=");
                // Only the text between the first and second "=" is kept. "a=b=c" stores b under
                // a.
                map.put(param[0], param[1]);
            }
        } catch (Exception e) {
            if (callBack != null)
                callBack.error(-5005, "解码失败");
            e.printStackTrace();
            // Returning null signals the caller that an error has already been reported, so that
            // nothing is reported twice.
            return null;
        }

        return map;
    }

    /**
     * 获取推送信息
     *
     * @param _tf_encrypted_pushid
     * @param callBack
     */
    public void authInfo(String _tf_encrypted_pushid, final CydevioCallBack<CydevioAuthInfo> callBack) {
        // Fetches the push details for the given id. The body returned with status 1000 goes
        // unchanged to the callback.
        httpService.pushFetch("", _tf_encrypted_pushid, "", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<CydevioAuthInfo>>() {
                    @Override
                    public boolean test(ApiResponse<CydevioAuthInfo> cydevioAuthInfoApiResponse) throws Exception {
                        if (cydevioAuthInfoApiResponse.status == 1000) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(cydevioAuthInfoApiResponse.status, cydevioAuthInfoApiResponse.msg);
                        }
                        return false;
                    }
                }).map(new Function<ApiResponse<CydevioAuthInfo>, CydevioAuthInfo>() {
            @Override
            public CydevioAuthInfo apply(ApiResponse<CydevioAuthInfo> cydevioAuthInfoApiResponse) throws Exception {
                return cydevioAuthInfoApiResponse.response_body;
            }
        }).subscribe(new Consumer<CydevioAuthInfo>() {
            @Override
            public void accept(CydevioAuthInfo cydevioAuthInfo) throws Exception {
                if (callBack != null) {
                    callBack.result(cydevioAuthInfo);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    // Thrown failures here use -5005, not the -5004 used by most other requests.
                    callBack.error(-5005, throwable.getMessage());
                }
            }
        });
    }

    /**
     * 身份认证提交
     *
     * @param encrypted_pushid
     * @param confirm
     * @param callBack
     */
    public void checkToken(String encrypted_pushid, int confirm, final CydevioCallBack<Boolean> callBack) {

        // The user id saved at activation is sent with the answer, and fp is always sent empty.
        String userId = ShareUtils.getValue(ShareUtils.USERID_KEY);
        String fp = "";

        // Only confirm equal to 1 sends "1". Every other value, 0 or 3 for example, sends "2".
        String isConfirm = confirm == 1 ? "1" : "2";
        httpService.checkToken("", encrypted_pushid, "", isConfirm, fp, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<String>>() {
                    @Override
                    public boolean test(ApiResponse<String> stringApiResponse) throws Exception {
                        if (stringApiResponse.status == 1000) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(stringApiResponse.status, stringApiResponse.msg);
                        }
                        return false;
                    }
                }).subscribe(new Consumer<ApiResponse<String>>() {
            @Override
            public void accept(ApiResponse<String> stringApiResponse) throws Exception {
                if (callBack != null) {
                    // After status 1000 the report runs before the result, and only when a
                    // callback is present.
                    CydevioMtdSDK.getInstance().report();
                    callBack.result(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.error(-5005, throwable.getMessage());
                }
            }
        });
    }

    /**
     * 解除设备绑定(注销)
     *
     * @param callBack
     */
    public void deleteBind(final CydevioCallBack<Boolean> callBack) {

        // The user id saved at activation is used to get a request token from ApiV1 before any
        // server call.
        String userId = ShareUtils.getValue(ShareUtils.USERID_KEY);
        String requestToken = ApiV1.getRequestToken(CydevioSDK.getContext(), userId);

        // The server is contacted only when the token is longer than 35 characters. Otherwise the
        // SDK is cleared locally and success is reported without a request.
        if (requestToken != null && requestToken.length() > 35) {
            // Takes the 32 characters at indexes 3 to 34. A 40-character token drops its first 3
            // and last 5 characters.
            String request = requestToken.substring(3, 35);
            httpService.devicesDelete("", request, "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse<String>>() {
                        @Override
                        public void accept(ApiResponse<String> stringApiResponse) throws Exception {
                            // No status filter runs here, so any response, whatever its status,
                            // clears the SDK and reports true. Only a thrown failure leaves the
                            // SDK as it was and reports -5004.
                            CydevioSDK.getInstance().clearSDK();
                            if (callBack != null)
                                callBack.result(true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (callBack != null)
                                callBack.error(-5004, throwable.getMessage());
                        }
                    });
        } else {
            CydevioSDK.getInstance().clearSDK();
            if (callBack != null)
                callBack.result(true);
        }
    }

    /**
     * 数值倒计时
     *
     * @param num
     * @param callBack
     */
    public void startCountDown(final Activity activity, final int num, final CydevioCallBack<Boolean> callBack) {
        // interval starts at once and ticks every second on RxJava's computation scheduler.
        // take(num + 1) keeps ticks 0 to num, so with num 3 it completes after about 3 seconds. A
        // num of -1 completes at once, and smaller values make take throw.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(num + 1)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Ticks are dropped while the activity is finishing, but the timer keeps
                        // running until take completes.
                        return !activity.isFinishing();
                    }
                })
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Turns each tick into the remaining count, num down to 0. With num 3 that
                        // gives 3, 2, 1 and 0.
                        return num - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The activity is checked again at completion, so a finishing activity
                        // gets no result.
                        if (callBack != null && !activity.isFinishing())
                            callBack.result(true);
                    }
                });
    }

    /**
     * 获取指定应用的访问令牌
     *
     * @param appId
     * @param callBack
     */
    public void getUserToken(String appId, final CydevioCallBack<String> callBack) {
        // Gets the refresh token for the current session, then asks for an access token for appId.
        httpService.getRefreshToken("", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<GetRefreshToken>>() {
            @Override
            public boolean test(ApiResponse<GetRefreshToken> getRefreshTokenApiResponse) throws Exception {
                if (getRefreshTokenApiResponse.status == 1000) {
                    return true;
                } else {
                    if (callBack != null)
                        callBack.error(getRefreshTokenApiResponse.status, getRefreshTokenApiResponse.msg);
                }
                return false;
            }
        }).map(new Function<ApiResponse<GetRefreshToken>, GetRefreshToken>() {
            @Override
            public GetRefreshToken apply(ApiResponse<GetRefreshToken> getRefreshTokenApiResponse) throws Exception {
                // The body is unwrapped here. A null body fails the chain with -5004 before the
                // second request.
                return getRefreshTokenApiResponse.response_body;
            }
        }).observeOn(Schedulers.io())
                .flatMap(new Function<GetRefreshToken, ObservableSource<ApiResponse<RefreshToken>>>() {
                    @Override
                    public ObservableSource<ApiResponse<RefreshToken>> apply(GetRefreshToken getRefreshToken) throws Exception {
                        String refreshToken = getRefreshToken.refresh_token;
                        // The user id saved at activation is sent with the refresh token, which
                        // comes straight from the first response and is not stored.
                        String userId = ShareUtils.getValue(ShareUtils.USERID_KEY);
                        // A null appId falls back to CydevioSDK.mAppid.
                        return httpService.refreshToken("", "", userId, refreshToken, appId==null?CydevioSDK.mAppid:appId);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<RefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<RefreshToken> refreshTokenApiResponse) throws Exception {
                        if (refreshTokenApiResponse.status == 1000) {
                            return true;
                        }
                        if (callBack != null)
                            callBack.error(refreshTokenApiResponse.status, refreshTokenApiResponse.msg);
                        return false;
                    }
                })
                .map(new Function<ApiResponse<RefreshToken>, RefreshToken>() {
                    @Override
                    public RefreshToken apply(ApiResponse<RefreshToken> getRefreshTokenApiResponse) throws Exception {
                        return getRefreshTokenApiResponse.response_body;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RefreshToken>() {
                    @Override
                    public void accept(RefreshToken refreshToken) throws Exception {
                        // The watermark is updated before the callback check, so it changes even
                        // when callBack is null. The activation chains do it only when a callback
                        // is present.
                        handlerWaterMarkAndScreenShots(refreshToken);
                        if (callBack != null) {
                            callBack.result(refreshToken.access_token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.error(-5004, throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * refreshToken
     *
     * @param callBack
     */
    public void refreshToken(final CydevioCallBack<Boolean> callBack) {
        // Fetches and stores the refresh token that getToken reads later. Status 90037 and
        // statuses 9024 and 9019 get fixed Chinese messages instead of the server's msg.
        httpService.getRefreshToken("", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<GetRefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<GetRefreshToken> getRefreshTokenApiResponse) throws Exception {
                        if (90037 == getRefreshTokenApiResponse.status) {
                            if (callBack != null) {
                                callBack.error(getRefreshTokenApiResponse.status, "token失效");
                            }
                        } else if (9024 == getRefreshTokenApiResponse.status || 9019 == getRefreshTokenApiResponse.status) {
                            if (callBack != null) {
                                callBack.error(getRefreshTokenApiResponse.status, "没有此应用的访问权限");
                            }
                        } else if (1000 == getRefreshTokenApiResponse.status) {
                            // Only 1000 reaches the subscriber. Every branch above reports an
                            // error and returns false.
                            return true;
                        } else {
                            if (callBack != null)
                                callBack.error(getRefreshTokenApiResponse.status, getRefreshTokenApiResponse.msg);
                        }
                        return false;

                    }
                })
                .subscribe(new Consumer<ApiResponse<GetRefreshToken>>() {
                    @Override
                    public void accept(ApiResponse<GetRefreshToken> getRefreshTokenApiResponse) throws Exception {
                        if (callBack != null) {
                            // The token is stored only when callBack is non-null. Called with
                            // null, this method makes the request but leaves REFRESH_TOKEN
                            // unchanged, and getToken keeps using the old value.
                            ShareUtils.saveValue(ShareUtils.REFRESH_TOKEN,getRefreshTokenApiResponse.response_body.refresh_token);
                            callBack.result(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null)
                            callBack.error(-5004, throwable.getMessage());
                    }
                });

    }

    /**
     * 用户授权
     *
     * @param callBack
     */
    public void getToken(final CydevioCallBack<String> callBack) {
        // Both values come from ShareUtils: the user id from activation and the refresh token from
        // refreshToken. If either is empty, -5004 is reported at once and no request is sent.
        String userId = ShareUtils.getValue(ShareUtils.USERID_KEY);
        String refreshToken = ShareUtils.getValue(ShareUtils.REFRESH_TOKEN);
        if (TextUtils.isEmpty(userId)) {
            if (null != callBack)
                callBack.error(-5004, "userid为空，请重新激活");
            return;
        }
        if (TextUtils.isEmpty(refreshToken)) {
            if (null != callBack)
                callBack.error(-5004, "refershToken未找到，请重新获取refreshToken");
            return;
        }
        // Requests the access token for CydevioSDK.mAppid with the stored refresh token. Unlike
        // getUserToken, no watermark is updated.
        httpService.refreshToken("", "", userId, refreshToken, CydevioSDK.mAppid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<RefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<RefreshToken> getTokenApiResponse) throws Exception {
                        if (getTokenApiResponse.status == 1000) {
                            return true;
                        }
                        if (null != callBack)
                            callBack.error(getTokenApiResponse.status, getTokenApiResponse.msg);
                        return false;
                    }
                })
                .map(new Function<ApiResponse<RefreshToken>, RefreshToken>() {
                    @Override
                    public RefreshToken apply(ApiResponse<RefreshToken> getTokenApiResponse) throws Exception {
                        return getTokenApiResponse.response_body;
                    }
                })
                .subscribe(new Consumer<RefreshToken>() {
                    @Override
                    public void accept(RefreshToken refreshToken) throws Exception {
                        if (null != callBack) {
                            callBack.result(refreshToken.access_token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (null != callBack)
                            callBack.error(-5004, throwable.getMessage());
                    }
                });
    }

    /**
     * @param callBack
     */
    public void getPushList(final CydevioCallBack<CydevioAuthInfo> callBack) {
        // Loads the pending push list and hands back only its first entry.
        httpService.getPushList("", "", "").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                filter(new Predicate<ApiResponse<List<CydevioAuthInfo>>>() {
                    @Override
                    public boolean test(ApiResponse<List<CydevioAuthInfo>> cydevioAuthInfos) throws Exception {
                        if (cydevioAuthInfos.status == 1000) {
                            return true;
                        }
                        if (callBack != null)
                            callBack.error(cydevioAuthInfos.status, cydevioAuthInfos.msg);
                        return false;
                    }
                }).
                map(new Function<ApiResponse<List<CydevioAuthInfo>>, List<CydevioAuthInfo>>() {
                    @Override
                    public List<CydevioAuthInfo> apply(ApiResponse<List<CydevioAuthInfo>> listApiResponse) throws Exception {
                        // A null body becomes an empty list here, so a missing body is reported as
                        // "当前没有认证请求" instead of as a null-pointer error.
                        if (listApiResponse.response_body != null) {
                            return listApiResponse.response_body;
                        } else {
                            return new ArrayList<>();
                        }
                    }
                }).
                subscribe(new Consumer<List<CydevioAuthInfo>>() {
                    @Override
                    public void accept(List<CydevioAuthInfo> cydevioAuthInfos) throws Exception {
                        // Only index 0 is delivered. Any further entries in the list are dropped.
                        if (cydevioAuthInfos.size() > 0) {
                            if (callBack != null) {
                                callBack.result(cydevioAuthInfos.get(0));
                            }
                        } else {
                            callBack.error(-5004, "当前没有认证请求");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.error(-5004, throwable.getMessage());
                        }
                    }
                });

    }


    /**
     * 人脸识别
     *
     * @param faceDataList
     * @param pin
     * @param usercheck
     * @param mobile
     * @param lang
     * @param callBack
     */
    public void syncFace(List<String> faceDataList, String pin, String usercheck, String mobile, String lang, String loc, final CydevioCallBack<Boolean> callBack) {
        // The entries are joined with commas and no trailing comma. For example, ["a","b","c"]
        // gives "a,b,c", and an empty list gives an empty string. A null list throws before any
        // request.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < faceDataList.size(); i++) {
            sb.append(faceDataList.get(i));
            if (i < faceDataList.size() - 1) {
                sb.append(",");
            }
        }
        // The text is encoded with the platform's default charset and then Base64 without line
        // breaks, so the whole payload fits one form value.
        String base64Str = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
        // "1" and the empty strings are sent as fixed values, and loc, pin, usercheck, mobile and
        // lang pass through unchanged.
        httpService.faceVerify("", loc, "1", pin, usercheck, mobile, lang, "", base64Str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<String>>() {
                    @Override
                    public boolean test(ApiResponse<String> stringApiResponse) throws Exception {
                        if (stringApiResponse.status == 1000) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(stringApiResponse.status, stringApiResponse.msg);
                        }
                        return false;
                    }
                })
                .subscribe(new Consumer<ApiResponse<String>>() {
                    @Override
                    public void accept(ApiResponse<String> stringApiResponse) throws Exception {
                        if (callBack != null)
                            callBack.result(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null)
                            callBack.error(-5004, throwable.getMessage());
                    }
                });
    }

    /**
     * @param callBack
     */
    public void getUserApps(final CydevioCallBack<List<CydevioFindUserApp>> callBack) {
        // Lists the user's apps. The body list goes to the caller as is.
        httpService.findUserApp("", "").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                filter(new Predicate<ApiResponse<List<CydevioFindUserApp>>>() {
                    @Override
                    public boolean test(ApiResponse<List<CydevioFindUserApp>> cydevioFindUserAppApiResponse) throws Exception {
                        if (cydevioFindUserAppApiResponse.status == 1000) {
                            return true;
                        } else if (callBack != null) {
                            callBack.error(cydevioFindUserAppApiResponse.status, cydevioFindUserAppApiResponse.msg);
                        }
                        return false;
                    }
                }).
                map(new Function<ApiResponse<List<CydevioFindUserApp>>, List<CydevioFindUserApp>>() {
                    @Override
                    public List<CydevioFindUserApp> apply(ApiResponse<List<CydevioFindUserApp>> cydevioFindUserAppApiResponse) throws Exception {
                        // A null body fails the chain, so the caller gets -5004, not an empty
                        // list.
                        return cydevioFindUserAppApiResponse.response_body;
                    }
                }).subscribe(new Consumer<List<CydevioFindUserApp>>() {
            @Override
            public void accept(List<CydevioFindUserApp> cydevioFindUserApp) throws Exception {
                if (callBack != null) {
                    callBack.result(cydevioFindUserApp);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.error(-5004, throwable.getMessage());
                }
            }
        });
    }


    public void getProxyAppToken(String clientId, String clientSecret, final CydevioCallBack<String> callBack) {
        // Exchanges the client id and secret for an access token. The other three arguments are
        // always empty.
        httpService.getProxyAppToken(clientId, clientSecret, "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<RefreshToken>>() {
            @Override
            public boolean test(ApiResponse<RefreshToken> refreshTokenApiResponse) throws Exception {
                if (refreshTokenApiResponse.status == 1000) {
                    return true;
                }
                if (callBack != null) {
                    callBack.error(refreshTokenApiResponse.status, refreshTokenApiResponse.msg);
                }
                return false;
            }
        }).map(new Function<ApiResponse<RefreshToken>, String>() {
            @Override
            public String apply(ApiResponse<RefreshToken> refreshTokenApiResponse) throws Exception {
                // Reads access_token directly. A 1000 response with a null body throws here and is
                // reported as -5004.
                return refreshTokenApiResponse.response_body.access_token;
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callBack != null) {
                    callBack.result(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.error(-5004, throwable.getMessage());
                }
            }
        });
    }

    /**
     * 获取用户应用权限
     *
     * @param callback
     */
    public void getUserAppPermission(final CydevioCallBack<UserAppPermission> callback) {

        // Gets the user's app permissions. A 1000 response with a null body ends as -5004 through
        // map.
        httpService.getUserAppPermission("", "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<UserAppPermission>>() {
                    @Override
                    public boolean test(ApiResponse<UserAppPermission> apiResponse) throws Exception {
                        if (apiResponse.status == 1000) {
                            return true;
                        }
                        if (callback != null) {
                            callback.error(apiResponse.status, apiResponse.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<UserAppPermission>, UserAppPermission>() {
                    @Override
                    public UserAppPermission apply(ApiResponse<UserAppPermission> apiResponse) throws Exception {
                        return apiResponse.response_body;
                    }
                }).subscribe(new Consumer<UserAppPermission>() {
            @Override
            public void accept(UserAppPermission userAppPermission) throws Exception {
                if (callback != null) {
                    callback.result(userAppPermission);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.error(-5004, throwable.getMessage());
                }
            }
        });
    }

    /**
     * 获取多设备会话信息
     */
    public void sessionList(final CydevioCallBack<List<SessionList>> callback) {
        // The last three arguments are the fixed strings "1", "0" and "100", which no caller can
        // change.
        httpService.sessionList("","","1","0","100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<List<SessionList>>>() {
                    @Override
                    public boolean test(ApiResponse<List<SessionList>> response) throws Exception {
                        if (response.status == 1000) {
                            return true;
                        }
                        if (callback != null) {
                            callback.error(response.status, response.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<List<SessionList>>, List<SessionList>>() {
                    @Override
                    public List<SessionList> apply(ApiResponse<List<SessionList>> response) throws Exception {
                        // The list goes to the caller as is. A null body fails the chain with
                        // -5004.
                        return response.response_body;
                    }
                })
                .subscribe(new Consumer<List<SessionList>>() {
                    @Override
                    public void accept(List<SessionList> response) throws Exception {
                        if (callback != null) {
                            callback.result(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.error(-5004, throwable.getMessage());
                        }
                    }
                });
    }

    /***
     * 终止多设备会话
     */
    public void terminateSession(String id,final CydevioCallBack<String> callback) {
        // Ends the session whose id the caller passes, for example one taken from sessionList.
        httpService.teminateSession("","",id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<String>>() {
                    @Override
                    public boolean test(ApiResponse<String> response) throws Exception {
                        if (response.status == 1000) {
                            return true;
                        }
                        if (callback != null) {
                            callback.error(response.status, response.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<String>, Boolean>() {
                    @Override
                    public Boolean apply(ApiResponse<String> response) throws Exception {
                        // Only status 1000 gets past the filter, so this map always yields true,
                        // and the value is not used afterward.
                        if (response.status == 1000) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (callback != null) {
                            // Success is reported with an empty string, not with data from the
                            // response.
                            callback.result("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.error(-5004, throwable.getMessage());
                        }
                    }
                });
    }

    /***
     * 短信验证
     */
    public void sendSms(String account, final CydevioCallBack<String> callback) {
        // Sends the account to the sms endpoint. As in terminateSession, status 1000 is reported
        // as an empty-string result.
        httpService.sendSms("",account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<String>>() {
                    @Override
                    public boolean test(ApiResponse<String> response) throws Exception {
                        if (response.status == 1000) {
                            return true;
                        }
                        if (callback != null) {
                            callback.error(response.status, response.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<String>, Boolean>() {
                    @Override
                    public Boolean apply(ApiResponse<String> response) throws Exception {
                        if (response.status == 1000) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (callback != null) {
                            callback.result("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.error(-5004, throwable.getMessage());
                        }
                    }
                });
    }

    /***
     * 修改密码
     */
    public void modifyPwd(String clientId, String oriPwd, String newPwd, final CydevioCallBack<String> callback) {
        // Sends the client id with the old and new passwords. Status 1000 gives an empty-string
        // result, and other statuses give the server's code and msg.
        httpService.modifyPwd("",clientId,oriPwd,newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<String>>() {
                    @Override
                    public boolean test(ApiResponse<String> response) throws Exception {
                        if (response.status == 1000) {
                            return true;
                        }
                        if (callback != null) {
                            callback.error(response.status, response.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<String>, Boolean>() {
                    @Override
                    public Boolean apply(ApiResponse<String> response) throws Exception {
                        if (response.status == 1000) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (callback != null) {
                            callback.result("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.error(-5004, throwable.getMessage());
                        }
                    }
                });
    }


}
