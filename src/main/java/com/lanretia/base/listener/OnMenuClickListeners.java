/*
 * Passed to IFloatBall.showWithListenr; it receives menu clicks by position and path, and a
 * dismissal.
 */
package com.lanretia.base.listener;

public interface OnMenuClickListeners {

    public void onItemClick(int position, String path);

    public void dismiss();

}
