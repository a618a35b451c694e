// Stand-in for DatePickDialog (com.codbking.widget), which no registry serves: called with the
// picked time each time the user changes it.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
