/*
 * Shows a connection-status row in the conversation list and chooses between the plain status text
 * and a network-error layout. The annotation links this holder to ConnectionStatusNotification.
 * Both view fields must be set by ConnectionNotificationViewHolder_ViewBinding before onBind runs,
 * or they are null.
 */
package cn.brimetec.chat.kit.conversationlist.notification.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.StatusNotificationType;
import cn.brimetec.chat.kit.conversationlist.notification.ConnectionStatusNotification;
import cn.brimetec.chat.kit.conversationlist.notification.StatusNotification;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

@StatusNotificationType(ConnectionStatusNotification.class)
public class ConnectionNotificationViewHolder extends StatusNotificationViewHolder {

    @BindView(R.id.statusTextView)
    TextView statusTextView;
    @BindView(R.id.re_net_error)
    RelativeLayout re_net_error;

    public ConnectionNotificationViewHolder(Fragment fragment) {
        super(fragment);
    }

    @OnClick(R.id.statusTextView)
    public void onClick() {
    }

    @Override
    public void onBind(View itemView, StatusNotification statusNotification) {
        // The cast expects a ConnectionStatusNotification, and any other subtype throws
        // ClassCastException.
        ConnectionStatusNotification notification = (ConnectionStatusNotification) statusNotification;
        String value = notification.getValue();
        statusTextView.setText(value);
        // If value equals the localized net_error text, only re_net_error is shown; any other text
        // shows only statusTextView. The check throws if getValue returns null.
        if (value.equals(fragment.getContext().getString(R.string.net_error))) {
            statusTextView.setVisibility(View.GONE);
            re_net_error.setVisibility(View.VISIBLE);
        } else {
            statusTextView.setVisibility(View.VISIBLE);
            re_net_error.setVisibility(View.GONE);
        }
    }
}
