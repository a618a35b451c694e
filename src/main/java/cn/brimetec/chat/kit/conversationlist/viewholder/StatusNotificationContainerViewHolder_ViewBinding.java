/*
 * Attaches the holder's containerLayout field to the view with id notificationContainerLayout, and
 * detaches it on unbind.
 */
package cn.brimetec.chat.kit.conversationlist.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class StatusNotificationContainerViewHolder_ViewBinding implements Unbinder {
  private StatusNotificationContainerViewHolder target;

  @UiThread
  public StatusNotificationContainerViewHolder_ViewBinding(
      StatusNotificationContainerViewHolder target, View source) {
    this.target = target;

    // This fails if the view is absent or is not a LinearLayout; the error message names the
    // field.
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.notificationContainerLayout, "field 'containerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusNotificationContainerViewHolder target = this.target;
    // target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLayout = null;
  }
}
