/*
 * Shows departments as rows with checkboxes. Ticking a row fetches that department's users over
 * the network, stores their uids in a map keyed by department id, adds the department's total to a
 * running count and posts the count on EventBus as a SelectPersonNumEvent. Unticking removes the
 * map entry and subtracts the total. Select-all and clear only flip the beans' flags and rebind,
 * so any fetching and counting they cause goes through the checkbox listener when a rebind changes
 * a box. Row clicks hand the department and the whole map to an outside listener.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetDepartmentUserListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuMenBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectPersonNumEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DepartmentPersonAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BuMenBean> data;
    private String orgId;
    /**
     * Maps a department id to the uids fetched for it. An id is present only while its box is
     * ticked and its fetch has succeeded. The "-已选N" suffix on each row reads this map.
     */
    private HashMap<String, List<String>> map = new HashMap<>();
    /**
     * Posted in SelectPersonNumEvent when a department's users arrive after checking it, or when it
     * is unchecked, after adding or subtracting that department's getTotal().
     */
    private int SelectNum = 0;
    private OnItemClickListener onItemClickListener = null;


    /**
     * The list is kept by reference, so setAllChecked and setAllUnChecked change the caller's list
     * in place.
     */
    public DepartmentPersonAdapter(Context context, List<BuMenBean> datas, String orgId) {
        this.context = context;
        this.data = datas;
        this.orgId = orgId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建视图并返回ViewHolder
        View view = LayoutInflater.from(context).inflate(R.layout.viewholder_item_department_person, parent, false);
        return new ViewHolder(view);
    }

    // 全选
    public void setAllChecked() {
        // Marks every bean as checked, refills the same list and rebinds. During that rebind, each
        // box that changes from unticked to ticked fires its listener, which starts one user fetch
        // per such row.
        List<BuMenBean> newList = new ArrayList<>();

        if (this.data.size() > 0 && this.data != null) {
            for (BuMenBean checklistBean : this.data) {
                checklistBean.setCheck(true);
                newList.add(checklistBean);
            }

            this.data.clear();
            this.data.addAll(newList);
            this.notifyDataSetChanged();
        }

    }

    // 清空
    public void setAllUnChecked() {
        // When the rebind unticks a box, that row drops its map entry and subtracts its total from
        // SelectNum before the count is posted.
        List<BuMenBean> newList = new ArrayList<>();

        if (this.data.size() > 0 && this.data != null) {
            for (BuMenBean checklistBean : this.data) {
                checklistBean.setCheck(false);
                newList.add(checklistBean);
            }

            this.data.clear();
            this.data.addAll(newList);
            this.notifyDataSetChanged();
        }

    }
    //获取以选中的数据
    public List<BuMenBean> getAllCheckItem(){
        // Returns the ticked beans in list order, which may be an empty list. Returns null when
        // the list itself is empty.
        List<BuMenBean> newList = new ArrayList<>();

        if (this.data != null && this.data.size()>0){
            for (BuMenBean checklistBean : this.data){
                if (checklistBean.isCheck()){
                    newList.add(checklistBean);
                }
            }
            return newList;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        final BuMenBean buMenBean = data.get(position);
        List<String> strings = map.get(buMenBean.getId());
        // The "-已选N" suffix is set only when the department has a name and map holds a non-empty
        // entry for its id; no entry or an empty one clears it.
        if (buMenBean != null && !TextUtils.isEmpty(buMenBean.getName())) {
            viewHolder.nameTextView.setText(buMenBean.getName());
            if (strings != null && strings.size() > 0) {
                viewHolder.name_sum.setText("-已选" + strings.size());
            } else {
                viewHolder.name_sum.setText("");
            }
        }

        // The listener is attached before the setChecked call at the end of this method, so that
        // call fires it whenever the bean's flag differs from the box's current state.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                data.get(position).setCheck(isChecked);
                if (isChecked) {
                    // Ticking only starts the fetch. The map entry and the change to the count
                    // arrive later, in the callback.
                    getDepartmentUsers(orgId, data.get(position).getId(), position);

                } else {
                    map.remove(data.get(position).getId());
                    viewHolder.name_sum.setText("");

                    // For example, if SelectNum is 12 and the department's total is 5, then 7 is
                    // posted.
                    SelectNum = SelectNum - data.get(position).getTotal();
                    SelectPersonNumEvent event = new SelectPersonNumEvent();
                    event.setNum(SelectNum);
                    EventBus.getDefault().post(event);
                }
            }
        });


        // The listener receives the live map, so it sees every department fetched so far.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onItemClickListener!=null)
                    onItemClickListener.onItemClick(view, buMenBean, position, map);
            }
        });

        viewHolder.checkBox.setChecked(data.get(position).isCheck());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so rows never share recycled holders. A holder's
        // box therefore keeps the last state of the row it was created for.
        return position;
    }


    /**
     * holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView nameTextView;
        private CheckBox checkBox;
        private TextView name_sum;

        public ViewHolder(View itemView) {
            super(itemView);

            nameTextView = itemView.findViewById(R.id.nameTextView);
            checkBox = itemView.findViewById(R.id.checkbox);
            name_sum = itemView.findViewById(R.id.name_sum);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, BuMenBean buMenBean, int position, HashMap<String, List<String>> userList);
    }

    /**
     * 根据部门ID查询部门人员
     *
     * @param orgId
     * @param departmentId
     */
    private void getDepartmentUsers(String orgId, String departmentId, final int position) {
        // 选中某一部门，获取该部门下的人员信息
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The token is null when none is stored, and it is passed to the API unchanged.
        String userToken = sharedPreferences.getString("access_token", null);

        // When the call fails, the callback does nothing: the box stays ticked, no map entry is
        // added and the count is unchanged.
        GetDepartmentUserListAPI getDepartmentUserListAPI = new GetDepartmentUserListAPI(userToken, orgId, departmentId, new GetDepartmentUserListAPI.GetDepartmentUserListIF() {
            @Override
            public void getDepartmentUserList(boolean isSuccess, List<RecommendUserInfo> userInfoList) {
                if (isSuccess) {
                    // Collects each returned user's uid in response order.
                    List<String> list = new ArrayList<>();
                    for (RecommendUserInfo bean : userInfoList) {
                        list.add(bean.uid);
                    }
                    map.put(data.get(position).getId(), list);
                    // Rebinds the row to show its count. The payload keeps its own holder, whose
                    // box is already ticked, so binding doesn't fetch again.
                    notifyItemChanged(position, list);
                    // The count grows by the department's getTotal(), not by the number of uids
                    // fetched. For example, a total of 5 with 3 uids returned adds 5.
                    SelectNum = SelectNum + data.get(position).getTotal();
                    SelectPersonNumEvent event = new SelectPersonNumEvent();
                    event.setNum(SelectNum);
                    EventBus.getDefault().post(event);

                }
            }
        });

        getDepartmentUserListAPI.request();

    }


    /**
     * Returns the same map the adapter writes to, not a copy.
     */
    public Map<String, List<String>> getPersonMap() {
        return this.map;
    }

    /**
     * Replaces the map used for the suffixes, for row clicks and for later fetches. Rows already
     * on screen keep their old suffix until they are rebound.
     */
    public void setPersonMap(HashMap<String, List<String>> map){
        this.map = map;
    }

}
