/*
 * Renders a list of status notifications as stacked views inside one list row. For each
 * notification, StatusNotificationManager supplies a holder class and a layout id. The holder is
 * created reflectively with the fragment, its fields are bound to the freshly inflated view, it is
 * given the notification, and the view is appended. The container is rebuilt from scratch on every
 * bind.
 */
package cn.brimetec.chat.kit.conversationlist.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.conversationlist.notification.StatusNotification;
import cn.brimetec.chat.kit.conversationlist.notification.StatusNotificationManager;
import cn.brimetec.chat.kit.conversationlist.notification.viewholder.StatusNotificationViewHolder;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class StatusNotificationContainerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.notificationContainerLayout)
    LinearLayout containerLayout;
    public StatusNotificationContainerViewHolder(View itemView) {
        super(itemView);
        // This fills containerLayout and must run before onBind uses it.
        ButterKnife.bind(this, itemView);
    }

    public void onBind(Fragment fragment, View recyclerView, List<StatusNotification> notifications) {
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        // Clearing first keeps a rebind from stacking views from earlier binds.
        containerLayout.removeAllViews();
        for (StatusNotification noti : notifications) {
            try {
                Class<? extends StatusNotificationViewHolder> viewHolderClazz = StatusNotificationManager.getInstance().getNotificationViewHolder(noti);

                // Each holder class needs a public constructor taking exactly a Fragment. If one
                // is missing, or construction fails, the exception is logged and only that
                // notification is skipped; the loop continues with the rest.
                Constructor<? extends StatusNotificationViewHolder> constructor = viewHolderClazz.getConstructor(Fragment.class);
                StatusNotificationViewHolder holder = constructor.newInstance(fragment);

                int itemLayoutId = StatusNotificationManager.getInstance().getNotificationViewHolderLayoutResId(noti);
                // The RecyclerView is passed only so the layout's root attributes resolve; with
                // attachToRoot false, the view is added to containerLayout instead.
                View itemView = inflater.inflate(itemLayoutId, (ViewGroup) recyclerView,false);
                // The holder's fields must be bound to itemView before onBind so the holder can
                // fill them.
                ButterKnife.bind(holder, itemView);
                holder.onBind(itemView, noti);
                containerLayout.addView(itemView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
