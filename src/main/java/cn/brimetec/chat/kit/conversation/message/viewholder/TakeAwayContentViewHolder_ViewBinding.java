/*
 * Connects TakeAwayContentViewHolder's view fields to its item layout. The constructor first binds
 * the parent's fields, then looks up each id in source and assigns it to the holder.
 * findRequiredViewAsType fails if a view is absent or of the wrong type, and uses the quoted field
 * name in that error. unbind nulls the same fields and then lets the parent clear its own fields.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class TakeAwayContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    /**
     * Holds the holder until unbind; null marks that bindings were cleared.
     */
    private TakeAwayContentViewHolder target;

    public TakeAwayContentViewHolder_ViewBinding(TakeAwayContentViewHolder target, View source) {
        // Binds the inherited fields before this class's fields.
        super(target, source);

        this.target = target;

        // Each entry has to match a @BindView field in the holder with the same id and type; a new
        // view field needs both its lookup here and its reset in unbind.
        target.tv_booking_title = Utils.findRequiredViewAsType(source, R.id.tv_booking_title, "field 'tv_booking_title'", TextView.class);
        target.tv_booking_statue = Utils.findRequiredViewAsType(source, R.id.tv_booking_statue, "field 'tv_booking_statue'", TextView.class);
        target.tv_bookingPersin = Utils.findRequiredViewAsType(source, R.id.tv_bookingPersin, "field 'tv_bookingPersin'", TextView.class);
        target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
        target.tv_Mealaddr = Utils.findRequiredViewAsType(source, R.id.tv_Mealaddr, "field 'tv_Mealaddr'", TextView.class);
        target.tv_takeMealTime = Utils.findRequiredViewAsType(source, R.id.tv_takeMealTime, "field 'tv_takeMealTime'", TextView.class);
        target.tv_bookingProducts = Utils.findRequiredViewAsType(source, R.id.tv_bookingProducts, "field 'tv_bookingProducts'", TextView.class);
        target.tv_bookingProducts_title = Utils.findRequiredViewAsType(source, R.id.tv_bookingProducts_title, "field 'tv_bookingProducts_title'", TextView.class);
        target.rl_goDetails = Utils.findRequiredViewAsType(source, R.id.rl_goDetails, "field 'rl_goDetails'", RelativeLayout.class);
        target.rl_bookingPerson = Utils.findRequiredViewAsType(source, R.id.rl_bookingPerson, "field 'rl_bookingPerson'", RelativeLayout.class);
        target.rl_mustBooking = Utils.findRequiredViewAsType(source, R.id.rl_mustBooking, "field 'rl_mustBooking'", RelativeLayout.class);
        target.ll_bookingdepartment = Utils.findRequiredViewAsType(source, R.id.ll_bookingdepartment, "field 'll_bookingdepartment'", LinearLayout.class);
        target.ll_endtime = Utils.findRequiredViewAsType(source, R.id.ll_endtime, "field 'll_endtime'", LinearLayout.class);
        target.ll_starttime = Utils.findRequiredViewAsType(source, R.id.ll_starttime, "field 'll_starttime'", LinearLayout.class);
        target.tv_starttakeMealTime = Utils.findRequiredViewAsType(source, R.id.tv_starttakeMealTime, "field 'tv_starttakeMealTime'", TextView.class);
        target.tv_endtakeMealTime = Utils.findRequiredViewAsType(source, R.id.tv_endtakeMealTime, "field 'tv_endtakeMealTime'", TextView.class);
        target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    }

    /**
     * A second call throws IllegalStateException, because target is already null.
     */
    @Override
    public void unbind() {
        TakeAwayContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so a later call fails the check above.
        this.target = null;

        target.tv_booking_title = null;
        target.tv_booking_statue = null;
        target.tv_bookingPersin = null;
        target.tv_department = null;
        target.tv_Mealaddr = null;
        target.tv_takeMealTime = null;
        target.tv_bookingProducts = null;
        target.tv_bookingProducts_title = null;
        target.rl_goDetails = null;
        target.rl_bookingPerson = null;
        target.rl_mustBooking = null;
        target.ll_bookingdepartment = null;
        target.ll_endtime = null;
        target.ll_starttime = null;
        target.tv_starttakeMealTime = null;
        target.tv_endtakeMealTime = null;
        target.ll_all = null;

        // The parent clears its fields last, after this class's fields.
        super.unbind();
    }
}
