/*
 * Downloads a file requested by the page into a per-app folder, using one of three storage roots
 * depending on the content-encryption setting and on whether the sandbox is disabled. execute
 * reads cookie, app code and sandbox flags from the web view settings into fields, parses
 * fileName, url, optional requestParam and requestHeaders, and then calls downloadFile.
 * downloadFile rejects names that resolve outside the target folder and offers re-download or open
 * when the file already exists. startDownloadService picks a non-clashing name, records the
 * attachment at the head of the saved per-app list, and starts AttachmentDownloadService with the
 * same data.
 */
package com.lanretia.browser.plugin;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.lanretia.base.entity.EMMVAEncryptType;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.browser.entity.Attachment;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.browser.entity.EMMSerializableMap;
import com.lanretia.browser.proxy.EMMProxy;
import com.lanretia.browser.service.AttachmentDownloadService;
import com.lanretia.browser.util.AttachmentDataUtil;
import com.lanretia.globalization.R;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.FileContainer;
import com.velnevik.hook.AppIronHook;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** 文件下载 */
public class FileDownloadPlugin extends EMMJSPlugin {

    /**
     * These four fields are overwritten by each execute call and then read by downloadFile and
     * startDownloadService, so they describe only the most recent request.
     */
    private String cookie;
    private String appCode;
    private String PLUGIN_APP_FILE_FLODER = "/plugin_app_file";

    private boolean isDisableSandbox;
    private boolean isDisableDownload; /** 是否禁止下载 */

    /***
     * 获取唯一文件名字
     * 
     * @param filePath
     * @param filename
     * @return
     */
    private String chooseUniqueFilename(String filePath, String filename) {
        // Splits at the last dot and adds "(n)" until no file exists. For example, with report.pdf
        // and report(1).pdf present, "report.pdf" yields "report(2).pdf". A name with no dot gets
        // no extension, and ".cfg" has an empty base, giving "(1).cfg".
        int dotIndex = filename.lastIndexOf(".");
        int index = 0;
        String baseName = dotIndex < 0 ? filename : filename.substring(0, dotIndex);
        String extension = dotIndex < 0 ? "" : filename.substring(dotIndex, filename.length());

        File file;
        // This condition matches the sandbox-container branch of downloadFile, so the existence
        // check looks in the same storage that the download will use.
        if (!isDisableSandbox && EMMInitSettingUtil.getInstance().getInitSettings()
                .getVAEncryptionType() != EMMVAEncryptType.CONTENT_ENCRYPTION.getValue()) {
            FileContainer container = EMMSandboxUtil.getFileContainer(mContext);
            file = container.getFile(filePath + filename);
            while (file.exists()) {
                index++;
                file = container.getFile(filePath + baseName + "(" + index + ")" + extension);
            }
        } else {
            file = new File(filePath + filename);
            while (file.exists()) {
                index++;
                file = new File(filePath + baseName + "(" + index + ")" + extension);
            }
        }

        if (index == 0)
            return filename;
        else
            return baseName + "(" + index + ")" + extension;
    }

    /***
     * 判断文件是否位于指定目录之内
     */
    private boolean isInsideFolder(File folder, File file) {
        // Paths are canonicalised so that ".." segments and symlinks are resolved before
        // comparing. Adding a trailing separator stops a folder "/x/app" from matching
        // "/x/app2/f". For example, a fileName of "../a.txt" resolves to the parent folder and
        // returns false. An IOException is also treated as outside.
        if (folder == null || file == null) {
            return false;
        }
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return target.startsWith(base);
        } catch (IOException e) {
            DebugLogger.log("FileDownloadPlugin", e);
            return false;
        }
    }

    private void startDownloadService(String floder, String fileName, String url, String data,
                                      EMMSerializableMap headerMap) {
        // 获取唯一的文件名称
        String uniqueFileName = chooseUniqueFilename(floder, fileName);
        Toast.makeText(mContext,
                mContext.getResources().getString(R.string.file_download_begin),
                Toast.LENGTH_SHORT).show();

        // A missing saved list is replaced with an empty one so that the new entry can still be
        // stored.
        List<Attachment> downloadList = AttachmentDataUtil.getAttachmentList(
                mContext,
                appCode);
        if (downloadList == null) {
            downloadList = new ArrayList<Attachment>();
        }
        Attachment attachmentTemp = new Attachment();
        attachmentTemp.setUuid(UUID.randomUUID().toString());
        attachmentTemp.setUrl(url);
        attachmentTemp.setTimestamp(System.currentTimeMillis());
        attachmentTemp.setFileName(uniqueFileName);
        attachmentTemp.setPath(floder + uniqueFileName);
        attachmentTemp.setAppCode(appCode);
        attachmentTemp.setDisableSandbox(isDisableSandbox);
        attachmentTemp.setCookie(cookie);
        attachmentTemp.setHeaderMap(headerMap);
        // Inserting at index 0 keeps the newest download first. The list is saved before the
        // service starts, so the entry exists even if the download fails.
        downloadList.add(0, attachmentTemp);
        AttachmentDataUtil.saveAttachmentList(mContext, downloadList, appCode);

        Intent intentAttachment = new Intent(mContext, AttachmentDownloadService.class);
        // The service receives the cookie, headers and sandbox flag separately as well as inside
        // the attachment.
        intentAttachment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentAttachment.putExtra("attachment", attachmentTemp);
        intentAttachment.putExtra("cookie", cookie);
        intentAttachment.putExtra("data", data);
        intentAttachment.putExtra("header", headerMap);
        intentAttachment.putExtra("disable_sandbox", isDisableSandbox);
        DebugLogger.log(EMMLogLevel.ERROR, "FileDownloadPlugin", "startDownloadService isDisableSandbox :"+isDisableSandbox);
        mContext.startService(intentAttachment);
    }

    /**
     * 下载处理
     *
     * @param data
     */
    public void downloadFile(final String url, final String fileName, final String data,
                             final EMMSerializableMap headerMap) {
        File file;
        File folder;
        final String fileFloderPath;

        // With content encryption the real sandbox root path is used; with the sandbox disabled
        // the app's external files directory is used; otherwise the path stays relative and is
        // resolved through the sandbox file container.
        if (EMMInitSettingUtil.getInstance().getInitSettings().getVAEncryptionType() ==
                EMMVAEncryptType.CONTENT_ENCRYPTION.getValue()) {
            fileFloderPath = new StringBuilder(AppIronHook.getInstance().getSandboxRootPath())
                    .append(PLUGIN_APP_FILE_FLODER).append("/").append(appCode)
                    .append("/").toString();
            folder = new File(fileFloderPath);
            file = new File(fileFloderPath, fileName);

        } else if (isDisableSandbox) {
            fileFloderPath = new StringBuilder(mContext
                    .getExternalFilesDir(null).getAbsolutePath()).append(
                    PLUGIN_APP_FILE_FLODER).append("/").append(appCode)
                    .append("/")
                    .toString();
            folder = new File(fileFloderPath);
            file = new File(fileFloderPath, fileName);
        } else {
            FileContainer container = EMMSandboxUtil.getFileContainer(mContext);
            fileFloderPath = PLUGIN_APP_FILE_FLODER + "/" +
                    appCode +
                    "/";
            // Without a file container the request ends silently, and the page gets no callback.
            if (container == null) {
                return;
            } else {
                folder = container.getFile(fileFloderPath);
                file = container.getFile(fileFloderPath + fileName);
            }
        }
        if (file == null) {
            return;
        }
        // Guards against a fileName such as "../../x" writing outside the per-app folder. The
        // request is logged and dropped.
        if (!isInsideFolder(folder, file)) {
            DebugLogger.log(EMMLogLevel.ERROR, "FileDownloadPlugin", "downloadFile invalid fileName:" + fileName);
            return;
        }

        // 判断文件是否存在
        if (file.exists()) {
            // The first listener downloads again under a unique "(n)" name, leaving the existing
            // file in place. The second opens the existing file at its current path without
            // downloading.
            ctx.showActionDialog(mContext.getResources().getString(R.string.file_exit_download_list),
                    mContext.getResources().getString(R.string.redownload),
                    mContext.getResources().getString(R.string.directly_open), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startDownloadService(fileFloderPath, fileName, url, data, headerMap);
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Attachment temp = new Attachment();
                            temp.setPath(fileFloderPath + fileName);
                            temp.setFileName(fileName);
                            ctx.openFile(temp);
                        }
                    });

        } else {
            startDownloadService(fileFloderPath, fileName, url, data, headerMap);
        }
    }

    /**
     * 文件下载入口
     */
    @Override
    public boolean execute(EMMJSMethod method) {
        //下载前置代理接口
        EMMProxy eProxy = mWebView.getEMMSettings().getProxy();
        // All settings are re-read on each call, so a change to the web view's settings affects
        // the next download.
        cookie = mWebView.getEMMSettings().getCookie();
        appCode = mWebView.getEMMSettings().getAppCode();
        isDisableSandbox = mWebView.getEMMSettings().isDisableSanbox();
        isDisableDownload = mWebView.getEMMSettings().isDisableDownload();
        // A disabled download shows the notice and returns false before the params are parsed.
        if (isDisableDownload) { // 下载控制
            ctx.showActionDialog(mContext.getString(R.string.h5_download_control), null, null, null, null);
            return false;
        }
        String url = null;
        JSONObject obj;
        String fileName = null;
        String data = null;
        EMMSerializableMap headerMap = null;
        try {
            obj = new JSONObject(method.getParam());
            // fileName and url are required: getString throws if either is missing, and execute
            // returns false without calling loadError.
            fileName = obj.getString("fileName");
            url = obj.getString("url");
            data = obj.has("requestParam") ? obj.getString("requestParam") : null;
            // Each header value is read as a string into a new map, which is wrapped in
            // EMMSerializableMap so that it can travel in the service Intent.
            if(obj.has("requestHeaders")) {
                headerMap = new EMMSerializableMap();
                Map<String, Object> hMap = new HashMap<>();
                JSONObject temp = obj.getJSONObject("requestHeaders");
                Iterator<String> rIter = temp.keys();
                while (rIter.hasNext()) {
                    String keyName = rIter.next();
                    hMap.put(keyName, temp.getString(keyName));
                }
                headerMap.setMap(hMap);
            }
        } catch (JSONException e) {
            DebugLogger.log("fileDownload", e);
            return false;
        }
        // The proxy, when present, may rewrite the URL before any path checks or downloading.
        if (eProxy != null) {//重新定义url
            url = eProxy.formatUrl(url);
        }
        // execute returns true once downloadFile is called, even when downloadFile drops the
        // request early.
        downloadFile(url, fileName, data, headerMap);
        return true;
    }
}
