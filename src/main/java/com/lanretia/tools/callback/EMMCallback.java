/*
 * Delivers a result as a base EMMEntity on success, or a failure code with a message.
 */
package com.lanretia.tools.callback;

import com.lanretia.base.entity.EMMEntity;
import com.lanretia.base.listener.Callback;

public interface EMMCallback extends Callback {

    void onSuccess(EMMEntity emmEntity);

    void onFailure(int code, String msg);

}
