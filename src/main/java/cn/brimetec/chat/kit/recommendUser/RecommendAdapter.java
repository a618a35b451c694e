package cn.brimetec.chat.kit.recommendUser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.UserUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.RectImageView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.lifemode.parking.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists recommended users. Friends open their profile on click. Non-friends either open the
 * profile or, in mass mode, toggle a checkbox that feeds massCheckList.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecommendUserInfo> data;
    /**
     * Users picked in mass mode. contains and remove match entries through
     * RecommendUserInfo.equals. This same list object is passed to listeners and returned by
     * getMassCheckList, so callers see later changes.
     */
    private List<RecommendUserInfo> massCheckList;
    private boolean mass = false;
    private boolean massAll = false;
    /**
     * Null until setPutAddList runs. onBindViewHolder calls contains on it for every non-friend
     * row, so it must be set before rows bind.
     */
    private List<String> putAddIdList;
    private Fragment fragment;

    public RecommendAdapter (Context context, Fragment fragment, List<RecommendUserInfo> data) {
        this.context = context;
        this.fragment = fragment;
        this.data = data;
        this.massCheckList = new ArrayList<>();
    }

    /**
     * Rebuilds the pending uid list from each request's target. A null or empty list leaves it
     * empty, so every non-friend shows the add label.
     */
    public void setPutAddList(List<FriendRequest> friendRequestList) {
        putAddIdList = new ArrayList<>();
        if (friendRequestList != null && friendRequestList.size() > 0) {
            for (int i = 0; i < friendRequestList.size(); i++) {
                FriendRequest fq = friendRequestList.get(i);
                putAddIdList.add(fq.target);
            }
        }
    }

    /**
     * Replaces the shown list without notifying, so the caller must call notifyDataSetChanged. The
     * list given at construction is left untouched.
     */
    public void setMembers(List<RecommendUserInfo> members) {
        this.data = members;
    }

    private ItemLongClickListener itemLongClickListener;
    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
    public interface ItemLongClickListener{
        void longclick();
    }

    private ItemSelectListener itemSelectListener;
    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }
    public List<RecommendUserInfo> getMassCheckList() {
        return massCheckList;
    }
    public interface ItemSelectListener{
        void select(List<RecommendUserInfo> userInfos);
    }

    public boolean isMass() {
        return mass;
    }

    /**
     * Entering mass mode drops earlier picks. Leaving it keeps them, so callers wanting a clean
     * state also reset the selection.
     */
    public void setMass(boolean mass) {
        this.mass = mass;
        if (mass){
            massCheckList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Selects every non-friend in the data currently shown, which after a search is only the
     * filtered rows. Passing false keeps the current picks, and the listener is told either way.
     */
    public void setMassAll(boolean massAll) {
        this.massAll = massAll;
        if (massAll){
            massCheckList.clear();
            for (RecommendUserInfo contact : data) {
                if (!ChatManager.Instance().isMyFriend(contact.uid)) {
                    massCheckList.add(contact);
                }
            }
        }
        notifyDataSetChanged();
        if (itemSelectListener != null)
            itemSelectListener.select(massCheckList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_item_friend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder)holder;

        viewHolder.nameTextView.setText(data.get(position).displayName);

        RecommendUserInfo userInfo = data.get(position);
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.displayName)) {
                viewHolder.nameTextView.setText(userInfo.displayName);
            }

            boolean isFriend = ChatManager.Instance().isMyFriend(userInfo.uid);
            if (isFriend) {
                viewHolder.acceptStatusTextView.setVisibility(View.VISIBLE);
                viewHolder.addButton.setVisibility(View.GONE);

                // In mass mode INVISIBLE keeps the checkbox's space, so friend rows line up with
                // selectable rows. Outside mass mode it is removed. It is unchecked because the
                // holder may come from a checked row.
                if (mass) {
                    viewHolder.cb_checkbox.setVisibility(View.INVISIBLE);
                    viewHolder.cb_checkbox.setChecked(false);
                } else {
                    viewHolder.cb_checkbox.setVisibility(View.GONE);
                    viewHolder.cb_checkbox.setChecked(false);
                }

                // Friends are never selectable. A click only opens the profile, with the user's
                // fields copied into a UserInfo extra.
                viewHolder.ll_add_recomend_friend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserInfo info = new UserInfo();
                        info.uid = userInfo.uid;
                        info.name = userInfo.name;
                        info.displayName = userInfo.displayName;
                        info.gender = userInfo.gender;
                        info.portrait = userInfo.portrait;
                        info.mobile = userInfo.mobile;
                        info.email = userInfo.email;
                        info.address = userInfo.address;
                        info.company = userInfo.company;
                        info.social = userInfo.social;
                        info.extra = userInfo.extra;
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("userInfo", info);
                        context.startActivity(intent);
                    }
                });

            }
            if (!isFriend) {
                viewHolder.addButton.setVisibility(View.VISIBLE);
                viewHolder.acceptStatusTextView.setVisibility(View.GONE);
                // Users already targeted by a listed friend request show the waiting label instead
                // of the add label.
                if (putAddIdList.contains(userInfo.uid)) {
                    viewHolder.addButton.setText("等待验证");
                } else {
                    viewHolder.addButton.setText("添加");
                }
                if (mass) {
                    viewHolder.cb_checkbox.setVisibility(View.VISIBLE);
                    // The checkbox state comes from massCheckList, not from the view, because
                    // holders are rebound for other rows.
                    if (massCheckList.contains(userInfo)) {
                        viewHolder.cb_checkbox.setChecked(true);
                    } else {
                        viewHolder.cb_checkbox.setChecked(false);
                    }
                } else {
                    viewHolder.cb_checkbox.setVisibility(View.GONE);
                    viewHolder.cb_checkbox.setChecked(false);
                }
                viewHolder.ll_add_recomend_friend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (mass) {
                            // Toggles from the box's current state and never adds the same user
                            // twice. The listener gets the shared list after every change.
                            if (viewHolder.cb_checkbox.isChecked()) {
                                viewHolder.cb_checkbox.setChecked(false);
                                massCheckList.remove(userInfo);
                            } else {
                                viewHolder.cb_checkbox.setChecked(true);
                                if (!massCheckList.contains(userInfo))
                                    massCheckList.add(userInfo);
                            }
                            if (itemSelectListener != null)
                                itemSelectListener.select(massCheckList);
                        } else {
                            UserInfo info = new UserInfo();
                            info.uid = userInfo.uid;
                            info.name = userInfo.name;
                            info.displayName = userInfo.displayName;
                            info.gender = userInfo.gender;
                            info.portrait = userInfo.portrait;
                            info.mobile = userInfo.mobile;
                            info.email = userInfo.email;
                            info.address = userInfo.address;
                            info.company = userInfo.company;
                            info.social = userInfo.social;
                            info.extra = userInfo.extra;
                            Intent intent = new Intent(context, UserInfoActivity.class);
                            intent.putExtra("userInfo", info);
                            // Started through the fragment with request code 1, so
                            // UserRecommendFragment.onActivityResult refreshes the pending labels
                            // on return.
                            fragment.startActivityForResult(intent, 1);
                        }
                    }
                });
            }
        }

        viewHolder.ll_add_recomend_friend.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null)
                    itemLongClickListener.longclick();
                // Returning false leaves the long press unconsumed, so the row's click handler can
                // still run when the finger lifts.
                return false;
            }
        });

        String extra = userInfo.extra;
        // With a portrait URL the image is loaded and the overlay text is cleared. Otherwise the
        // row shows text built from the display name on a flat colour.
        if (!Utils.isEmpty(userInfo.portrait)) {
            GlideApp
                    .with(fragment)
                    .load(userInfo.portrait)
                    .placeholder(R.mipmap.avatar_def)
                    .transforms(new CenterCrop(), new RoundedCorners(10))
                    .into(viewHolder.portraitImageView);
            viewHolder.portraitImageView.setText("");
        } else {
            if (!Utils.isEmpty(extra)) {
                // Only an "activate" value of true in the extra JSON picks the title colour. A
                // missing key, malformed JSON or empty extra all fall back to the grey background.
                boolean activate = false;
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    if (jsonObject.has("activate"))
                        activate = jsonObject.getBoolean("activate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (activate) {
                    viewHolder.portraitImageView.setText(UserUtils.getUserNamejst2(userInfo.displayName));
                    viewHolder.portraitImageView.setImageResource(R.color.titleBg);
                    viewHolder.portraitImageView.setTextColor(Base.getResources().getColor(R.color.white));
                } else {
                    viewHolder.portraitImageView.setText(UserUtils.getUserNamejst2(userInfo.displayName));
                    viewHolder.portraitImageView.setImageResource(R.color.hui_q);
                    viewHolder.portraitImageView.setTextColor(Base.getResources().getColor(R.color.white));
                }
            } else {
                viewHolder.portraitImageView.setText(UserUtils.getUserNamejst2(userInfo.displayName));
                viewHolder.portraitImageView.setImageResource(R.color.hui_q);
                viewHolder.portraitImageView.setTextColor(Base.getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTextView;
        private TextView acceptStatusTextView;
        private RectImageView portraitImageView;
        private TextView addButton;
        private LinearLayout ll_add_recomend_friend;
        private CheckBox cb_checkbox;

        public ViewHolder(View itemView) {
            super(itemView);

            nameTextView = itemView.findViewById(R.id.nameTextView);
            acceptStatusTextView = itemView.findViewById(R.id.acceptStatusTextView);
            portraitImageView = itemView.findViewById(R.id.portraitImageView);
            addButton = itemView.findViewById(R.id.addButton);
            ll_add_recomend_friend = itemView.findViewById(R.id.ll_add_recomend_friend);
            cb_checkbox = itemView.findViewById(R.id.cb_checkbox);
        }
    }
}
