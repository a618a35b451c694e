/*
 * Lists the two error values passed to PermissionRequestErrorListener.onError.
 */
package com.lanretia.base.dexter.listener;

public enum DexterError {

    REQUEST_ONGOING,
    NO_PERMISSIONS_REQUESTED
}
