package com.lanretia.base.dexter.listener.multi;

import com.lanretia.base.dexter.MultiplePermissionsReport;
import com.lanretia.base.dexter.PermissionToken;
import com.lanretia.base.dexter.listener.PermissionRequest;

import java.util.List;

/**
 * Interface to be notified of multiple permissions changes
 */
public interface MultiplePermissionsListener {

    /**
     * This method will be called when all the permissions specified in a previous request have been updated
     */
    void onPermissionsChecked(MultiplePermissionsReport report);

    /**
     * This method will be called whenever the user must be shown and additional rationale of one or more of the
     * permissions.
     * The permission request will take a break until the {@link PermissionToken#continuePermissionRequest()} method is
     * called.
     */
    void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token);
}
