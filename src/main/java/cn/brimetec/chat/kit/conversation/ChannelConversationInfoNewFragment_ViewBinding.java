/*
 * Fills ChannelConversationInfoNewFragment's annotated view fields from an inflated view by
 * resource id, and clears them again on unbind. The constructor looks up each id once, checks its
 * type and assigns it straight into the fragment. unbind can run only once: it forgets the
 * fragment and nulls every field it set.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChannelConversationInfoNewFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the guard in unbind uses this as the cleared marker.
   */
  private ChannelConversationInfoNewFragment target;

  @UiThread
  public ChannelConversationInfoNewFragment_ViewBinding(ChannelConversationInfoNewFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // is not the expected view type.
    target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_shortmsg = Utils.findRequiredViewAsType(source, R.id.tv_shortmsg, "field 'tv_shortmsg'", TextView.class);
    target.ll_hasEnterChannel = Utils.findRequiredViewAsType(source, R.id.ll_hasEnterChannel, "field 'll_hasEnterChannel'", LinearLayout.class);
    target.tv_enterChannel = Utils.findRequiredViewAsType(source, R.id.tv_enterChannel, "field 'tv_enterChannel'", TextView.class);
    target.tv_noFocues = Utils.findRequiredViewAsType(source, R.id.tv_noFocues, "field 'tv_noFocues'", TextView.class);
    target.ll_wenzhang = Utils.findRequiredViewAsType(source, R.id.ll_wenzhang, "field 'll_wenzhang'", MyLinearLayoutForListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelConversationInfoNewFragment target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these stops the fragment from holding on to views after its layout is gone.
    target.portraitImageView = null;
    target.tv_name = null;
    target.tv_shortmsg = null;
    target.ll_hasEnterChannel = null;
    target.tv_enterChannel = null;
    target.tv_noFocues = null;
    target.ll_wenzhang = null;
    target.refreshLayout = null;
  }
}
