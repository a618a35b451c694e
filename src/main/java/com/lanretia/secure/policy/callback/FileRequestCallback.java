/*
 * Listener told when a file request starts, succeeds with a string, or fails.
 */
package com.lanretia.secure.policy.callback;

public interface FileRequestCallback {
    void onStart();

    void onSuccess(String result);

    void onError();
}
