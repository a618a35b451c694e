/*
 * Connects a SingleConversationInfoFragment to its layout through Butterknife's Unbinder contract.
 * The constructor looks up each required view in the source hierarchy, stores three switches/lists
 * and two option items on the fragment, and routes four option-item clicks to fragment methods.
 * The clicked views are also kept here so that unbind, which must run once after construction, can
 * null the fragment's fields and detach every listener.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.OptionItemView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SingleConversationInfoFragment_ViewBinding implements Unbinder {
  private SingleConversationInfoFragment target;

  /**
   * Held only so unbind can remove this listener; the same holds for the three fields below.
   */
  private View fileRecordOptionItemClickView;

  private View complainMessageOptionItemClickView;

  private View clearMessagesOptionItemClickView;

  private View searchMessageOptionItemClickView;

  public SingleConversationInfoFragment_ViewBinding(final SingleConversationInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails at bind time if the id is missing or the view is not a RecyclerView; the quoted text
    // names the field in that error.
    target.memberReclerView = Utils.findRequiredViewAsType(source, R.id.memberRecyclerView, "field 'memberReclerView'", RecyclerView.class);
    target.stickTopSwitchButton = Utils.findRequiredViewAsType(source, R.id.stickTopSwitchButton, "field 'stickTopSwitchButton'", SwitchButton.class);
    target.silentSwitchButton = Utils.findRequiredViewAsType(source, R.id.silentSwitchButton, "field 'silentSwitchButton'", SwitchButton.class);
    // One lookup serves both the field cast and the click listener, so they always refer to the
    // same view.
    view = Utils.findRequiredView(source, R.id.fileRecordOptionItemView, "field 'fileRecordOptionItem' and method 'fileRecord'");
    target.fileRecordOptionItem = Utils.castView(view, R.id.fileRecordOptionItemView, "field 'fileRecordOptionItem'", OptionItemView.class);
    fileRecordOptionItemClickView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // released, so a double tap runs fileRecord only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.complainMessageOptionItemView, "field 'complainView' and method 'complain'");
    target.complainView = Utils.castView(view, R.id.complainMessageOptionItemView, "field 'complainView'", OptionItemView.class);
    complainMessageOptionItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complain();
      }
    });
    // This item and the search item get a listener but no fragment field, so unbind has nothing to
    // null on the target for them.
    view = Utils.findRequiredView(source, R.id.clearMessagesOptionItemView, "method 'clearMessage'");
    clearMessagesOptionItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchMessageOptionItemView, "method 'searchGroupMessage'");
    searchMessageOptionItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchGroupMessage();
      }
    });
  }

  @Override
  public void unbind() {
    SingleConversationInfoFragment target = this.target;
    // A second unbind throws instead of passing silently, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberReclerView = null;
    target.stickTopSwitchButton = null;
    target.silentSwitchButton = null;
    target.fileRecordOptionItem = null;
    target.complainView = null;

    // Removing each listener drops the anonymous classes' reference to the fragment, so the views
    // no longer keep it reachable.
    fileRecordOptionItemClickView.setOnClickListener(null);
    fileRecordOptionItemClickView = null;
    complainMessageOptionItemClickView.setOnClickListener(null);
    complainMessageOptionItemClickView = null;
    clearMessagesOptionItemClickView.setOnClickListener(null);
    clearMessagesOptionItemClickView = null;
    searchMessageOptionItemClickView.setOnClickListener(null);
    searchMessageOptionItemClickView = null;
  }
}
