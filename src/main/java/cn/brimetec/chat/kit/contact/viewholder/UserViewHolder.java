package cn.brimetec.chat.kit.contact.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;
import com.dralaro.wildfire.extra.UserExtra;

/**
 * A user row: the index letter when the row opens a letter group, the portrait (a text portrait,
 * coloured by whether the user is activated, when there is no picture) and the display name. In a
 * list of an adapter the row also shows the add button (when the list takes adds) and the check
 * box (when users are picked).
 */
public class UserViewHolder extends RecyclerView.ViewHolder {
    private final UserListAdapter adapter;
    private final TextView categoryTextView;
    private final PortraitView portraitImageView;
    private final TextView nameTextView;
    private final TextView addTextView;
    private final CheckBox checkBox;

    public UserViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        categoryTextView = itemView.findViewById(R.id.categoryTextView);
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        addTextView = itemView.findViewById(R.id.tv_add);
        checkBox = itemView.findViewById(R.id.checkbox);
    }

    public void onBind(UIUserInfo info) {
        UserInfo userInfo = info.getUserInfo();
        String name = ChatManager.Instance().getUserDisplayName(userInfo);
        nameTextView.setText(name);
        if (!Utils.isEmpty(userInfo.portrait)) {
            portraitImageView.setImage(userInfo.portrait);
        } else {
            portraitImageView.setText(new UserExtra(userInfo.extra).isActivate(), name);
        }
        if (categoryTextView != null) {
            categoryTextView.setVisibility(info.isShowCategory() ? View.VISIBLE : View.GONE);
            categoryTextView.setText(info.getCategory());
        }
        if (addTextView != null) {
            boolean adds = adapter != null && adapter.getOnAddClickListener() != null;
            addTextView.setVisibility(adds ? View.VISIBLE : View.GONE);
            addTextView.setOnClickListener(adds ? v -> adapter.getOnAddClickListener().onAddClick(info) : null);
        }
        if (checkBox != null) {
            checkBox.setVisibility(adapter != null && adapter.isPickMode() ? View.VISIBLE : View.GONE);
            checkBox.setChecked(info.isChecked());
        }
    }
}
