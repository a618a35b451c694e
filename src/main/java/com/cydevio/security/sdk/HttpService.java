package com.cydevio.security.sdk;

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
import com.cydevio.security.sdk.bean.CydevioUser;
import com.cydevio.security.sdk.bean.UserAppPermission;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface HttpService {


    /**
     * 获取动态码
     *
     * @param uuid     用户ID
     * @param randa    动态因子
     * @param authcode authcode
     * @return 返回动态码
     */
    @FormUrlEncoded
    @POST("mapi/01/totp/sync")
    Observable<ApiResponse<HmacBean>> totpSync(@Field("uuid") String uuid, @Field("randa") String randa, @Field("sign") String authcode);

    /**
     * 初始化(首次激活)
     *
     * @param deviceinfo 设备信息
     * @param pushid     push id
     * @param uuid       用户ID
     * @param userno     用户手机号
     * @param type       验证方式
     * @param authcode   动态码
     * @param randoma    随机因子
     * @return ActivaInfo
     */
    @FormUrlEncoded
    @POST("mapi/01/init/active")
    Observable<ApiResponse<ActiveInfo>> active(@Field("deviceinfo") String deviceinfo, @Field("pushid") String pushid,
                                               @Field("uuid") String uuid, @Field("userno") String userno,
                                               @Field("type") String type, @Field("authcode") String authcode,
                                               @Field("randoma") String randoma, @Field("token") String token);

    /**
     * Matches init/apply4active, so this call is encrypted with the skey and no signature string.
     * Its response is decrypted with the skey as well.
     */
    @FormUrlEncoded
    @POST("mapi/01/init/apply4active")
    Observable<ApiResponse<String>> applyActivce(@Field("uuid") String uuid, @Field("deviceinfo") String deviceinfo,
                                                 @Field("userno") String userno, @Field("type") String type, @Field("token") String token);

    /**
     * 人脸认证
     *
     * @param uuid       用户身份ID
     * @param token      验证消息token
     * @param confirm    推送认证结果
     * @param sign1      加密信息
     * @param sign2      sign2
     * @param decryptKey decryptKey
     * @param pubKey     pubKey
     * @param sign       sign
     * @param file       图片
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/verify/face")
    Observable<ApiResponse<String>> faceVerify(@Field("uuid") String uuid, @Field("token") String token, @Field("confirm") String confirm,
                                               @Field("sign1") String sign1, @Field("sign2") String sign2,
                                               @Field("decryptKey") String decryptKey, @Field("pubKey") String pubKey,
                                               @Field("sign") String sign, @Field("b64file") String file);

    /**
     * 检测信息令牌
     *
     * @param uuid      用户身份ID
     * @param token     验证消息token
     * @param authtype  认证类型
     * @param confirm   推送认证结果
     * @param uuidSign  uuidSign
     * @param userid    用户ID
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/verify/checktoken")
    Observable<ApiResponse<String>> checkToken(@Field("uuid") String uuid, @Field("token") String token, @Field("authtype") String authtype,
                                               @Field("confirm") String confirm, @Field("sign") String uuidSign,
                                               @Field("userid") String userid);

    /**
     * 设备删除
     *
     * @param uuid      uuid
     * @param delUuids  delUuids
     * @param uuidSign  uuidSign
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/device/delete")
    Observable<ApiResponse<String>> devicesDelete(@Field("uuid") String uuid,
                                                  @Field("del_uuids") String delUuids,
                                                  @Field("sign") String uuidSign);

    /**
     * 发送短信
     *
     * @param uuid  uuid
     * @param phone phone
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/changeapp/sendSms")
    Observable<ApiResponse<String>> sendSms(@Field("uuid") String uuid, @Field("phone") String phone
    );

    /**
     * Matches changeapp/modifyPwd, so it uses the skey path. That path receives no signature
     * string, so the field values are only placed into the encrypted JSON.
     */
    @FormUrlEncoded
    @POST("mapi/01/changeapp/modifyPwd")
    Observable<ApiResponse<String>> modifyPwd(@Field("uuid") String uuid, @Field("phone") String phone, @Field("authCode") String authCode,
                                              @Field("newPwd") String newPwd
    );

    /**
     * 获取返回动态key
     *
     * @param uuid uuid
     * @param uuidSign uuidSign
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/token/gen")
    Observable<ApiResponse<GetRefreshToken>> getRefreshToken(@Field("uuid") String uuid, @Field("sign") String uuidSign);

    /**
     * Not in the skey list, so this call is encrypted with the stored user id's key and signed
     * over all five values in the order declared.
     */
    @FormUrlEncoded
    @POST("mapi/01/proxyAccountH5/getToken")
    Observable<ApiResponse<RefreshToken>> getProxyAppToken(@Field("proxyUserId") String proxyUserId, @Field("appId") String appId, @Field("uuid") String uuid, @Field("sign") String uuidSign,
                                                           @Field("deviceinfo") String deviceinfo);

    /**
     * 刷新密钥
     *
     * @param uuid         uuid
     * @param uuidSign     uuidSign
     * @param userId       userId
     * @param refreshToken refreshToken
     * @param appId        appId
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/token/refresh")
    Observable<ApiResponse<RefreshToken>> refreshToken(@Field("uuid") String uuid, @Field("sign") String uuidSign, @Field("userId") String userId,
                                                       @Field("refreshToken") String refreshToken, @Field("appId") String appId);

    /**
     * 检测用户数据
     *
     * @param userno   用户手机号
     * @param authcode 验证码
     * @param type     验证类型
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/init/checkUserInfo")
    Observable<ApiResponse<CydevioCheckUserInfo>> checkUserInfo(@Field("userno") String userno, @Field("authcode") String authcode,
                                                                 @Field("type") String type);

    /**
     * 获取会话列表
     *
     * @param uuid       uuid
     * @param uuidSign   uuidSign
     * @param isAll      isAll
     * @param pageNumber pageNumber
     * @param pageSize   pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/session/sessionDetail")
    Observable<ApiResponse<List<SessionList>>> sessionList(@Field("uuid") String uuid, @Field("sign") String uuidSign,
                                                           @Field("isAll") String isAll, @Field("pageNumber") String pageNumber,
                                                           @Field("pageSize") String pageSize);

    /**
     * 结束会话链接
     *
     * @param uuid     uuid
     * @param uuidSign uuidSign
     * @param sid      sid
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/session/teminateSession")
    Observable<ApiResponse<String>> teminateSession(@Field("uuid") String uuid, @Field("sign") String uuidSign,
                                                    @Field("sid") String sid);

    /**
     * 获取用户信息
     *
     * @param uuid     uuid
     * @param uuidSign uuidSign
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/init/getuserinfo")
    Observable<ApiResponse<CydevioUser>> getuserinfo(@Field("uuid") String uuid, @Field("sign") String uuidSign);

    /**
     * 获取推送列表
     *
     * @param uuid       uuid
     * @param uuidSign   uuidSign
     * @param deviceinfo deviceinfo
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/push/getlist")
    Observable<ApiResponse<List<CydevioAuthInfo>>> getPushList(@Field("uuid") String uuid, @Field("sign") String uuidSign,
                                                                @Field("deviceinfo") String deviceinfo);

    /**
     * @param uuid     uuid
     * @param uuidSign uuidSign
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/proxyAccountH5/findUserApp")
    Observable<ApiResponse<List<CydevioFindUserApp>>> findUserApp(@Field("uuid") String uuid, @Field("sign") String uuidSign);

    /**
     * 使用pushId
     *
     * @param uuid   用户ID
     * @param token  验证消息token
     * @param pushId 推送消息pushId
     * @return 返回trusfortAuthInfo
     */
    @FormUrlEncoded
    @POST("mapi/01/push/fetch")
    Observable<ApiResponse<CydevioAuthInfo>> pushFetch(@Field("uuid") String uuid, @Field("token") String token,
                                                        @Field("sign") String pushId, @Field("deviceinfo") String deviceinfo);

    /**
     * 获取用户权限
     *
     * @param uuid     uuid
     * @param uuidSign uuidSign
     * @return
     */
    @FormUrlEncoded
    @POST("mapi/01/permission/getUserAppPermission")
    Observable<ApiResponse<UserAppPermission>> getUserAppPermission(@Field("uuid") String uuid, @Field("sign") String uuidSign);

    /**
     * A GET request, so the interceptor leaves the request body alone. The response still passes
     * through decryptReponse with the user key: a non-JSON page is returned unchanged, and only a
     * JSON response_body would be decrypted.
     */
    @GET("api/apk/cims.html")
    Observable<ProptiesInfo> getProptiesInfo(@Query("spcode") String spcode);

}
