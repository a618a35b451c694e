/*
 * Stores and reads the Exchange mail module's settings through one shared container opened on the
 * file named by PRIVATE_DATA. It covers the signed-in account, signature, token and uid, the
 * per-folder refresh flags, cache settings and the pending mark-star, move and folder-refresh
 * values. Callers get the single instance through getInstance(Context); after that, each pair of
 * accessors works on one key of that container. The password is the one value kept apart, in a
 * lazily opened data container named EMAIL_CONTAINER. The class also has a static address-format
 * check, isEmail.
 */
package com.lanretia.base.util;

import android.content.Context;

import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.DataContainer;
import com.lanretia.sandbox.container.SharedPreFile;

import java.util.regex.Pattern;

public class EMMEmailDataUtil {

    /**
     * Name of the file the sp container is opened on; every key below except EXCHANGE_EMAIL_PWD is
     * read and written through that container.
     */
    private static final String PRIVATE_DATA = "emm_email_data";//原始数据文件
    private static final String EXCHANGE_EMAIL_NAME = "ic_exchange_email_name";
    private static final String EXCHANGE_EMAIL_MAIN_MODULE_BG_COLOR = "ic_email_main_module_bg_color";
    private static final String EXCHANGE_IC_USER_EMAIL="ic_user_email";//用户当前使用的账号
    private static final String EXCHANGE_EMAIL_DEFAULT_SIGN="ic_exchange_email_default_sign";//邮件签名
    private static final String EXCHANGE_EMAIL_TOKEN = "emm_exchange_email_token";
    private static final String EXCHANGE_EMAIL_ADDRESS = "emm_exchange_email_address";
    private static final String EXCHANGE_EMAIL_DEFAULT_SIGNID="ic_exchange_email_default_signid";
    private static final String EXCHANGE_EMAIL_DEFAULT_DESCRIPTION="ic_exchange_email_default_description";

    private static final String EXCHANGE_EMAIL_DELETE_ID="exchange_email_deleteid";  //邮件删除唯一标识
    private static final String EXCHANGE_EMAIL_UID = "emm_exchange_email_uid";  //用户唯一标识

    private static final String EXCHANFE_TAKE_PHOTO_FILE_NAME = "exchange_take_photo_file_name";
    private static final String EXCHANGE_EMAIL_LOCAL_CACHE_DAYS = "exchange_email_local_cache_days";//本地缓存邮件天数
    private static final String EXCHANGE_EMAIL_CLEAR_CACHE_TIMES = "exchange_email_clear_cache_times";

    private static final String EXCHANGE_EMAIL_INBOX_REFRESH = "ic_email_inbox_refresh";//收件箱刷新状态
    private static final String EXCHANGE_EMAIL_DRAFT_REFRESH="ic_email_draft_refresh";//草稿刷新状态
    private static final String EXCHANGE_EMAIL_OUTBOX_REFRESH="ic_email_outbox_refresh";//发件箱刷新状态
    private static final String EXCHANGE_EMAIL_RUBBISH_REFRESH="ic_email_rubbish_refresh";//垃圾箱刷新状态
    private static final String EXCHANGE_EMAIL_WASTE_REFRESH="ic_email_waste_refresh";//废纸篓刷新状态

    private static final String EXCHANGE_EMAIL_FILE_PATH_TYPE = "exchange_email_file_path_type";//选择邮件保存路径

    /**
     * Only this key goes to the separate container held in mDataContainer, not to sp.
     */
    private static final String EXCHANGE_EMAIL_PWD = "emm_exchange_email_password";//exchangeemail密码

    //标记星标、移动邮件、刷新文件夹
    private static final String EXCHANGE_EMAIL_MARKSTAR = "exchange_email_markstar";//标记星标
    private static final String EXCHANGE_EMAIL_MOVE = "exchange_email_move";//移动
    private static final String EXCHANGE_EMAIL_FOLDER_REFRESH = "exchange_email_folder_refresh";//文件夹刷新

    /**
     * Set once in the constructor, so every instance method after getInstance can use it without a
     * null check.
     */
    private SharedPreFile sp;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    private static volatile EMMEmailDataUtil mEmailDataUtil;
    /**
     * Static and created on first use by either password method, not in the constructor.
     */
    private static DataContainer mDataContainer;//email_container
    private static final String EMAIL_CONTAINER = "email_container";

    private EMMEmailDataUtil(Context context){
        // Uses the application context, so the singleton keeps no reference to the activity or
        // service that first asked for it.
        sp = EMMInternalUtil.getShareFileContainer(context.getApplicationContext(), PRIVATE_DATA);
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static EMMEmailDataUtil getInstance(Context context){
        if (mEmailDataUtil == null){
            synchronized (EMMEmailDataUtil.class){
                if (mEmailDataUtil == null){
                    mEmailDataUtil = new EMMEmailDataUtil(context);
                }
            }
        }
        return mEmailDataUtil;
    }

    /**
     * Each String getter below returns the empty string for a key that was never saved, and each
     * saver writes through sp.edit().
     */
    public void saveExchangeEmailDeleteId(String emailDeleteId){sp.edit().putString(EXCHANGE_EMAIL_DELETE_ID, emailDeleteId);}

    public String getExchangeEmailDeleteId(){return sp.getString(EXCHANGE_EMAIL_DELETE_ID, "");}

    public void saveExchangeUserEmail(String userEmail){sp.edit().putString(EXCHANGE_IC_USER_EMAIL,userEmail);}

    public String getExchangeUserEmail(){return sp.getString(EXCHANGE_IC_USER_EMAIL,"");}

    public void saveExchangeEmailDescription(String description){sp.edit().putString(EXCHANGE_EMAIL_DEFAULT_DESCRIPTION,description);}

    public String getExchangeEmailDescription(){return sp.getString(EXCHANGE_EMAIL_DEFAULT_DESCRIPTION,"");}

    public void saveExchangeEmailSign(String sign){sp.edit().putString(EXCHANGE_EMAIL_DEFAULT_SIGN,sign);}

    public String getExchangeEmailSign(){return sp.getString(EXCHANGE_EMAIL_DEFAULT_SIGN,"");}

    public void saveExchangeEmailSignId(String signId){sp.edit().putString(EXCHANGE_EMAIL_DEFAULT_SIGNID,signId);}

    public String getExchangeEmailSignId(){return sp.getString(EXCHANGE_EMAIL_DEFAULT_SIGNID,"");}

    /**
     * The draft flag is kept as a String, while the inbox, outbox, rubbish and waste flags are
     * booleans that default to false.
     */
    public void saveExchangeEmailDraftRefresh(String draftRefresh){sp.edit().putString(EXCHANGE_EMAIL_DRAFT_REFRESH,draftRefresh);}

    public String getExchangeEmailDraftRefresh(){return sp.getString(EXCHANGE_EMAIL_DRAFT_REFRESH,"");}

    public void saveExchangeEmailOutboxRefresh(boolean outboxRefresh){sp.edit().putBoolean(EXCHANGE_EMAIL_OUTBOX_REFRESH,outboxRefresh);}

    public boolean getExchangeEmailOutboxRefresh(){return sp.getBoolean(EXCHANGE_EMAIL_OUTBOX_REFRESH,false);}

    public void saveExchangeEmailInboxRefresh(boolean inboxRefresh){sp.edit().putBoolean(EXCHANGE_EMAIL_INBOX_REFRESH,inboxRefresh);}

    public boolean getExchangeEmailInboxRefresh(){return sp.getBoolean(EXCHANGE_EMAIL_INBOX_REFRESH,false);}

    public void saveExchangeEmailRubbishRefresh(boolean rubbishRefresh){sp.edit().putBoolean(EXCHANGE_EMAIL_RUBBISH_REFRESH,rubbishRefresh);}

    public boolean getExchangeEmailRubbishRefresh(){return sp.getBoolean(EXCHANGE_EMAIL_RUBBISH_REFRESH,false);}

    public void saveExchangeEmailWasteRefresh(boolean wasteRefresh){sp.edit().putBoolean(EXCHANGE_EMAIL_WASTE_REFRESH,wasteRefresh);}

    public boolean getExchangeEmailWasteRefresh(){return sp.getBoolean(EXCHANGE_EMAIL_WASTE_REFRESH,false);}

    public void saveExchangeEmailName(String emailName) {
        sp.edit().putString(EXCHANGE_EMAIL_NAME, emailName);
    }

    public String getExchangeEmailName() {
        return sp.getString(EXCHANGE_EMAIL_NAME, "");
    }

    public void saveExchangeEmailMainModuelBgColor(String moduelColor) {
        sp.edit().putString(EXCHANGE_EMAIL_MAIN_MODULE_BG_COLOR, moduelColor);
    }

    public String getExchangeEmailMainModuelBgColor() {
        return sp.getString(EXCHANGE_EMAIL_MAIN_MODULE_BG_COLOR, "");
    }

    public void saveExchangeTakePhotoFileName(String fileName) {
        sp.edit().putString(EXCHANFE_TAKE_PHOTO_FILE_NAME, fileName);
    }

    public String getExchangeTakePhotoFileName() {
        return sp.getString(EXCHANFE_TAKE_PHOTO_FILE_NAME, "");
    }


    public void setExchangeCacheDays(int days) {
        sp.edit().putInt(EXCHANGE_EMAIL_LOCAL_CACHE_DAYS, days);
    }

    /**
     * Falls back to 7 days when no value was ever saved.
     */
    public int getExchangeCacheDays() {
        return sp.getInt(EXCHANGE_EMAIL_LOCAL_CACHE_DAYS, 7);
    }


    public void setExchangeClearCacheTime(long time) {
        sp.edit().putLong(EXCHANGE_EMAIL_CLEAR_CACHE_TIMES, time);
    }

    public long getExchangeClearCacheTime() {
        // When nothing was saved, this returns the current time, so the time since the last clear
        // counts as zero rather than the whole epoch.
        return sp.getLong(EXCHANGE_EMAIL_CLEAR_CACHE_TIMES, System.currentTimeMillis());
    }

    public static boolean isEmail(String email) {
        String regex = "^" + "([a-zA-Z0-9_\\-\\.]+)" + "@"
                + "((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|"
                + "(([a-zA-Z0-9\\-]+\\.)+))"
                + "([a-zA-Z]{2,4}|[0-9]{1,3})" + "(\\]?)$";
        return Pattern.compile(regex).matcher(email).matches();
    }

    public void setEmailFilePathType(int type) {
        sp.edit().putInt(EXCHANGE_EMAIL_FILE_PATH_TYPE, type);
    }

    public int getEmailFilePathType() {
        // Defaults to path type 0 when none was chosen.
        return sp.getInt(EXCHANGE_EMAIL_FILE_PATH_TYPE, 0);
    }

    public String getExchangeEmail() {
        return sp.getString(EXCHANGE_EMAIL_ADDRESS, "");
    }

    public void saveExchangeEmail(String email) {
        sp.edit().putString(EXCHANGE_EMAIL_ADDRESS, email);
    }

    public String getExchangeEmailToken() {
        return sp.getString(EXCHANGE_EMAIL_TOKEN, "");
    }

    public void saveExchangeEmailToken(String token) {
        sp.edit().putString(EXCHANGE_EMAIL_TOKEN, token);
    }

    /**
     * Opens the container from the application held by EMMActivityManagerUtil when it is first
     * needed. Any exception from the read is printed and the empty string is returned.
     */
    public String getExchangeEmailPwd(){
        String emailPwd = "";
        if (mDataContainer == null){
            mDataContainer = EMMSandboxUtil.getDataContainer(EMMActivityManagerUtil.getInstance().getApplication(), EMAIL_CONTAINER);
        }
        try{
            emailPwd = mDataContainer.getString(EXCHANGE_EMAIL_PWD, "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return emailPwd;
    }

    /**
     * Uses the same lazy opening as the getter, but exceptions from put are not caught here, so
     * they reach the caller.
     */
    public void saveExchangeEmailPwd(String emailPwd){
        if (mDataContainer == null){
            mDataContainer = EMMSandboxUtil.getDataContainer(EMMActivityManagerUtil.getInstance().getApplication(), EMAIL_CONTAINER);
        }
        mDataContainer.put(EXCHANGE_EMAIL_PWD, emailPwd);
    }

    public String getExchangeEmailUid(){return sp.getString(EXCHANGE_EMAIL_UID, "");}

    public void saveExchangeEmailUid(String uid){sp.edit().putString(EXCHANGE_EMAIL_UID, uid);}

    /**
     * The mark-star, move and folder-refresh values are plain strings that default to empty when
     * unset.
     */
    public void setExchangeEmailMarkstar(String markstar) {
        sp.edit().putString(EXCHANGE_EMAIL_MARKSTAR, markstar);
    }

    public String getExchangeEmailMarkstar() {
        return sp.getString(EXCHANGE_EMAIL_MARKSTAR, "");
    }

    public void setExchangeEmailMove(String move) {
        sp.edit().putString(EXCHANGE_EMAIL_MOVE, move);
    }

    public String getExchangeEmailMove() {
        return sp.getString(EXCHANGE_EMAIL_MOVE, "");
    }

    public void setExchangeEmailFolderRefresh(String folderRefresh) {
        sp.edit().putString(EXCHANGE_EMAIL_FOLDER_REFRESH, folderRefresh);
    }

    public String getExchangeEmailFolderRefresh() {
        return sp.getString(EXCHANGE_EMAIL_FOLDER_REFRESH, "");
    }

}
