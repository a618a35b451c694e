/*
 * Shows a channel's profile (name, description, portrait), a follow/unfollow button, an entry into
 * the channel chat and a list of articles built from the channel's stored messages. newInstance
 * puts the ConversationInfo in the arguments, and onCreate reads it back. onCreateView binds the
 * views, runs init and wires the two buttons. init loads the channel info and keeps it current
 * through a LiveData observer. It then fills two parallel lists that are shared with
 * ChannelArticleAdapter. Following or unfollowing goes through ChatManager.listenChannel; on
 * success the views and the activity-scoped ConversationListViewModel are updated and
 * EB_ChannelChange is posted on EventBus.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.channel.ChannelArticleAdapter;
import cn.brimetec.chat.kit.channel.ChannelArticleBean;
import cn.brimetec.chat.kit.channel.ChannelViewModel;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModel;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModelFactory;
import cn.wildfirechat.message.ChannelTextAndImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_ChannelChange;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_FinishConversation;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConversationInfoNewFragment extends Fragment implements OnLoadMoreListener {
    private ConversationInfo conversationInfo;
    private ChannelInfo channelInfo;
    private ChannelViewModel channelViewModel;
    private ChannelArticleAdapter adapter;
    /**
     * Parallel lists: the message at index i of messageList produced the article at index i of
     * contentList. Both are passed by reference to the adapter, so they must be changed together
     * and followed by notifyDataSetChanged.
     */
    private List<Message> messageList;
    private List<ChannelArticleBean> contentList;

    @BindView(R.id.portraitImageView)
    ImageView portraitImageView;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_shortmsg)
    TextView tv_shortmsg;
    @BindView(R.id.ll_hasEnterChannel)
    LinearLayout ll_hasEnterChannel;
    @BindView(R.id.tv_enterChannel)
    TextView tv_enterChannel;
    @BindView(R.id.tv_noFocues)
    TextView tv_noFocues;
    @BindView(R.id.ll_wenzhang)
    MyLinearLayoutForListView ll_wenzhang;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The fragment must be created here, because onCreate reads the "conversationInfo" argument
     * and dereferences getArguments() with no null check.
     */
    public static ChannelConversationInfoNewFragment newInstance(ConversationInfo conversationInfo) {
        ChannelConversationInfoNewFragment fragment = new ChannelConversationInfoNewFragment();
        Bundle args = new Bundle();
        args.putParcelable("conversationInfo", conversationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationInfo = getArguments().getParcelable("conversationInfo");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_info_channel_fragment_new, container, false);
        ButterKnife.bind(this, view);
        // Pull-to-refresh and load-more are both turned off, so onLoadMore is never triggered; the
        // translation flags only affect how header and footer content would move.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        // init must run after ButterKnife.bind, because initChannel and the adapter setup write to
        // the bound views.
        init();
        tv_enterChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts EB_FinishConversation, then opens ConversationActivity with the
                // conversation and the title currently shown in tv_name, then finishes the hosting
                // activity.
                EventBus.getDefault().post(new EB_FinishConversation());
                Intent intent = new Intent(getContext(), ConversationActivity.class);
                intent.putExtra("conversation", conversationInfo.conversation);
                intent.putExtra("conversationTitle", tv_name.getText().toString());
                startActivity(intent);
                getActivity().finish();
            }
        });
        tv_noFocues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The follow state is read from ChatManager at click time rather than from the
                // button label, so the dialog always offers the action that matches the real
                // state.
                if (ChatManager.Instance().isListenedChannel(conversationInfo.conversation.target)) {
                    builder.setMessage("是否取消关注?");
                    builder.setPositiveButton("不再关注", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ViewModelProviders.of(activity).get returns the instance already
                            // stored for the activity if one exists; the factory's type and line
                            // lists are only used when no instance exists yet.
                            ConversationListViewModel viewModel = ViewModelProviders
                                    .of(getActivity(), new ConversationListViewModelFactory(Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group, Conversation.ConversationType.Channel), Arrays.asList(0)))
                                    .get(ConversationListViewModel.class);
                            // Uses the channelInfo field, which is set in init or by the LiveData
                            // observer, so it depends on channel info having arrived before the
                            // click.
                            ChatManager.Instance().listenChannel(channelInfo.channelId, false, new GeneralCallback() {
                                @Override
                                public void onSuccess() {
                                    tv_noFocues.setText("关注该公众号");
                                    ll_hasEnterChannel.setVisibility(View.GONE);
                                    // After an unfollow succeeds, the enter-channel row is hidden
                                    // and this conversation is removed from the shared list.
                                    // EB_ChannelChange tells other subscribers that the followed
                                    // set changed.
                                    viewModel.removeConversation(conversationInfo, false);
                                    EventBus.getDefault().post(new EB_ChannelChange());
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    Utils.showDialog(getContext(),"操作失败");
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("仍然关注", null);
                } else {
                    builder.setMessage("关注该公众号?");
                    builder.setPositiveButton("关注", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConversationListViewModel viewModel = ViewModelProviders
                                    .of(getActivity(), new ConversationListViewModelFactory(Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group, Conversation.ConversationType.Channel), Arrays.asList(0)))
                                    .get(ConversationListViewModel.class);
                            ChatManager.Instance().listenChannel(channelInfo.channelId, true, new GeneralCallback() {
                                @Override
                                public void onSuccess() {
                                    tv_noFocues.setText("不再关注");
                                    ll_hasEnterChannel.setVisibility(View.VISIBLE);
                                    // After a follow succeeds, the whole conversation list is
                                    // reloaded instead of one entry being inserted.
                                    viewModel.reloadConversationList();
                                    Utils.showToast(getContext(),"关注成功");
                                    EventBus.getDefault().post(new EB_ChannelChange());
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    Utils.showDialog(getContext(),"操作失败");
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消", null);
                }
                builder.show();
            }
        });
        return view;
    }

    private void init() {
        // The ViewModel is scoped to this fragment. getChannelInfo may return null when nothing is
        // cached, in which case the views stay empty until the observer below delivers the info.
        channelViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
        channelInfo = channelViewModel.getChannelInfo(conversationInfo.conversation.target, true);
        if (channelInfo != null) {
            initChannel(channelInfo);
        }
        channelViewModel.channelInfoLiveData().observe(this, channelInfoList -> {
            if (channelInfoList != null) {
                for (ChannelInfo channelInfo : channelInfoList) {
                    // Only the entry whose channelId matches the conversation target is applied.
                    // It updates both the field that the follow dialog uses and the displayed
                    // views.
                    if (conversationInfo.conversation.target.equals(channelInfo.channelId)) {
                        ChannelConversationInfoNewFragment.this.channelInfo = channelInfo;
                        initChannel(channelInfo);
                    }
                }
            }
        });
        messageList = new ArrayList<>();
        contentList = new ArrayList<>();
        adapter = new ChannelArticleAdapter(getContext(), messageList, contentList);
        ll_wenzhang.setAdapter(adapter);
        // Loads once at open with start id 0, before=true and at most 30 messages. No later page
        // is requested.
        channelMessage(0, true, 30);
    }

    private void initChannel(ChannelInfo channelInfo) {
        tv_name.setText(channelInfo.name);
        tv_shortmsg.setText(channelInfo.desc);
        Glide.with(this).load(channelInfo.portrait).into(portraitImageView);
        // The follow state sets the row visibility and the button label in the same pairs the
        // dialog callbacks use, so the two stay consistent.
        if (ChatManager.Instance().isListenedChannel(conversationInfo.conversation.target)) {
            ll_hasEnterChannel.setVisibility(View.VISIBLE);
            tv_noFocues.setText("不再关注");
        } else {
            ll_hasEnterChannel.setVisibility(View.GONE);
            tv_noFocues.setText("关注该公众号");
        }
    }

    /**
     * Left empty; load-more is disabled in onCreateView.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * Converts each ChannelTextAndImageMessageContent into a ChannelArticleBean; messages of other
     * content types are ignored. Inserting at index 0 reverses the order: if getMessages returns
     * [A, B, C], both lists end as [C, B, A].
     */
    private void channelMessage(long messageId, boolean before, int maxCount) {
        List<Message> messages = ChatManager.Instance().getMessages(conversationInfo.conversation, messageId, before, maxCount, null);
        for (Message message : messages) {
            if (message.content instanceof ChannelTextAndImageMessageContent) {
                ChannelTextAndImageMessageContent content = (ChannelTextAndImageMessageContent) message.content;
                try {
                    // The content is parsed into a JSONObject and serialized again, so malformed
                    // JSON throws JSONException before Gson is reached.
                    JSONObject jsonObject = new JSONObject(content.getContent().toString());
                    // Gson parses date fields of the bean with the pattern yyyy-MM-dd HH:mm; text
                    // in another date format makes fromJson throw JsonParseException.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                    ChannelArticleBean contentBean = gson.fromJson(jsonObject.toString(), new TypeToken<ChannelArticleBean>() {
                    }.getType());
                    // Both inserts happen only after parsing succeeds, so a failed message is
                    // skipped and the two lists stay aligned.
                    messageList.add(0, message);
                    contentList.add(0,contentBean);
                } catch (JSONException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // The adapter is notified once, after the whole batch, even when no message was added.
        adapter.notifyDataSetChanged();
    }
}
