/*
 * Shows a checkable list of chat contacts in a RecyclerView and keeps each row's checkbox in step
 * with the checked flag on its UIUserInfo. Binding fills in the name and login name, the first job
 * title read from the user's extra JSON, and a portrait image or a text avatar. Every checkbox
 * change, whether made directly or through a tap on the row area, writes the flag back to the list
 * and posts a PersonCheckChangeEvent on the default EventBus. Callers can check or uncheck every
 * row in bulk and read back the checked users with getAllCheckItem.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.PersonCheckChangeEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendSelectrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The constructor and setUsers assign the caller's list itself rather than a copy, so checked
     * flags are written onto the caller's UIUserInfo objects.
     */
    private List<UIUserInfo> data = new ArrayList<>();
    private String departmentId;
    private HashMap<String, List<String>> map;
    List<String> idList = new ArrayList<>();
    public MyFriendSelectrAdapter(Context context, List<UIUserInfo> data) {
        this.context = context;
        this.data = data;
    }
    /**
     * Clears the flag on each item, then refills data with the same objects in the same order and
     * redraws every row. An empty list is left alone and nothing is redrawn.
     */
    public void setAllUnChecked() {
        List<UIUserInfo> infoList = new ArrayList<>();
        if (data.size()>0&&data!=null){
            for (UIUserInfo userInfo : data) {
                userInfo.setChecked(false);
                infoList.add(userInfo);
            }
            data.clear();
            data.addAll(infoList);
            notifyDataSetChanged();
        }
    }

    /**
     * Same as setAllUnChecked but sets every flag to true. The rows are then redrawn, and each new
     * bind's checkbox listener posts its own change events.
     */
    public void setAllChecked() {
        List<UIUserInfo> infoList = new ArrayList<>();
        if (data.size()>0&&data!=null){
            for (UIUserInfo userInfo : data) {
                userInfo.setChecked(true);
                infoList.add(userInfo);
            }
            data.clear();
            data.addAll(infoList);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the backing list outright. Later edits the caller makes to that list show up on the
     * next redraw.
     */
    public void setUsers(List<UIUserInfo> users) {
        this.data = users;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.viewholder_item_user_select, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Builds a new list of the checked items in list order. With items but none checked it returns
     * an empty list, and with no items at all it returns null, so callers must handle both.
     */
    public List<UIUserInfo> getAllCheckItem() {
        List<UIUserInfo> list = new ArrayList<>();
        if (data.size()>0&&data!=null){
            for (UIUserInfo userInfo : data) {
                if (userInfo.isChecked()){
                    list.add(userInfo);
                }
            }
            return list;
        }else {
            return null;
        }

    }

        @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final int p = position;
        UIUserInfo buMenUserBean = data.get(position);
        if (buMenUserBean!=null&&!TextUtils.isEmpty(buMenUserBean.getUserInfo().displayName))
            viewHolder.nameTextView.setText(buMenUserBean.getUserInfo().displayName);
        if (buMenUserBean!=null&&!TextUtils.isEmpty(buMenUserBean.getUserInfo().name))
            viewHolder.tv_phone.setText(buMenUserBean.getUserInfo().name);
        // The checkbox starts from the model's flag before this bind's listener is attached below.
        viewHolder.checkbox.setChecked(buMenUserBean.isChecked());
        // The signed-in chat user's row is forced checked on every bind, and an event is posted
        // each time. If that user unchecks themselves, the row is checked again the next time it
        // is bound.
        if(buMenUserBean.getUserInfo().uid.equals(ChatManager.Instance().getUserId())){
            buMenUserBean.setChecked(true);
            viewHolder.checkbox.setChecked(true);
            EventBus.getDefault().post(new PersonCheckChangeEvent());
        }
        //获取并显示第一个职务
        boolean userInfoIsEmpty = Utils.isEmpty(buMenUserBean.getUserInfo().extra);
        // Example: extra {"positions":[{"name":"Director"},{"name":"Member"}]} shows "Director".
        // An empty positions array hides the label.
        if (!userInfoIsEmpty) {
            String rest = buMenUserBean.getUserInfo().extra;
            try {
                JSONObject jsonObject = new JSONObject(rest);
                String positions = jsonObject.getString("positions");
                JSONArray jsonArray = new JSONArray(positions);
                if (jsonArray.length() > 0) {
                    Object o = jsonArray.get(0);
                    JSONObject jsonObject1 = (JSONObject) o;
                    String name = jsonObject1.getString("name");
                    viewHolder.zhiwu.setText(name);
                    viewHolder.zhiwu.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.zhiwu.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                viewHolder.zhiwu.setVisibility(View.GONE);

            }
        } else {
            viewHolder.zhiwu.setVisibility(View.GONE);

        }


        // activate is read only when there is no portrait URL. If extra lacks a boolean
        // "activate", it stays false.
        boolean activate = false;
        String extra = buMenUserBean.getUserInfo().extra;
        // A non-empty portrait URL takes precedence. Otherwise the text avatar is drawn from
        // displayName together with the activate flag.
        if (!Utils.isEmpty(buMenUserBean.getUserInfo().portrait)) {
            viewHolder.portraitImageView.setImage(buMenUserBean.getUserInfo().portrait);
        }else {
            if (!Utils.isEmpty(extra)){
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    activate = jsonObject.getBoolean("activate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewHolder.portraitImageView.setText(activate,buMenUserBean.getUserInfo().displayName);
            }else {
                viewHolder.portraitImageView.setText(activate,buMenUserBean.getUserInfo().displayName);
            }
        }

        // Writes the new state to data.get(p), using the position captured at bind time, then
        // posts the event so subscribers learn the selection changed.
        viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.get(p).setChecked(isChecked);
                EventBus.getDefault().post(new PersonCheckChangeEvent());
            }
        });
        // Hands the bound user and bind-time position to the registered listener. Without a
        // listener set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!= null) {
                    onItemClickListener.onItemClick(view, buMenUserBean, p);
                }
            }
        });

            // Tapping this area flips the checkbox, which fires the listener above, so the model
            // flag and the event follow the change.
            viewHolder.rl_msgCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.checkbox.isChecked()){
                        viewHolder.checkbox.setChecked(false);
                    }else {
                        viewHolder.checkbox.setChecked(true);
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, UIUserInfo data, int position);
    }
    //定义变量
    private OnItemClickListener onItemClickListener = null;
    //提供set方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Each position gets its own view type, so RecyclerView only reuses a ViewHolder for the same
     * position it was built for. onCreateViewHolder ignores the type argument.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row views once from viewholder_item_user_select. The fields are then read and
     * updated by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private TextView tv_phone;
        private TextView zhiwu;
        private CheckBox checkbox;
        private PortraitView portraitImageView;
        private RelativeLayout rl_msgCenter;
        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            zhiwu =itemView.findViewById(R.id.zhiwu);
            portraitImageView = itemView.findViewById(R.id.portraitImageView);
            rl_msgCenter = itemView.findViewById(R.id.rl_msgCenter);
            checkbox =itemView.findViewById(R.id.checkbox);
        }
    }
}
