/*
 * Shows the desktop-session notice with fixed text and opens PCSessionActivity when that text is
 * tapped, launched through the fragment held by the base class.
 */
package cn.brimetec.chat.kit.conversationlist.notification.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.StatusNotificationType;
import cn.brimetec.chat.kit.conversationlist.notification.PCOnlineStatusNotification;
import cn.brimetec.chat.kit.conversationlist.notification.StatusNotification;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.PCSessionActivity;

/**
 * Tells that the user is signed in on a desktop; a tap opens the desktop session screen.
 */
@StatusNotificationType(PCOnlineStatusNotification.class)
public class PCOnlineNotificationViewHolder extends StatusNotificationViewHolder {
    @BindView(R.id.statusTextView)
    TextView statusTextView;

    public PCOnlineNotificationViewHolder(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBind(View itemView, StatusNotification statusNotification) {
        // The text is the same for every notification; nothing is read from statusNotification.
        statusTextView.setText("电脑已登录");
    }

    @OnClick(R.id.statusTextView)
    public void showPCSessionInfo() {
        // Needs the fragment to be attached, since its activity is the Intent's context.
        fragment.startActivity(new Intent(fragment.getActivity(), PCSessionActivity.class));
    }
}
