/*
 * Builds one row per department for a LinearLayoutBaseAdapter, showing the department's name.
 * Tapping the name opens CaiDepartmentalBookActivity with the department's name and id. Items are
 * cast to BuMenBean, so the list given to the constructor must hold only BuMenBean objects.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuMenBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.CaiDepartmentalBookActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.LinearLayoutBaseAdapter;

import java.util.List;

public class CaiOtherDepartmentAdapter extends LinearLayoutBaseAdapter {
    private List<BuMenBean> departments;

    /**
     * The list goes to the base adapter untyped, and getView casts each item, so any other element
     * type fails with a ClassCastException when its row is built.
     */
    public CaiOtherDepartmentAdapter(Context mContext, List<?> list) {
        super(mContext, list);
    }

    @Override
    public View getView(int i) {
        // With a null parent, the root's layout_* attributes in the XML are not applied. A fresh
        // view is inflated for every call.
        View view = getLayoutInflater().inflate(R.layout.item_otherdepartment, null);
        TextView tv_chushi;
        TextView tv_chushiGroup;

        tv_chushi = view.findViewById(R.id.tv_chushi);
        tv_chushiGroup = view.findViewById(R.id.tv_chushiGroup);

        final BuMenBean buMenBean = (BuMenBean) getItem(i);

        tv_chushi.setText(buMenBean.getName());
        // Only the name text is clickable, not the whole row.
        tv_chushi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shijuBuMenList(buMenBean);
            }
        });

        return view;
    }

    // 直接进入聊天的时候
    // 1.先查找用户，看是否在此群里；2.再进入群聊
    private void intoGroup(BuMenBean buMenBean) {
        String uuId = ChatManager.Instance().getUserId();
        String userId = ChatManager.Instance().getUserInfo(uuId, false).uid;
        List<GroupMember> groupMembers = ChatManager.Instance().getGroupMembers(buMenBean.getId(), false);
        boolean isGroupMember = false;
        for (GroupMember member : groupMembers) {
            if (member.memberId.equals(userId)) {
                isGroupMember = true;

                break;
            }
        }
        if (!isGroupMember) {
            Utils.showToast(getContext(), "您没有在该群中");
        } else {
            Intent intent = new Intent(getContext(), ConversationActivity.class);
            Conversation conversation = new Conversation(Conversation.ConversationType.Group, buMenBean.getId(), 0);
            intent.putExtra("conversation", conversation);
            intent.putExtra("conversationTitle", buMenBean.getName());

            getContext().startActivity(intent);
        }
    }

    private void shijuBuMenList(BuMenBean buMenBean) {
        Intent intent = new Intent(getContext(), CaiDepartmentalBookActivity.class);

        // The extras use the same "name" and "orgId" keys as CaiOtherOrgRVAdapter's organisation
        // header. The same screen therefore opens for either a department id or an organisation
        // id.
        intent.putExtra("name", buMenBean.getName());
        intent.putExtra("orgId", buMenBean.getId());
        getContext().startActivity(intent);
    }
}
