/*
 * Gives PermissionListener a default implementation so a subclass overrides only the callbacks it
 * needs. The granted and denied callbacks do nothing, and the rationale callback resumes the
 * request at once.
 */
package com.lanretia.base.dexter.listener.single;

import com.lanretia.base.dexter.PermissionToken;
import com.lanretia.base.dexter.listener.PermissionDeniedResponse;
import com.lanretia.base.dexter.listener.PermissionGrantedResponse;
import com.lanretia.base.dexter.listener.PermissionRequest;

/**
 * A base implementation of permission listener so client needs to only override necessary methods
 */
public class BasePermissionListener implements PermissionListener {

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {

    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {

    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                   PermissionToken token) {
        // Resuming immediately means no rationale is ever shown. An override that shows one must
        // call continuePermissionRequest itself when done, or the request stays paused.
        token.continuePermissionRequest();
    }
}
