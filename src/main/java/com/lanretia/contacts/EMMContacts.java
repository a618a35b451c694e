/*
 * Sends address-book requests for the signed-in user to the EMM server and turns each JSON reply
 * into a typed response for a callback the caller supplies. Each static method reads the login
 * name, token and device ID from EMMInternalUtil and puts them, with its own arguments, into a
 * string map. It appends a fixed path to the base URL from URLBuilder and posts through
 * EMMHttpsUtil. An anonymous ResponseCallback then passes start, transport errors, server failures
 * and parsed successes on to the ContactsBaseCallBack, and in every method status 2000 is the only
 * success. The methods share no state beyond TAG, so calls are independent and may run in any
 * order.
 */
package com.lanretia.contacts;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.constant.ResponseStatus;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.contacts.callback.ContactsBaseCallBack;
import com.lanretia.contacts.response.ContactsAddressBookDetailResponse;
import com.lanretia.contacts.response.ContactsAddressBookResponse;
import com.lanretia.contacts.response.EMMContactUserResponse;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method is protected and static, so no instance is needed, and callers are classes in this
 * package or subclasses.
 */
public class EMMContacts {
    /**
     * Prefix for log tags. getSimpleName yields "EMMContacts", and each method appends the status,
     * giving a tag such as "EMMContacts status :2000".
     */
    private static final String TAG = EMMContacts.class.getSimpleName();

    /**
     * 通过部门id获取组织架构
     *
     * @param context     context
     * @param deptid      deptid
     * @param page        page
     * @param rows        rows
     * @param emmCallBack emmCallBack
     */
    @SuppressWarnings("unchecked")
    protected static AsyncTask<String, Integer, Boolean> getAddressBook(final Context context, String deptid, int page,
                                                                        int rows, final ContactsBaseCallBack<ContactsAddressBookResponse> emmCallBack) {
        // The three identity values are read again on every call, so a token that changes in
        // EMMInternalUtil between calls is used by the next request, with no cache here to clear.
        String userName = EMMInternalUtil.getUsername(context);
        String token = EMMInternalUtil.getToken(context);
        String uidMobileDevId = EMMInternalUtil.getDeviceID(context);

        // The map keys are the form field names sent with the post, exactly as spelled. Renaming
        // one changes what the server receives.
        Map<String, String> params = new HashMap<>();
        params.put("loginname", userName);
        params.put("tokenid", token);
        params.put("uidmobiledevid", uidMobileDevId);
        // Page and rows are sent only when a department ID is present. With deptid null or "", the
        // request carries just the three identity fields, so a call with page 3 and rows 20 sends
        // no paging values at all.
        if (!TextUtils.isEmpty(deptid)) {
            params.put("deptid", deptid);
            // page + "" renders the int in decimal, so page 1 becomes "1" and rows 20 becomes
            // "20". Zero or negative values pass through unchanged, because nothing here checks
            // the range.
            params.put("page", page + "");
            params.put("rows", rows + "");
        }
        // The endpoint is the URLBuilder base with a fixed path appended. The user-detail overload
        // below posts to the same path, and the two requests differ only in their fields: deptid
        // here, userid there.
        String ur = URLBuilder.buildURL(context) + "/emm-api/app/addressBook/getAddressBook.json";
        // The task that EMMHttpsUtil.post returns is handed back as is, so the caller can keep a
        // reference to it. Every result reaches the caller only through the callback methods
        // below, not through the return value.
        return EMMHttpsUtil.post(context, ur, params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(final String content) {
                        // The whole handler sits in one try block. An exception thrown by parsing,
                        // by the msg check, or by the caller's own onSuccess or onFailure ends in
                        // the catch, which then calls onError. A caller can therefore receive
                        // onSuccess followed by onError.
                        try {
                            // An empty or null body is reported through onError with an empty
                            // message, without any attempt to parse it.
                            if (!TextUtils.isEmpty(content)) {
                                // parseData maps the JSON body onto ContactsAddressBookResponse. A
                                // null result goes to onError rather than onFailure, because there
                                // is then no status to report.
                                ContactsAddressBookResponse response = RequestUtil
                                        .parseData(ContactsAddressBookResponse.class, content);
                                if (response != null) {
                                    // Only the exact value 2000 counts as success. Any other
                                    // status goes to onFailure together with that status.
                                    if (response.status == 2000) {
                                        if (emmCallBack != null) {
                                            // The callback runs before the log line. The INFO
                                            // entry is therefore written only after the caller's
                                            // onSuccess returns, and not at all if it throws.
                                            emmCallBack.onSuccess(response);
                                        }
                                        // The full reply body is written into the log message,
                                        // after the operation name that tells this method's
                                        // entries apart, since TAG is shared by every method.
                                        DebugLogger.log(EMMLogLevel.INFO, TAG + " status :" + response.status, "获取组织架构 getAddressBook content:" + content);
                                    } else {
                                        // When the server sends an empty msg, the text for the
                                        // status comes from ResponseStatus; a non-empty msg is
                                        // passed through unchanged. equals is called on msg, so a
                                        // null msg throws, and the catch then turns this case into
                                        // onError("") instead of onFailure.
                                        String msg = response.msg.equals("") ? ResponseStatus.getMsg(response.status) : response.msg;
                                        if (emmCallBack != null) {
                                            emmCallBack.onFailure(response.status, msg);
                                        }
                                        DebugLogger.log(EMMLogLevel.ERROR, TAG + " status :" + response.status, "获取组织架构 getAddressBook content:" + content);
                                    }
                                } else {
                                    if (emmCallBack != null) {
                                        // A reply that parses to null gets the same empty message
                                        // as an empty body, so the caller cannot tell these two
                                        // cases apart.
                                        emmCallBack.onError("");
                                    }
                                }
                            } else {
                                if (emmCallBack != null) {
                                    emmCallBack.onError("");
                                }
                            }

                        } catch (Exception e) {
                            // The stack trace goes only to standard error. The caller receives an
                            // empty message with no detail of the exception.
                            e.printStackTrace();
                            if (emmCallBack != null) {
                                emmCallBack.onError("");
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        if (emmCallBack != null) {
                            emmCallBack.onStart();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                        // Transport failures arrive as an int code, which ErrorCode.getMsg turns
                        // into text. The caller's onError receives only that text, while
                        // server-side failures reach onFailure with their numeric status.
                        if (emmCallBack != null) {
                            emmCallBack.onError(ErrorCode.getMsg(errorCode));
                        }
                    }
                });

    }

    /**
     * 根据用户id获取用户信息
     *
     * @param context     context
     * @param userId      userId
     * @param emmCallBack emmCallBack
     */
    protected static AsyncTask<String, Integer, Boolean> getAddressBook(final Context context, String userId,
                                                                        final ContactsBaseCallBack<ContactsAddressBookDetailResponse> emmCallBack) {
        // Fetches one user's detail record. It sends the same identity fields as the department
        // listing plus userid, and no paging values.
        String userName = EMMInternalUtil.getUsername(context);
        String token = EMMInternalUtil.getToken(context);
        String uidMobileDevId = EMMInternalUtil.getDeviceID(context);

        Map<String, String> params = new HashMap<>();
        params.put("loginname", userName);
        params.put("tokenid", token);
        params.put("uidmobiledevid", uidMobileDevId);
        // userid is put without any empty check, unlike deptid in the listing overload, so a null
        // or empty argument is still placed in the map.
        params.put("userid", userId);
        String ur = URLBuilder.buildURL(context) + "/emm-api/app/addressBook/getAddressBook.json";
        return EMMHttpsUtil.post(context, ur, params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(final String content) {
                        try {
                            if (!TextUtils.isEmpty(content)) {
                                // Parsed into the detail type rather than the list type, so a
                                // caller of this overload receives
                                // ContactsAddressBookDetailResponse on success.
                                ContactsAddressBookDetailResponse response = RequestUtil
                                        .parseData(ContactsAddressBookDetailResponse.class, content);
                                if (response != null) {
                                    // This uses the same single success value as the listing, so
                                    // the detail and list calls agree on what counts as a failed
                                    // request.
                                    if (response.status == 2000) {
                                        if (emmCallBack != null) {
                                            emmCallBack.onSuccess(response);
                                        }
                                        DebugLogger.log(EMMLogLevel.INFO, TAG + " status:" + response.status, "获取用户详细信息 getAddressBook content:" + content);
                                    } else {
                                        // Status and message reach onFailure separately: the
                                        // status as an int, and the message as the server's text
                                        // or, when that is blank, the ResponseStatus text for that
                                        // status.
                                        String msg = response.msg.equals("") ? ResponseStatus.getMsg(response.status) : response.msg;
                                        if (emmCallBack != null) {
                                            emmCallBack.onFailure(response.status, msg);
                                        }
                                        DebugLogger.log(EMMLogLevel.ERROR, TAG + " status:" + response.status, "获取用户详细信息 getAddressBook content:" + content);
                                    }
                                } else {
                                    if (emmCallBack != null) {
                                        emmCallBack.onError("");
                                    }
                                }
                            } else {
                                if (emmCallBack != null) {
                                    emmCallBack.onError("");
                                }
                            }

                        } catch (Exception e) {
                            // Any exception here, including one thrown by the caller's callbacks,
                            // ends with onError carrying an empty message.
                            e.printStackTrace();
                            if (emmCallBack != null) {
                                emmCallBack.onError("");
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        if (emmCallBack != null) {
                            emmCallBack.onStart();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emmCallBack != null) {
                            // Only the mapped text of the transport code is passed on, so the
                            // caller cannot see the numeric code itself.
                            emmCallBack.onError(ErrorCode.getMsg(errorCode));
                        }
                    }
                });
    }

    /**
     * 获取我的部门接口
     *
     * @param context     context
     * @param page        page
     * @param rows        rows
     * @param emmCallBack emmCallBack
     */
    protected static AsyncTask<String, Integer, Boolean> getOwnerDept(final Context context, int page, int rows,
                                                                      final ContactsBaseCallBack<ContactsAddressBookResponse> emmCallBack) {
        // Lists the current user's own department with paging. No department ID is sent; only the
        // identity fields show whose department is requested, and page and rows are always
        // included.
        String userName = EMMInternalUtil.getUsername(context);
        String token = EMMInternalUtil.getToken(context);
        String uidMobileDevId = EMMInternalUtil.getDeviceID(context);

        Map<String, String> params = new HashMap<>();
        params.put("loginname", userName);
        params.put("tokenid", token);
        params.put("uidmobiledevid", uidMobileDevId);
        // Unlike the deptid listing, paging here is unconditional, so page 1 and rows 20 always
        // reach the server as "1" and "20".
        params.put("page", page + "");
        params.put("rows", rows + "");
        // This method has its own path under the addressBook base; only the path and the log text
        // set it apart from the paged getTopContacts call.
        String ur = URLBuilder.buildURL(context) + "/emm-api/app/addressBook/getOwnerDept.json";
        return EMMHttpsUtil.post(context, ur, params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(final String content) {
                        try {
                            if (!TextUtils.isEmpty(content)) {
                                // The reply uses the same list type as getAddressBook, so the
                                // callback type matches the department listing.
                                ContactsAddressBookResponse response = RequestUtil
                                        .parseData(ContactsAddressBookResponse.class, content);
                                if (response != null) {
                                    if (response.status == 2000) {
                                        if (emmCallBack != null) {
                                            emmCallBack.onSuccess(response);
                                        }
                                        DebugLogger.log(EMMLogLevel.INFO, TAG + " status :" + response.status, "获取我的部门接口 getOwnerDept content:" + content);
                                    } else {
                                        // A blank server message falls back to the ResponseStatus
                                        // text for the status, and a null message goes through the
                                        // catch instead, as in the other handlers.
                                        String msg = response.msg.equals("") ? ResponseStatus.getMsg(response.status) : response.msg;
                                        if (emmCallBack != null) {
                                            emmCallBack.onFailure(response.status, msg);
                                        }
                                        DebugLogger.log(EMMLogLevel.ERROR, TAG + " status :" + response.status, "获取我的部门接口 getOwnerDept content:" + content);
                                    }
                                } else {
                                    if (emmCallBack != null) {
                                        emmCallBack.onError("");
                                    }
                                }
                            } else {
                                if (emmCallBack != null) {
                                    emmCallBack.onError("");
                                }
                            }

                        } catch (Exception e) {
                            // Failures in parsing or in the caller's callbacks become onError with
                            // an empty message.
                            e.printStackTrace();
                            if (emmCallBack != null) {
                                emmCallBack.onError("");
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        if (emmCallBack != null) {
                            emmCallBack.onStart();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                        if (emmCallBack != null) {
                            emmCallBack.onError(ErrorCode.getMsg(errorCode));
                        }
                    }
                });
    }

    /**
     * 获取常用联系人列表
     *
     * @param context     context
     * @param page        page
     * @param rows        rows
     * @param emmCallBack emmCallBack
     */
    protected static AsyncTask<String, Integer, Boolean> getTopContacts(final Context context, int page, int rows,
                                                                        final ContactsBaseCallBack<ContactsAddressBookResponse> emmCallBack) {
        // Lists the user's frequent contacts with paging. It sends the same fields as
        // getOwnerDept; only the path differs.
        String userName = EMMInternalUtil.getUsername(context);
        String token = EMMInternalUtil.getToken(context);
        String uidMobileDevId = EMMInternalUtil.getDeviceID(context);

        Map<String, String> params = new HashMap<>();
        params.put("loginname", userName);
        params.put("tokenid", token);
        params.put("uidmobiledevid", uidMobileDevId);
        params.put("page", page + "");
        params.put("rows", rows + "");
        // The contactuserid overload below posts to this same path, replacing page and rows with a
        // userid field.
        String ur = URLBuilder.buildURL(context) + "/emm-api/app/addressBook/getTopContacts.json";
        return EMMHttpsUtil.post(context, ur, params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(final String content) {
                        try {
                            if (!TextUtils.isEmpty(content)) {
                                ContactsAddressBookResponse response = RequestUtil
                                        .parseData(ContactsAddressBookResponse.class, content);
                                if (response != null) {
                                    if (response.status == 2000) {
                                        if (emmCallBack != null) {
                                            emmCallBack.onSuccess(response);
                                        }
                                        DebugLogger.log(EMMLogLevel.INFO, TAG + " status :" + response.status, "获取常用联系人 getTopContacts content:" + content);
                                    } else {
                                        // Same message rule: the server text if it is non-empty,
                                        // otherwise the ResponseStatus text for the status.
                                        String msg = response.msg.equals("") ? ResponseStatus.getMsg(response.status) : response.msg;
                                        if (emmCallBack != null) {
                                            emmCallBack.onFailure(response.status, msg);
                                        }
                                        DebugLogger.log(EMMLogLevel.ERROR, TAG + " status :" + response.status, "获取常用联系人 getTopContacts content:" + content);
                                    }
                                } else {
                                    if (emmCallBack != null) {
                                        emmCallBack.onError("");
                                    }
                                }
                            } else {
                                if (emmCallBack != null) {
                                    emmCallBack.onError("");
                                }
                            }

                        } catch (Exception e) {
                            // The exception is only printed. The caller learns of it through an
                            // onError call with an empty message.
                            e.printStackTrace();
                            if (emmCallBack != null) {
                                emmCallBack.onError("");
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        if (emmCallBack != null) {
                            emmCallBack.onStart();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                        if (emmCallBack != null) {
                            emmCallBack.onError(ErrorCode.getMsg(errorCode));
                        }
                    }
                });
    }

    /**
     * 获取常用联系人用户详情接口
     *
     * @param context        context
     * @param contactuserid  contactuserid
     * @param emmCallBack emmCallBack
     */
    @SuppressWarnings("unchecked")
    protected static AsyncTask<String, Integer, Boolean> getTopContacts(final Context context, String contactuserid,
                                                                        final ContactsBaseCallBack<ContactsAddressBookDetailResponse> emmCallBack) {
        // Fetches the detail of one frequent contact. The argument contactuserid is sent under the
        // key "userid", not the "contactuserid" key used by putTopContacts and deleteTopContacts.
        String userName = EMMInternalUtil.getUsername(context);
        String token = EMMInternalUtil.getToken(context);
        String uidMobileDevId = EMMInternalUtil.getDeviceID(context);

        Map<String, String> params = new HashMap<>();
        params.put("loginname", userName);
        params.put("tokenid", token);
        params.put("uidmobiledevid", uidMobileDevId);
        params.put("userid", contactuserid);
        // This is the same path as the paged frequent-contact list; this request differs only by
        // carrying userid in place of page and rows.
        String ur = URLBuilder.buildURL(context) + "/emm-api/app/addressBook/getTopContacts.json";
        return EMMHttpsUtil.post(context, ur, params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(final String content) {
                        try {
                            if (!TextUtils.isEmpty(content)) {
                                // Parsed as the detail type, matching the second getAddressBook
                                // overload rather than the paged list.
                                ContactsAddressBookDetailResponse response = RequestUtil
                                        .parseData(ContactsAddressBookDetailResponse.class, content);
                                if (response != null) {
                                    if (response.status == 2000) {
                                        if (emmCallBack != null) {
                                            emmCallBack.onSuccess(response);
                                        }
                                        DebugLogger.log(EMMLogLevel.INFO, TAG + " status:" + response.status, "获取常用联系人用户详情 getTopContacts content:" + content);
                                    } else {
                                        // Once a response has parsed, a non-2000 status always
                                        // reaches onFailure, and never onError, unless msg is null
                                        // or the callback throws.
                                        String msg = response.msg.equals("") ? ResponseStatus.getMsg(response.status) : response.msg;
                                        if (emmCallBack != null) {
                                            emmCallBack.onFailure(response.status, msg);
                                        }
                                        DebugLogger.log(EMMLogLevel.ERROR, TAG + " status:" + response.status, "获取常用联系人用户详情 getTopContacts content:" + content);
                                    }
                                } else {
                                    if (emmCallBack != null) {
                                        emmCallBack.onError("");
                                    }
                                }
                            } else {
                                if (emmCallBack != null) {
                                    emmCallBack.onError("");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (emmCallBack != null) {
                                emmCallBack.onError("");
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        if (emmCallBack != null) {
                            emmCallBack.onStart();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emmCallBack != null) {
                            emmCallBack.onError(ErrorCode.getMsg(errorCode));
                        }
                    }
                });
    }

    /**
     * 上传常用联系人
     *
     * @param context    context
     * @param emmCallBack emmCallBack
     */
    protected static AsyncTask<String, Integer, Boolean> putTopContacts(final Context context, String contactuserid,
                                                                        final ContactsBaseCallBack<EMMBaseResponse> emmCallBack) {
        // Adds one user to the frequent contacts. The reply is parsed as the plain
        // EMMBaseResponse, so the callback receives only status and message, with no list.
        String userName = EMMInternalUtil.getUsername(context);
        String token = EMMInternalUtil.getToken(context);
        String uidMobileDevId = EMMInternalUtil.getDeviceID(context);

        Map<String, String> params = new HashMap<>();
        params.put("loginname", userName);
        params.put("tokenid", token);
        params.put("uidmobiledevid", uidMobileDevId);
        // The ID is sent under "contactuserid", unlike the detail query, which uses "userid" for
        // the same kind of value.
        params.put("contactuserid", contactuserid);
        // The path ends in putTopContact.json, in the singular, while the method name is plural.
        // The string must match the server path as written.
        String ur = URLBuilder.buildURL(context) + "/emm-api/app/addressBook/putTopContact.json";
        return EMMHttpsUtil.post(context, ur, params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(final String content) {
                        try {
                            if (!TextUtils.isEmpty(content)) {
                                EMMBaseResponse response = RequestUtil
                                        .parseData(EMMBaseResponse.class, content);
                                if (response != null) {
                                    // Success here means only that the server returned status
                                    // 2000; the current frequent-contact list must be fetched
                                    // separately with getTopContacts.
                                    if (response.status == 2000) {
                                        if (emmCallBack != null) {
                                            emmCallBack.onSuccess(response);
                                        }
                                        DebugLogger.log(EMMLogLevel.INFO, TAG + " status:" + response.status, "上传常用联系人 putTopContacts content:" + content);
                                    } else {
                                        // The same fallback rule applies, so a caller of this
                                        // base-response call sees failure messages built the same
                                        // way as in the list calls.
                                        String msg = response.msg.equals("") ? ResponseStatus.getMsg(response.status) : response.msg;
                                        if (emmCallBack != null) {
                                            emmCallBack.onFailure(response.status, msg);
                                        }
                                        DebugLogger.log(EMMLogLevel.ERROR, TAG + " status:" + response.status, "上传常用联系人 putTopContacts content:" + content);
                                    }
                                } else {
                                    if (emmCallBack != null) {
                                        emmCallBack.onError("");
                                    }
                                }

                            } else {
                                if (emmCallBack != null) {
                                    emmCallBack.onError("");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (emmCallBack != null) {
                                emmCallBack.onError("");
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        if (emmCallBack != null) {
                            emmCallBack.onStart();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                        if (emmCallBack != null) {
                            emmCallBack.onError(ErrorCode.getMsg(errorCode));
                        }
                    }
                });
    }

    /**
     * 删除常用联系人
     *
     * @param context    context
     * @param emmCallBack emmCallBack
     */
    protected static AsyncTask<String, Integer, Boolean> deleteTopContacts(final Context context, String contactuserid,
                                                                           final ContactsBaseCallBack<EMMBaseResponse> emmCallBack) {
        // Removes one frequent contact. It sends the same fields as putTopContacts and differs
        // only in its path, deleteTopContact.json.
        String userName = EMMInternalUtil.getUsername(context);
        String token = EMMInternalUtil.getToken(context);
        String uidMobileDevId = EMMInternalUtil.getDeviceID(context);

        Map<String, String> params = new HashMap<>();
        params.put("loginname", userName);
        params.put("tokenid", token);
        params.put("uidmobiledevid", uidMobileDevId);
        // The key is "contactuserid", matching putTopContacts, so one ID value works for both the
        // add and remove calls.
        params.put("contactuserid", contactuserid);
        String ur = URLBuilder.buildURL(context) + "/emm-api/app/addressBook/deleteTopContact.json";
        return EMMHttpsUtil.post(context, ur, params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(final String content) {
                        try {
                            if (!TextUtils.isEmpty(content)) {
                                EMMBaseResponse response = RequestUtil
                                        .parseData(EMMBaseResponse.class, content);
                                if (response != null) {
                                    // As with the add call, success carries only status and
                                    // message, and the caller gets no updated list.
                                    if (response.status == 2000) {
                                        if (emmCallBack != null) {
                                            emmCallBack.onSuccess(response);
                                        }
                                        DebugLogger.log(EMMLogLevel.INFO, TAG + " status:" + response.status, "删除常用联系人 deleteTopContacts content:" + content);
                                    } else {
                                        String msg = response.msg.equals("") ? ResponseStatus.getMsg(response.status) : response.msg;
                                        if (emmCallBack != null) {
                                            emmCallBack.onFailure(response.status, msg);
                                        }
                                        DebugLogger.log(EMMLogLevel.ERROR, TAG + " status:" + response.status, "删除常用联系人 deleteTopContacts content:" + content);
                                    }
                                } else {
                                    if (emmCallBack != null) {
                                        emmCallBack.onError("");
                                    }
                                }
                            } else {
                                if (emmCallBack != null) {
                                    emmCallBack.onError("");
                                }
                            }

                        } catch (Exception e) {
                            // Exceptions are reduced to an empty onError message, the same as for
                            // an empty or unparseable reply.
                            e.printStackTrace();
                            if (emmCallBack != null) {
                                emmCallBack.onError("");
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        if (emmCallBack != null) {
                            emmCallBack.onStart();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                        if (emmCallBack != null) {
                            emmCallBack.onError(ErrorCode.getMsg(errorCode));
                        }
                    }
                });
    }

    /**
     * 搜索
     */

    protected static AsyncTask<String, Integer, Boolean> searchAddressBook(final Context context, String searchkey, int page, int rows,
                                                                           final ContactsBaseCallBack<ContactsAddressBookResponse> emmCallBack) {
        // Runs a paged search of the address book. Results come back in the same list type as the
        // department listings.
        String userName = EMMInternalUtil.getUsername(context);
        String token = EMMInternalUtil.getToken(context);
        String uidMobileDevId = EMMInternalUtil.getDeviceID(context);

        Map<String, String> params = new HashMap<>();
        params.put("loginname", userName);
        params.put("tokenid", token);
        params.put("uidmobiledevid", uidMobileDevId);
        // The key is written "searchKey" in camel case, unlike the lower-case keys beside it, and
        // is sent as spelled. The term has no empty check, so an empty search string is still
        // posted.
        params.put("searchKey", searchkey);
        // Paging is always sent here, so page 2 with rows 10 posts "2" and "10" along with the
        // search term.
        params.put("page", page + "");
        params.put("rows", rows + "");

        String ur = URLBuilder.buildURL(context) + "/emm-api/app/addressBook/searchAddressBook.json";
        return EMMHttpsUtil.post(context, ur, params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(final String content) {
                        try {
                            if (!TextUtils.isEmpty(content)) {
                                // Parsing uses ContactsAddressBookResponse, so search results
                                // reach the same callback type as the other list calls.
                                ContactsAddressBookResponse response = RequestUtil
                                        .parseData(ContactsAddressBookResponse.class, content);
                                if (response != null) {
                                    if (response.status == 2000) {
                                        if (emmCallBack != null) {
                                            emmCallBack.onSuccess(response);
                                        }
                                        DebugLogger.log(EMMLogLevel.INFO, TAG + " status:" + response.status, "搜索 searchAddressBook content:" + content);
                                    } else {
                                        // A blank msg is replaced by the ResponseStatus text for
                                        // the status before onFailure is called.
                                        String msg = response.msg.equals("") ? ResponseStatus.getMsg(response.status) : response.msg;
                                        if (emmCallBack != null) {
                                            emmCallBack.onFailure(response.status, msg);
                                        }
                                        DebugLogger.log(EMMLogLevel.ERROR, TAG + " status:" + response.status, "搜索 searchAddressBook content:" + content);
                                    }
                                } else {
                                    if (emmCallBack != null) {
                                        emmCallBack.onError("");
                                    }
                                }
                            } else {
                                if (emmCallBack != null) {
                                    emmCallBack.onError("");
                                }
                            }

                        } catch (Exception e) {
                            // Any thrown exception leads to onError with an empty message after
                            // the stack trace is printed.
                            e.printStackTrace();
                            if (emmCallBack != null) {
                                emmCallBack.onError("");
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        if (emmCallBack != null) {
                            emmCallBack.onStart();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emmCallBack != null) {
                            emmCallBack.onError(ErrorCode.getMsg(errorCode));
                        }
                    }
                });

    }

    /**
     * 获取用户列表
     *
     * @param context    context
     * @param page       page
     * @param rows       rows
     * @param emmCallBack emmCallBack
     */
    protected static AsyncTask<String, Integer, Boolean> getUserList(final Context context, int page, int rows,
                                                                     final ContactsBaseCallBack<EMMContactUserResponse> emmCallBack) {
        // Lists users with paging. The reply is parsed into EMMContactUserResponse rather than the
        // address-book list type, so callers need a callback of that type.
        String userName = EMMInternalUtil.getUsername(context);
        String token = EMMInternalUtil.getToken(context);
        String uidMobileDevId = EMMInternalUtil.getDeviceID(context);

        Map<String, String> params = new HashMap<>();
        params.put("loginname", userName);
        params.put("tokenid", token);
        params.put("uidmobiledevid", uidMobileDevId);
        params.put("page", page + "");
        params.put("rows", rows + "");
        // getUserList.json is the only path here that returns the user-list type; the other paged
        // paths return the address-book list type.
        String ur = URLBuilder.buildURL(context) + "/emm-api/app/addressBook/getUserList.json";
        return EMMHttpsUtil.post(context, ur, params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(final String content) {
                        try {
                            if (!TextUtils.isEmpty(content)) {
                                EMMContactUserResponse response = RequestUtil
                                        .parseData(EMMContactUserResponse.class, content);
                                if (response != null) {
                                    // The success test is the same exact comparison with 2000 used
                                    // by every other method here.
                                    if (response.status == 2000) {
                                        if (emmCallBack != null) {
                                            emmCallBack.onSuccess(response);
                                        }
                                        DebugLogger.log(EMMLogLevel.INFO, TAG + " status:" + response.status, "获取用户列表 getUserList content:" + content);
                                    } else {
                                        String msg = response.msg.equals("") ? ResponseStatus.getMsg(response.status) : response.msg;
                                        if (emmCallBack != null) {
                                            emmCallBack.onFailure(response.status, msg);
                                        }
                                        // The error log message for this method carries only the
                                        // method name, without the operation description that the
                                        // INFO line has.
                                        DebugLogger.log(EMMLogLevel.ERROR, TAG + " status:" + response.status, "getUserList content:" + content);
                                    }
                                } else {
                                    if (emmCallBack != null) {
                                        emmCallBack.onError("");
                                    }
                                }
                            } else {
                                if (emmCallBack != null) {
                                    emmCallBack.onError("");
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            if (emmCallBack != null) {
                                // Unlike the other methods, the caught exception's getMessage is
                                // passed on instead of an empty string. For an exception built
                                // without a message this value is null, so the caller's onError
                                // may receive null here.
                                emmCallBack.onError(e.getMessage());
                            }
                        }


                    }

                    @Override
                    public void onStart() {
                        if (emmCallBack != null) {
                            emmCallBack.onStart();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emmCallBack != null) {
                            // Transport failures are mapped through ErrorCode.getMsg, the same as
                            // in every other method.
                            emmCallBack.onError(ErrorCode.getMsg(errorCode));
                        }
                    }

                });

    }

}
