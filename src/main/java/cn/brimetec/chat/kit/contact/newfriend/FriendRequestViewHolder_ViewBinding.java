/*
 * Binds the views of a friend request row to the holder's fields and wires two click targets: the
 * accept button calls accept(), and the ll_all container calls checkUserInfo(). The constructor
 * looks up each required view in the source view by id. unbind() reverses this by nulling the
 * holder's fields and detaching both listeners. Both click views are kept in this class so their
 * listeners can still be cleared after the holder's fields are nulled.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

public class FriendRequestViewHolder_ViewBinding implements Unbinder {
  private FriendRequestViewHolder target;

  private View acceptView;

  private View llAllView;

  public FriendRequestViewHolder_ViewBinding(final FriendRequestViewHolder target, View source) {
    this.target = target;

    View view;
    target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", PortraitView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.introTextView = Utils.findRequiredViewAsType(source, R.id.introTextView, "field 'introTextView'", TextView.class);
    // One lookup serves both as the acceptButton field and as the click target, so the view is
    // found once and then cast to Button.
    view = Utils.findRequiredView(source, R.id.acceptButton, "field 'acceptButton' and method 'accept'");
    target.acceptButton = Utils.castView(view, R.id.acceptButton, "field 'acceptButton'", Button.class);
    acceptView = view;
    // Butterknife's debouncing listener ignores further clicks that arrive before the first one
    // has been handled, so a quick double tap calls accept() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accept();
      }
    });
    target.acceptStatusTextView = Utils.findRequiredViewAsType(source, R.id.acceptStatusTextView, "field 'acceptStatusTextView'", TextView.class);
    target.prbar = Utils.findRequiredViewAsType(source, R.id.prbar, "field 'prbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ll_all, "method 'checkUserInfo'");
    llAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUserInfo();
      }
    });
  }

  @Override
  public void unbind() {
    FriendRequestViewHolder target = this.target;
    // A second unbind() call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitImageView = null;
    target.nameTextView = null;
    target.introTextView = null;
    target.acceptButton = null;
    target.acceptStatusTextView = null;
    target.prbar = null;

    acceptView.setOnClickListener(null);
    acceptView = null;
    llAllView.setOnClickListener(null);
    llAllView = null;
  }
}
