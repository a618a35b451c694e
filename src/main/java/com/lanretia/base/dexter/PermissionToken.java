package com.lanretia.base.dexter;

/**
 * Handed to a listener while a permission rationale is shown; the request resumes or stops through
 * it
 */
public interface PermissionToken {

    /**
     * Continues with the permission request process
     */
    void continuePermissionRequest();

    /**
     * Cancels the permission request process
     */
    void cancelPermissionRequest();
}
