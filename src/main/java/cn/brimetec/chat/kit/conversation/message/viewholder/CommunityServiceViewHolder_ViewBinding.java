/*
 * Binds the community-service holder's views after the parent binding: the details row and seven
 * text views, each looked up by id with a type check. It also wires the error marker to
 * onRetryClick through a debouncing listener. Every lookup is required, so a layout missing any of
 * these ids fails while the binding is being built, with an IllegalStateException naming the field
 * or method. unbind nulls the same fields, detaches the error-marker listener, and then hands over
 * to the parent's unbind.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class CommunityServiceViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private CommunityServiceViewHolder target;

  private View errorLinearLayoutView;

  public CommunityServiceViewHolder_ViewBinding(final CommunityServiceViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.tv_booking_title = Utils.findRequiredViewAsType(source, R.id.tv_booking_title, "field 'tv_booking_title'", TextView.class);
    target.tv_booking_statue = Utils.findRequiredViewAsType(source, R.id.tv_booking_statue, "field 'tv_booking_statue'", TextView.class);
    target.tv_bookingPersin = Utils.findRequiredViewAsType(source, R.id.tv_bookingPersin, "field 'tv_bookingPersin'", TextView.class);
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    target.tv_Mealaddr = Utils.findRequiredViewAsType(source, R.id.tv_Mealaddr, "field 'tv_Mealaddr'", TextView.class);
    target.tv_takeMealTime = Utils.findRequiredViewAsType(source, R.id.tv_takeMealTime, "field 'tv_takeMealTime'", TextView.class);
    target.tv_bookingProducts = Utils.findRequiredViewAsType(source, R.id.tv_bookingProducts, "field 'tv_bookingProducts'", TextView.class);
    target.rl_goDetails = Utils.findRequiredViewAsType(source, R.id.rl_goDetails, "field 'rl_goDetails'", RelativeLayout.class);
    View view;
    // The error marker is not stored on the target; it is only wired for clicks and kept in
    // errorLinearLayoutView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.errorLinearLayout, "method 'onRetryClick'");
    errorLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick(v);
      }
    });
  }

  /**
   * Nulling target first makes a repeated call throw; the subclass clears its own fields and
   * listener before super.unbind clears the parent's.
   */
  @Override
  public void unbind() {
    CommunityServiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_booking_title = null;
    target.tv_booking_statue = null;
    target.tv_bookingPersin = null;
    target.tv_department = null;
    target.tv_Mealaddr = null;
    target.tv_takeMealTime = null;
    target.tv_bookingProducts = null;
    target.rl_goDetails = null;

    errorLinearLayoutView.setOnClickListener(null);
    errorLinearLayoutView = null;

    super.unbind();
  }
}
