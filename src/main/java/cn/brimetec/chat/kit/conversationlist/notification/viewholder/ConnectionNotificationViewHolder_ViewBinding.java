/*
 * Links ConnectionNotificationViewHolder to its row views. The constructor finds statusTextView
 * and re_net_error in source, assigns them to the holder, and sends debounced clicks on the status
 * text to onClick. unbind reverses this exactly once; a second call throws IllegalStateException.
 */
package cn.brimetec.chat.kit.conversationlist.notification.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ConnectionNotificationViewHolder_ViewBinding implements Unbinder {
    private ConnectionNotificationViewHolder target;

    /**
     * Holds the clicked view so that unbind can remove its listener after the holder's own field
     * has been cleared.
     */
    private View statusTextViewView;

    @UiThread
    public ConnectionNotificationViewHolder_ViewBinding(final ConnectionNotificationViewHolder target, View source) {
        this.target = target;

        View view;
        // The lookup throws if source has no view with this id; the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.statusTextView, "field 'statusTextView' and method 'onClick'");
        target.statusTextView = Utils.castView(view, R.id.statusTextView, "field 'statusTextView'", TextView.class);
        statusTextViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
        target.re_net_error = Utils.findRequiredViewAsType(source, R.id.re_net_error, "field 're_net_error'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectionNotificationViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Because target is cleared before the fields, a repeated unbind fails at the null check
        // above.
        this.target = null;

        target.statusTextView = null;
        target.re_net_error = null;

        statusTextViewView.setOnClickListener(null);
        statusTextViewView = null;
    }
}
