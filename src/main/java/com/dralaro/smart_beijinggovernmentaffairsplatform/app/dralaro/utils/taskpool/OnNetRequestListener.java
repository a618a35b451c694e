/*
 * Callbacks for a run of requests: completion, failure with a message, and tagged per-page
 * results.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool;

public interface OnNetRequestListener {

  void onSuccess();

  void onFailed(String msg);

  void OnNext(int page, Object o, int tag);
}
