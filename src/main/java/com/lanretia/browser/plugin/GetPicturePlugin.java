/*
 * Serves the JavaScript picture call. execute reads sourceType and maxNum from the JSON param and
 * then takes one of two paths: it opens the host's picture picker for gallery selection, or it
 * checks camera permission through the configured UI action and then launches the system camera,
 * which writes to a fixed file on external storage. Results come back through onActivityResult,
 * which turns each existing file into a map of path and Base64 content, serialises the list with
 * Gson and reports it to the calling method. loadAfterCompress gives the same reply shape after
 * shrinking the given files.
 */
package com.lanretia.browser.plugin;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lanretia.base.dexter.MultiplePermissionsReport;
import com.lanretia.base.dexter.PermissionToken;
import com.lanretia.base.dexter.listener.PermissionRequest;
import com.lanretia.base.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.lanretia.base.dexter.listener.multi.MultiplePermissionsListener;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.browser.compress.CompressedImage;
import com.lanretia.browser.compress.ImageCompressor;
import com.lanretia.browser.compress.CompressCallback;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.browser.util.ImageUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 展示相册
 */
public class GetPicturePlugin extends EMMJSPlugin {

    /**
     * Intent extra key under which the picker receives the caller's maxNum as its limit on how
     * many pictures can be chosen.
     */
    public static final String MAX_COUNT = "MAX_COUNT";

    /**
     * Intent extra key under which the picker returns the chosen file paths as a string array
     * list, read back in onActivityResult.
     */
    public static final String RESULT_PICS_ARRAY = "RESULT_PICS_ARRAY";

    /**
     * Intent method 调用方存放该参数的key (type Serializable)
     */
    public static final String RESULT_PICS_JSOBJECT = "RESULT_PICS_JSOBJECT";

    /**
     * 请求
     */
    public static final int REQUEST_PICS_CODE = 201;

    /**
     * Result code the picker must return for its paths to be read; for a picker request,
     * onActivityResult ignores any other result code.
     */
    public static final int RESULT_PICS_OK_CODE = 202;

    protected static int MAX_SEL_ENABLE = 1;

    /**
     * 拍照请求
     */
    public static final int REQUEST_CAMERA_CODE=203;

    /**
     * Kept because the camera result intent carries no method. A second camera call before the
     * camera returns overwrites it, so only the latest call gets the photo.
     */
    private EMMJSMethod cameraJSMethod;
    
    /**
     * Returns false only when sourceType or maxNum is missing, after reporting an error. Parse
     * failures are reported and still return true, and a sourceType other than 0 or 1 takes no
     * action and returns true.
     */
    @Override
    public boolean execute(final EMMJSMethod method) {
        String param = method.getParam();
        try {
            JSONObject jsonObject = new JSONObject(param);
            if(!jsonObject.has("sourceType")){
                loadError(method,"sourceType is null");
                return false;
            }
            if(!jsonObject.has("maxNum")){
                loadError(method,"maxNum is null");
                return false;
            }
            // getInt throws when a value cannot be read as an int, which sends control to the
            // catch below and reports a generic error.
            int sourceType=jsonObject.getInt("sourceType");
            int MAX_TOTAL=jsonObject.getInt("maxNum");
            if (sourceType == 0) {//相册
                Intent picturesIntent = ctx.getPictureIntent();
                picturesIntent.putExtra(MAX_COUNT, MAX_TOTAL);
                // The method travels inside the intent as a Serializable so the picker can hand it
                // back, and onActivityResult casts it out of the result intent rather than keeping
                // a field.
                picturesIntent.putExtra(RESULT_PICS_JSOBJECT, method);
                ctx.startActivityForResult(this, picturesIntent, REQUEST_PICS_CODE);
            } else if (sourceType == 1) {// 摄像头
                // Set only for camera calls.
                cameraJSMethod=method;
                if(EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction()!=null){
                    final Activity activity = ctx.getActivity();
                    String[] permissions = new String[]{permission.CAMERA};
                    EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().checkPermission(activity, permissions,
                            new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continuing the token lets the permission request go on after
                                    // a rationale instead of stopping there.
                                    token.continuePermissionRequest();
                                }

                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // This directory must match the path rebuilt in
                                        // onActivityResult, because the camera writes test.jpg
                                        // here and the result handler finds it only by the same
                                        // path.
                                        File fpath = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "emm" + java.io.File.separator + "img" + java.io.File.separator);
                                        if (!fpath.exists()) {
                                            fpath.mkdirs();
                                        }
                                        // Every capture uses the same test.jpg, so each new photo
                                        // replaces the previous one.
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fpath, "test.jpg")));
                                        ctx.startActivityForResult(GetPicturePlugin.this,cameraIntent, REQUEST_CAMERA_CODE);
                                    } else {
                                        loadError(method,"no permission");
                                    }
                                }
                            }));
                }
            }

        }catch (Exception ex){
            loadError(method,"GetPicturePlugin has error");
            DebugLogger.log(EMMLogLevel.ERROR,"GetPicturePlugin",ex);
            return true;
        }
        return true;
    }

    /**
     * Passes the paths and the value 1024 to ImageCompressor, then replies with the same
     * path-and-Base64 JSON list that onActivityResult builds, taking each path and file from the
     * compressed images.
     */
    public void loadAfterCompress(List<String> compressList, EMMJSMethod method){
        // onError logs and reports an error to the method when compression fails.
        ImageCompressor.compress(mContext, compressList, 1024, new CompressCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<CompressedImage> images) {
                List<Map<String, Object>> photos = new ArrayList<>();
                Map<String, Object> map;
                for (CompressedImage img : images) {
                    map = new HashMap<>();
                    map.put("path", img.getPath());
                    map.put("base64", ImageUtil.getFileBase64(img.getFile()));
                    photos.add(map);
                }
                Gson gson = new Gson();
                String jsonString = gson.toJson(photos);
                loadSuccess(method, jsonString);
            }

            @Override
            public void onError(Throwable e) {
              DebugLogger.log(EMMLogLevel.ERROR,GetPicturePlugin.class.getSimpleName(),"压缩图片出错："+e);
              loadError(method,"compress image error");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Shared by both branches; a success reply is a JSON array of path and base64 objects,
        // e.g. two picked files give [{"path":…,"base64":…},{"path":…,"base64":…}].
        List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        if (requestCode == REQUEST_PICS_CODE
                && RESULT_PICS_OK_CODE == resultCode) {
            ArrayList<String> pics = intent.getStringArrayListExtra(RESULT_PICS_ARRAY);
            EMMJSMethod method = (EMMJSMethod) intent.getSerializableExtra(RESULT_PICS_JSOBJECT);
            // A null or empty path list produces no reply at all. Paths whose files no longer
            // exist are skipped, so the reply can hold fewer entries than were picked, down to an
            // empty array.
            if (pics != null && !pics.isEmpty()) {
                for (String path : pics) {
                    File file = new File(path);
                    map = new HashMap<>();
                    if(file.exists()) {
                        map.put("path", path);
                        map.put("base64", ImageUtil.getFileBase64(path));
                        photos.add(map);
                    }
                }
                Gson gson = new Gson();
                String jsonString = gson.toJson(photos);
                loadSuccess(method, jsonString);
            }
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // Rebuilds the EXTRA_OUTPUT path that execute gave the camera, since the photo is
                // read from that file and not from the result intent.
                File f = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "emm" + java.io.File.separator + "img" + java.io.File.separator + "test.jpg");
                if (f.exists()) {
                    map = new HashMap<>();
                    map.put("path", f.getAbsolutePath());
                    map.put("base64", ImageUtil.getFileBase64(f));
                    // Logs the file size in whole kilobytes by integer division, e.g. 250000 bytes
                    // logs 244.
                    Log.i("GetPicturePlugin", "onActivityResult: "+f.length()/1024);
                    photos.add(map);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(photos);
                    loadSuccess(cameraJSMethod, jsonString);
                }
                // Cleared whether or not the file existed, so a later camera result with no new
                // call has no method to reply to.
                cameraJSMethod=null;
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
