/*
 * Wires ConversationFragment to its inflated layout. It assigns view fields by id and attaches
 * listeners that forward to the fragment. Touches on the message list and the content layout both
 * go to target.onTouch, and clicks on the unread-count label go to onUnreadCountTextViewClick. The
 * three views that get listeners are also kept in this object's own fields. unbind relies on them
 * to remove those listeners after clearing the fragment's fields; it can run only once.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.InputAwareLayout;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ConversationFragment_ViewBinding implements Unbinder {
  private ConversationFragment target;

  /**
   * These three fields hold the views that received listeners, so unbind can detach them even
   * after the fragment's fields are nulled.
   */
  private View msgRecyclerView;

  private View unreadCountTextView;

  private View contentLayout;

  @UiThread
  public ConversationFragment_ViewBinding(final ConversationFragment target, View source) {
    this.target = target;

    View view;
    target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'rootLinearLayout'", InputAwareLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Split into a find and a cast because the same view is both stored in a field and given a
    // listener; the description names both for error messages.
    view = Utils.findRequiredView(source, R.id.msgRecyclerView, "field 'recyclerView' and method 'onTouch'");
    target.recyclerView = Utils.castView(view, R.id.msgRecyclerView, "field 'recyclerView'", RecyclerView.class);
    msgRecyclerView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The returned boolean from the fragment decides whether the touch is consumed.
        return target.onTouch(p0, p1);
      }
    });
    // The layout id and the field name differ; the view is bound as an ImageView.
    target.tv_noMsg = Utils.findRequiredViewAsType(source, R.id.iv_noMsg, "field 'tv_noMsg'", ImageView.class);
    target.inputPanel = Utils.findRequiredViewAsType(source, R.id.inputPanelFrameLayout, "field 'inputPanel'", ConversationInputPanel.class);
    target.multiMessageActionContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.multiMessageActionContainerLinearLayout, "field 'multiMessageActionContainerLinearLayout'", LinearLayout.class);
    target.unreadCountLinearLayout = Utils.findRequiredViewAsType(source, R.id.unreadCountLinearLayout, "field 'unreadCountLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.unreadCountTextView, "field 'unreadCountTextView' and method 'onUnreadCountTextViewClick'");
    target.unreadCountTextView = Utils.castView(view, R.id.unreadCountTextView, "field 'unreadCountTextView'", TextView.class);
    unreadCountTextView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so one
    // tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnreadCountTextViewClick();
      }
    });
    target.unreadMentionCountTextView = Utils.findRequiredViewAsType(source, R.id.unreadMentionCountTextView, "field 'unreadMentionCountTextView'", TextView.class);
    // contentLayout has no fragment field; it is looked up only to attach the touch forwarder.
    view = Utils.findRequiredView(source, R.id.contentLayout, "method 'onTouch'");
    contentLayout = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-nulled
    // listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLinearLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tv_noMsg = null;
    target.inputPanel = null;
    target.multiMessageActionContainerLinearLayout = null;
    target.unreadCountLinearLayout = null;
    target.unreadCountTextView = null;
    target.unreadMentionCountTextView = null;

    // Detaching listeners before dropping the references means these views no longer call into the
    // fragment.
    msgRecyclerView.setOnTouchListener(null);
    msgRecyclerView = null;
    unreadCountTextView.setOnClickListener(null);
    unreadCountTextView = null;
    contentLayout.setOnTouchListener(null);
    contentLayout = null;
  }
}
