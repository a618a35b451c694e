/*
 * Downloads attachments in a background service and tracks each one by UUID from start to finish.
 * Each start intent carries an attachment plus optional cookie, extra headers, target directory
 * name and a sandbox flag, and becomes a task run on a shared thread pool. The task reports back
 * through a per-attachment callback, which updates the attachment's status, saves the shared
 * attachment map and broadcasts the change. Bound clients get the service instance through the
 * binder, and can then register progress listeners and cancel or stop downloads by UUID. When
 * sandbox auditing is enabled, a finished or failed download is also reported as a file operation.
 */
package com.lanretia.browser.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanretia.appstore.utils.AppStoreDataUtil;
import com.lanretia.base.entity.App;
import com.lanretia.base.entity.EMMVAEncryptType;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.browser.entity.Attachment;
import com.lanretia.browser.entity.EMMSerializableMap;
import com.lanretia.browser.util.AttachmentDataUtil;
import com.lanretia.https.callback.DownloadCallback;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.FileContainer;
import com.lanretia.sandbox.util.EMMThirdAppOperateDataUtil;
import com.lanretia.tools.EMMThirdAppOperateUploadUtil;
import com.velnevik.hook.AppIronHook;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AttachmentDownloadService extends Service{

    private String PLUGIN_APP_FILE_FLODER = "/plugin_app_file";
    private Context mContext;
    /**
     * Static and keyed by attachment UUID, so every task callback and the static accessors share
     * one view of the current downloads; onCreate replaces it with an empty map.
     */
    private static Map<String, Attachment> attachmentMap;
    /**
     * In-process observers that receive every onLoading update, as opposed to the broadcast that
     * is sent on start, success, error and stop.
     */
    private List<DownloadProgressListenter> mListenters;
    /**
     * Running tasks keyed by attachment UUID; entries are removed on success, error, cancel and
     * stop, so lookups find only tasks still in flight.
     */
    private static Map<String,AttachmentDownloadTask> appDownloadTaskMap;

    // Sets the amount of time an idle thread will wait for a task before terminating
    private static final int KEEP_ALIVE = 1;

    // Sets the initial threadpool size to 5
    private static final int CORE_POOL_SIZE = 5;

    // Sets the maximum threadpool size to 20
    private static final int MAXIMUM_POOL_SIZE = 20;

    /**
     * Unbounded queue: when all five core threads are busy, new tasks wait here instead of
     * starting extra threads up to the maximum.
     */
    private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>();

    private final static ThreadPoolExecutor threadPoolExecutorsExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue);

    public AttachmentDownloadService() {
        mContext = this;
    }

    /**
     * Returns null until onCreate has created the map; if the map exists but is empty, it is
     * reloaded from storage through AttachmentDataUtil before being returned.
     */
    public static Map<String,Attachment> getAttachmentMap(Context context){
        if(attachmentMap != null){
            if(attachmentMap.isEmpty()){
                attachmentMap = AttachmentDataUtil.getAttachmentMap(context.getApplicationContext());
            }
        }
        return attachmentMap;
    }

    /**
     * Runs on whatever thread delivers onLoading and calls each registered listener in the order
     * it was added.
     */
    public void notifyAllListener(Attachment attachment) {
        if (!mListenters.isEmpty()) {
            for (DownloadProgressListenter listener : mListenters) {
                listener.onProgress(attachment);
            }
        }
    }

    public void addListenter(DownloadProgressListenter listenter) {
        mListenters.add(listenter);
        System.out.println("addListenter:" + mListenters.size());
    }

    public void removeListenter(DownloadProgressListenter listenter) {
        mListenters.remove(listenter);
        System.out.println("removeListenter:" + mListenters.size());
    }

    /**
     * Handed out by onBind so that a client in the same process can call the service's public
     * methods directly.
     */
    public class AttachmentDownloadServiceBinder extends Binder {
        public AttachmentDownloadService getService() {
            return AttachmentDownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AttachmentDownloadServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        attachmentMap = new HashMap<>();
        appDownloadTaskMap = new HashMap<>();
        mListenters = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each extra is read only when present, so a missing cookie, header map, directory name or
     * sandbox flag keeps its default of null or false. Without an attachment nothing is queued.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Attachment attachment = null;
        if(intent != null && intent.hasExtra("attachment")){
            Bundle bundle = intent.getExtras();
            attachment = (Attachment)bundle.getSerializable("attachment");
        }
        String cookie = null;
        if(intent != null && intent.hasExtra("cookie")){
            Bundle bundle = intent.getExtras();
            cookie = bundle.getString("cookie");
        }

        String inDirName = null;
        if(intent != null && intent.hasExtra("data")){
            Bundle bundle = intent.getExtras();
            inDirName = bundle.getString("data");
        }
       boolean isDisableSandbox = false;
       if(intent != null && intent.hasExtra("disable_sandbox")){
            Bundle bundle = intent.getExtras();
            isDisableSandbox = bundle.getBoolean("disable_sandbox", false);
        }
        if(attachment == null){
            return super.onStartCommand(intent, flags, startId);
        }
        EMMSerializableMap mMap = null;
        if (intent != null && intent.hasExtra("header")) {
            mMap = (EMMSerializableMap) intent.getExtras().getSerializable("header");
        }
        String url = attachment.getUrl();
        AttachmentDownloadTask appDownloadTask ;
        // Cookie is set first, so a "Cookie" key in the header extra overwrites it; header values
        // are turned into strings with toString.
        Map<String, String> headParams = new HashMap<>();
        if (cookie != null){
            headParams.put("Cookie", cookie);
        }
        if (mMap != null && mMap.getMap() != null) {
            Map<String, Object> headerParams = mMap.getMap();
            Set<String> keys = headerParams.keySet();
            for (String key : keys) {
                headParams.put(key, headerParams.get(key).toString());
            }
        }

        // The task is registered under the UUID before it starts, so cancelDownloadTask or
        // stopDownloadTask can find it as soon as this method returns.
        appDownloadTask = new AttachmentDownloadTask(mContext, attachment.getPath(),inDirName,isDisableSandbox,new AppDownloadCallback(attachment,isDisableSandbox));
        appDownloadTaskMap.put(attachment.getUuid(), appDownloadTask);
        appDownloadTask.setFileName(attachment.getFileName());
        appDownloadTask.setHeader(headParams);
        // On API 11 and later the task runs on the shared pool, which allows several downloads at
        // once; older versions use execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            appDownloadTask.executeOnExecutor(threadPoolExecutorsExecutor,url);
        } else {
            appDownloadTask.execute(url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Holds the attachment it was created for and writes every status change onto that same
     * object, which onStart also stores in attachmentMap.
     */
    private class AppDownloadCallback implements  DownloadCallback {

        private Attachment attachment;
        private boolean isDisableSanbox;
        private long startSize;

        public AppDownloadCallback(Attachment attachment, boolean isDisableSanbox){
            this.attachment = attachment;
            this.isDisableSanbox = isDisableSanbox;
        }


        @Override
        public void onError(int ex) {

            // The map entry is read by UUID, so the status change here lands on the instance
            // stored by onStart.
            appDownloadTaskMap.remove(attachment.getUuid());
            Attachment attach = attachmentMap.get(attachment.getUuid());
            // A 404 marks the attachment with status 6 and deletes the entry with the same UUID
            // from the saved list for its app code. Any other error code sets status 4, the same
            // value stopDownloadTask uses.
            if (ex == 404) {
                Toast.makeText(AttachmentDownloadService.this, "下载文件不存在", Toast.LENGTH_SHORT).show();
                //移除当前下载出错的附件
                attach.setStatus(6);
                List<Attachment> attachmentList = AttachmentDataUtil.getAttachmentList(AttachmentDownloadService.this,attach.getAppCode());
                if(attachmentList != null){
                    for(Attachment attachment : attachmentList){
                        if(attachment.getUuid().equals(attach.getUuid())){
                            attachmentList.remove(attachment);
                            break;
                        }
                    }
                    AttachmentDataUtil.saveAttachmentList(mContext,attachmentList,attach.getAppCode());
                }

            } else {
                attach.setStatus(4);
            }

            // The map is saved and the change broadcast for both error branches, and the audit
            // report follows.
            AttachmentDataUtil.saveAttachmentMap(mContext.getApplicationContext(), attachmentMap);
            sendUpdateProgressReceiver(attach);

            onUploadDownLoadFileBehavior(attachment);

        }

        @Override
        public void onLoading(long current, long count) {
            // status 4: the download was stopped, ignore further progress
            if(attachment != null && attachment.getStatus() != 4){
                // Records the first reported position: if the first call brings current = 1024,
                // startSize becomes 1024 - 0 = 1024, and later calls leave it unchanged.
                if(startSize == 0L){
                    startSize = current - startSize;
                }
                attachment.setCurSize(current);
                attachment.setStatus(3);
                attachment.setSize(count);
                notifyAllListener(attachment);
            }
        }

        @Override
        public void onStart() {

            if(attachmentMap == null){
                attachmentMap = new HashMap<>();
            }

            // Status 2 is set and the attachment stored and saved before the broadcast, so a
            // receiver that reads the map sees the new entry.
            this.attachment.setStatus(2);

            attachmentMap.put(this.attachment.getUuid(),this.attachment);
            AttachmentDataUtil.saveAttachmentMap(mContext.getApplicationContext(),attachmentMap);

            sendUpdateProgressReceiver(this.attachment);
        }


        @Override
        public void onSuccess(String result) {
            String path;
            // The save directory has three forms: with content encryption it sits under the hook's
            // sandbox root; with the sandbox disabled it sits under the app's external files
            // directory; otherwise it is a relative path resolved through the sandbox
            // FileContainer.
            if (EMMInitSettingUtil.getInstance().getInitSettings().getVAEncryptionType() == EMMVAEncryptType.CONTENT_ENCRYPTION.getValue()) {
                path = AppIronHook.getInstance().getSandboxRootPath()+ PLUGIN_APP_FILE_FLODER+"/"+attachment.getAppCode()+"/";
            } else if (isDisableSanbox) {
                path = mContext.getExternalFilesDir(null).getAbsolutePath()
                        + PLUGIN_APP_FILE_FLODER + "/" + attachment.getAppCode() + "/";
            } else {
                path = PLUGIN_APP_FILE_FLODER+"/"+attachment.getAppCode()+"/";
            }
            if(attachmentMap != null && attachment != null) {
                if (attachment != null) {
                    attachment.setStatus(1);

                    attachment.setPath(path + attachment.getFileName());
                    // A size of -1 or 0 means no usable total came with the download, so the size
                    // is read from the saved file. For example, an unknown size and a 2048-byte
                    // file give a size of 2048.
                    if (attachment.getSize() == -1 || attachment.getSize() == 0) {
                        if (EMMInitSettingUtil.getInstance().getInitSettings().getVAEncryptionType() == EMMVAEncryptType.CONTENT_ENCRYPTION.getValue()) {
                            attachment.setSize(new File(attachment.getPath()).length());
                        } else if (!isDisableSanbox) {
                            FileContainer fileContainer = EMMSandboxUtil.getFileContainer(mContext);
                            if (fileContainer != null) {
                                attachment.setSize(fileContainer.getFile(
                                        attachment.getPath()).length());
                            }
                        } else {
                            attachment.setSize(new File(attachment.getPath()).length());
                        }
                    }
                    sendUpdateProgressReceiver(attachment);
                    List<Attachment> attachmentList = AttachmentDataUtil.getAttachmentList(AttachmentDownloadService.this,attachment.getAppCode());
                    if(attachmentList == null){
                        attachmentList = new ArrayList<>();
                    }
                    // An empty or missing list gets the attachment added. Otherwise only an entry
                    // with the same app code and UUID is replaced, and if none matches the list is
                    // saved unchanged.
                    if(attachmentList.size() == 0){
                        attachmentList.add(attachment);
                    }else {

                        for(int i = 0; i < attachmentList.size();i++){
                            Attachment item = attachmentList.get(i);
                            if(TextUtils.equals(item.getAppCode(),attachment.getAppCode()) && TextUtils.equals(item.getUuid(),attachment.getUuid())){
                                attachmentList.set(i,attachment);
                                break;
                            }
                        }
                    }
                    AttachmentDataUtil.saveAttachmentList(mContext,attachmentList,attachment.getAppCode());
                }
                AttachmentDataUtil.saveAttachmentMap(mContext.getApplicationContext(), attachmentMap);
                appDownloadTaskMap.remove(attachment.getUuid());
            }


            onUploadDownLoadFileBehavior(attachment);
        }
    }

    /**
     * Reports the file name, size and app name for the attachment's app code, or an empty app name
     * when the app is not found. The report is a one-element JSON array built by
     * EMMThirdAppOperateDataUtil, and upload type "2" is passed unchanged.
     */
    private void onUploadDownLoadFileBehavior(Attachment attachment){
        boolean isNeedUpload = EMMInitSettingUtil.getInstance().getInitSettings().isNeedUploadSandboxAudit();
        if (isNeedUpload) {
            App app = AppStoreDataUtil.getAppByAppCode(mContext ,attachment.getAppCode());
            StringBuffer operateJson = new StringBuffer();
            operateJson.append("[");
            EMMThirdAppOperateDataUtil.attachment2JsonStr(operateJson,
                    attachment.getFileName(), 	attachment.getSize() + "","2", false);
            operateJson.append("]");
            EMMThirdAppOperateUploadUtil.
                    onUploadFileOperateBehavior(mContext, operateJson.toString(), "2",
                            app != null?app.getAppname(): "",attachment.getAppCode());
        }

    }

    /**
     * Receivers get the whole attachment as an extra, including status, sizes and path, under the
     * fixed action name.
     */
    public void sendUpdateProgressReceiver(Attachment attachment){
        Intent updateIntent = new Intent();
        updateIntent.setAction("com.velnevik.leagsoft.emm.APP_PLUGIN_PROGRESS_RECEIVER_ACTION");
        updateIntent.putExtra("attachment",attachment);
        this.sendBroadcast(updateIntent);
    }


    public static boolean saveAttachmentMap(Context context){
        return AttachmentDataUtil.saveAttachmentMap(context,attachmentMap);
    }

    /**
     * Cancels with cancel(false), so a running task is not interrupted. The attachment is removed
     * from the map and the map saved without a broadcast. Returns true even when the UUID is
     * unknown.
     */
    public boolean cancelDownloadTask(String attUUid){

        AttachmentDownloadTask appDownloadTask = appDownloadTaskMap.get(attUUid);

        if(appDownloadTask != null){
            appDownloadTask.cancel(false);
        }
        appDownloadTaskMap.remove(attUUid);
        attachmentMap.remove(attUUid);
        this.saveAttachmentMap(mContext);
        return true;
    }

    /**
     * Unlike cancelDownloadTask, this keeps the map entry, marks it with status 4 so later
     * onLoading calls are ignored, saves the map and broadcasts the attachment.
     */
    public boolean stopDownloadTask(String attUUid){

        AttachmentDownloadTask appDownloadTask = appDownloadTaskMap.get(attUUid);
        Attachment attachment = attachmentMap.get(attUUid);
        if(appDownloadTask != null){
            appDownloadTask.cancel(false);
            appDownloadTaskMap.remove(attUUid);
        }

        if(attachment != null){
            attachment.setStatus(4);
        }
        this.saveAttachmentMap(mContext);
        sendUpdateProgressReceiver(attachment);
        return true;
    }

}
