/*
 * Binds a VoipMessageViewHolder to its item view. The single view contentTextView serves both as
 * the holder's textView field and as the click target that passes the clicked view to call().
 * callTypeImageView is looked up as a plain field, and unbind() clears both fields and detaches
 * the listener.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class VoipMessageViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private VoipMessageViewHolder target;

  private View contentTextView;

  public VoipMessageViewHolder_ViewBinding(final VoipMessageViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Looked up once as a plain View so that the same object can be cast into the field and can
    // also receive the listener.
    view = Utils.findRequiredView(source, R.id.contentTextView, "field 'textView' and method 'call'");
    target.textView = Utils.castView(view, R.id.contentTextView, "field 'textView'", TextView.class);
    contentTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call(p0);
      }
    });
    target.callTypeImageView = Utils.findRequiredViewAsType(source, R.id.callTypeImageView, "field 'callTypeImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoipMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.callTypeImageView = null;

    // Removing the listener drops the anonymous class's hold on the cleared target.
    contentTextView.setOnClickListener(null);
    contentTextView = null;

    super.unbind();
  }
}
