/*
 * Callback interface with a single onClick that takes no arguments.
 */
package com.lanretia.base.dexter.listener;

public interface OnDialogButtonClickListener {

    void onClick();
}
