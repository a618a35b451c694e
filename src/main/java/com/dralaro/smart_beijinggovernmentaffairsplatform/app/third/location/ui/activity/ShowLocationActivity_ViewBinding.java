/*
 * Binds the views of a location screen to fields of ShowLocationActivity and later releases them.
 * The constructor runs the base binding, then looks up each view by resource id under a source
 * view. unbind clears those fields and then the base's. Call it only once; a second call throws.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.base.BaseActivity_ViewBinding;
import com.tencent.tencentmap.mapsdk.map.MapView;

public class ShowLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind, so a null here marks the bindings as already
   * cleared.
   */
  private ShowLocationActivity target;

  public ShowLocationActivity_ViewBinding(ShowLocationActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShowLocationActivity_ViewBinding(ShowLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // that error.
    target.mBtnToolbarSend = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'mBtnToolbarSend'", Button.class);
    target.mRlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'mRlMap'", RelativeLayout.class);
    target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
    target.mIbShowLocation = Utils.findRequiredViewAsType(source, R.id.ibShowLocation, "field 'mIbShowLocation'", ImageButton.class);
    target.tv_location_title = Utils.findRequiredViewAsType(source, R.id.tv_location_title, "field 'tv_location_title'", TextView.class);
    target.tv_location_address = Utils.findRequiredViewAsType(source, R.id.tv_location_address, "field 'tv_location_address'", TextView.class);
    target.iv_driveToAddress = Utils.findRequiredViewAsType(source, R.id.iv_driveToAddress, "field 'iv_driveToAddress'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShowLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the null check above.
    this.target = null;

    target.mBtnToolbarSend = null;
    target.mRlMap = null;
    target.mMap = null;
    target.mIbShowLocation = null;
    target.tv_location_title = null;
    target.tv_location_address = null;
    target.iv_driveToAddress = null;

    // The base unbinds last, the reverse of the constructor's order.
    super.unbind();
  }
}
