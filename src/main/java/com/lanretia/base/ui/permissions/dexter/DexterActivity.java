/*
 * Checks a set of runtime permissions and reports them in one MultiplePermissionsReport.
 * checkPermissions splits them into granted and missing; if none are missing it reports at once.
 * Otherwise it stores the listener and the granted list in static fields and starts this activity
 * with the missing names. onCreate asks the system for them, and onRequestPermissionsResult takes
 * the stored state, finishes, and reports earlier plus new grants against the denials.
 */
package com.lanretia.base.ui.permissions.dexter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanretia.base.dexter.MultiplePermissionsReport;
import com.lanretia.base.dexter.listener.PermissionDeniedResponse;
import com.lanretia.base.dexter.listener.PermissionGrantedResponse;
import com.lanretia.base.dexter.listener.PermissionRequest;
import com.lanretia.base.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查：已全部授予时直接报告；否则打开本透明页面向用户申请未授予的权限，用户作答后报告结果并关闭
 */
public class DexterActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 42;

    /** 等待用户作答的检查（同一时间只有一个） */
    private static MultiplePermissionsListener sListener;
    /**
     * Grants found before the prompt; the answer handler appends new grants to this same list.
     */
    private static List<PermissionGrantedResponse> sGranted;

    public static void checkPermissions(Activity activity, String[] permissions, MultiplePermissionsListener listener) {
        List<PermissionGrantedResponse> granted = new ArrayList<>();
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(PermissionGrantedResponse.from(permission));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionsChecked(new MultiplePermissionsReport(granted, new ArrayList<PermissionDeniedResponse>()));
            return;
        }
        // Kept in static fields because the system creates the activity instance; a second call
        // before the user answers replaces the earlier listener.
        sListener = listener;
        sGranted = granted;
        activity.startActivity(new Intent(activity, DexterActivity.class).putExtra(EXTRA_PERMISSIONS, missing.toArray(new String[0])));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the earlier request is still pending and its
        // result still arrives here, so asking again would prompt twice.
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Static state is taken and cleared before reporting, so one listener is reported at most
        // once and the next check starts empty; a null listener means there is nothing to report.
        MultiplePermissionsListener listener = sListener;
        List<PermissionGrantedResponse> granted = sGranted;
        sListener = null;
        sGranted = null;
        finish();
        if (listener == null) {
            return;
        }
        List<PermissionDeniedResponse> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // An empty grantResults, as when the request is interrupted, makes every permission
            // count as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(PermissionGrantedResponse.from(permissions[i]));
            } else {
                // The second argument is true when the system would no longer show a rationale for
                // this permission.
                denied.add(new PermissionDeniedResponse(new PermissionRequest(permissions[i]),
                        !shouldShowRequestPermissionRationale(permissions[i])));
            }
        }
        listener.onPermissionsChecked(new MultiplePermissionsReport(granted, denied));
    }
}
