/*
 * Serves web-page requests for native media: video recording, secure-camera photos, secure-album
 * image picking, and audio recording either on a separate screen or silently in the background.
 * execute dispatches on the API name, runs permission checks where needed and launches an activity
 * for result. The pending method, compress size and result type wait in fields until
 * onActivityResult uses them to answer the page with JSON, mostly base64 file data. Only one
 * pending request is tracked, so a new call replaces the previous one, and the fields are reset
 * after a successful result is handled.
 */
package com.lanretia.browser.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.dexter.MultiplePermissionsReport;
import com.lanretia.base.dexter.PermissionToken;
import com.lanretia.base.dexter.listener.PermissionRequest;
import com.lanretia.base.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.lanretia.base.dexter.listener.multi.MultiplePermissionsListener;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.browser.util.AudioEncoder;
import com.lanretia.browser.util.AudioRecordHelper;
import com.lanretia.browser.util.ImageUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.FileContainer;
import com.lanretia.watermark.entity.CustomWatermark;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相机
 */
public class MultimediaPlugin extends EMMJSPlugin {

    private static final String TAG = "MultimediaPlugin";

    /**
     * Request codes tell onActivityResult which launch a result belongs to; each branch there
     * matches exactly one of these four values.
     */
    private static final int REQUEST_SECURE_ALBUM_CODE = 84;

    private static final int REQUEST_SECURE_CAMERA_CODE = 825;

    private static final int REQUEST_VIDEO_CODE = 642;

    private static final int REQUEST_RECORD_CODE = 100;

    /**
     * Method of the request awaiting an activity result. It is set just before launch, used to
     * answer the page, and cleared to null after a result is handled.
     */
    private EMMJSMethod mEMMJSMethod;

    /**
     * Target size passed to ImageUtil.fixSizeCompress for camera and album images; -1 means the
     * file's base64 is sent unchanged. It is reset to -1 after each handled result.
     */
    private int mCompressSize = -1;

    /**
     * Chosen output of recordAudio: 0 gives the path only, 1 the base64 only, 2 both. Any other
     * value, such as the -1 default when the page omits resultType, yields an empty JSON object.
     */
    private int mResultType;


    // html5调用客户端原生功能
    @Override
    public boolean execute(final EMMJSMethod method) {

        // Dispatches on the API name. Every branch answers the page asynchronously, so execute
        // returns true even for an unknown name, which does nothing.
        final Activity activity = ctx.getActivity();

        if (TextUtils.equals(method.getApiname(), "recordVideo")) {
            // The permission check needs a configured UI action and a live activity; otherwise the
            // request is dropped and the page never gets an answer. The photo and silent-record
            // branches use the same gate.
            if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null && activity != null && !activity.isFinishing()) {
                EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().checkPermission(activity, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                }, new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt without showing a rationale.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // Starts from the secure camera intent switched to video capture. A
                            // cameraType of "system" swaps it for a plain system capture intent,
                            // dropping whatever the secure intent carried.
                            Intent videoIntent = ctx.getSecureCameraIntent();
                            videoIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                            if(!TextUtils.isEmpty(method.getParam())) {
                                try {
                                    JSONObject json = new JSONObject(method.getParam());
                                    String cameraType = json.optString("cameraType");
                                    if(TextUtils.equals("system", cameraType)) {
                                        videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    }
                                } catch (JSONException e) {
                                    loadError(method, "Parse json failed");
                                    DebugLogger.log(Log.DEBUG, TAG, "err = " + e.getMessage());
                                    return;
                                }
                            }

                            // Both the standard MediaStore quality extra and a second key ask for
                            // quality 0, the lowest.
                            videoIntent.putExtra("android.intent.extra.videoQuality", 0);
                            videoIntent.putExtra("VideoQuality", 0);
                            // resolveActivity returns null when no installed activity handles the
                            // intent. The pending fields are only set once a launch will actually
                            // happen.
                            if (videoIntent.resolveActivity(mContext.getPackageManager()) != null) {
                                mEMMJSMethod = method;
                                mCompressSize = 5000;
                                ctx.startActivityForResult(MultimediaPlugin.this, videoIntent, REQUEST_VIDEO_CODE);
                            } else {
                                loadError(method, "camera no found");
                                DebugLogger.log(Log.DEBUG, TAG, " err = camera no found");
                            }
                        } else {
                            loadError(method, "no permission for camera or record");
                            DebugLogger.log(Log.DEBUG, TAG, "err = no permission for camera or record");
                        }
                    }
                }));
            }
        } else if (TextUtils.equals(method.getApiname(), "secureTakePhoto")) {
            if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null && activity != null && !activity.isFinishing()) {
                EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().checkPermission(activity, new String[]{
                        Manifest.permission.CAMERA
                }, new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            Intent cameraIntent = ctx.getSecureCameraIntent();
                            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Stays -1, meaning no compression, when there is no param or it has
                            // no compressSize.
                            int compress_size = -1;
                            if(!TextUtils.isEmpty(method.getParam())) {
                                try {
                                    JSONObject json = new JSONObject(method.getParam());
                                    boolean addWatermark = json.optBoolean("addWatermark");
                                    // The addWatermark flag alone is still passed to the camera. A
                                    // watermark object is only added when the watermark string is
                                    // present and parses to a non-null object.
                                    if(addWatermark) {
                                        cameraIntent.putExtra("addWatermark", true);
                                        String watermarkJson = json.optString("watermark");
                                        if(!TextUtils.isEmpty(watermarkJson)) {
                                            CustomWatermark watermark = new Gson().fromJson(watermarkJson, CustomWatermark.class);
                                            if(watermark != null) {
                                                cameraIntent.putExtra("watermark", watermark);
                                            }
                                        }
                                    }
                                    compress_size = json.optInt("compressSize", -1);
                                } catch (JSONException e) {
                                    loadError(method, "Parse json failed");
                                    DebugLogger.log(Log.DEBUG, TAG, " err =" + e.getMessage());
                                    return;
                                }
                            }
                            if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
                                mEMMJSMethod = method;
                                mCompressSize = compress_size;
                                ctx.startActivityForResult(MultimediaPlugin.this, cameraIntent, REQUEST_SECURE_CAMERA_CODE);
                            } else {
                                loadError(method, "launch secure camera failed");
                                DebugLogger.log(Log.DEBUG, TAG, "err = camera no found");
                            }
                        } else {
                            loadError(method, "no permission for camera");
                            DebugLogger.log(Log.DEBUG, TAG, "err = no permission for camera");
                        }
                    }
                }));
            }
        } else if (TextUtils.equals(method.getApiname(), "secureAlbum")) {
            // No permission check runs here. Any failure, including malformed param JSON, is only
            // printed and the page gets no answer.
            try {
                JSONObject json = new JSONObject(method.getParam());
                int compressSize = json.optInt("compressSize", -1);
                // maxNum defaults to 1, so multi-choose is switched on but limited to one image
                // unless the page asks for more.
                int limit = json.optInt("maxNum", 1);
                Intent albumIntent = ctx.getSecureAlbumIntent();
                albumIntent.setType("image/*");
                albumIntent.putExtra("isMultiChoose", true);
                albumIntent.putExtra("maxNum", limit);
                mEMMJSMethod = method;
                mCompressSize = compressSize;
                ctx.startActivityForResult(this, albumIntent, REQUEST_SECURE_ALBUM_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(method.getApiname(), "recordAudio")) {
            // The recording screen itself produces the audio; the fields set here decide how
            // onActivityResult reports it.
            try {
                JSONObject json = new JSONObject(method.getParam());
                mResultType = json.optInt("resultType", -1);
                String fileName = json.optString("fileName");
                mEMMJSMethod = method;
                // ctx.recordAudio takes no plugin argument, so this plugin is registered for the
                // result before recording starts.
                ctx.setActivityResultCallback(this);
                ctx.recordAudio(fileName, REQUEST_RECORD_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(method.getApiname(), "silentRecord")) {
            if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null && activity != null && !activity.isFinishing()) {
                EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().checkPermission(
                        activity,
                        new String[]{
                            android.Manifest.permission.RECORD_AUDIO
                        },
                        new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequestList, PermissionToken permissionToken) {
                                permissionToken.continuePermissionRequest();
                            }

                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                // Each call carries one step of a background recording driven
                                // through the AudioRecordHelper singleton: start, pause, continue
                                // or stop. Only stop answers the page, and an unknown type does
                                // nothing.
                                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                    try {
                                        JSONObject json = new JSONObject(method.getParam());
                                        String fileName = json.optString("fileName");
                                        String type = json.optString("type");
                                        // optInt without a default gives 0 when resultType is
                                        // absent, so stop then reports the path only.
                                        final int resultType = json.optInt("resultType");
                                        if (TextUtils.equals("start", type)) {
                                            AudioRecordHelper.getInstance().startRecord(mContext, fileName);
                                        } else if (TextUtils.equals("pause", type)) {
                                            AudioRecordHelper.getInstance().pauseRecod();
                                        } else if (TextUtils.equals("continue", type)) {
                                            AudioRecordHelper.getInstance().continueRecord();
                                        } else if (TextUtils.equals("stop", type)) {
                                            AudioRecordHelper.getInstance().stopRecord(new AudioEncoder.EncodeCallback() {
                                                @Override
                                                public void onResult(final String base64, final String pcmPath) {
                                                    // The encoder result is posted to the main looper,
                                                    // so the answer to the page and the recorder release
                                                    // run on the main thread.
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            // Both the base64 and the path must be non-empty
                                                            // whatever resultType asks for; otherwise the page
                                                            // gets an error.
                                                            if (!TextUtils.isEmpty(base64) && !TextUtils.isEmpty(pcmPath)) {
                                                                try {
                                                                    JSONObject json = new JSONObject();
                                                                    if (resultType == 0) {
                                                                        json.put("path", pcmPath);
                                                                    } else if (resultType == 1) {
                                                                        // The limit is 2 * 1024 * 1024 = 2,097,152 bytes.
                                                                        // Base64 text is ASCII, so a string of that many
                                                                        // characters or more is refused.
                                                                        if(base64.getBytes().length >= (2 * 1024 * 1024)) {
                                                                            loadError(method, "file is too large");
                                                                        } else
                                                                            json.put("base64", base64);
                                                                    } else if (resultType == 2) {
                                                                        json.put("path", pcmPath);
                                                                        json.put("base64", base64);
                                                                    }
                                                                    FileContainer fileContainer = EMMSandboxUtil.getFileContainer(mContext);
                                                                    pcmPath.indexOf(fileContainer.getFileBasePath());
                                                                    loadSuccess(method, json.toString());
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                loadError(method, "stop recorder failed");
                                                            }

                                                            // The recorder is released after every stop, whether
                                                            // it succeeded or failed.
                                                            AudioRecordHelper.getInstance().releaseRecord();
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        // Malformed param JSON is reported to the page. Other
                                        // exceptions, such as ones thrown by the helper, are only
                                        // printed.
                                        e.printStackTrace();
                                        loadError(method, "Parse json failed");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    loadError(method, "no permission for record");
                                    DebugLogger.log(Log.DEBUG, TAG, "err = no permission for record");
                                }
                            }
                        })
                );
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results that carry an intent are handled. A cancelled or empty result
        // leaves the pending fields in place until the next request overwrites them, and the page
        // receives no answer.
        if (resultCode == Activity.RESULT_OK && mEMMJSMethod != null && intent != null) {
            try {
                // Video is sent as base64 of the whole file, with no compression step.
                if (requestCode == REQUEST_VIDEO_CODE && intent.getData() != null) {
                    Uri uri = intent.getData();
                    String filePath = ImageUtil.getRealFilePath(mContext, uri);
                    String base64 = ImageUtil.getFileBase64(filePath);
                    if (!TextUtils.isEmpty(base64) && mEMMJSMethod != null)
                        loadSuccess(mEMMJSMethod, String.format("{\"base64\":\"%s\"}", base64));
                } else if (requestCode == REQUEST_SECURE_CAMERA_CODE) {
                    Uri uri = intent.getData();
                    String filePath = ImageUtil.getRealFilePath(mContext, uri);
                    // A URI that resolves to no file path gives an empty path, and nothing is
                    // sent.
                    if(!TextUtils.isEmpty(filePath)) {
                        String base64;
                        if(mCompressSize == -1)
                            base64 = ImageUtil.getFileBase64(filePath);
                        else
                            base64 = ImageUtil.fixSizeCompress(filePath, mCompressSize);
                        if (!TextUtils.isEmpty(base64) && mEMMJSMethod != null)
                            loadSuccess(mEMMJSMethod, String.format("{\"base64\":\"%s\"}", base64));
                    }
                } else if (requestCode == REQUEST_SECURE_ALBUM_CODE) {
                    // The album returns file paths under "results". Paths whose file no longer
                    // exists are skipped, so the array may hold fewer entries than were picked. An
                    // empty or missing list sends nothing.
                    ArrayList<String> preTransferPaths = intent.getStringArrayListExtra("results");
                    if (preTransferPaths != null && !preTransferPaths.isEmpty()) {
                        JSONArray array = new JSONArray();
                        for (String path : preTransferPaths) {
                            File file = new File(path);
                            String base64 = null;
                            if(file.exists()) {
                                if(mCompressSize == -1)
                                    base64 = ImageUtil.getFileBase64(path);
                                else
                                    base64 = ImageUtil.fixSizeCompress(path, mCompressSize);
                                JSONObject json = new JSONObject();
                                json.put("base64", base64);
                                array.put(json);
                            }
                        }
                        if(mEMMJSMethod != null)
                            loadSuccess(mEMMJSMethod, array.toString());
                    }
                } else if (requestCode == REQUEST_RECORD_CODE) {
                    JSONObject json = new JSONObject();
                    // With resultType 1, a missing or empty base64 extra is reported as "file is
                    // too large". The early return skips the reset at the end of the method, so
                    // the fields are cleared here instead.
                    if(mResultType == 1) {
                        if(TextUtils.isEmpty(intent.getStringExtra("base64"))) {
                            loadError(mEMMJSMethod, "file is too large");
                            mEMMJSMethod = null;
                            mCompressSize = -1;
                            mResultType = 0;
                            return;
                        } else {
                            String base64 = intent.getStringExtra("base64");
                            json.put("base64", base64);
                        }
                    } else if(mResultType == 2) {
                        // The recorder's file location arrives in the sandboxPath extra.
                        String path = intent.getStringExtra("sandboxPath");
                        json.put("path", path);
                        String base64 = intent.getStringExtra("base64");
                        json.put("base64", base64);
                    } else if(mResultType == 0) {
                        String path = intent.getStringExtra("sandboxPath");
                        json.put("path", path);
                    }
                    loadSuccess(mEMMJSMethod, json.toString());
                }
            } catch (Exception e) {
                // Any exception while reading files or building JSON is only logged. The page gets
                // no answer, but the fields are still reset below.
                DebugLogger.log(Log.DEBUG, TAG, "onActivityResult err=" + e.getMessage());
            }
            mEMMJSMethod = null;
            mCompressSize = -1;
            mResultType = 0;
        }
    }

}
