/*
 * Links a MsgCenterItemViewHolder's portrait image, name text, category text and divider line to
 * views in its item view by id, and sets them back to null on unbind. The first three are checked
 * for their type; dividerLine is taken as a plain View.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MsgCenterItemViewHolder_ViewBinding implements Unbinder {
  private MsgCenterItemViewHolder target;

  public MsgCenterItemViewHolder_ViewBinding(MsgCenterItemViewHolder target, View source) {
    this.target = target;

    target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.categoryTextView, "field 'categoryTextView'", TextView.class);
    target.dividerLine = Utils.findRequiredView(source, R.id.dividerLine, "field 'dividerLine'");
  }

  @Override
  public void unbind() {
    MsgCenterItemViewHolder target = this.target;
    // A second unbind throws, because the target was already set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitImageView = null;
    target.nameTextView = null;
    target.categoryTextView = null;
    target.dividerLine = null;
  }
}
