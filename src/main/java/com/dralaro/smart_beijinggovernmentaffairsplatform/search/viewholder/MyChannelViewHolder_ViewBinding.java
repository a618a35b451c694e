/*
 * Fills a MyChannelViewHolder's three fields by looking up the portrait, name and description
 * views by id, and nulls them on unbind. Each lookup checks the view's class, so a layout whose
 * ids or types differ fails in the constructor.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MyChannelViewHolder_ViewBinding implements Unbinder {
    private MyChannelViewHolder target;

    public MyChannelViewHolder_ViewBinding(MyChannelViewHolder target, View source) {
        this.target = target;

        // The portrait only needs to be an ImageView, so any ImageView subclass in the layout
        // passes this check.
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        target.channelNameTextView = Utils.findRequiredViewAsType(source, R.id.channelNameTextView, "field 'channelNameTextView'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    }

    @Override
    public void unbind() {
        MyChannelViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null before the fields makes unbind single-use.
        this.target = null;

        target.portraitImageView = null;
        target.channelNameTextView = null;
        target.tv_desc = null;
    }
}
