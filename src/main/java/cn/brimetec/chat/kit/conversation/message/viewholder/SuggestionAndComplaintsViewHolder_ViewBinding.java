/*
 * Connects a SuggestionAndComplaintsViewHolder to its item layout. The constructor lets the parent
 * binding fill the inherited fields first, then looks up the seven text views and the details row.
 * unbind clears those same fields and only then lets the parent clear its own, mirroring the
 * constructor in reverse.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class SuggestionAndComplaintsViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private SuggestionAndComplaintsViewHolder target;

    public SuggestionAndComplaintsViewHolder_ViewBinding(SuggestionAndComplaintsViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws, so the layout
        // must contain all eight ids.
        target.tv_booking_title = Utils.findRequiredViewAsType(source, R.id.tv_booking_title, "field 'tv_booking_title'", TextView.class);
        target.tv_booking_statue = Utils.findRequiredViewAsType(source, R.id.tv_booking_statue, "field 'tv_booking_statue'", TextView.class);
        target.tv_bookingPersin = Utils.findRequiredViewAsType(source, R.id.tv_bookingPersin, "field 'tv_bookingPersin'", TextView.class);
        target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
        target.tv_Mealaddr = Utils.findRequiredViewAsType(source, R.id.tv_Mealaddr, "field 'tv_Mealaddr'", TextView.class);
        target.tv_takeMealTime = Utils.findRequiredViewAsType(source, R.id.tv_takeMealTime, "field 'tv_takeMealTime'", TextView.class);
        target.tv_bookingProducts = Utils.findRequiredViewAsType(source, R.id.tv_bookingProducts, "field 'tv_bookingProducts'", TextView.class);
        target.rl_goDetails = Utils.findRequiredViewAsType(source, R.id.rl_goDetails, "field 'rl_goDetails'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SuggestionAndComplaintsViewHolder target = this.target;
        // Clearing this.target before the fields makes a second unbind fail at once with an
        // exception.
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
        super.unbind();
    }
}
