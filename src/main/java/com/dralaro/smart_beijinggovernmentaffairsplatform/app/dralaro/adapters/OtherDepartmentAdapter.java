/*
 * Binds a list of departments to rows that show each department's name, and gives each row two tap
 * targets. Tapping the group label asks the chat SDK whether the current user is a member of the
 * group whose id equals the department id, then opens that group conversation or shows a toast.
 * Tapping the rest of the row opens a user list for the department. The context passed to the
 * constructor is used to start both activities.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brimetec.chat.kit.bean.DepartmentInfoBean;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.ChuShiUserListActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.List;

public class OtherDepartmentAdapter extends BaseQuickAdapter<DepartmentInfoBean.DataBean.OthersBean.DepartmentsBeanX, BaseViewHolder> {
    private Context context;

    private DepartmentInfoBean departmentInfoBean;
    /**
     * Static, so it holds the list handed to the most recently constructed adapter, is shared by
     * every instance and can be read without an instance.
     */
    public static List<DepartmentInfoBean.DataBean.OthersBean.DepartmentsBeanX> data1;

    public OtherDepartmentAdapter(int layoutItemId, List<DepartmentInfoBean.DataBean.OthersBean.DepartmentsBeanX> date, Context context, Activity activity1, DepartmentInfoBean departmentInfoBean) {
        super(layoutItemId, date);
        this.data1 = date;
        this.context = context;
        this.departmentInfoBean = departmentInfoBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentInfoBean.DataBean.OthersBean.DepartmentsBeanX item) {
        helper.setText(R.id.tv_chushi, item.getName());
        // Listeners are set again on every bind so they capture this row's item, because row views
        // are reused for other items.
        helper.getView(R.id.tv_chushiGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allGroup(item);
            }
        });
        helper.getView(R.id.rl_chushi_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChuShiUserListActivity.class);
                intent.putExtra("name", item.getName());
                intent.putExtra("departmentId", item.getId());
                // Reads the Others entry at this row's current adapter position when the tap
                // happens, so that list and this adapter's rows must line up by index.
                intent.putExtra("orgId", departmentInfoBean.getData().getOthers().get(helper.getAdapterPosition()).getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 单独部门群点击事件
     */
    private void allGroup(DepartmentInfoBean.DataBean.OthersBean.DepartmentsBeanX departmentsBeanX) {
        // Resolves the signed-in user's uid, which is compared against each member's memberId
        // below.
        String userId = ChatManager.Instance().getUserId();
        String uid = ChatManager.Instance().getUserInfo(userId, true).uid;
        // The department id doubles as the chat group id; the second argument asks the SDK to
        // refresh the member list.
        List<GroupMember> groupMembers = ChatManager.Instance().getGroupMembers(departmentsBeanX.getId(), true);
        // 0 means the user was not found among the members, and 1 means a match was found, which
        // stops the scan.
        int tag = 0;
        for (GroupMember groupMember : groupMembers) {
            if (groupMember.memberId.equals(uid)) {
                tag = 1;
                break;
            }
        }
        // An empty member list also leaves tag at 0, so the toast is shown and no conversation
        // opens.
        if (tag == 0) {
            Utils.showToast(context, "您没有在该群中");
            return;
        }
        Intent intent = new Intent(context, ConversationActivity.class);
        Conversation conversation = new Conversation(Conversation.ConversationType.Group, departmentsBeanX.getId(), 0);
        intent.putExtra("conversation", conversation);
        intent.putExtra("conversationTitle", departmentsBeanX.getName());
        context.startActivity(intent);
    }
}
