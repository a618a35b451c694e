/*
 * Shows a paged feed of article messages from subscription channels, with a load-more footer and
 * an empty-state image. init first calls getChannelConversationList to build the channel list,
 * with unread channels placed first, and then calls getData. getData fetches 20 messages of
 * content type 1005 and keeps only those whose sender owns a channel in that list, so the channel
 * list must be filled before any page is read. Load-more pages continue from the last shown
 * message's messageId. An EB_ChannelChange event clears both lists and reloads them from the start
 * after 500 ms.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.channel.ChannelArticleBean;
import cn.wildfirechat.message.ChannelTextAndImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.MessageCenterRVAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.MCUIMessage;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SubChannelInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_ChannelChange;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.CapinfoLogUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.SearchArticleAndChannelActivity;
import com.dralaro.wildfire.extra.ChannelExtra;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * init uses rv_data, refreshLayout and iv_noMsg, so it depends on findView having set them first.
 */
public class MessageCenterActivity extends CaiBaseActivity implements OnLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_data;
    private ImageView iv_noMsg;

    private List<MCUIMessage> mcuiMessageList;

    private List<SubChannelInfoBean> channelInfoList;
    private MessageCenterRVAdapter adapter;

    /**
     * Set only while a load-more request is running, so getData knows it must close the footer
     * animation.
     */
    private boolean isMore;

    @Override
    public int layoutResID() {
        return R.layout.activity_message_center;
    }

    @Override
    public void findView() {
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        iv_noMsg = findViewById(R.id.iv_noMsg);

        refreshLayout =  findViewById(R.id.smart_refresh);
        rv_data = findViewById(R.id.rv_data);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_data.setLayoutManager(manager);
        //刷新设置
        refreshLayout.setEnableRefresh(false);//禁用刷新
        refreshLayout.setEnableLoadMore(true);//启用加载
        refreshLayout.setEnableHeaderTranslationContent(true);//启用拖动时拖动头部
        refreshLayout.setEnableFooterTranslationContent(true);//启用拖动时拖动底部
        refreshLayout.setOnLoadMoreListener(this);//加载监听
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);

        mcuiMessageList = new ArrayList<>();
        channelInfoList = new ArrayList<>();
        adapter = new MessageCenterRVAdapter(mContext, channelInfoList, mcuiMessageList);
        rv_data.setAdapter(adapter);
        // The channels must be loaded before getData, because each message is matched to a channel
        // in channelInfoList. A startTime of 0 asks for the first page.
        getChannelConversationList();
        getData(0);

        //记录查看订阅号操作
        CapinfoLogUtil logUtil = new CapinfoLogUtil(CacheUserInfo.getInstance().getInfobean().getEmployId(), CacheUserInfo.getInstance().getInfobean().getEmployWorkId());
        logUtil.logSaveOperation(null,"2","sx02eef6f5c40644d9c", "订阅号消息", String.valueOf(System.currentTimeMillis()), "", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.iv_more:
                Intent intent = new Intent(mContext, ChannelSubListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search:
                startActivity(new Intent(mContext, SearchArticleAndChannelActivity.class));
                break;
        }
    }
    //页面销毁时解绑
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    //订阅号变化时重新加载
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void receiveEvent(EB_ChannelChange myEvent) {
        // Resets the page, including the load-more and no-more-data state that getData turns off
        // after a short page. Both lists are cleared first because both loaders only append.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                channelInfoList.clear();
                mcuiMessageList.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setVisibility(View.GONE);
                iv_noMsg.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setNoMoreData(false);
                getChannelConversationList();
                getData(0);
            }
        }, 500);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isMore = true;
        // The last message's messageId is the cursor for the next page. The list cannot be empty
        // here: load-more is reachable only while refreshLayout is visible, and getData shows it
        // only when mcuiMessageList has items.
        long startTime = mcuiMessageList.get(mcuiMessageList.size() - 1).getMessage().messageId;
        getData(startTime);
    }


    private void getChannelConversationList() {
        List<Conversation.ConversationType> types = Arrays.asList(Conversation.ConversationType.Channel);
        List<Integer> lines = Arrays.asList(0);
        // Keeps only channels whose ChannelExtra marks them as subscriptions. Unread ones go
        // before the rest, and input order is kept within each group, so A (2 unread), B (0) and C
        // (1) end up as A, C, B.
        List<ConversationInfo> channelConversationList = ChatManager.Instance().getChannelConversationList(types, lines);
        List<SubChannelInfoBean> haveNewList = new ArrayList<>();
        List<SubChannelInfoBean> hotList = new ArrayList<>();
        for (ConversationInfo info : channelConversationList) {
            String channelId = info.conversation.target;
            ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(channelId, false);
            ChannelExtra extra = new ChannelExtra(channelInfo.extra);
            if(extra.isSubscription()) {
                SubChannelInfoBean subBean = new SubChannelInfoBean();
                subBean.setChannelInfo(channelInfo);
                subBean.setUnreadCount(info.unreadCount);
                // The unread count was already stored in the bean from info, so clearing the
                // status here does not change what this screen shows.
                ChatManager.Instance().clearUnreadStatus(info.conversation);
                if(info.unreadCount.unread > 0) {
                    haveNewList.add(subBean);
                }else {
                    hotList.add(subBean);
                }
            }
        }
        // The channels are appended, not replaced, so a caller that reloads must clear
        // channelInfoList first.
        if(haveNewList.size() > 0) {
            channelInfoList.addAll(haveNewList);
        }
        if(hotList.size() > 0) {
            channelInfoList.addAll(hotList);
        }
        adapter.updataSubChannel();
    }

    private void getData(long startTime) {
        List<Conversation.ConversationType> conversationTypeList = new ArrayList<>();
        conversationTypeList.add(Conversation.ConversationType.Channel);
        List<Integer> lines = new ArrayList<>();
        lines.add(0);
        List<Integer> contentTypeList = new ArrayList<>();
        // Only messages of content type 1005 are requested, matching the cast to
        // ChannelTextAndImageMessageContent below. Pages are 20 messages long.
        contentTypeList.add(1005);

        List<Message> messageList = ChatManager.Instance().getMessagesEx(conversationTypeList, lines, contentTypeList,
                startTime, true, 20, null);
        // A page of fewer than 20 messages is taken as the last one. With 13 messages, load-more
        // is turned off and the footer shows no more data.
        if (messageList == null || messageList.size() == 0 || messageList.size() < 20) {
            refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
            refreshLayout.finishLoadMore();
            refreshLayout.finishLoadMoreWithNoMoreData();

        }
        if (messageList == null) {
            messageList = new ArrayList<>();
        }

        // Walks the page from its end, so messages are appended in the reverse of the order
        // getMessagesEx returned.
        for (int i = messageList.size() - 1; i >= 0; i--) {
            Message msg = messageList.get(i);
            SubChannelInfoBean itemBean = null;
            for (SubChannelInfoBean bean : channelInfoList) {
                // A message is tied to the first channel whose owner is its sender. Messages with
                // no match are logged and dropped.
                if (msg.sender.equals(bean.getChannelInfo().owner)) {
                    itemBean = bean;
                    break;
                }
            }
            if (itemBean != null) {

                ChannelTextAndImageMessageContent messageContent = (ChannelTextAndImageMessageContent) msg.content;
                try {
                    // The content is parsed into a JSONObject first, so malformed JSON raises a
                    // JSONException, then passed to Gson as text.
                    JSONObject object = new JSONObject(messageContent.getContent().toString());

                    // Date fields in the article JSON are read as "yyyy-MM-dd HH:mm". A
                    // JSONException or JsonParseException skips only the current message.
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm")
                            .create();
                    ChannelArticleBean articleBean = gson.fromJson(object.toString(), new TypeToken<ChannelArticleBean>() {
                    }.getType());

                    MCUIMessage mcuiMessage = new MCUIMessage(itemBean, msg, articleBean);
                    mcuiMessageList.add(mcuiMessage);


                } catch (JSONException | JsonParseException e) {
                    e.printStackTrace();
                }
            } else {
                Mlog.d("非订阅  订阅号消息");
            }
        }
        adapter.notifyDataSetChanged();
        // Closes the footer only for load-more calls, not for the first page or a reload.
        if(isMore) {
            refreshLayout.finishLoadMore();
            isMore = false;
        }
        // Switches between the list and the empty image by whether any message has been kept so
        // far.
        if(mcuiMessageList.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            iv_noMsg.setVisibility(View.GONE);
        }else {
            refreshLayout.setVisibility(View.GONE);
            iv_noMsg.setVisibility(View.VISIBLE);
        }
    }
}
