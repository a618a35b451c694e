/*
 * Delivers a list of string-to-string maps on success, or a failure code with a message.
 */
package com.lanretia.tools.callback;

import com.lanretia.base.listener.Callback;

import java.util.List;
import java.util.Map;

public interface EMMEmailCallback extends Callback {

    void onSuccess(List<Map<String, String>> emailCount);

    void onFailure(int code, String msg);

}
