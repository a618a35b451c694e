/*
 * Shows the channels the current user listens to in a RecyclerView. On view creation the bound
 * views are wired to a shared chat-kit adapter, and the list is read once from an activity-scoped
 * ChannelViewModel. A single placeholder channel fills in when that list is null or empty. Tapping
 * a row opens the contents screen for that channel.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.channel.ChannelViewModel;
import cn.wildfirechat.model.ChannelInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterListFragment extends Fragment
        implements cn.brimetec.chat.kit.channel.ChannelListAdapter.OnChannelClickListener {
    private ChannelViewModel channelViewModel;
    private cn.brimetec.chat.kit.channel.ChannelListAdapter channelListAdapter;
    private LoadingProgressDialog lpd;

    /**
     * Handed to the adapter at setup, then replaced by showContacts, which passes the adapter a
     * different list.
     */
    private List<ChannelInfo> channelInfosList = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyLinearLayout)
    LinearLayout emptyLinearLayout;
    @BindView(R.id.noRecommendFriendLinearLayout)
    LinearLayout noRecommendFriendLinearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_center_list, container, false);
        // Binding must run before initData, which touches the injected views.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData(){
        setLpd();
        noRecommendFriendLinearLayout.setVisibility(View.GONE);
        channelListAdapter = new cn.brimetec.chat.kit.channel.ChannelListAdapter();
        channelListAdapter.setFollowedChannels(channelInfosList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(channelListAdapter);
        channelListAdapter.setOnChannelClickListener(this);
        channelInfosList.clear();
        showContacts();
    }

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在查找推荐的好友，请稍等...");
        lpd.create(getContext(), 0);
    }

    private void showContacts() {
        // Scoped to the host activity, so the fragment and the activity share one ChannelViewModel
        // instance.
        channelViewModel = ViewModelProviders.of(getActivity()).get(ChannelViewModel.class);
        List<ChannelInfo> list = channelViewModel.getListenedChannels();
        // Zero or null channels yields a one-item list with a fixed name and description, so the
        // adapter always gets at least one row.
        if (list == null || list.size() <= 0) {
            list = new ArrayList<>();
            ChannelInfo ci = new ChannelInfo();
            ci.desc = "机关事务局欢迎你";
            ci.name = "机关局";
            list.add(ci);
        }
        channelListAdapter.setFollowedChannels(list);
        // A full refresh, since the whole list object is swapped.
        channelListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onChannelClick(ChannelInfo channelInfo) {
        Intent intent = new Intent(getActivity(), MsgCenterContentsActivity.class);
        // The ChannelInfo travels in the intent under "channelInfo", which the receiving activity
        // has to read by that key.
        intent.putExtra("channelInfo", channelInfo);
        startActivity(intent);
    }
}
