/*
 * Connects ScheduleContentViewHolder's view fields to the item layout by id and routes taps on
 * ll_all to onRetryClick through a debouncing listener. The parent binding runs first, so the
 * inherited fields are set before these. unbind reverses the work and may run only once.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ScheduleContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private ScheduleContentViewHolder target;

  private View llAllView;

  public ScheduleContentViewHolder_ViewBinding(final ScheduleContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // ll_all is looked up once, cast to LinearLayout for the field, and kept in llAllView so that
    // unbind can detach its listener. A missing id throws with the quoted description.
    target.ll_all = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_all, "field 'll_all' and method 'onRetryClick'"), R.id.ll_all, "field 'll_all'", LinearLayout.class);
    llAllView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap does
    // not call onRetryClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick(p0);
      }
    });
    target.tv_rc_content = Utils.findRequiredViewAsType(source, R.id.tv_rc_content, "field 'tv_rc_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_laiyuantitle = Utils.findRequiredViewAsType(source, R.id.tv_laiyuantitle, "field 'tv_laiyuantitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleContentViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_all = null;
    target.tv_rc_content = null;
    target.tv_time = null;
    target.tv_laiyuantitle = null;

    // The listener is removed so the view no longer references the holder through the anonymous
    // class.
    llAllView.setOnClickListener(null);
    llAllView = null;

    super.unbind();
  }
}
