/*
 * Points ArticleChannelSearchFragment's two view fields at views found under a given root, and
 * nulls them again on unbind.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ArticleChannelSearchFragment_ViewBinding implements Unbinder {
  private ArticleChannelSearchFragment target;

  public ArticleChannelSearchFragment_ViewBinding(ArticleChannelSearchFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing from the layout
    // or has another view type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.emptyLinearLayout, "field 'emptyLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArticleChannelSearchFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLinearLayout = null;
  }
}
