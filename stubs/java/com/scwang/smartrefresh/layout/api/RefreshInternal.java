// Stand-in for SmartRefreshLayout 1.x, which no registry serves: what the layout tells the view
// shown above (header) or below (footer) its content while it is pulled and working.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    int PULL = 0, RELEASE = 1, WORKING = 2, DONE = 3, NO_MORE = 4;

    View getView();

    void onStateChanged(int state);
}
