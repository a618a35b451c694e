/*
 * Binds ChannelInfoActivity's view fields to the views in its layout and wires the follow button
 * to followChannelButtonClick through a debounced listener. The constructor must run after the
 * layout exists, because each required view is looked up by id. unbind clears every bound field
 * and the click listener, and may be called only once per binding.
 */
package cn.brimetec.chat.kit.channel;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ChannelInfoActivity_ViewBinding implements Unbinder {
    private ChannelInfoActivity target;

    /**
     * Kept separately so unbind can detach the listener even after target.followChannelButton is
     * nulled.
     */
    private View followChannelButtonView;

    public ChannelInfoActivity_ViewBinding(ChannelInfoActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have run
        // or the required views will not be found.
        this(target, target.getWindow().getDecorView());
    }

    public ChannelInfoActivity_ViewBinding(final ChannelInfoActivity target, View source) {
        this.target = target;

        View view;
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        target.channelTextView = Utils.findRequiredViewAsType(source, R.id.channelNameTextView, "field 'channelTextView'", TextView.class);
        target.channelDescTextView = Utils.findRequiredViewAsType(source, R.id.channelDescTextView, "field 'channelDescTextView'", TextView.class);
        // One lookup serves both the field and the click listener; the description string names
        // both, for the error that is raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.followChannelButton, "field 'followChannelButton' and method 'followChannelButtonClick'");
        target.followChannelButton = Utils.castView(view, R.id.followChannelButton, "field 'followChannelButton'", Button.class);
        followChannelButtonView = view;
        // ButterKnife's DebouncingOnClickListener ignores taps that follow too quickly after one
        // already handled, so a rapid double tap triggers followChannelButtonClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.followChannelButtonClick();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        ChannelInfoActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.portraitImageView = null;
        target.channelTextView = null;
        target.channelDescTextView = null;
        target.followChannelButton = null;
        target.toolbar = null;
        target.tv_title = null;

        // Removing the listener drops its reference to the activity, so the view no longer holds
        // on to it.
        followChannelButtonView.setOnClickListener(null);
        followChannelButtonView = null;
    }
}
