/*
 * Single-method listener that receives an int status code on error.
 */
package com.velnevik.apptunnel.auth;

public interface TunnelErrorCallback {
    void onError(int statusCode);
}
