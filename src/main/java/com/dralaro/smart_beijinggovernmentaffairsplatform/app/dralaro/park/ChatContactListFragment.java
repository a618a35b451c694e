/*
 * Builds the contacts screen of the chat tab: an organization header with its departments, a
 * "common contacts" list, and entry rows that open friend, group, search, public account and
 * department directory screens. Organization data arrives through ZuZhiJiaGouModel LiveData, and
 * its success observer fills the header before a second asynchronous call fetches hidden group
 * ids, which decide which group entries stay visible. The common contacts list is rebuilt from
 * single-chat conversations on resume and whenever the tab becomes visible. A pop-up menu's scan
 * action opens the QR scanner, and the scan result is routed by its content to a user page, a
 * group page, a channel page, an SDK PC-login flow or a generic result screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.brimetec.chat.kit.channel.ChannelInfoActivity;
import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.newfriend.FriendRequestListActivity;
import cn.brimetec.chat.kit.contact.newfriend.SearchUserActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.CreateConversationActivity;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModel;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModelFactory;
import cn.brimetec.chat.kit.group.GroupInfoActivity;
import cn.brimetec.chat.kit.group.GroupListActivity;
import cn.brimetec.chat.kit.qrcode.ScanQRCodeActivity;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.widget.ProgressFragment;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.lanretia.watermark.EMMWatermarkUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.ChatContactBuMenAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiGetHideGroupIdsAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuMenBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ZuZhiBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.viewModel.ZuZhiJiaGouModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety.PcAuthActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.OtherDepartmentActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.ScanResutActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.SearchAllActivity;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChatContactListFragment extends ProgressFragment implements View.OnClickListener, MyPopWindow.PopClickIF {
    /**
     * Request code used both for the camera permission request in scan() and for the scanner
     * activity result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN_QR_CODE = 100;
    /**
     * Only read in onActivityResult, where a cancelled result shows a toast asking the user to
     * allow background running.
     */
    private static final int REQUEST_IGNORE_BATTERY_CODE = 101;
    protected ContactViewModel contactViewModel;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RecyclerView rcy_departments;
    private TextView tvNewGroupUnread;
    private UserListAdapter userListAdapter;
    private ChatContactBuMenAdapter chatContactBuMenAdapter;
    private TextView tv_shiju;
    /**
     * Organization loaded by the ZuZhiJiaGouModel observer; it stays null until that observer
     * first fires, and allGroup and shijuBuMenList read it.
     */
    private ZuZhiBean zhiBean;

    private LinearLayout llbuMenContect;
    private ImageView iv_more;
    private TextView tv_common;

    private ConversationListViewModel conversationListViewModel;
    /**
     * Reused buffer for getCommonUserList; it is cleared at the start of each rebuild, so it only
     * ever holds the latest result.
     */
    private List<UserInfo> userInfoList;
    private LinearLayout ll_zuzhiJiagou;
    private RelativeLayout rl_tips;
    private TextView tv_tips;
    private ZuZhiJiaGouModel zuZhiJiaGouModel;
    /**
     * Read once from the "config" preferences and passed to the organization LiveData; it is null
     * if no token was stored.
     */
    private String access_token;
    private RelativeLayout rl_chushi_all_other;
    private TextView tv_chushi_other, tv_allgrous;

    @Override
    protected void afterViews(View view) {
        // Binds the views, routes every entry row to onClick, and then runs init(), which needs
        // tv_allgrous, ll_zuzhiJiagou, rl_tips and the recycler views to be bound first.
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        rcy_departments = view.findViewById(R.id.rcy_departments);
        rcy_departments.setFocusable(false);
        tv_shiju = view.findViewById(R.id.tv_shiju);
        tvNewGroupUnread = view.findViewById(R.id.tvNewGroupUnread);
        tv_common = view.findViewById(R.id.tv_common);
        iv_more = view.findViewById(R.id.iv_more);
        llbuMenContect = view.findViewById(R.id.llbuMenContect);
        rl_chushi_all_other = view.findViewById(R.id.rl_chushi_all_other);
        tv_chushi_other = view.findViewById(R.id.tv_chushi_other);

        view.findViewById(R.id.llnewFriend).setOnClickListener(this);
        view.findViewById(R.id.ll_group).setOnClickListener(this);
        view.findViewById(R.id.llMyFriend).setOnClickListener(this);
        view.findViewById(R.id.ll_search).setOnClickListener(this);
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        view.findViewById(R.id.iv_more).setOnClickListener(this);
        view.findViewById(R.id.rl_bumen_all).setOnClickListener(this);
        tv_allgrous = view.findViewById(R.id.tv_allgrous);
        tv_allgrous.setOnClickListener(this);
        // llMyFriend is registered twice; the second call only replaces the listener with the same
        // one.
        view.findViewById(R.id.llMyFriend).setOnClickListener(this);
        view.findViewById(R.id.llbuMenContect).setOnClickListener(this);
        view.findViewById(R.id.ll_gongzhonghao).setOnClickListener(this);
        ll_zuzhiJiagou = view.findViewById(R.id.ll_zuzhiJiagou);
        rl_tips = view.findViewById(R.id.rl_tips);
        tv_tips = view.findViewById(R.id.tv_tips);
        access_token = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", null);
        init();

        getUserInfo(access_token);

    }

    /**
     * Creates userInfoList and conversationListViewModel, which getCommonUserList needs, and wires
     * both organization observers. The success observer assigns zhiBean before calling
     * showZuizhiAndJiaGou, because the hidden-groups callback there reads others from the field.
     */
    private void init() {
        userInfoList = new ArrayList<>();
        zuZhiJiaGouModel = new ViewModelProvider(this).get(ZuZhiJiaGouModel.class);
        // On success, the organization block and the department contact row are shown and the tips
        // panel is hidden. The error observer below does the reverse and puts the message into
        // tv_tips.
        zuZhiJiaGouModel.ZuZhiJiaGouLiveData(access_token).observe(this, zuZhiBean -> {
            zhiBean = zuZhiBean;
            showZuizhiAndJiaGou(zuZhiBean);
            showContent();
            ll_zuzhiJiagou.setVisibility(View.VISIBLE);
            rl_tips.setVisibility(View.GONE);
            llbuMenContect.setVisibility(View.VISIBLE);

        });
        zuZhiJiaGouModel.errMsgLiveData().observe(this, s -> {
            showContent();
            rl_tips.setVisibility(View.VISIBLE);
            ll_zuzhiJiagou.setVisibility(View.GONE);
            llbuMenContect.setVisibility(View.GONE);
            tv_tips.setText(s);
        });

        // Scoped to the activity, so this instance is shared with anything else in the same
        // activity. The observer below uses this fragment's view lifecycle as owner, not the
        // activity.
        contactViewModel = new ViewModelProvider(getActivity()).get(ContactViewModel.class);
        userListAdapter = new UserListAdapter(this);
        userListAdapter.setOnUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(UIUserInfo userInfo) {
                if (Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("userInfo", userInfo.getUserInfo());
                startActivity(intent);
            }
        });

        // The count drives the badge on the new friends row: 0 hides it, and any other value shows
        // the number, for example 3 shows "3".
        contactViewModel.friendRequestUpdatedLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer count) {
                if (count == 0) {
                    tvNewGroupUnread.setVisibility(View.GONE);
                } else {
                    tvNewGroupUnread.setVisibility(View.VISIBLE);
                    tvNewGroupUnread.setText(count + "");
                }
            }
        });

        ConversationListViewModelFactory conversationListViewModelFactory = new ConversationListViewModelFactory(Arrays.asList(Conversation.ConversationType.Single), Arrays.asList(0));
        conversationListViewModel = ViewModelProviders.of(this, conversationListViewModelFactory).get(ConversationListViewModel.class);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(userListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        enableZuzhiGroup();
    }

    /**
     * Only greys out the all-groups label for the restricted role; the tap is still delivered, and
     * allGroup then shows the no-permission dialog.
     */
    private void enableZuzhiGroup() {
        String roletype = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("roletype",null);
        if ("cadre_or_service02".equals(roletype)) {
            // 禁用
            tv_allgrous.setTextColor(getResources().getColor(R.color.hui_q1));
        }
    }


    /**
     * Shows the organization name right away, then asks for the ids of hidden groups.
     * getCommonUserList runs straight after the request is issued, without waiting for the
     * callback.
     */
    private void showZuizhiAndJiaGou(ZuZhiBean zuZhiBean) {
        tv_shiju.setText(zuZhiBean.getName());
        new CaiGetHideGroupIdsAPI(new MyInterface.ResultIF<List<String>>() {
            @Override
            public void onResult(boolean success, String msg, List<String> hideGroups) {
                // Departments come from the parameter and others from the zhiBean field; both are
                // the same object because the observer assigns the field before this call.
                List<BuMenBean> departments = zuZhiBean.getDepartments();
                List others = zhiBean.getOthers();

                // 组织群在隐藏列表中时不显示
                if (hideGroups != null && hideGroups.contains(zuZhiBean.getId())) {
                    tv_allgrous.setVisibility(View.GONE);
                }
                // The department list is only built when departments exist. The adapter gets
                // hideGroups, which may be null when the request returns none.
                if (null != departments && departments.size() > 0) {
                    layoutManager = new LinearLayoutManager(getActivity());
                    rcy_departments.setLayoutManager(layoutManager);
                    //初始化适配器
                    chatContactBuMenAdapter = new ChatContactBuMenAdapter(getContext(), departments, hideGroups);
                    rcy_departments.setAdapter(chatContactBuMenAdapter);
                    ((SimpleItemAnimator) rcy_departments.getItemAnimator()).setSupportsChangeAnimations(false);
                    //设置Item点击事件
                    chatContactBuMenAdapter.setOnItemClickListener(new ChatContactBuMenAdapter.OnItemClickListener() {
                        @Override
                        public void onItemALLClick(View view, BuMenBean data, int position) {
                            if (Utils.isFastClick()) {
                                return;
                            }
                            // The "all" tap opens the department directory for that department's
                            // id, and the group tap opens the department group chat after a
                            // membership check.
                            chushiUserList(data);
                        }

                        @Override
                        public void onItemGroupClick(View view, BuMenBean data, int position) {
                            if (Utils.isFastClick()) {
                                return;
                            }
                            chuShiGourp(data);
                        }
                    });
                }

                // For example, three other organizations give the label "其他组织  (3)". The tap
                // passes the list and the hidden ids on to OtherDepartmentActivity in a bundle.
                if (others.size() > 0) {
                    rl_chushi_all_other.setVisibility(View.VISIBLE);
                    tv_chushi_other.setText("其他组织" + "  (" + others.size() + ")");
                    rl_chushi_all_other.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), OtherDepartmentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("others", (Serializable) others);
                            // The cast assumes the callback delivered an ArrayList.
                            bundle.putStringArrayList("hideGroups", (ArrayList<String>) hideGroups);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else {
                    rl_chushi_all_other.setVisibility(View.GONE);
                }
            }
        }).request();

        getCommonUserList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (userListAdapter != null && isVisibleToUser) {
            reloadConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A watermark is drawn over the activity each time the fragment resumes, and then the
        // common contacts are rebuilt.
        EMMWatermarkUtil.getInstance().createWatermark(getActivity());
        reloadConversations();
    }

    private void reloadConversations() {
        // When the chat connection status is 2, the rebuild is skipped and the list keeps its
        // previous contents.
        if (ChatManager.Instance().getConnectionStatus() == 2) {
            return;
        }
        getCommonUserList();
    }


    /***
     * 获取常用联系人：单聊会话中是好友或与当前用户同单位的人员
     */
    public void getCommonUserList() {
        // Each pass starts from an empty list, so the result reflects only the current
        // conversations. A target with two qualifying conversations would be added twice.
        userInfoList.clear();
        List<Conversation.ConversationType> conversationTypes = Arrays.asList(Conversation.ConversationType.Single);
        List<Integer> lines = Arrays.asList(0);
        List<ConversationInfo> conversationInfoList = conversationListViewModel.getConversationList(conversationTypes,lines);
        if (!conversationInfoList.isEmpty()) {
            for (ConversationInfo conversationInfo : conversationInfoList) {
                // The current user is looked up again on every iteration. If either profile is
                // missing, or either company is empty, the conversation is skipped.
                UserInfo userbyCurricular = ChatManager.Instance().getUserInfo(ChatManager.Instance().getUserId(), false);
                UserInfo userInfo = ChatManager.Instance().getUserInfo(conversationInfo.conversation.target, false);
                if (userInfo != null && userbyCurricular != null) {
                    //过滤没有部门信息的人员
                    if (!Utils.isEmpty(userInfo.company) && !Utils.isEmpty(userbyCurricular.company)) {
                        // A friend is kept whatever their company; anyone else only when their
                        // company string equals the current user's.
                        if (ChatManager.Instance().isMyFriend(conversationInfo.conversation.target)) {
                            UserInfo userInfo1 = ChatManager.Instance().getUserInfo(conversationInfo.conversation.target, false);
                            userInfoList.add(userInfo1);
                        } else if (userInfo.company.equals(userbyCurricular.company)) {
                            UserInfo userInfo1 = ChatManager.Instance().getUserInfo(conversationInfo.conversation.target, false);
                            userInfoList.add(userInfo1);
                        }
                    }
                }
            }
        }
        // With no match, both the "common" header and the list are hidden; otherwise each UserInfo
        // is wrapped in UIUserInfo for the adapter.
        if (!userInfoList.isEmpty()) {
            tv_common.setVisibility(View.VISIBLE);
            List<UIUserInfo> userInfos = new ArrayList<>();
            for (UserInfo userInfo : userInfoList) {
                userInfos.add(new UIUserInfo(userInfo));
            }
            userListAdapter.setUsers(userInfos);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tv_common.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int contentLayout() {
        return R.layout.fragment_mychat_contact_list;
    }

    @Override
    public void onClick(View v) {
        // One fast-click guard covers every entry row; a tap that comes too soon after the last
        // one is only logged.
        if (Utils.isFastClick()) {
            Mlog.d("快速点击");
            return;
        }
        switch (v.getId()) {
            case R.id.iv_more:
                MyPopWindow popWindow = new MyPopWindow(getContext(), this);
                popWindow.showAsDropDown(iv_more, 0, 10);
                break;
            // Both search views open the same global search, and the department contact row and
            // the whole-department row both open the organization directory.
            case R.id.ll_search:
                searchUser();//搜索人员
                break;
            case R.id.iv_search:
                searchUser();//搜索人员
                break;
            case R.id.llnewFriend://新的朋友
                showFriendRequest();
                break;
            case R.id.llMyFriend://我的朋友
                myFriends();
                break;
            case R.id.ll_gongzhonghao://公众号
                gongZhongHao();
                break;
            case R.id.ll_group://群聊
                showGroupList();
                break;
            case R.id.llbuMenContect://部门通讯录
                shijuBuMenList();
                break;
            case R.id.rl_bumen_all://点击整个部门
                shijuBuMenList();
                break;
            case R.id.tv_allgrous: //点击整个部门群组
                allGroup();
                break;
        }
    }


    /**
     * Restricted users get a dialog and stop here. Everyone else may open the organization group
     * chat only if their uid appears among its members; otherwise a "not in this group" toast is
     * shown.
     */
    private void allGroup() {
        String roletype = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("roletype",null);
        if ("cadre_or_service02".equals(roletype)) {
            // 禁用
            Utils.showDialog(getContext(),"抱歉，无权限");
            return;
        }
        String userId = ChatManager.Instance().getUserId();
        UserInfo userInfo = ChatManager.Instance().getUserInfo(userId, false);
        String uid = userInfo.uid;
        List<GroupMember> groupMembers = ChatManager.Instance().getGroupMembers(zhiBean.getId(), false);
        boolean isHaveGrous = false;
        for (GroupMember groupMember : groupMembers) {
            String memberId = groupMember.memberId;
            if (memberId.equals(uid)) {
                isHaveGrous = true;
                break;
            }
        }
        if (!isHaveGrous) {
            Utils.showToast(getContext(), "您没有在该群中");
            return;
        }
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        Conversation conversation = new Conversation(Conversation.ConversationType.Group, zhiBean.getId(), 0);
        intent.putExtra("conversation", conversation);
        String name = zhiBean.getName();
        intent.putExtra("conversationTitle", name);
        startActivity(intent);
    }

    /**
     * Same membership check as allGroup, but with the department id as the group id and true as
     * the second argument of getGroupMembers.
     */
    private void chuShiGourp(BuMenBean buMenBean) {
        String userId = ChatManager.Instance().getUserId();
        UserInfo userInfo = ChatManager.Instance().getUserInfo(userId, false);
        String uid = userInfo.uid;
        List<GroupMember> groupMembers = ChatManager.Instance().getGroupMembers(buMenBean.getId(), true);
        boolean isHaveGrous = false;
        for (GroupMember groupMember : groupMembers) {
            String memberId = groupMember.memberId;
            if (memberId.equals(uid)) {
                isHaveGrous = true;
                break;
            }
        }
        if (!isHaveGrous) {
            Utils.showToast(getContext(), "您没有在该群中");
            return;
        }
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        Conversation conversation = new Conversation(Conversation.ConversationType.Group, buMenBean.getId(), 0);
        intent.putExtra("conversation", conversation);
        String name = buMenBean.getName();
        intent.putExtra("conversationTitle", name);
        startActivity(intent);
    }

    /**
     * Uses the organization name from zhiBean and an org id from infoBeanT. The department contact
     * row that calls this becomes visible only after zhiBean has been set.
     */
    private void shijuBuMenList() {
        Intent intent = new Intent(getActivity(), CaiDepartmentalBookActivity.class);
        intent.putExtra("name", zhiBean.getName());
        intent.putExtra("orgId", infoBeanT.getEmployWorkId());
        startActivity(intent);
    }

    private void gongZhongHao() {
        Intent intent = new Intent(getActivity(), GongZhongHaoActivity.class);
        startActivity(intent);
    }

    /***
     * 处室和科室点击进入部门列表
     * @param buMenBean
     */
    private void chushiUserList(BuMenBean buMenBean) {
        Intent intent = new Intent(getContext(), CaiDepartmentalBookActivity.class);
        intent.putExtra("name", buMenBean.getName());
        intent.putExtra("orgId", buMenBean.getId());
        getContext().startActivity(intent);
    }

    /**
     * The unread friend-request state is cleared, and the badge hidden locally, before the request
     * list opens.
     */
    private void showFriendRequest() {
        Intent intent = new Intent(getActivity(), FriendRequestListActivity.class);
        contactViewModel.clearUnreadFriendRequestStatus();
        tvNewGroupUnread.setVisibility(View.GONE);
        startActivity(intent);
    }

    private void myFriends() {
        Intent intent = new Intent(getActivity(), MyFriendListActivity.class);
        startActivity(intent);
    }

    private void showGroupList() {
        Intent intent = new Intent(getActivity(), GroupListActivity.class);
        startActivity(intent);
    }

    private void searchUser() {
        Intent intent = new Intent(getContext(), SearchAllActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SCAN_QR_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String content = data.getStringExtra("SCAN_RESULT");
                    try {
                        onScanPcQrCode(content);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_IGNORE_BATTERY_CODE:
                if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "允许北京市机关事务综合服务平台后台运行，更能保证消息的实时性", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void onScanPcQrCode(String qrcode) throws InterruptedException {
        // 扫描得单点登录的代码得处理
        Map<String, String> map = extractQRCodeData(qrcode, null);
        String[] qrSplitResult = null;
        int type = 0;
        // For example, "...?authcode=abc&x=1" parses to {authcode=abc, x=1}, so the full text, not
        // just the code, goes to cydevioPcLogin.
        if (map.containsKey("authcode")) {
            qrSplitResult = new String[2];
            qrSplitResult[0] = "";
            qrSplitResult[1] = "/authn/";
        } else {
            // With no '/' at all, lastIndexOf gives -1, so the scheme is empty and the parameter
            // is the whole text; this lands in the default branch.
            String scheme = qrcode.substring(0, qrcode.lastIndexOf('/') + 1);
            String param = qrcode.substring(qrcode.lastIndexOf("/") + 1);
            qrSplitResult = new String[2];
            qrSplitResult[0] = param;
            qrSplitResult[1] = scheme;
        }
        switch (qrSplitResult[1]) {
            case "wildfirechat://pcsession/":
                type = 0;
                break;
            case "wildfirechat://user/":
                type = 1;
                break;
            case "wildfirechat://group/":
                type = 2;
                break;
            case "wildfirechat://channel/":
                type = 3;
                break;
            case "/authn/":
                type = 4;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                break;
            case 1:
                showUser(qrSplitResult[0]);
                break;
            case 2:
                joinGroup(qrSplitResult[0]);
                break;
            case 3:
                subscribeChannel(qrSplitResult[0]);
                break;
            case 4:
                cydevioPcLogin(qrcode);
                break;
            default:
                // Unmatched codes are first offered to loadHyydWebView; only when that returns
                // false does the raw text open ScanResutActivity.
                boolean isHyydLoad = loadHyydWebView(qrcode, infoBeanT);
                if (isHyydLoad) {
                    break;
                }
                Intent intent = new Intent(getContext(), ScanResutActivity.class);
                intent.putExtra("result", qrcode);
                startActivity(intent);
                break;
        }
    }


    /**
     * Parses the part after the first '?' as key=value pairs split on '&'. With no '?', indexOf is
     * -1 and the whole text is parsed. A pair without '=' throws, which stops parsing; the pairs
     * read so far are kept and the callback, if any, gets error -5005.
     */
    private Map<String, String> extractQRCodeData(String data, CydevioCallBack<String> callback) {
        Map<String, String> result = new HashMap<>();

        // 解析二维码内容中 ? 之后的 key=value 参数
        try {
            data = data.substring(data.indexOf("?") + 1);
            String[] pairs = data.split("&");
            for (int i = 0; i < pairs.length; i++) {
                String pair = pairs[i];
                String[] keyValue = pair.split("=");
                result.put(keyValue[0], keyValue[1]);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.error(-5005, "解码失败");
            }
            e.printStackTrace();
        }

        return result;
    }

    private void showUser(String userId) {
        // The view model is scoped to this fragment. When no profile is returned for the scanned
        // id, nothing opens.
        UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        UserInfo userInfo = userViewModel.getUserInfo(userId, true);
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }

    /**
     * The whole scanned text goes to the security SDK. On success, the returned token opens
     * PcAuthActivity; on failure, a toast shows "code==message".
     */
    private void cydevioPcLogin(String authCode) {
        CydevioSDK.getInstance().scanQrCode(authCode, new CydevioCallBack<String>() {
            @Override
            public void result(String result) {
                Intent intent = new Intent(getContext(), PcAuthActivity.class);
                intent.putExtra("token", result);
                startActivity(intent);
            }

            @Override
            public void error(int i, String s) {
                Toast.makeText(getContext(), String.format(Locale.CHINA, "%d==%s", i, s), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void joinGroup(String groupId) {
        Intent intent = new Intent(getContext(), GroupInfoActivity.class);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }

    private void subscribeChannel(String channelId) {
        Intent intent = new Intent(getContext(), ChannelInfoActivity.class);
        intent.putExtra("channelId", channelId);
        startActivity(intent);
    }

    /**
     * Returns true below Android M. Otherwise it checks the permissions in order and stops at the
     * first one not granted, returning false.
     */
    public boolean checkPermission(String[] permissions) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                result = getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void scan() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermission(permissions)) {
            requestPermissions(permissions, REQUEST_CODE_SCAN_QR_CODE);
            return;
        }
        Intent intent = new Intent(getContext(), ScanQRCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN_QR_CODE);
    }

    @Override
    public void chat() {
        createConversation();
    }

    @Override
    public void addFriend() {
        searchFriends();
    }

    private void createConversation() {
        Intent intent = new Intent(getContext(), CreateConversationActivity.class);
        startActivity(intent);
    }

    private void searchFriends() {
        Mlog.d("--------searchUser--------");
        Intent intent = new Intent(getContext(), SearchUserActivity.class);
        startActivity(intent);
    }
}
