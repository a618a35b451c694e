/*
 * Hosts an app page in a DWebView and exposes a CaiJsApi bridge, which calls back into this
 * activity through ActivityCallBack. Requests that need another screen store the page's callback
 * in a field, launch that screen, and answer later from onActivityResult or from EventBus
 * subscribers (selected people, system contacts). Uploads go through one shared OkHttp client with
 * a body that reports progress, and each outcome is handed to the page on the UI thread. EventBus
 * registration in afterViews is undone in onDestroy, which also destroys the web view.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.qrcode.ScanQRCodeActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.Config;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectedPersonInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ShareArticleBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.AppChannelUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.OnNetRequestListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.contacts.SystemContactsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http.GetAppUrlAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.camera2.http.UpFileApi;
import com.google.gson.Gson;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 工作台应用（H5 小程序）的容器。extra "app" 为要打开的应用，地址为空时先向服务端取带 code 的地址。
 * 页面通过 JS 桥（CaiJsApi）调用原生能力，需要原生界面或异步结果的由这里完成：选人、选图和拍照、扫码、
 * 用户信息和 code、上传文件、分享到聊天、系统联系人、微信小程序等。
 */
public class DWebViewActivity extends WfcBaseActivity implements CaiJsApi.ActivityCallBack {

    /**
     * Request codes used to route onActivityResult. Codes 3 and 4 share the image upload path, and
     * 2 and 150 share the scan path.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_SCAN = 2;
    private static final int REQUEST_SCAN_QR_CODE = 150;
    private static final int REQUEST_UPLOAD_CAMERA = 3;
    private static final int REQUEST_UPLOAD_ALBUM = 4;
    private static final int REQUEST_SS_PHOTO = 5;

    /**
     * Static, so every instance of this screen shares one client and its connection pool.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private DWebView dWebView;
    private ProgressBar progressBar;

    private FunctionItem app;
    private String access_token;
    /**
     * Set by the page through onBack. While true, the back key is passed to the page instead of
     * navigating.
     */
    private boolean captureBack;

    /**
     * Pending one-shot callbacks saved from bridge calls and answered when the matching result
     * arrives. A new request overwrites any callback still waiting.
     */
    private CaiJsApi.ChooseUserIF chooseUserIF;
    private CaiJsApi.ImagePathIF imagePathIF;
    private CaiJsApi.ScanCodeIF scanCodeIF;
    private CaiJsApi.SystemContactIF systemContactIF;
    private CaiJsApi.UpLoadImageIF upLoadImageIF;
    private CaiJsApi.SSTakePhotoIF ssTakePhotoIF;
    /**
     * Upload address for the portrait photo. It stays paired with ssTakePhotoIF until the camera
     * returns.
     */
    private String ssTakePhotoUrl;

    @Override
    protected int contentLayout() {
        return R.layout.activity_dwebview;
    }

    @Override
    protected void afterViews() {
        dWebView = findViewById(R.id.dwebview);
        progressBar = findViewById(R.id.progressBar);
        EventBus.getDefault().register(this);
        // Required: app is dereferenced on the next lines, and its name and url drive the title
        // and the loading below.
        app = (FunctionItem) getIntent().getSerializableExtra("app");
        access_token = CacheUserInfo.getInstance().getAccess_token();
        setTitleText(app.appName == null ? "" : app.appName);

        dWebView.getSettings().setDomStorageEnabled(true);
        dWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The bridge gets this activity as its ActivityCallBack, which is how every override below
        // is reached.
        dWebView.addJavascriptObject(new CaiJsApi(this), null);
        dWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);
                // The bar hides once loading reaches 100 and shows again on any later load below
                // that.
                progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when the app has no name of its own.
                if (TextUtils.isEmpty(app.appName) && !TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }
        });

        // With a stored url the page loads at once. Otherwise GetAppUrlAPI fetches an item whose
        // url is loaded on success, and a failure shows the server message or a default toast.
        if (!TextUtils.isEmpty(app.url)) {
            dWebView.loadUrl(app.url);
        } else {
            new GetAppUrlAPI(access_token, app, new GetAppUrlAPI.AppUrlIF() {
                @Override
                public void onResult(boolean isSuccess, String msg, FunctionItem item) {
                    if (isSuccess) {
                        dWebView.loadUrl(item.url);
                    } else {
                        Utils.showToast(DWebViewActivity.this, TextUtils.isEmpty(msg) ? "应用打开失败" : msg);
                    }
                }
            }).request();
        }
    }

    @Override
    public void onBackPressed() {
        // While captured, the page's onBack handler decides; neither history navigation nor
        // finishing happens here.
        if (captureBack) {
            // 页面接管返回键
            dWebView.callHandler("onBack", new Object[]{});
        } else if (dWebView.canGoBack()) {
            dWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // ---------------- CaiJsApi.ActivityCallBack ----------------

    @Override
    public void onBack(boolean bool) {
        captureBack = bool;
    }

    @Override
    public void setChooseUserIF(CaiJsApi.ChooseUserIF chooseUserIF) {
        this.chooseUserIF = chooseUserIF;
    }

    @Override
    public void setImagePathIF(CaiJsApi.ImagePathIF imagePathIF) {
        this.imagePathIF = imagePathIF;
    }

    @Override
    public void scanCode(CaiJsApi.ScanCodeIF scanCodeIF) {
        this.scanCodeIF = scanCodeIF;
        // Started through runOnUiThread so the launch happens on the main thread, whatever thread
        // the bridge call arrives on.
        runOnUiThread(() -> startActivityForResult(new Intent(this, ScanQRCodeActivity.class), REQUEST_SCAN));
    }

    @Override
    public void getUserInfo(CaiJsApi.UserInfoIF userInfoIF) {
        // Answers at once with the cached user info serialized by Gson; no other screen is
        // involved.
        userInfoIF.getUserInfo(new Gson().toJson(CacheUserInfo.getInstance().getInfobean()));
    }

    /**
     * 应用的 code：打开应用时地址里带的 code，没有时重新向服务端取。
     */
    @Override
    public void getUserCode(CaiJsApi.UserCodeIF getUserCodeIF) {
        // Takes the code entry from what Utils.splitStr returns for the stored url. A fresh url is
        // requested only when that entry is empty.
        String code = Utils.splitStr(app.url).get("code");
        if (!TextUtils.isEmpty(code)) {
            getUserCodeIF.getUserCode(code);
            return;
        }
        // A failed request still answers the page, with an empty string.
        new GetAppUrlAPI(access_token, app, (isSuccess, msg, item) ->
                getUserCodeIF.getUserCode(isSuccess ? Utils.splitStr(item.url).get("code") : "")).request();
    }

    /**
     * 上传文件，参数 {"url": 上传地址, "filePath": 本地文件, "name": 文件字段名(默认 file), "formData": {...}, "header": {...}}，
     * 返回服务端的应答。
     */
    @Override
    public void uploadFile(Object value, CaiJsApi.UploadFileIF uploadFileIF) {
        // uploadFile and uploadFileNew differ only in which callback type they forward progress
        // and results to.
        upload(value, new UploadListener() {
            @Override
            public void onProgress(int progress) {
                uploadFileIF.getProgressData(progress);
            }

            @Override
            public void onResult(boolean success, String body) {
                uploadFileIF.getResult(success, body);
            }
        });
    }

    @Override
    public void uploadFileNew(Object value, CaiJsApi.UploadFileNewIF uploadFileNewIF) {
        upload(value, new UploadListener() {
            @Override
            public void onProgress(int progress) {
                uploadFileNewIF.getProgressData(progress);
            }

            @Override
            public void onResult(boolean success, String body) {
                uploadFileNewIF.getResult(success, body);
            }
        });
    }

    /**
     * 分享到聊天：参数 {"title", "url", "imageUrl", "source"}，来源默认为应用名。
     */
    @Override
    public void sharedAppMsg(Object value) {
        try {
            // The string form of value must be JSON. Otherwise nothing is shared and the bad value
            // is only logged.
            JSONObject object = new JSONObject(String.valueOf(value));
            ShareArticleBean bean = new ShareArticleBean();
            bean.setTitle(object.optString("title"));
            bean.setSourceUrl(object.optString("url"));
            bean.setImageurl(object.optString("imageUrl"));
            bean.setLaiyuantitle(object.optString("source", app.appName));
            Intent intent = new Intent(this, ShareArticleActivity.class);
            intent.putExtra("shareArticle", bean);
            startActivity(intent);
        } catch (Exception e) {
            Mlog.d("分享参数错误：" + value);
        }
    }

    @Override
    public void refreshPage() {
        runOnUiThread(() -> dWebView.reload());
    }

    @Override
    public void systemContact(CaiJsApi.SystemContactIF systemContactIF) {
        // Only stores the callback. It is answered when a SystemContactsActivity.ContactEvent is
        // posted.
        this.systemContactIF = systemContactIF;
    }

    /**
     * 人像采集：拍照后上传到页面给的地址，返回服务端的应答。
     */
    @Override
    public void openSStakePhoto(String url, CaiJsApi.SSTakePhotoIF sstakePhotoIF) {
        // Both fields are set before the camera opens, because the REQUEST_SS_PHOTO result reads
        // them.
        this.ssTakePhotoIF = sstakePhotoIF;
        this.ssTakePhotoUrl = url;
        runOnUiThread(() -> ImagePicker.picker().cameraPick(this, REQUEST_SS_PHOTO));
    }

    /**
     * 打开微信小程序：参数 {"userName": 小程序原始 id, "path": 页面路径}。
     */
    @Override
    public void openWXProgram(Object value) {
        try {
            JSONObject object = new JSONObject(String.valueOf(value));
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // getString makes userName mandatory: if it is missing, the request is never sent.
            // path may be absent and then stays null.
            req.userName = object.getString("userName");
            req.path = object.optString("path", null);
            // Always targets the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // The app id is read with AppChannelUtil.getMetaDataStr under the key MINICHAT_ID.
            WXAPIFactory.createWXAPI(this, AppChannelUtil.getMetaDataStr("MINICHAT_ID")).sendReq(req);
        } catch (Exception e) {
            Mlog.d("打开微信小程序参数错误：" + value);
        }
    }

    /**
     * 从相册选一张照片上传，返回图片地址。
     */
    @Override
    public void tokePhoto(JSONObject jsonObject, CaiJsApi.UpLoadImageIF upLoadImageIF) {
        this.upLoadImageIF = upLoadImageIF;
        // The result arrives as REQUEST_UPLOAD_ALBUM and takes the same upload path as the camera.
        runOnUiThread(() -> ImagePicker.picker().enableMultiMode(1, 1).pick(this, REQUEST_UPLOAD_ALBUM));
    }

    /**
     * 拍一张照片上传，返回图片地址。
     */
    @Override
    public void tokeCamera(JSONObject jsonObject, CaiJsApi.UpLoadImageIF upLoadImageIF) {
        this.upLoadImageIF = upLoadImageIF;
        runOnUiThread(() -> ImagePicker.picker().cameraPick(this, REQUEST_UPLOAD_CAMERA));
    }

    // ---------------- results ----------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedPerson(SelectedPersonInfoBean bean) {
        // Answers only a pending request, then clears it so a later selection event is ignored.
        if (chooseUserIF != null) {
            List<UIUserInfo> users = bean.getAllCheckItem();
            chooseUserIF.getUserInfo(users);
            chooseUserIF = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemContact(SystemContactsActivity.ContactEvent event) {
        if (systemContactIF != null) {
            // Passes the event's json unchanged, then clears the callback so it answers only once.
            systemContactIF.getSystemContact(event.json);
            systemContactIF = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped without a callback, so the page's callback stays
        // pending until a new request replaces it.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE:
                if (imagePathIF != null) {
                    imagePathIF.getImagePath(resultItems(data));
                }
                break;
            case REQUEST_SCAN:
            case REQUEST_SCAN_QR_CODE:
                // Needs data carrying SCAN_RESULT; the callback is cleared after one answer.
                if (scanCodeIF != null && data != null) {
                    scanCodeIF.getScanCodeResult(data.getStringExtra("SCAN_RESULT"));
                    scanCodeIF = null;
                }
                break;
            case REQUEST_UPLOAD_ALBUM:
            case REQUEST_UPLOAD_CAMERA:
                List<ImageItem> images = resultItems(data);
                // Only the first image is uploaded, even if the picker returned several.
                if (upLoadImageIF != null && !images.isEmpty()) {
                    // Copied to a local so that a newer request replacing upLoadImageIF cannot
                    // redirect this upload's answer.
                    CaiJsApi.UpLoadImageIF callback = upLoadImageIF;
                    // UpFileApi gets the request code and the first image path. The remote address
                    // arrives in OnNext and is passed on as a string, while onSuccess does
                    // nothing.
                    new UpFileApi(requestCode, images.get(0).path, new OnNetRequestListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed(String msg) {
                            // On failure the user sees a toast and the page callback is not
                            // called.
                            Utils.showToast(DWebViewActivity.this, "上传失败：" + msg);
                        }

                        @Override
                        public void OnNext(int page, Object o, int tag) {
                            callback.getImageRemoteUrl(String.valueOf(o));
                        }
                    }).request();
                }
                break;
            case REQUEST_SS_PHOTO:
                List<ImageItem> photos = resultItems(data);
                if (ssTakePhotoIF != null && !photos.isEmpty()) {
                    CaiJsApi.SSTakePhotoIF callback = ssTakePhotoIF;
                    // Builds the same JSON shape a page sends to uploadFile, so the portrait photo
                    // reuses upload.
                    JSONObject args = new JSONObject();
                    try {
                        args.put("url", ssTakePhotoUrl);
                        args.put("filePath", photos.get(0).path);
                    } catch (Exception ignored) {
                    }
                    upload(args, new UploadListener() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onResult(boolean success, String body) {
                            // The answer goes out through getSystemContact on SSTakePhotoIF; a
                            // failed upload is reported as an empty string.
                            callback.getSystemContact(success ? body : "");
                        }
                    });
                }
                break;
        }
    }

    /**
     * 选图、拍照、小视频页面返回的文件：小视频页直接给路径；系统相册给内容地址，系统相机给缩略图，
     * 都先存到应用的照片目录再给路径。
     */
    @SuppressWarnings("unchecked")
    private List<ImageItem> resultItems(Intent data) {
        // Never returns null: missing data gives an empty list.
        List<ImageItem> items = new ArrayList<>();
        if (data == null) {
            return items;
        }
        if (data.hasExtra("extra_result_items")) {
            // Picker screens return a serialized list under extra_result_items, which is returned
            // as is.
            return (List<ImageItem>) data.getSerializableExtra("extra_result_items");
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // Several picks come as ClipData and a single pick only through getData; ClipData wins
        // when both exist.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // The name combines the current time and the item count, so copies made in the same
            // millisecond stay distinct. For example, the second copied uri becomes
            // IMG_<millis>_1.jpg.
            File file = new File(Config.PHOTO_SAVE_DIR, "IMG_" + System.currentTimeMillis() + "_" + items.size() + ".jpg");
            // Content uris are copied to real files because callers need a path. Both streams
            // close even on failure, and a failed copy skips only that uri.
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                items.add(item(file));
            } catch (Exception e) {
                Mlog.d("读取图片失败：" + uri);
            }
        }
        // A camera with no output uri returns a thumbnail Bitmap under the data extra. It is used
        // only when no uri was found, and is saved as a JPEG at quality 90.
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (uris.isEmpty() && thumbnail instanceof Bitmap) {
            File file = new File(Config.PHOTO_SAVE_DIR, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                items.add(item(file));
            } catch (IOException e) {
                Mlog.d("保存照片失败");
            }
        }
        return items;
    }

    private static ImageItem item(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }

    // ---------------- upload ----------------

    private interface UploadListener {
        void onProgress(int progress);

        void onResult(boolean success, String body);
    }

    /**
     * Accepts a JSONObject or anything whose string form is JSON. filePath and url are required
     * (getString throws without them), name defaults to file, and formData and header are optional
     * string maps.
     */
    private void upload(Object value, UploadListener listener) {
        try {
            JSONObject object = value instanceof JSONObject ? (JSONObject) value : new JSONObject(String.valueOf(value));
            File file = new File(object.getString("filePath"));
            // The file is sent as one octet-stream part under the given name, using the file's own
            // name as the filename.
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(object.optString("name", "file"), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
            JSONObject formData = object.optJSONObject("formData");
            if (formData != null) {
                for (java.util.Iterator<String> it = formData.keys(); it.hasNext(); ) {
                    String key = it.next();
                    body.addFormDataPart(key, formData.optString(key));
                }
            }
            // The whole multipart body is wrapped, so progress counts form fields and file bytes
            // together.
            Request.Builder request = new Request.Builder().url(object.getString("url"))
                    .post(new ProgressBody(body.build(), listener));
            JSONObject header = object.optJSONObject("header");
            if (header != null) {
                for (java.util.Iterator<String> it = header.keys(); it.hasNext(); ) {
                    String key = it.next();
                    request.header(key, header.optString(key));
                }
            }
            // enqueue runs on OkHttp's threads, so both outcomes move back to the UI thread before
            // the listener is called.
            HTTP.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(() -> listener.onResult(false, e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the background thread before moving to the UI thread. A
                    // non-2xx status still delivers its text, with ok false.
                    String text = response.body().string();
                    boolean ok = response.isSuccessful();
                    runOnUiThread(() -> listener.onResult(ok, text));
                }
            });
        } catch (Exception e) {
            Mlog.d("上传参数错误：" + value);
            // Parameter errors are answered right away on the calling thread, unlike network
            // outcomes.
            listener.onResult(false, "参数错误");
        }
    }

    /**
     * 上传时按写出的字节回报进度（0-100）。
     */
    private class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadListener listener;

        ProgressBody(RequestBody delegate, UploadListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Total is fixed once per write. An unknown length (-1) or 0 keeps progress at 0.
            long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;
                // Starts at -1 so the first write always reports; after that only changes in the
                // whole percent are posted.
                int last = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are passed on before they are counted, so progress never runs ahead of
                    // what was written.
                    super.write(source, byteCount);
                    written += byteCount;
                    // Integer percent, truncated. For example, 512 of 2048 bytes gives 25, and
                    // 2047 of 2048 gives 99.
                    int progress = total > 0 ? (int) (written * 100 / total) : 0;
                    if (progress != last) {
                        last = progress;
                        runOnUiThread(() -> listener.onProgress(progress));
                    }
                }
            };
            // Delegate writes reach the counting sink in buffered chunks; the flush pushes the
            // last chunk through so the final bytes are counted.
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no result event reaches a destroyed page. The null check covers a
        // dWebView that afterViews never assigned.
        EventBus.getDefault().unregister(this);
        if (dWebView != null) {
            dWebView.destroy();
        }
        super.onDestroy();
    }
}
