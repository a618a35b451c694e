/*
 * Shows two lists: the subscription channels fetched from the server, and the local Channel
 * conversation list. afterViews creates the conversation adapter and the activity-scoped
 * ViewModel, then requests the channel info. Only when that request reports back does
 * setconversationView set up the conversation RecyclerView and attach its observers. Each
 * conversation list update also copies unread counts into the cached ChannelInfo objects that the
 * subscription list shows. Connection-state changes become status notifications shown through the
 * conversation adapter.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.conversationlist.notification.ConnectionStatusNotification;
import cn.brimetec.chat.kit.conversationlist.notification.StatusNotificationViewModel;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.widget.ProgressFragment;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.UnreadCount;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetChannelInfoListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter.adapters.ChannelListInfoAdapter;
import com.dralaro.wildfire.extra.ChannelExtra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天
 */
public class ChannelChatFragment extends ProgressFragment {

    private static final List<Conversation.ConversationType> types = Arrays.asList(Conversation.ConversationType.Channel);
    private static final List<Integer> lines = Arrays.asList(0);
    private RecyclerView recyclerView;
    private ChannelListAdapter adapter;
    private ChannelConversationListViewModel conversationListViewModel;
    /**
     * Shared by both lists: it is assigned for the channel list first, then replaced for the
     * conversation list, so the visible-range observers read the conversation list's positions.
     */
    private LinearLayoutManager layoutManager;

    private RecyclerView channel_recyclerView;

    private List<ChannelInfo> channelInfoList; // 本地缓存订阅号信息

    private ChannelListInfoAdapter channelListInfoAdapter;

    @Override
    protected void afterViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        channel_recyclerView = view.findViewById(R.id.channel_recyclerView);

        // Created before the request so that compareChannelInfo2Conversion can read it even if no
        // channel info arrives.
        channelInfoList = new ArrayList<>();

        init();
        getchannelInfoList();
    }

    private void getchannelInfoList() {
        SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        String token = sp.getString("access_token", null);

        GetChannelInfoListAPI getChannelInfoListAPI = new GetChannelInfoListAPI(token, new GetChannelInfoListAPI.GetChannelInfoListIF() {
            @Override
            public void hasThisUser(boolean result, List<ChannelInfo> channelInfos) {
                // Only channels whose extra marks them as subscriptions are kept. The channel list
                // and its adapter are built only if the server returned channels; otherwise
                // channelListInfoAdapter stays null.
                if (channelInfos != null && !channelInfos.isEmpty()) {
                    for (ChannelInfo channelInfo : channelInfos) {
                        ChannelExtra extra = new ChannelExtra(channelInfo.extra);
                        if (extra.isSubscription()) {
                            channelInfoList.add(channelInfo);
                        }
                    }

                    channelListInfoAdapter = new ChannelListInfoAdapter(getContext(), channelInfoList);
                    layoutManager = new LinearLayoutManager(getActivity());
                    channel_recyclerView.setLayoutManager(layoutManager);
                    channel_recyclerView.setAdapter(channelListInfoAdapter);
                }
                // Runs whether or not channels arrived, so the conversation list is set up only
                // after the channel request answers.
                setconversationView();
            }
        });

        getChannelInfoListAPI.request();
    }

    @Override
    protected int contentLayout() {
        return R.layout.fragment_channel_chat;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until init runs, so a visibility hint that comes before afterViews is
        // ignored.
        if (adapter != null && isVisibleToUser) {
            reloadConversations();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        reloadConversations();
    }

    private void init() {
        adapter = new ChannelListAdapter(this);

        // Scoped to the activity and built with the same factory, so the fragment shares the
        // ViewModel the activity already created.
        conversationListViewModel = ViewModelProviders
                .of(getActivity(), new ChannelConversationListViewModelFactory(types, lines))
                .get(ChannelConversationListViewModel.class);
    }

    private void setconversationView() {
        // Each new conversation list refreshes the conversation adapter and also updates the
        // unread counts stored on the cached channels.
        conversationListViewModel.conversationChannelListLiveData().observe(this, conversationInfos -> {
            showContent();
            adapter.setConversationInfos(conversationInfos);
            compareChannelInfo2Conversion(conversationInfos);
        });
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // 用户、群信息更新时刷新可见项
        ViewModelProviders
                .of(this)
                .get(UserViewModel.class)
                .userInfoLiveData()
                .observe(this, new Observer<List<UserInfo>>() {
                    @Override
                    public void onChanged(List<UserInfo> userInfoLiveData) {
                        // Only the rows on screen are rebound. For example, if first is 2 and last
                        // is 5, four rows starting at position 2 are refreshed, because the user
                        // info shown in them may have changed.
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        adapter.notifyItemRangeChanged(first, last - first + 1);
                    }
                });
        ViewModelProviders
                .of(this)
                .get(GroupViewModel.class)
                .groupInfoUpdateLiveData()
                .observe(this, new Observer<List<GroupInfo>>() {
                    @Override
                    public void onChanged(List<GroupInfo> groupInfoList) {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        adapter.notifyItemRangeChanged(first, last - first + 1);
                    }
                });
        // 监听状态通知的改变
        StatusNotificationViewModel statusNotificationViewModel = WfcUIKit.getAppScopeViewModel(StatusNotificationViewModel.class);
        // Each change pushes the view model's full current notification list into the conversation
        // adapter.
        statusNotificationViewModel.statusNotificationLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object object) {
                adapter.updateStatusNotification(statusNotificationViewModel.getNotificationItems());
            }
        });
        // 监听连接状态改变
        conversationListViewModel.connectionStatusLiveData().observe(this, (status) -> {
            ConnectionStatusNotification notification = new ConnectionStatusNotification();
            // Any status other than the four listed leaves the current notification as it is.
            switch (status) {
                case 1: // 已连接
                    statusNotificationViewModel.removeStatusNotification(notification);
                    break;
                case 0: // 连接中
                    notification.setValue("正在连接...");
                    statusNotificationViewModel.showStatusNotification(notification);
                    break;
                case -1: // 未连接
                    notification.setValue("连接失败");
                    statusNotificationViewModel.showStatusNotification(notification);
                    break;
                case 2: // 同步中
                    notification.setValue("正在同步...");
                    statusNotificationViewModel.showStatusNotification(notification);
                    break;
                default:
                    break;
            }
        });
    }

    private void reloadConversations() {
        // 同步中不重新加载
        if (ChatManager.Instance().getConnectionStatus() == 2) {
            return;
        }
        conversationListViewModel.reloadConversationList();
        conversationListViewModel.reloadConversationUnreadStatus();
    }

    /**
     * Copies each Channel conversation's unread count into the extra field of the cached
     * ChannelInfo with the same channelId. The count is stored as a decimal string, or as an empty
     * string when there is nothing unread. For example, a conversation targeting channel c1 with 3
     * unread sets that channel's extra to "3". The first guard also keeps the null
     * channelListInfoAdapter from being used, since that adapter is created only when
     * channelInfoList has entries.
     */
    private void compareChannelInfo2Conversion(List<ConversationInfo> listConversation) {
        if (channelInfoList == null || channelInfoList.size() == 0) {
            return;
        }

        if (listConversation == null || listConversation.size() == 0) {
            // With no conversations, the channel list is still redrawn, but the stored extras keep
            // their earlier values.
            channelListInfoAdapter.notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < listConversation.size(); i++) {
            ConversationInfo conversationInfo = listConversation.get(i);
            for (int j = 0; j < channelInfoList.size(); j++) {
                ChannelInfo channelInfo = channelInfoList.get(j);
                // Conversations of other types are skipped, and a channel with no matching
                // conversation keeps its earlier extra.
                if (conversationInfo.conversation.type == Conversation.ConversationType.Channel) {
                    if (conversationInfo.conversation.target.equals(channelInfo.channelId)) {
                        UnreadCount unreadCount = conversationInfo.unreadCount;
                        if (unreadCount != null && unreadCount.unread > 0) {
                            channelInfo.extra = unreadCount.unread + "";
                        } else {
                            channelInfo.extra = "";
                        }

                    }
                }
            }
        }
        // A single full redraw after all counts are copied, rather than one redraw per match.
        channelListInfoAdapter.notifyDataSetChanged();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
