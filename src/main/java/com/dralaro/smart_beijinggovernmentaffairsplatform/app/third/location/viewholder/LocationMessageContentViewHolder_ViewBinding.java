/*
 * Binds a location message holder's title, content, image and container views into its fields,
 * after its parent binding has bound the shared message views. Clicks on the container go to the
 * holder's onClick through a debouncing listener, which drops rapid repeat taps. unbind undoes
 * these steps in order, clearing the fields, then the listener, then the parent's bindings, and a
 * second call throws.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.conversation.message.viewholder.NormalMessageContentViewHolder_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class LocationMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private LocationMessageContentViewHolder target;

    private View view7f0902fa;

    public LocationMessageContentViewHolder_ViewBinding(final LocationMessageContentViewHolder target, View source) {
        // Parent bindings run first, so the shared message fields exist before these are set.
        super(target, source);

        this.target = target;

        target.locationTitleTextView = Utils.findRequiredViewAsType(source, R.id.locationTitleTextView, "field 'locationTitleTextView'", TextView.class);
        target.locationContentTextView = Utils.findRequiredViewAsType(source, R.id.locationContentTextView, "field 'locationContentTextView'", TextView.class);
        target.locationImageView = Utils.findRequiredViewAsType(source, R.id.locationImageView, "field 'locationImageView'", ImageView.class);
        // One lookup serves both as the field and as the click target, and view7f0902fa keeps it
        // so the listener can be removed later.
        view7f0902fa = Utils.findRequiredView(source, R.id.locationLinearLayout, "field 'locationLinearLayout' and method 'onClick'");
        target.locationLinearLayout = Utils.castView(view7f0902fa, R.id.locationLinearLayout, "field 'locationLinearLayout'", LinearLayout.class);
        view7f0902fa.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // target is the final constructor parameter, so this listener holds the holder
                // until unbind removes it.
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        LocationMessageContentViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.locationTitleTextView = null;
        target.locationContentTextView = null;
        target.locationImageView = null;
        target.locationLinearLayout = null;

        // Removing the listener drops its reference to the holder.
        view7f0902fa.setOnClickListener(null);
        view7f0902fa = null;

        super.unbind();
    }
}
