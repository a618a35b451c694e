/*
 * Binds a GroupInfo into a group row. It hides the category label and the tv_add view, then fills
 * in the name and the portrait. ButterKnife binds the views once in the constructor, so onBind can
 * run any number of times on a recycled row.
 */
package cn.brimetec.chat.kit.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.wildfirechat.model.GroupInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

/**
 * A group row: its portrait (the default group icon when it has none) and its name.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.portraitImageView)
    PortraitView portraitImageView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.categoryTextView)
    TextView categoryTextView;
    @BindView(R.id.dividerLine)
    View dividerLine;
    @BindView(R.id.tv_add)
    TextView tv_add;

    public GroupViewHolder(Fragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void onBind(GroupInfo groupInfo) {
        categoryTextView.setVisibility(View.GONE);
        if (tv_add != null) {
            tv_add.setVisibility(View.GONE);
        }
        // A group without a name shows its target id instead of an empty label.
        nameTextView.setText(TextUtils.isEmpty(groupInfo.name) ? groupInfo.target : groupInfo.name);
        // An empty or null portrait URL falls back to the bundled mipmap; any other value is
        // loaded by PortraitView.
        if (TextUtils.isEmpty(groupInfo.portrait)) {
            portraitImageView.setImageResource(R.mipmap.ic_group_cheat);
        } else {
            portraitImageView.setImage(groupInfo.portrait);
        }
    }
}
