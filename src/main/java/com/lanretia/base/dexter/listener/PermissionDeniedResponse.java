package com.lanretia.base.dexter.listener;

/**
 * Value object to contain information about the denied permission request
 */
public final class PermissionDeniedResponse {

    private final PermissionRequest requestedPermission;
    private final boolean permanentlyDenied;

    public PermissionDeniedResponse(PermissionRequest requestedPermission, boolean permanentlyDenied) {
        this.requestedPermission = requestedPermission;
        this.permanentlyDenied = permanentlyDenied;
    }

    public PermissionRequest getRequestedPermission() {
        return requestedPermission;
    }

    /**
     * Whether the user checked "don't ask again" for this permission
     */
    public boolean isPermanentlyDenied() {
        return permanentlyDenied;
    }
}
