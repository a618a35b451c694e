package com.lanretia.base.dexter.listener;

/**
 * A empty implementation of the PermissionRequestErrorListener so client needs to only override necessary methods
 */
public class EmptyPermissionRequestErrorListener implements PermissionRequestErrorListener {

    /**
     * Ignores every error, so subclasses override only when errors matter.
     */
    @Override
    public void onError(DexterError error) {

    }
}
