/*
 * Receives the name of a key that has become invalid.
 */
package com.cydevio.security.sdk.callback;

public interface KeyInvalidationCallBack {
     void onKeyInvalidation(String keyName);
}
