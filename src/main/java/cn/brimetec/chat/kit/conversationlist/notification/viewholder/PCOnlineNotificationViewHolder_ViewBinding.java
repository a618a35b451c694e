/*
 * Links PCOnlineNotificationViewHolder's statusTextView to a view found in the source row and
 * sends debounced clicks on it to showPCSessionInfo. unbind clears the field and the click
 * listener exactly once, and a second call throws.
 */
package cn.brimetec.chat.kit.conversationlist.notification.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class PCOnlineNotificationViewHolder_ViewBinding implements Unbinder {
    private PCOnlineNotificationViewHolder target;

    /**
     * Kept separately so the listener can be removed even after target.statusTextView is set to
     * null.
     */
    private View statusTextViewView;

    @UiThread
    public PCOnlineNotificationViewHolder_ViewBinding(final PCOnlineNotificationViewHolder target, View source) {
        this.target = target;

        View view;
        // A missing id throws with this description, and the cast below throws if the view is not
        // a TextView.
        view = Utils.findRequiredView(source, R.id.statusTextView, "field 'statusTextView' and method 'showPCSessionInfo'");
        target.statusTextView = Utils.castView(view, R.id.statusTextView, "field 'statusTextView'", TextView.class);
        statusTextViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showPCSessionInfo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PCOnlineNotificationViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusTextView = null;

        // Removing the listener stops later clicks from calling a holder that has been unbound.
        statusTextViewView.setOnClickListener(null);
        statusTextViewView = null;
    }
}
