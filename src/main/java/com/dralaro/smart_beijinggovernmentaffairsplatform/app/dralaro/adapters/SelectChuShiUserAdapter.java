/*
 * Shows a checkable list of recommended users in a RecyclerView, keeping each row's checkbox in
 * step with the isCheck flag on its RecommendUserInfo. Binding fills in the display name, mobile
 * number, first job title from the extra JSON, and a portrait image or a text avatar. Any checkbox
 * change sets the flag, moves that user to the end of the shared list, redraws all rows and posts
 * a PersonCheckChangeEvent. Bulk check and uncheck and getAllCheckItem operate on the same list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.PersonCheckChangeEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectChuShiUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * This is the caller's list, not a copy, so the reordering done on each checkbox change is
     * visible to the caller too.
     */
    private List<RecommendUserInfo> data;

    public SelectChuShiUserAdapter(Context context, List<RecommendUserInfo> data) {
        this.context = context;
        this.data = data;
    }


    /**
     * Sets every flag, refills data with the same objects in unchanged order and redraws. An empty
     * list is left untouched.
     */
    public void setAllChecked() {
        List<RecommendUserInfo> infoList = new ArrayList<>();
        if (data.size()>0&&data!=null){
            for (RecommendUserInfo userInfo : data) {
                userInfo.setCheck(true);
                infoList.add(userInfo);
            }
            data.clear();
            data.addAll(infoList);
            notifyDataSetChanged();
        }
    }

    /**
     * Mirror of setAllChecked, setting every flag to false.
     */
    public void setAllUnChecked() {
        List<RecommendUserInfo> infoList = new ArrayList<>();
        if (data.size()>0&&data!=null){
            for (RecommendUserInfo userInfo : data) {
                userInfo.setCheck(false);
                infoList.add(userInfo);
            }
            data.clear();
            data.addAll(infoList);
            notifyDataSetChanged();
        }
    }


    /**
     * Returns checked users in their current list order, which reflects the move-to-end
     * reordering. It returns an empty list when none are checked and null when there are no items
     * at all.
     */
    public List<RecommendUserInfo> getAllCheckItem() {
        List<RecommendUserInfo> list = new ArrayList<>();
        if (data.size()>0&&data!=null){
            for (RecommendUserInfo userInfo : data) {
                if (userInfo.isCheck()){
                    list.add(userInfo);
                }
            }
            return list;
        }else {
            return null;
        }

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.viewholder_item_user_of_selectcs, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Keeps this holder out of RecyclerView's recycled pool, so it is not handed back to bind
        // a different user.
        holder.setIsRecyclable(false);
        ViewHolder viewHolder = (ViewHolder) holder;
        RecommendUserInfo buMenUserBean = data.get(position);

        // Debug log of each bound row's checked state.
        Log.d("aaa", "onBindViewHolder: "+buMenUserBean.isCheck());


        if (buMenUserBean!=null&&!TextUtils.isEmpty(buMenUserBean.displayName))
            viewHolder.nameTextView.setText(buMenUserBean.displayName);
        if (buMenUserBean!=null&&!TextUtils.isEmpty(buMenUserBean.mobile))
            viewHolder.tv_phone.setText(buMenUserBean.mobile);
        // Restores the checkbox from the model before this bind's listener is attached.
        viewHolder.checkbox.setChecked(buMenUserBean.isCheck());
        //获取并显示第一个职务
        boolean userInfoIsEmpty = Utils.isEmpty(buMenUserBean.extra);
        // Example: extra {"positions":[{"name":"Clerk"}]} puts "Clerk" in the title label. An
        // empty array hides it.
        if (!userInfoIsEmpty) {
            String rest = buMenUserBean.extra;
            try {
                JSONObject jsonObject = new JSONObject(rest);
                String positions = jsonObject.getString("positions");
                JSONArray jsonArray = new JSONArray(positions);
                if (jsonArray.length() > 0) {
                    Object o = jsonArray.get(0);
                    JSONObject jsonObject1 = (JSONObject) o;
                    String name = jsonObject1.getString("name");
                    viewHolder.zhiwu.setText(name);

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


        // activate only matters for the text avatar and stays false unless extra holds a readable
        // boolean "activate".
        boolean activate = false;
        String extra = buMenUserBean.extra;
        if (!Utils.isEmpty(buMenUserBean.portrait)) {
            viewHolder.portraitImageView.setImage(buMenUserBean.portrait);
        }else {
            if (!Utils.isEmpty(extra)){
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    activate = jsonObject.getBoolean("activate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewHolder.portraitImageView.setText(activate,buMenUserBean.displayName);
            }else {
                viewHolder.portraitImageView.setText(activate,buMenUserBean.displayName);
            }
        }

        // Works on the bound object rather than its index. For example, checking A in [A, B, C]
        // yields [B, C, A], and the full redraw then rebinds every row at its new position.
        viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //设置是否选中，并把该项移到列表末尾
                buMenUserBean.setCheck(isChecked);
                // remove(Object) drops the first element equal to this user, and add puts it back
                // at the end.
                data.remove(buMenUserBean);
                data.add(buMenUserBean);
                notifyDataSetChanged();
                EventBus.getDefault().post(new PersonCheckChangeEvent());
            }
        });

        // Tapping the row area toggles the checkbox, which goes through the listener above and so
        // also reorders the list.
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
        // position is the one captured at bind time. Because checking reorders the list and
        // triggers a full redraw, rows are rebound with current positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!= null) {
                    onItemClickListener.onItemClick(view, buMenUserBean, position);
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
        void onItemClick(View view, RecommendUserInfo data, int position);
    }
    //定义变量
    private OnItemClickListener onItemClickListener = null;
    //提供set方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * One view type per position means a ViewHolder only ever serves the position it was created
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row views from viewholder_item_user_of_selectcs so that binding only sets their
     * content.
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
