/*
 * Binds MyLocationActivity's view fields to views in its layout and clears them again. The
 * constructor lets the base binding bind its own fields first, then looks up each required view by
 * id and casts it to the field's type. unbind nulls the same fields and then hands off to the base
 * class, and may be called only once per binding.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.base.BaseActivity_ViewBinding;
import com.tencent.tencentmap.mapsdk.map.MapView;

public class MyLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MyLocationActivity target;

    /**
     * Searches the window's decor view, so the views must already be in the activity's content
     * when this runs.
     */
    public MyLocationActivity_ViewBinding(MyLocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyLocationActivity_ViewBinding(MyLocationActivity target, View source) {
        super(target, source);

        this.target = target;

        // Fails at once if an id is absent or its view has another type; the quoted field name
        // labels that error.
        target.mBtnToolbarSend = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'mBtnToolbarSend'", Button.class);
        target.mRlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'mRlMap'", RelativeLayout.class);
        target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
        target.mIbShowLocation = Utils.findRequiredViewAsType(source, R.id.ibShowLocation, "field 'mIbShowLocation'", ImageButton.class);
        target.mRvPOI = Utils.findRequiredViewAsType(source, R.id.rvPOI, "field 'mRvPOI'", RecyclerView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);

        target.text_search = Utils.findRequiredViewAsType(source,R.id.text_search,"field 'text_search'",EditText.class);
    }

    @Override
    public void unbind() {
        MyLocationActivity target = this.target;
        // The first call nulls target, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnToolbarSend = null;
        target.mRlMap = null;
        target.mMap = null;
        target.mIbShowLocation = null;
        target.mRvPOI = null;
        target.mPb = null;
        target.text_search = null;

        // Runs after this class's fields are cleared, mirroring the constructor's order.
        super.unbind();
    }
}
