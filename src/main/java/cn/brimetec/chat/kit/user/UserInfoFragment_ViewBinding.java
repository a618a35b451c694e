/*
 * Connects a UserInfoFragment to the views of its layout. The constructor looks up each required
 * view by resource id, casts it to the field's type and stores it on the fragment. It also
 * attaches debounced click listeners to the portrait, messages and call-phone views, which forward
 * to fragment methods. unbind reverses this: it nulls the fragment's view fields and detaches
 * those three listeners. The constructor runs once before unbind, and unbind may succeed only once
 * per binding.
 */
package cn.brimetec.chat.kit.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.OptionItemView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private UserInfoFragment target;

  /**
   * Only the three views that get click listeners are kept, so unbind can remove those listeners.
   */
  private View view7f0903a1;

  private View view7f090326;

  private View view7f0902ad;

  /**
   * Each lookup throws if source lacks the id or the view has another type; the description string
   * names the field and method in that error.
   */
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    // The raw View is fetched first because it serves as both the typed field and the click
    // target.
    view = Utils.findRequiredView(source, R.id.portraitImageView, "field 'portraitImageView' and method 'portrait'");
    target.portraitImageView = Utils.castView(view, R.id.portraitImageView, "field 'portraitImageView'", PortraitView.class);
    view7f0903a1 = view;
    // The anonymous listener captures the final target parameter, so it reaches the fragment even
    // though the field is later nulled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.portrait();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.genderImageView = Utils.findRequiredViewAsType(source, R.id.genderImageView, "field 'genderImageView'", ImageView.class);
    target.displayNameTextView = Utils.findRequiredViewAsType(source, R.id.displayNameTextView, "field 'displayNameTextView'", TextView.class);
    target.groupAliasTextView = Utils.findRequiredViewAsType(source, R.id.groupAliasTextView, "field 'groupAliasTextView'", TextView.class);
    target.zhiwu = Utils.findRequiredViewAsType(source, R.id.zhiwu, "field 'zhiwu'", TextView.class);
    target.inviteButton = Utils.findRequiredViewAsType(source, R.id.inviteButton, "field 'inviteButton'", Button.class);
    target.aliasOptionItemView = Utils.findRequiredViewAsType(source, R.id.aliasOptionItemView, "field 'aliasOptionItemView'", OptionItemView.class);
    // Same pattern as the portrait: field, kept view and a listener forwarding to
    // showUserMessages.
    view = Utils.findRequiredView(source, R.id.messagesOptionItemView, "field 'messagesOptionItemView' and method 'showUserMessages'");
    target.messagesOptionItemView = Utils.castView(view, R.id.messagesOptionItemView, "field 'messagesOptionItemView'", OptionItemView.class);
    view7f090326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showUserMessages();
      }
    });
    target.qrCodeOptionItemView = Utils.findRequiredViewAsType(source, R.id.qrCodeOptionItemView, "field 'qrCodeOptionItemView'", OptionItemView.class);
    // The view and the handler share the name ll_callPhone; the click calls the method, not the
    // field.
    view = Utils.findRequiredView(source, R.id.ll_callPhone, "field 'll_callPhone' and method 'll_callPhone'");
    target.ll_callPhone = Utils.castView(view, R.id.ll_callPhone, "field 'll_callPhone'", LinearLayout.class);
    view7f0902ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_callPhone();
      }
    });
    target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", TextView.class);
    target.ll_bumen = Utils.findRequiredViewAsType(source, R.id.ll_bumen, "field 'll_bumen'", LinearLayout.class);
    target.tv_bumen = Utils.findRequiredViewAsType(source, R.id.tv_bumen, "field 'tv_bumen'", TextView.class);
    target.chatButton = Utils.findRequiredViewAsType(source, R.id.chatButton, "field 'chatButton'", RelativeLayout.class);
    target.favContactTextView = Utils.findRequiredViewAsType(source, R.id.favContactTextView, "field 'favContactTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A second unbind fails here, because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind sees the binding as spent.
    this.target = null;

    target.portraitImageView = null;
    target.titleTextView = null;
    target.genderImageView = null;
    target.displayNameTextView = null;
    target.groupAliasTextView = null;
    target.zhiwu = null;
    target.inviteButton = null;
    target.aliasOptionItemView = null;
    target.messagesOptionItemView = null;
    target.qrCodeOptionItemView = null;
    target.ll_callPhone = null;
    target.mobileTextView = null;
    target.ll_bumen = null;
    target.tv_bumen = null;
    target.chatButton = null;
    target.favContactTextView = null;

    // Detaching each listener means these views stop holding the fragment through the captured
    // reference.
    view7f0903a1.setOnClickListener(null);
    view7f0903a1 = null;
    view7f090326.setOnClickListener(null);
    view7f090326 = null;
    view7f0902ad.setOnClickListener(null);
    view7f0902ad = null;
  }
}
