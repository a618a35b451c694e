/*
 * Checked exception for SDK failures that carries only a message.
 */
package com.cydevio.security.sdk.exception;

public class CydevioSDKException extends Exception {
    public CydevioSDKException(String message) {
        super(message);
    }
}
