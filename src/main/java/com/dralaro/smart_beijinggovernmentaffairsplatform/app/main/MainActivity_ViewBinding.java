/*
 * Fills MainActivity's bottom navigation bar, content pager and progress bar fields from a view
 * tree, and nulls them again on unbind. The parent binding is set up first and released last, so
 * its own views stay bound for as long as these are.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;
import cn.brimetec.chat.kit.widget.ViewPagerFixed_Ma;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MainActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view is of another type, so the
    // layout must contain all three ids.
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'contentViewPager'", ViewPagerFixed_Ma.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail at the check above.
    this.target = null;

    target.bottomNavigationView = null;
    target.contentViewPager = null;
    target.progressBar = null;

    super.unbind();
  }
}
