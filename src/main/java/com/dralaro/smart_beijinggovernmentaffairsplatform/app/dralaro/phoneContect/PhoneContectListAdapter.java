/*
 * Shows recommended users as rows and manages a multi-select mode for inviting several of them.
 * Each bind asks the chat SDK whether the user is already a friend. Friend rows show the status
 * label; non-friend rows show an add button whose label depends on whether a request was already
 * sent. Outside multi-select, tapping a non-friend opens their profile from the fragment for a
 * result; in multi-select, taps toggle the row in massCheckList and report the list to the select
 * listener. setPutAddList must run before non-friend rows are bound, since those rows read the id
 * list it builds.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecommendUserInfo> data;
    private Context context;
    private Fragment fragment;


    /**
     * Multi-select flag. Click listeners read this field when tapped, so a row bound earlier
     * follows the current mode.
     */
    private boolean mass = false;

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
     * the view afterwards.
     */
    public void setMembers(List<RecommendUserInfo> members) {
        this.data = members;
    }

    private PhoneContectListAdapter.ItemLongClickListener itemLongClickListener;

    public PhoneContectListAdapter(Context context, Fragment fragment, List<RecommendUserInfo> data) {
        this.context = context;
        this.fragment = fragment;
        this.data = data;
        massCheckList = new ArrayList<>();

    }

    public void setItemLongClickListener(PhoneContectListAdapter.ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    //选择联系人的回调
    private ItemSelectListener itemSelectListener;

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }


    /**
     * Receives the whole current selection after each change, not just the changed row.
     */
    public interface ItemSelectListener {
        void select(List<RecommendUserInfo> needInviteFriends);
    }

    //需要邀请的好友集合
    private List<RecommendUserInfo> massCheckList;

    /**
     * Returns the live list itself, which later taps and setMass/setMassAll keep changing.
     */
    public List<RecommendUserInfo> getMassCheckList() {
        return massCheckList;
    }

    //已经发过的好友请求列表
    private List<FriendRequest> putAddList;

    public List<FriendRequest> getPutAddList() {
        return putAddList;
    }

    /**
     * Rebuilds the id list from each request's target; a null or empty list gives an empty id list
     * rather than null.
     */
    public void setPutAddList(List<FriendRequest> list) {
        this.putAddList = list;
        this.putAddIdList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FriendRequest fr = list.get(i);
                putAddIdList.add(fr.target);
            }
        }
    }

    //已经发过好友请求的id集合
    private List<String> putAddIdList;

    @Override
    public PhoneContectListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.phonecontect_item_list, viewGroup, false);
        return new PhoneContectListAdapter.ViewHolder(itemView);
    }

    public boolean isMass() {
        return mass;
    }

    /**
     * Turning the mode on starts with an empty selection, while turning it off keeps the old
     * selection. Either way every row is redrawn.
     */
    public void setMass(boolean mass) {
        this.mass = mass;
        if (mass) {
            massCheckList.clear();
        }
        notifyDataSetChanged();
    }

    private boolean massAll = false;

    /**
     * True rebuilds the selection from every non-friend user; for example, 5 rows with 2 friends
     * select 3. False keeps the current selection. The listener gets the list in both cases.
     */
    public void setMassAll(boolean massAll) {
        this.massAll = massAll;

        if (massAll) {
            massCheckList.clear();
            for (RecommendUserInfo user : data) {
                //已经是好友
                if (ChatManager.Instance().isMyFriend(user.uid)) {
                    continue;
                }
                massCheckList.add(user);
            }
        }

        notifyDataSetChanged();
        if (itemSelectListener != null) {
            itemSelectListener.select(massCheckList);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are taken to be this adapter's own ViewHolder, as made in onCreateViewHolder.
        PhoneContectListAdapter.ViewHolder viewHolder = (PhoneContectListAdapter.ViewHolder) holder;
        // The name is first set from displayName as is; the guarded set below repeats it only when
        // it is non-empty.
        viewHolder.nameTextView.setText(data.get(position).displayName);


        RecommendUserInfo userInfo = data.get(position);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.displayName)) {
            viewHolder.nameTextView.setText(userInfo.displayName);
        }

        // A null entry counts as not a friend yet also fails the non-friend check, so neither
        // branch sets its views or listener.
        boolean myFriend = userInfo != null && ChatManager.Instance().isMyFriend(userInfo.uid);

        //是好友
        if (myFriend) {


            viewHolder.acceptStatusTextView.setVisibility(View.VISIBLE);
            viewHolder.addButton.setVisibility(View.GONE);

            //群发的时候,checkbox 设置为透明
            if (mass) {
                viewHolder.cb_checkbox.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.cb_checkbox.setVisibility(View.GONE);
                viewHolder.cb_checkbox.setChecked(false);
            }

            //1.是好友
            viewHolder.ll_add_recomend_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //群发状态时查看详情
                    if (mass) {
                        // In multi-select, tapping a friend opens their profile straight from the
                        // context, without asking for a result.
                        viewHolder.cb_checkbox.setVisibility(View.INVISIBLE);
                        UserInfo userInfo_item = new UserInfo();
                        userInfo_item.uid = userInfo.uid;
                        userInfo_item.name = userInfo.name;
                        userInfo_item.displayName = userInfo.displayName;
                        userInfo_item.gender = userInfo.gender;
                        userInfo_item.portrait = userInfo.portrait;
                        userInfo_item.mobile = userInfo.mobile;
                        userInfo_item.email = userInfo.email;
                        userInfo_item.address = userInfo.address;
                        userInfo_item.company = userInfo.company;
                        userInfo_item.social = userInfo.social;
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("userInfo", userInfo_item);
                        context.startActivity(intent);
                    }

                }
            });

        }

        //2.非好友
        if (userInfo != null && !myFriend) {
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.acceptStatusTextView.setVisibility(View.GONE);
            // Users who already have a sent request show the waiting label instead of the add
            // label.
            if (putAddIdList.contains(userInfo.uid)) {
                viewHolder.addButton.setText("等待验证");
            } else {
                viewHolder.addButton.setText("添加");
            }


            //根据群发状态变换复选框状态
            if (mass) {
                viewHolder.cb_checkbox.setVisibility(View.VISIBLE);
                // For non-friend rows the tick is set from massCheckList on each bind, so a reused
                // holder cannot carry another row's state.
                if (massCheckList.contains(userInfo)) {
                    viewHolder.cb_checkbox.setChecked(true);
                } else {
                    viewHolder.cb_checkbox.setChecked(false);
                }
            } else {
                viewHolder.cb_checkbox.setVisibility(View.GONE);
                viewHolder.cb_checkbox.setChecked(false);
            }

            //点击事件
            viewHolder.ll_add_recomend_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mass) {
                        //群发时切换选中状态
                        if (viewHolder.cb_checkbox.isChecked()) {
                            viewHolder.cb_checkbox.setChecked(false);
                            massCheckList.remove(userInfo);
                        } else {
                            viewHolder.cb_checkbox.setChecked(true);
                            if (!massCheckList.contains(userInfo)) {
                                massCheckList.add(userInfo);
                            }
                        }
                        if (itemSelectListener != null) {
                            // Reporting after every toggle keeps the listener's view of the
                            // selection current.
                            itemSelectListener.select(massCheckList);
                        }

                    } else {
                        //查看详情,并进行添加
                        UserInfo userInfo_item = new UserInfo();
                        userInfo_item.uid = userInfo.uid;
                        userInfo_item.name = userInfo.name;
                        userInfo_item.displayName = userInfo.displayName;
                        userInfo_item.gender = userInfo.gender;
                        userInfo_item.portrait = userInfo.portrait;
                        userInfo_item.mobile = userInfo.mobile;
                        userInfo_item.email = userInfo.email;
                        userInfo_item.address = userInfo.address;
                        userInfo_item.company = userInfo.company;
                        userInfo_item.social = userInfo.social;
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("userInfo", userInfo_item);
                        fragment.startActivityForResult(intent, 1);
                    }
                }
            });
        }


        // The portrait is an image when portrait is set. Otherwise it is a text avatar whose
        // active flag comes from the JSON in extra; for example, {"activate":true} gives true. A
        // missing key or bad JSON is caught and leaves the flag false.
        String extra = userInfo.extra;
        if (!Utils.isEmpty(userInfo.portrait)) {
            viewHolder.portraitImageView.setImage(userInfo.portrait);
        } else if (!Utils.isEmpty(extra)) {
            boolean activate = false;
            try {
                activate = new JSONObject(extra).getBoolean("activate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            viewHolder.portraitImageView.setText(activate, userInfo.displayName);
        } else {
            viewHolder.portraitImageView.setText(false, userInfo.displayName);
        }
        // Returning false leaves the long press unconsumed, so the row's click listener can still
        // fire when the finger lifts.
        viewHolder.ll_add_recomend_friend.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.longclick();
                }
                return false;
            }
        });
    }

    public interface ItemLongClickListener {
        void longclick();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's views from phonecontect_item_list once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private PortraitView portraitImageView;
        private TextView nameTextView;
        private TextView addButton;
        private TextView acceptStatusTextView;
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
