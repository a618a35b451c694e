/*
 * Delivers the outcome of a request: an AuthResponse on success, or a failure code with a message.
 */
package com.lanretia.tools.callback;

import com.lanretia.base.listener.Callback;
import com.lanretia.tools.response.AuthResponse;

public interface AuthCallback extends Callback {

    void onSuccess(AuthResponse userInfoEntity);

    void onFailure(int code, String msg);

}
