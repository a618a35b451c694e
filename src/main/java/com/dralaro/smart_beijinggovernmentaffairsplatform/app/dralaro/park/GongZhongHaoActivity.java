/*
 * Shows the channels the user listens to as a list with a side letter index that scrolls it. Every
 * refresh goes through getchannelInfoList, which re-reads the channel ids and their info from
 * ChatManager and rebuilds the list. Three triggers start a refresh: the channel-conversation
 * LiveData, a ChatManager channel-info listener, and an EB_ChannelChange event handled after a 500
 * ms delay. The list given to the adapter is cleared and refilled in place, then the adapter is
 * notified. The EventBus subscription and the channel listener are added in afterViews and removed
 * in onDestroy.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.widget.QuickIndexBar;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnChannelInfoUpdateListener;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.GongZhongHaoListAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.UIChanneInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_ChannelChange;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter.ChannelConversationListViewModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter.ChannelConversationListViewModelFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GongZhongHaoActivity extends WfcBaseActivity implements View.OnClickListener, QuickIndexBar.OnLetterUpdateListener {

    @BindView(R.id.tv_title_my)
    TextView tv_title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.quickIndexBar)
    QuickIndexBar quickIndexBar;
    @BindView(R.id.indexLetterTextView)
    TextView indexLetterTextView;

    private static final List<Conversation.ConversationType> types = Arrays.asList(Conversation.ConversationType.Channel);
    private static final List<Integer> lines = Arrays.asList(0);

    private LinearLayoutManager linearLayoutManager;
    private GongZhongHaoListAdapter adapter;
    private List<UIChanneInfo> uiChanneInfoList;
    private ChannelConversationListViewModel conversationListViewModel;
    private OnChannelInfoUpdateListener channelInfoUpdateListener;

    @Override
    protected int contentLayout() {
        return R.layout.activity_gongzhonghao;
    }

    @Override
    protected void afterViews() {
        // Paired with the unregister call in onDestroy, so the activity stops getting
        // EB_ChannelChange events once it is destroyed.
        EventBus.getDefault().register(this);
        super.afterViews();
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        tv_title.setText("公众号");

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        uiChanneInfoList = new ArrayList<>();
        adapter = new GongZhongHaoListAdapter(this, uiChanneInfoList);
        recyclerView.setAdapter(adapter);

        conversationListViewModel = ViewModelProviders.of(this,
                new ChannelConversationListViewModelFactory(types, lines)).get(ChannelConversationListViewModel.class);
        // The observed value is ignored; any change just triggers a full rebuild from ChatManager.
        conversationListViewModel.conversationChannelListLiveData().observe(this, conversationChannelInfos -> {
            getchannelInfoList();
        });

        quickIndexBar.setVisibility(View.VISIBLE);
        quickIndexBar.setOnLetterUpdateListener(this);

        // Kept in a field so onDestroy can remove this same instance from ChatManager.
        channelInfoUpdateListener = new OnChannelInfoUpdateListener() {
            @Override
            public void onChannelInfoUpdate(List<ChannelInfo> infoList) {
                getchannelInfoList();
            }
        };
        ChatManager.Instance().addChannelInfoUpdateListener(channelInfoUpdateListener);

        // Fills the list once up front instead of waiting for one of the callbacks.
        getchannelInfoList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    //页面销毁时解绑
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The field is set only in afterViews, so the null check covers a destroy that happens
        // before afterViews ran.
        if (channelInfoUpdateListener != null) {
            ChatManager.Instance().removeChannelInfoUpdateListener(channelInfoUpdateListener);
        }

        super.onDestroy();
    }

    //订阅号变化时刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void receiveEvent(EB_ChannelChange myEvent) {
        Mlog.d("刷新订阅号列表");
        // The Handler is created on the main thread, because of ThreadMode.MAIN, so the delayed
        // rebuild also runs on the UI thread, 500 ms after the event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               getchannelInfoList();
            }
        }, 500);
    }

    @Override
    public void onLetterUpdate(String letter) {
        indexLetterTextView.setVisibility(View.VISIBLE);
        indexLetterTextView.setText(letter);

        // "↑" and "☆" both jump to the top, and "#" jumps to the first item whose category is
        // exactly "#".
        if ("↑".equalsIgnoreCase(letter)) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        } else if ("☆".equalsIgnoreCase(letter)) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        } else if ("#".equalsIgnoreCase(letter)) {
            for (int i = 0; i < uiChanneInfoList.size(); i++) {
                String nickname = uiChanneInfoList.get(i).getCategory();
                if (nickname.equals("#")) {
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        } else {
            // Scrolls to the first item whose category sorts at or after the letter, so with
            // categories A, B, D and letter "C" it lands on index 2. This only works when the list
            // is ordered by category, and when nothing matches it does not scroll.
            for (int i = 0; i < uiChanneInfoList.size(); i++) {
                String nickname = uiChanneInfoList.get(i).getCategory();
                if (nickname.compareTo(letter) >= 0) {
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }

    }

    @Override
    public void onLetterCancel() {
        // Hides the big letter overlay that onLetterUpdate showed.
        indexLetterTextView.setVisibility(View.GONE);
    }

    /**
     * Gets each listened channel's info through getChannelInfo(id, true) and converts the batch
     * with UIChanneInfo.fromChanneInfos. It then swaps the result into the shared list so the
     * adapter redraws everything.
     */
    private void getchannelInfoList() {
        List<String> channelIdList = ChatManager.Instance().getListenedChannels();
        List<ChannelInfo> channelInfoList = new ArrayList<>(channelIdList.size());
        for (String channelId : channelIdList) {
            ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(channelId, true);
            Mlog.d("频道数据： " + channelInfo.name);
            channelInfoList.add(channelInfo);
        }
        uiChanneInfoList.clear();
        uiChanneInfoList.addAll(UIChanneInfo.fromChanneInfos(channelInfoList));
        adapter.notifyDataSetChanged();
    }


}
