/*
 * Binds the conference-invite holder's host portrait, title and description views after the parent
 * binding. It turns clicks on the content layout into joinConference calls through a debouncing
 * listener. unbind nulls those three fields, detaches the listener, and then calls the parent's
 * unbind.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ConferenceInviteMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private ConferenceInviteMessageContentViewHolder target;

  private View contentLayoutView;

  public ConferenceInviteMessageContentViewHolder_ViewBinding(
      final ConferenceInviteMessageContentViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.hostPortraitImageView = Utils.findRequiredViewAsType(source, R.id.hostPortraitImageView, "field 'hostPortraitImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
    View view;
    // A layout missing this id fails while the binding is built; the view itself is kept only for
    // unbind, not on the target.
    view = Utils.findRequiredView(source, R.id.contentLayout, "method 'joinConference'");
    contentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // joinConference takes no argument, so the clicked view is dropped here.
        target.joinConference();
      }
    });
  }

  @Override
  public void unbind() {
    ConferenceInviteMessageContentViewHolder target = this.target;
    // target is nulled before the fields are cleared, so any later unbind call on this binding
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hostPortraitImageView = null;
    target.titleTextView = null;
    target.descTextView = null;

    contentLayoutView.setOnClickListener(null);
    contentLayoutView = null;

    super.unbind();
  }
}
