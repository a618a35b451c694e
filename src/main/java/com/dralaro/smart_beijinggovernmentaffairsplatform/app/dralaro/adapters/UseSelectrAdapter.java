/*
 * Binds a RecyclerView of RecommendUserInfo rows, each showing name, phone, a position title from
 * the item's extra JSON, a portrait and a checkbox. The checked state lives in each item's check
 * flag: the bulk methods set it for every row, getAllCheckItem reads it, and each checkbox change
 * writes it and posts a PersonCheckChangeEvent. The row of the signed-in chat user, matched
 * through ChatManager, is forced checked whenever it is bound. Row clicks go to the optional
 * OnItemClickListener.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.PersonCheckChangeEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseSelectrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Uids whose boxes are set checked during binding.
     */
    List<String> idList = new ArrayList<>();
    private Context context;
    private List<RecommendUserInfo> data;
    /**
     * Maps a department id to uids; the list stored under departmentId marks rows checked during
     * binding.
     */
    private HashMap<String, List<String>> map;
    private String departmentId;
    private OnItemClickListener onItemClickListener = null;

    public UseSelectrAdapter(Context context,List<RecommendUserInfo> data, HashMap<String, List<String>> map, String departmentId) {
        this.context = context;
        this.data = data;
        this.map = map;
        this.departmentId = departmentId;
    }

    /**
     * Replaces the list reference and redraws; later bulk methods and getAllCheckItem act on this
     * new list.
     */
    public void setUsers(List<RecommendUserInfo> data){
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Sets every item's flag, clears the list and re-adds the same items in order, then redraws;
     * an empty list is left alone.
     */
    public void setAllChecked(){
        List<RecommendUserInfo> list = new ArrayList<>();
        if(data.size() > 0 && data != null){
            for(RecommendUserInfo user : data){
                user.setCheck(true);
                list.add(user);
            }
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setAllUnChecked(){
        List<RecommendUserInfo> list = new ArrayList<>();
        if(data.size() > 0 && data != null){
            for(RecommendUserInfo user : data){
                user.setCheck(false);
                list.add(user);
            }
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.viewholder_item_user_select, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Null for an empty list, otherwise a new list, possibly empty, of the checked items in list
     * order.
     */
    public List<RecommendUserInfo> getAllCheckItem(){
        List<RecommendUserInfo> dataList = new ArrayList<>();
        if(data.size() > 0 && data != null) {
            for (RecommendUserInfo user : data) {
                if(user.isCheck()){
                    dataList.add(user);
                }
            }
            return dataList;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final RecommendUserInfo buMenUserBean = data.get(position);
        // Name and phone are set only when nonempty; otherwise they are cleared, as in the layout.
        if(buMenUserBean != null && !TextUtils.isEmpty(buMenUserBean.displayName)){
            viewHolder.nameTextView.setText(buMenUserBean.displayName);
        }else {
            viewHolder.nameTextView.setText("");
        }
        if(buMenUserBean != null && !TextUtils.isEmpty(buMenUserBean.mobile)){
            viewHolder.tv_phone.setText(buMenUserBean.mobile);
        }else {
            viewHolder.tv_phone.setText("");
        }

        // extra is read as a JSON object whose "positions" value is fetched as a string and parsed
        // again as an array, so it works whether stored as an array or as a string holding one.
        // From {"positions":[{"name":"N"}]} the title shows N; an empty array, a missing key or
        // any parse error hides the title.
        if (!Utils.isEmpty(buMenUserBean.extra)) {
            String extra = buMenUserBean.extra;
            try {
                JSONObject object = new JSONObject(extra);
                String jsonArr_position = object.getString("positions");
                JSONArray jsonArray = new JSONArray(jsonArr_position);
                if(jsonArray.length() > 0) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    String name = jsonObject.getString("name");
                    viewHolder.zhiwu.setText(name);
                    viewHolder.zhiwu.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.zhiwu.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                viewHolder.zhiwu.setVisibility(View.GONE);
            }
        }else {
            viewHolder.zhiwu.setVisibility(View.GONE);
        }

        String extra = buMenUserBean.extra;
        // If Utils.isEmpty accepts the portrait it is loaded as an image; otherwise a text
        // portrait of the display name is drawn with the "activate" flag from extra, which stays
        // false when extra is empty or the key is missing or not a boolean.
        if (!Utils.isEmpty(buMenUserBean.portrait)) {
            viewHolder.portraitImageView.setImage(buMenUserBean.portrait);
        } else {
            if (!Utils.isEmpty(extra)) {
                boolean isActivated = false;
                try {
                    JSONObject object = new JSONObject(extra);
                    isActivated = object.getBoolean("activate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewHolder.portraitImageView.setText(isActivated, buMenUserBean.displayName);
            } else {
                viewHolder.portraitImageView.setText(false, buMenUserBean.displayName);
            }
        }
        for(String strId : idList){
            if(strId.equals(data.get(position).uid)){
                viewHolder.checkbox.setChecked(true);
            }
        }

        if (map != null) {
            List<String> listId = map.get(departmentId);
            if (listId != null && listId.size() > 0) {
                for (String strId : listId) {
                    if (strId.equals(data.get(position).uid)) {
                        viewHolder.checkbox.setChecked(true);
                    }
                }
            }
        }

        // Applied after the idList and department passes, the item's own flag sets the box's final
        // state.
        viewHolder.checkbox.setChecked(data.get(position).isCheck());
        // The signed-in user's row is forced checked on each bind and its flag is set too, so
        // getAllCheckItem includes it; an event is posted each time this row is bound.
        if(buMenUserBean.uid.equals(ChatManager.Instance().getUserId())){
            viewHolder.checkbox.setChecked(true);
            data.get(position).setCheck(true);
            EventBus.getDefault().post(new PersonCheckChangeEvent());
        }

        // Attached after the box state is set above, so those setChecked calls do not run this
        // listener; it updates the item at the position captured at bind time.
        viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCkecked) {
                data.get(position).setCheck(isCkecked);
                EventBus.getDefault().post(new PersonCheckChangeEvent());
            }
        });

        // Passes the item and position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(view,buMenUserBean,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, RecommendUserInfo userInfo, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView,tv_phone;
        private TextView zhiwu;
        private PortraitView portraitImageView;
        private CheckBox checkbox;

        /**
         * Looks up each child view once, when the holder is created.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.nameTextView = itemView.findViewById(R.id.nameTextView);
            this.tv_phone = itemView.findViewById(R.id.tv_phone);
            this.zhiwu = itemView.findViewById(R.id.zhiwu);
            this.portraitImageView = itemView.findViewById(R.id.portraitImageView);
            this.checkbox = itemView.findViewById(R.id.checkbox);
        }
    }

}
