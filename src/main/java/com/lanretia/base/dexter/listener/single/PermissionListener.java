package com.lanretia.base.dexter.listener.single;

import com.lanretia.base.dexter.PermissionToken;
import com.lanretia.base.dexter.listener.PermissionDeniedResponse;
import com.lanretia.base.dexter.listener.PermissionGrantedResponse;
import com.lanretia.base.dexter.listener.PermissionRequest;

/**
 * Interface to be notified of a single permission change
 */
public interface PermissionListener {

    /**
     * This method will be called when a requested permission was granted
     */
    void onPermissionGranted(PermissionGrantedResponse response);

    /**
     * This method will be called when a requested permission was denied
     */
    void onPermissionDenied(PermissionDeniedResponse response);

    /**
     * This method will be called whenever the user must be shown and additional rationale of the permission.
     * The permission request will take a break until the {@link PermissionToken#continuePermissionRequest()} method is
     * called.
     */
    void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token);
}
