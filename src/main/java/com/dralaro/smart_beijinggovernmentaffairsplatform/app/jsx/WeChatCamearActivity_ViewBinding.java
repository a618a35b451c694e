/*
 * ButterKnife binding that finds the JCameraView with id jcameraview and assigns it to the
 * activity's jCameraView field, failing if no such view exists. unbind clears both that field and
 * the stored target, and calling it a second time throws IllegalStateException.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class WeChatCamearActivity_ViewBinding implements Unbinder {
  private WeChatCamearActivity target;

  public WeChatCamearActivity_ViewBinding(WeChatCamearActivity target) {
    // Searches from the window's decor view, so it only finds the camera view after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public WeChatCamearActivity_ViewBinding(WeChatCamearActivity target, View source) {
    this.target = target;

    target.jCameraView = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'jCameraView'", JCameraView.class);
  }

  @Override
  public void unbind() {
    WeChatCamearActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jCameraView = null;
  }
}
