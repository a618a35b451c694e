/*
 * Connects GroupReceiptActivity's indicator and viewPager fields to the views with those ids,
 * searching the window's decor view unless a source view is given. Each lookup is required, so a
 * missing or wrongly typed view fails at bind time with the field name in the error. unbind clears
 * both fields and the stored target, and a second unbind throws IllegalStateException.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GroupReceiptActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private GroupReceiptActivity target;

  @UiThread
  public GroupReceiptActivity_ViewBinding(GroupReceiptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupReceiptActivity_ViewBinding(GroupReceiptActivity target, View source) {
    super(target, source);

    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GroupReceiptActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;

    super.unbind();
  }
}
