// Stand-in for DatePickDialog (com.codbking.widget), which no registry serves: called with the
// picked time when the dialog's confirm button is pressed.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
