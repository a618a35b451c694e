package com.lanretia.base.dexter;

import com.lanretia.base.dexter.listener.PermissionDeniedResponse;
import com.lanretia.base.dexter.listener.PermissionGrantedResponse;

import java.util.List;

/**
 * An in detail report of the request permission process
 */
public final class MultiplePermissionsReport {

    private final List<PermissionGrantedResponse> grantedPermissionResponses;
    private final List<PermissionDeniedResponse> deniedPermissionResponses;

    public MultiplePermissionsReport(List<PermissionGrantedResponse> granted, List<PermissionDeniedResponse> denied) {
        grantedPermissionResponses = granted;
        deniedPermissionResponses = denied;
    }

    /**
     * Checks if all permission requested have been granted
     */
    public boolean areAllPermissionsGranted() {
        return deniedPermissionResponses.isEmpty();
    }

    /**
     * Checks if there is at least one denied permission with "don't ask again" checked
     */
    public boolean isAnyPermissionPermanentlyDenied() {
        for (PermissionDeniedResponse response : deniedPermissionResponses) {
            if (response.isPermanentlyDenied()) {
                return true;
            }
        }
        return false;
    }
}
