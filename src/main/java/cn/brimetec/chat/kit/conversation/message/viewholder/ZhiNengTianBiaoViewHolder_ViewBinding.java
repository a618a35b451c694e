/*
 * Binds ZhiNengTianBiaoViewHolder's list, title and icon views from the item view and makes a
 * click on ll_all call preview(). The ll_all view is kept in llAllView only so that unbind() can
 * remove its listener. unbind() then nulls the holder's fields and hands over to the parent
 * binding, and a second call throws.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;

public class ZhiNengTianBiaoViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private ZhiNengTianBiaoViewHolder target;

  private View llAllView;

  public ZhiNengTianBiaoViewHolder_ViewBinding(final ZhiNengTianBiaoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // contain all three views.
    target.ll_recycleview = Utils.findRequiredViewAsType(source, R.id.ll_recycleview, "field 'll_recycleview'", MyLinearLayoutForListView.class);
    target.tv_titleOnly = Utils.findRequiredViewAsType(source, R.id.tv_titleOnly, "field 'tv_titleOnly'", TextView.class);
    target.iv_appcoin = Utils.findRequiredViewAsType(source, R.id.iv_appcoin, "field 'iv_appcoin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_all, "method 'preview'");
    llAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preview();
      }
    });
  }

  @Override
  public void unbind() {
    ZhiNengTianBiaoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_recycleview = null;
    target.tv_titleOnly = null;
    target.iv_appcoin = null;

    // Detaching the listener first means a late click cannot reach preview() on a holder whose
    // fields are now null.
    llAllView.setOnClickListener(null);
    llAllView = null;

    super.unbind();
  }
}
