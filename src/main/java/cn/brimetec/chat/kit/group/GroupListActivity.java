/*
 * Lists the user's groups in a vertical RecyclerView and opens a group conversation on tap.
 * afterViews copies the groups that ChatManager reports into the groups field once. An anonymous
 * adapter then reads that list for its row count and binds each row through GroupViewHolder. The
 * list is not reloaded anywhere in this class, so groups joined or left while the screen is open
 * show only after it is opened again.
 */
package cn.brimetec.chat.kit.group;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups the user is a member of; a tap opens the group's chat.
 */
public class GroupListActivity extends WfcBaseActivity {
    private final List<GroupInfo> groups = new ArrayList<>();

    @Override
    protected int contentLayout() {
        return R.layout.recycler_view_activity;
    }

    @Override
    protected void afterViews() {
        setTitleText("我的群组");
        // Filled before the adapter is set, so the first layout already sees every group. addAll
        // keeps the same final list instance that the adapter reads.
        groups.addAll(ChatManager.Instance().getMyGroups());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<GroupViewHolder>() {
            @NonNull
            @Override
            public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item, parent, false);
                return new GroupViewHolder(null, this, itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
                GroupInfo groupInfo = groups.get(position);
                holder.onBind(groupInfo);
                // The listener is replaced on each bind, so a recycled row opens the group it now
                // shows, not the one it showed before.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(GroupListActivity.this, ConversationActivity.class);
                    intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Group, groupInfo.target, 0));
                    // The title is the raw name, which may be empty even though the row then shows
                    // the target id in its place.
                    intent.putExtra("conversationTitle", groupInfo.name);
                    startActivity(intent);
                });
            }

            @Override
            public int getItemCount() {
                return groups.size();
            }
        });
    }
}
