/*
 * Receives link clicks from a dialog, with the dialog, its title and the link URL.
 */
package com.lanretia.base.listener;

import android.content.DialogInterface;

public interface EMMClickListener {

    void clickLink(DialogInterface dialog, String title, String linkUrl);
}
