/*
 * Binds TrafficContentViewHolder's title bar and list layout by id after the superclass bindings.
 * On unbind it nulls both fields before delegating to the superclass, and a second unbind throws
 * IllegalStateException.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;

public class TrafficContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private TrafficContentViewHolder target;

  public TrafficContentViewHolder_ViewBinding(TrafficContentViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // class, so the layout must provide both ids with these types.
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.ll_recycleview = Utils.findRequiredViewAsType(source, R.id.ll_recycleview, "field 'll_recycleview'", MyLinearLayoutForListView.class);
  }

  @Override
  public void unbind() {
    TrafficContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_title = null;
    target.ll_recycleview = null;

    super.unbind();
  }
}
