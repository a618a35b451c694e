/*
 * Adds progress reporting, count out of total, to the ResponseCallback events.
 */
package com.lanretia.tools.callback;

import com.lanretia.https.callback.ResponseCallback;

public interface EMMFileUploadCallback extends ResponseCallback {

    void onLoading(long count, long total);

}
