/*
 * Binds a channel conversation info fragment's view fields and two click actions to views in a
 * given view hierarchy, and later releases them. The constructor looks up each required view by
 * resource id, casts it to its field's type and stores it on the fragment. Two views get click
 * listeners that call the fragment's clearMessage and showChannelQRCode. The binding keeps the
 * fragment and those two views so that unbind can null the fragment's fields and remove the
 * listeners. Unbind can succeed only once; a second call throws.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.OptionItemView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.kyleduo.switchbutton.SwitchButton;

public class ChannelConversationInfoFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private ChannelConversationInfoFragment target;

    /**
     * Kept only so unbind can remove this view's click listener and drop the reference.
     */
    private View view7f0900f6;

    private View view7f0900e1;

    public ChannelConversationInfoFragment_ViewBinding(final ChannelConversationInfoFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is absent from source or the view has
        // another type, so the layout must contain every one of these views.
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        target.stickTopSwitchButton = Utils.findRequiredViewAsType(source, R.id.stickTopSwitchButton, "field 'stickTopSwitchButton'", SwitchButton.class);
        target.silentSwitchButton = Utils.findRequiredViewAsType(source, R.id.silentSwitchButton, "field 'silentSwitchButton'", SwitchButton.class);
        target.channelNameOptionItemView = Utils.findRequiredViewAsType(source, R.id.channelNameOptionItemView, "field 'channelNameOptionItemView'", OptionItemView.class);
        target.channelDescOptionItemView = Utils.findRequiredViewAsType(source, R.id.channelDescOptionItemView, "field 'channelDescOptionItemView'", OptionItemView.class);
        target.tv_name=Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_shortmsg=Utils.findRequiredViewAsType(source, R.id.tv_shortmsg, "field 'tv_shortmsg'", TextView.class);
        target.tv_enterChannel=Utils.findRequiredViewAsType(source, R.id.tv_enterChannel, "field 'tv_enterChannel'", TextView.class);
        target.ll_hasEnterChannel=Utils.findRequiredViewAsType(source, R.id.ll_hasEnterChannel, "field 'll_hasEnterChannel'", LinearLayout.class);
        target.tv_noFocues=Utils.findRequiredViewAsType(source, R.id.tv_noFocues, "field 'tv_noFocues'", TextView.class);
        target.rl_recommend=Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rl_recommend'", RelativeLayout.class);
        // The local variable is reused for both clickable views, so each is copied into its own
        // field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.clearMessagesOptionItemView, "method 'clearMessage'");
        view7f0900f6 = view;
        // A debouncing listener ignores further clicks until the current one has been handled, so
        // a quick double tap runs clearMessage once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearMessage();
            }
        });
        view = Utils.findRequiredView(source, R.id.channelQRCodeOptionItemView, "method 'showChannelQRCode'");
        view7f0900e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showChannelQRCode();
            }
        });
    }

    @Override
    public void unbind() {
        // Local copy lets the fragment's fields be cleared after this.target has been set to null.
        ChannelConversationInfoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later call fails at the check above.
        this.target = null;

        target.portraitImageView = null;
        target.stickTopSwitchButton = null;
        target.silentSwitchButton = null;
        target.channelNameOptionItemView = null;
        target.channelDescOptionItemView = null;
        target.tv_name=null;
        target.tv_shortmsg=null;
        target.tv_enterChannel=null;
        target.ll_hasEnterChannel=null;
        target.tv_noFocues=null;
        target.rl_recommend=null;

        // Removing the listeners stops these views from holding the fragment through the anonymous
        // listener classes.
        view7f0900f6.setOnClickListener(null);
        view7f0900f6 = null;
        view7f0900e1.setOnClickListener(null);
        view7f0900e1 = null;
    }
}
