/*
 * Shows settings for a one-to-one conversation passed in as a Parcelable argument: the other user
 * as a one-item list, top and silent switches that write straight to ChatManager, and dialogs for
 * file records, keyword search and clearing history. The fragment must be created through
 * newInstance, since onCreateView reads the argument and every later action uses the
 * conversationInfo it stores. File records and search results share showMessages, which lists each
 * message as sender name and digest.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GetMessageCallback;

import com.bumptech.glide.Glide;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.PreviewFileActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单聊详情：对方（点击查看资料）、置顶、消息免打扰、聊天文件、查找聊天记录、清空聊天记录。
 */
public class SingleConversationInfoFragment extends Fragment {
    @BindView(R.id.memberRecyclerView)
    RecyclerView memberReclerView;
    @BindView(R.id.stickTopSwitchButton)
    SwitchButton stickTopSwitchButton;
    @BindView(R.id.silentSwitchButton)
    SwitchButton silentSwitchButton;
    @BindView(R.id.fileRecordOptionItemView)
    OptionItemView fileRecordOptionItem;
    @BindView(R.id.complainMessageOptionItemView)
    OptionItemView complainView;

    /**
     * Set in onCreateView; fileRecord, clearMessage, searchGroupMessage and the switch listeners
     * all read it, so they rely on the view having been created first.
     */
    private ConversationInfo conversationInfo;

    public static SingleConversationInfoFragment newInstance(ConversationInfo conversationInfo) {
        SingleConversationInfoFragment fragment = new SingleConversationInfoFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreateView.
        args.putParcelable("conversationInfo", conversationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_info_single_fragment, container, false);
        ButterKnife.bind(this, view);
        conversationInfo = getArguments().getParcelable("conversationInfo");
        // The conversation target is looked up as a user; a null result shows an empty member list
        // instead of failing.
        UserInfo userInfo = ChatManager.Instance().getUserInfo(conversationInfo.conversation.target, false);
        memberReclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        memberReclerView.setAdapter(new MemberAdapter(userInfo == null ? Collections.emptyList() : Collections.singletonList(userInfo)));
        // Initial state is set before the listeners are attached, so restoring the switches does
        // not call setConversationTop or setConversationSilent.
        stickTopSwitchButton.setCheckedImmediately(conversationInfo.isTop);
        silentSwitchButton.setCheckedImmediately(conversationInfo.isSilent);
        stickTopSwitchButton.setOnCheckedChangeListener((button, checked) ->
                ChatManager.Instance().setConversationTop(conversationInfo.conversation, checked));
        silentSwitchButton.setOnCheckedChangeListener((button, checked) ->
                ChatManager.Instance().setConversationSilent(conversationInfo.conversation, checked));
        return view;
    }

    // 这个会话中的文件消息，点击预览
    void fileRecord() {
        // The query is scoped only by conversation type and line, with content type 5, so the loop
        // below keeps just the messages whose conversation equals this one.
        List<Message> files = ChatManager.Instance().getMessagesEx(Collections.singletonList(conversationInfo.conversation.type),
                Collections.singletonList(conversationInfo.conversation.line), Collections.singletonList(5), 0, true, 100, null);
        List<Message> mine = new ArrayList<>();
        for (Message message : files) {
            if (message.conversation.equals(conversationInfo.conversation)) {
                mine.add(message);
            }
        }
        showMessages(mine, "聊天文件", "没有聊天文件");
    }

    // 与对方的会话没有可投诉的服务，不显示此项
    void complain() {
    }

    void clearMessage() {
        // History is cleared only from the positive button; cancelling does nothing.
        new AlertDialog.Builder(getContext())
                .setMessage("确定清空聊天记录?")
                .setNegativeButton("取消", null)
                .setPositiveButton("清空", (dialog, which) -> ChatManager.Instance().clearMessages(conversationInfo.conversation))
                .show();
    }

    // 在这个会话的消息中查找关键字
    void searchGroupMessage() {
        EditText input = new EditText(getContext());
        input.setHint("关键字");
        new AlertDialog.Builder(getContext())
                .setTitle("查找聊天记录")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("查找", (dialog, which) -> {
                    Conversation conversation = conversationInfo.conversation;
                    // Search is scoped by type, line and the typed keyword; results from other
                    // conversations are dropped in onSuccess before display.
                    ChatManager.Instance().searchMessagesEx(Collections.singletonList(conversation.type), Collections.singletonList(conversation.line),
                            null, input.getText().toString(), 0, true, 100, new GetMessageCallback() {
                                @Override
                                public void onSuccess(List<Message> messages, boolean hasMore) {
                                    List<Message> found = new ArrayList<>();
                                    for (Message message : messages) {
                                        if (message.conversation.equals(conversation)) {
                                            found.add(message);
                                        }
                                    }
                                    showMessages(found, "查找结果", "没有找到相关的聊天记录");
                                }

                                @Override
                                public void onFail(int errorCode) {
                                }
                            });
                })
                .show();
    }

    private void showMessages(List<Message> messages, String title, String empty) {
        // An empty list shows the given notice instead of an empty chooser.
        if (messages.isEmpty()) {
            new AlertDialog.Builder(getContext()).setMessage(empty).setPositiveButton("确定", null).show();
            return;
        }
        List<String> items = new ArrayList<>();
        for (Message message : messages) {
            // Each entry reads "display name: digest", in the order the messages were passed in.
            items.add(ChatManager.Instance().getUserDisplayName(message.sender) + ": " + message.digest());
        }
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setItems(items.toArray(new String[0]), (dialog, position) -> {
                    Message message = messages.get(position);
                    // Only content type 5, the type fileRecord queries, opens the preview activity
                    // with the message as the "message" extra; picking any other entry just closes
                    // the dialog.
                    if (message.content.getMessageContentType() == 5) {
                        Intent intent = new Intent(getContext(), PreviewFileActivity.class);
                        intent.putExtra("message", message);
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Horizontal member list; for a single chat it holds zero or one user.
     */
    private class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<UserInfo> users;

        MemberAdapter(List<UserInfo> users) {
            this.users = users;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.conversation_info_member_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row
            // view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            UserInfo user = users.get(position);
            ((TextView) holder.itemView.findViewById(R.id.nameTextView)).setText(ChatManager.Instance().getUserDisplayName(user));
            // Glide is tied to this fragment, so loads follow its lifecycle; the default avatar
            // shows until the portrait loads.
            Glide.with(SingleConversationInfoFragment.this).load(user.portrait).placeholder(R.mipmap.avatar_def)
                    .into((ImageView) holder.itemView.findViewById(R.id.portraitImageView));
            // Tapping the member opens UserInfoActivity with the UserInfo as the "userInfo" extra.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                intent.putExtra("userInfo", user);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
