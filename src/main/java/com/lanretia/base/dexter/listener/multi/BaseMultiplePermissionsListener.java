package com.lanretia.base.dexter.listener.multi;

import com.lanretia.base.dexter.MultiplePermissionsReport;
import com.lanretia.base.dexter.PermissionToken;
import com.lanretia.base.dexter.listener.PermissionRequest;

import java.util.List;

/**
 * A base implementation of multiple permissions listener so client needs to only override necessary methods
 */
public class BaseMultiplePermissionsListener implements MultiplePermissionsListener {

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {

    }

    /**
     * Overriders that show a rationale must call continuePermissionRequest themselves.
     */
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                   PermissionToken token) {
        // Resumes at once without any rationale; without this call the request stays paused.
        token.continuePermissionRequest();
    }
}
