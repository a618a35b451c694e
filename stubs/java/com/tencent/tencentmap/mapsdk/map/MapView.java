// Stand-in for the Tencent 2D map SDK's MapView (not served by any registry). A plain stand-in (a
// renderer is not rebuilt): an empty FrameLayout that layouts can hold.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
