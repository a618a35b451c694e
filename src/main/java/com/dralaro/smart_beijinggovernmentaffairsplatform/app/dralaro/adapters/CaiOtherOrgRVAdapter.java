/*
 * Lists organisations (ZuZhiBean) in a RecyclerView with two levels of navigation. Each row shows
 * the organisation's full name and has a header that opens CaiDepartmentalBookActivity for the
 * whole organisation. Below the header is a MyLinearLayoutForListView that a new
 * CaiOtherDepartmentAdapter fills with that organisation's departments. Both levels launch the
 * same activity with "name" and "orgId" extras. The organisation level passes its full name and
 * id, and the department level passes the department's name and id.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuMenBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ZuZhiBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.CaiDepartmentalBookActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;

import java.util.List;

public class CaiOtherOrgRVAdapter extends RecyclerView.Adapter<CaiOtherOrgRVAdapter.ViewHolder> {
    private Context context;

    /**
     * The caller's list is kept by reference, and getItemCount and onBindViewHolder read it
     * directly.
     */
    private List<ZuZhiBean> otherOrgs;


    public CaiOtherOrgRVAdapter(Context context, List<ZuZhiBean> zuZhiBeans) {
        this.context = context;
        this.otherOrgs = zuZhiBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView adds
        // the row itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.viewholder_item_other_org, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Because otherOrg is final, the click listener below keeps the organisation of this bind,
        // even if the holder is later recycled for another row.
        final ZuZhiBean otherOrg = otherOrgs.get(position);

        /*
         * 单位名称
         * */
        holder.tv_org_name.setText(otherOrg.getFullName());

        /*
         * 直接进入通讯录列表页面
         * */
        holder.rl_bumen_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header tap opens the directory for the whole organisation, not for one
                // department.
                shijuBuMenList(otherOrg);
            }
        });


        /*
         * 部门：适配器实现
         * */
        holder.ll_departments.removeAllViews();
        // The views from the previous bind are removed just above, so a recycled holder does not
        // pile up departments from earlier organisations. A new department adapter is then built
        // on every bind.
        CaiOtherDepartmentAdapter allDepartmentsAdapter = new CaiOtherDepartmentAdapter(context, otherOrg.getDepartments());
        holder.ll_departments.setAdapter(allDepartmentsAdapter);
    }

    @Override
    public int getItemCount() {
        return otherOrgs.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_bumen_all;

        private TextView tv_org_name;
        private TextView tv_allgroups;
        private MyLinearLayoutForListView ll_departments;


        /**
         * The view lookups run once per holder, so later binds only set text, listeners and the
         * department adapter.
         */
        public ViewHolder(View v) {
            super(v);
            rl_bumen_all = v.findViewById(R.id.rl_bumen_all);

            tv_org_name = v.findViewById(R.id.tv_org_name);
            tv_allgroups = v.findViewById(R.id.tv_allgroups);
            ll_departments = v.findViewById(R.id.ll_departments);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, BuMenBean departmentListBean, int pos);
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    // 直接进入聊天的时候
    // 1.先查找用户，看是否在此群里；2.再进入群聊
    private void intoGroup(ZuZhiBean otherOrg) {
        String uuId = ChatManager.Instance().getUserId();
        String userId = ChatManager.Instance().getUserInfo(uuId, false).uid;
        List<GroupMember> groupMembers = ChatManager.Instance().getGroupMembers(otherOrg.getId(), true);
        boolean isGroupMember = false;
        for (GroupMember member : groupMembers) {
            if (member.memberId.equals(userId)) {
                isGroupMember = true;
                break;
            }
        }
        if (!isGroupMember) {
            Utils.showToast(context.getApplicationContext(), "您没有在该群中");
        } else {

            Intent intent = new Intent(context, ConversationActivity.class);
            Conversation conversation = new Conversation(Conversation.ConversationType.Group, otherOrg.getId(), 0);
            intent.putExtra("conversation", conversation);
            intent.putExtra("conversationTitle", otherOrg.getFullName());

            context.startActivity(intent);
        }
    }

    /**
     * The title extra uses getFullName, while department rows pass getName, so titles differ in
     * form between the two levels.
     */
    private void shijuBuMenList(ZuZhiBean otherOrg) {
        Intent intent = new Intent(context, CaiDepartmentalBookActivity.class);

        intent.putExtra("name", otherOrg.getFullName());
        intent.putExtra("orgId", otherOrg.getId());
        context.startActivity(intent);
    }
}
