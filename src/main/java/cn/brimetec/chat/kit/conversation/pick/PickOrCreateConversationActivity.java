package cn.brimetec.chat.kit.conversation.pick;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.utils.PinyinUtils;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从最近的单聊、群聊中选一个会话；搜索框按名字（或其拼音）筛选。选中后交给子类。
 */
public abstract class PickOrCreateConversationActivity extends WfcBaseActivity {
    @BindView(R.id.searchEditText)
    EditText editText;

    /**
     * Every conversation loaded in afterViews; search filters from this list each time, so it must
     * stay complete.
     */
    private final List<Item> allItems = new ArrayList<>();
    /**
     * The rows on screen; the adapter reads positions from it, so change it only together with a
     * notify call.
     */
    private final List<Item> shownItems = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * One row: the conversation, plus the name and portrait that are shown and passed to
     * onPickOrCreateConversation.
     */
    static class Item {
        final Conversation conversation;
        final String name;
        final String portrait;

        Item(Conversation conversation, String name, String portrait) {
            this.conversation = conversation;
            // A null name becomes empty so that search can upper-case and match it without a null
            // check.
            this.name = name == null ? "" : name;
            this.portrait = portrait;
        }
    }

    @Override
    protected int contentLayout() {
        return R.layout.pick_conversation_activity;
    }

    @Override
    protected void afterViews() {
        ChatManager chatManager = ChatManager.Instance();
        List<ConversationInfo> infos = chatManager.getConversationList(
                Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group), Arrays.asList(0));
        for (ConversationInfo info : infos) {
            Conversation conversation = info.conversation;
            if (conversation.type == Conversation.ConversationType.Single) {
                UserInfo user = chatManager.getUserInfo(conversation.target, false);
                // The portrait is null when no user info comes back for the target.
                allItems.add(new Item(conversation, chatManager.getUserDisplayName(conversation.target), user == null ? null : user.portrait));
            } else {
                GroupInfo group = chatManager.getGroupInfo(conversation.target, false);
                // Without group info the group id is used as the name, so the row still has text
                // to show and to search.
                allItems.add(new Item(conversation, group == null ? conversation.target : group.name, group == null ? null : group.portrait));
            }
        }
        shownItems.addAll(allItems);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_info_member_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Item item = shownItems.get(position);
                ((TextView) holder.itemView.findViewById(R.id.nameTextView)).setText(item.name);
                Glide.with(PickOrCreateConversationActivity.this).load(item.portrait).placeholder(R.mipmap.avatar_def)
                        .into((ImageView) holder.itemView.findViewById(R.id.portraitImageView));
                // The listener is set on each bind, so a recycled row reports the item now at its
                // position.
                holder.itemView.setOnClickListener(v -> onPickOrCreateConversation(item.conversation, item.name, item.portrait));
            }

            @Override
            public int getItemCount() {
                return shownItems.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    void search(Editable editable) {
        // Example: typing " ab " gives "AB", which matches the name "Abc" because its upper-cased
        // form "ABC" contains it; an empty keyword keeps every item.
        String keyword = editable.toString().trim().toUpperCase();
        shownItems.clear();
        for (Item item : allItems) {
            // The keyword is also looked for in the PinyinUtils result for the name, so a name can
            // be found by its pinyin.
            if (TextUtils.isEmpty(keyword) || item.name.toUpperCase().contains(keyword) || PinyinUtils.getPinyin(item.name).contains(keyword)) {
                shownItems.add(item);
            }
        }
        // search may run before afterViews has made the adapter; the lists are still filtered
        // then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Gets the tapped row's conversation, name and portrait; what follows the pick is up to the
     * subclass.
     */
    protected abstract void onPickOrCreateConversation(Conversation conversation, String name, String portrait);
}
