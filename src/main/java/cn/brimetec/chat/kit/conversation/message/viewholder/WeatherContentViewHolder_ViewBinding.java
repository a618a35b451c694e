/*
 * Fills WeatherContentViewHolder's two layout fields, ll_title and fl_tianqi, from the item view
 * after the parent binding has run, and clears them again in unbind(). There are no click
 * handlers, so unbind() only nulls the fields before handing over to the parent.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class WeatherContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private WeatherContentViewHolder target;

  public WeatherContentViewHolder_ViewBinding(WeatherContentViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.fl_tianqi = Utils.findRequiredViewAsType(source, R.id.fl_tianqi, "field 'fl_tianqi'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WeatherContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_title = null;
    target.fl_tianqi = null;

    super.unbind();
  }
}
