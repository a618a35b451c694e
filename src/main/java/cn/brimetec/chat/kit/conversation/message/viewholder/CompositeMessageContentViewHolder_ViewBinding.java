/*
 * Binds the composite message holder's title and content text views after the parent binding. It
 * routes clicks on the composite content layout to the holder's onClick through a debouncing
 * listener. unbind clears both fields, detaches that listener, and then calls the parent's unbind.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class CompositeMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private CompositeMessageContentViewHolder target;

  private View compositeContentLayoutView;

  public CompositeMessageContentViewHolder_ViewBinding(
      final CompositeMessageContentViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
    View view;
    // The layout is only wired for clicks, not assigned to a target field; the reference is kept
    // solely so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.compositeContentLayout, "method 'onClick'");
    compositeContentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CompositeMessageContentViewHolder target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.contentTextView = null;

    compositeContentLayoutView.setOnClickListener(null);
    compositeContentLayoutView = null;

    super.unbind();
  }
}
