/*
 * Binds the portrait, name and user id views of UserCardMessageContentViewHolder and routes taps
 * on contentLayout to onUserCardClick, which takes no arguments. The click view is held only so
 * unbind can remove its listener. unbind clears the three fields and that listener, calls the
 * superclass last, and throws if called twice.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class UserCardMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private UserCardMessageContentViewHolder target;

  private View contentLayoutView;

  public UserCardMessageContentViewHolder_ViewBinding(
      final UserCardMessageContentViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.userCardPortraitImageView, "field 'portraitImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.userCardNameTextView, "field 'nameTextView'", TextView.class);
    target.userIdTextView = Utils.findRequiredViewAsType(source, R.id.userIdTextView, "field 'userIdTextView'", TextView.class);
    // contentLayout is looked up only for its click; no field on the holder receives it, and the
    // lookup still throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.contentLayout, "method 'onUserCardClick'");
    contentLayoutView = view;
    // Debouncing suppresses rapid repeated taps, so a quick double tap calls onUserCardClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserCardClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserCardMessageContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitImageView = null;
    target.nameTextView = null;
    target.userIdTextView = null;

    contentLayoutView.setOnClickListener(null);
    contentLayoutView = null;

    super.unbind();
  }
}
