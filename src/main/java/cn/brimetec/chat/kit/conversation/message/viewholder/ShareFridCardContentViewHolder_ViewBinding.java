/*
 * Connects ShareFridCardContentViewHolder's name, displayName and portrait views by id and type.
 * Taps on ll_all go through a debouncing listener to onClickTest. ll_all is not stored on the
 * holder and is kept here only so that unbind can detach it. unbind clears the three fields and
 * the listener, and it may run only once.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

public class ShareFridCardContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private ShareFridCardContentViewHolder target;

  private View llAllView;

  public ShareFridCardContentViewHolder_ViewBinding(final ShareFridCardContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_userId = Utils.findRequiredViewAsType(source, R.id.tv_userId, "field 'tv_userId'", TextView.class);
    target.iv_userImage = Utils.findRequiredViewAsType(source, R.id.iv_userImage, "field 'iv_userImage'", PortraitView.class);
    // Only the listener needs this view, so it is neither cast nor assigned to the holder, but its
    // id must still exist.
    view = Utils.findRequiredView(source, R.id.ll_all, "method 'onClickTest'");
    llAllView = view;
    // The debouncing listener ignores quick repeat taps, so a double tap opens only one
    // UserInfoActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTest(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareFridCardContentViewHolder target = this.target;
    // target is nulled on the first call, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_userId = null;
    target.iv_userImage = null;

    // The listener is detached before the parent unbind so the view no longer references the
    // holder.
    llAllView.setOnClickListener(null);
    llAllView = null;

    super.unbind();
  }
}
