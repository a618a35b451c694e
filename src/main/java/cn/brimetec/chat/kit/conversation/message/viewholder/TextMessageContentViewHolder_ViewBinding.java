/*
 * Binds TextMessageContentViewHolder's two text views from the item view after the superclass has
 * bound its own views. It wires clicks on those views to onClick and onRefClick through debouncing
 * listeners. unbind reverses this: it clears the fields and listeners, then calls the superclass,
 * and a second call throws IllegalStateException.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class TextMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private TextMessageContentViewHolder target;

  private View contentTextViewView;

  private View refTextViewView;

  public TextMessageContentViewHolder_ViewBinding(final TextMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout. The view is also kept
    // in contentTextViewView so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.contentTextView, "field 'contentTextView' and method 'onClick'");
    target.contentTextView = Utils.castView(view, R.id.contentTextView, "field 'contentTextView'", TextView.class);
    contentTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The quote view is bound and wired even when onBind hides it, so the click handler stays
    // attached for every message.
    view = Utils.findRequiredView(source, R.id.refTextView, "field 'refTextView' and method 'onRefClick'");
    target.refTextView = Utils.castView(view, R.id.refTextView, "field 'refTextView'", TextView.class);
    refTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TextMessageContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
    target.refTextView = null;

    // Each listener is removed before its view reference is dropped, so the views stop pointing
    // back at the holder through the anonymous listeners.
    contentTextViewView.setOnClickListener(null);
    contentTextViewView = null;
    refTextViewView.setOnClickListener(null);
    refTextViewView = null;

    super.unbind();
  }
}
