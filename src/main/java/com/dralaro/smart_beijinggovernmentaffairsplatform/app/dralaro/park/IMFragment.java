/*
 * Shows the chat conversation list for this tab, together with a to-do badge, status banners and a
 * pop-up menu for scanning, new chats and adding friends. afterViews finds the views, registers
 * for EventBus events and calls init, which ties the RecyclerView adapter to several ViewModels'
 * LiveData so that list contents, visible rows and banners refresh as chat data changes. onResume
 * fetches the to-do count over HTTP each time the fragment comes back. The menu callbacks start
 * activities; a scanned code returns through onActivityResult to onScanPcQrCode, which routes it
 * by scheme prefix or by an authcode parameter. A double-tap event scrolls to the first unread
 * conversation, using unReadIndex and the two-step smooth scroll.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.bean.UnReadBean;
import cn.brimetec.chat.kit.channel.ChannelInfoActivity;
import cn.brimetec.chat.kit.conversation.CreateConversationActivity;
import cn.brimetec.chat.kit.conversationlist.ConversationListAdapter;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModel;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModelFactory;
import cn.brimetec.chat.kit.conversationlist.notification.ConnectionStatusNotification;
import cn.brimetec.chat.kit.conversationlist.notification.PCOnlineStatusNotification;
import cn.brimetec.chat.kit.conversationlist.notification.StatusNotificationViewModel;
import cn.brimetec.chat.kit.group.GroupInfoActivity;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.brimetec.chat.kit.qrcode.ScanQRCodeActivity;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.viewmodel.SettingViewModel;
import cn.brimetec.chat.kit.widget.ProgressFragment;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.PCOnlineInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.NotificationBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.NotifiyDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_DoubleClick_Menu1;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_KickoffPCClient;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.SchedleManagerActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.AppChannelUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety.PcAuthActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.PCLoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.ScanResutActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.ToDoEventActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter.ChannelChatActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.MySearchAddUsersActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.SearchAllActivity;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp;

/**
 * Implements PopClickIF so the pop-up opened from iv_more can call back into scan, chat and
 * addFriend.
 */
public class IMFragment extends ProgressFragment implements View.OnClickListener, MyPopWindow.PopClickIF {
    /**
     * Request code for a battery-related activity result; RESULT_CANCELED for it only shows a
     * toast in onActivityResult.
     */
    private static final int REQUEST_IGNORE_BATTERY_CODE = 101;

    /**
     * Conversation types the list ViewModel loads: single, group and channel chats.
     */
    private static final List<Conversation.ConversationType> types = Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group, Conversation.ConversationType.Channel);
    private static final List<Conversation.ConversationType> channeltype = Arrays.asList(Conversation.ConversationType.Channel);

    /**
     * Passed with types to the ViewModel factory; the list holds the single value 0.
     */
    private static final List<Integer> lines = Arrays.asList(0);

    /**
     * Used both as the request code for starting the scanner and for the camera permission request
     * in scan().
     */
    private static final int REQUEST_CODE_SCAN_QR_CODE = 100;
    TextView tv_todo_size;
    private ConversationListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView tv_todo;
    private ConversationListViewModel conversationListViewModel;
    private StatusNotificationViewModel statusNotificationViewModel;
    private SettingViewModel settingViewModel;
    private String access_token;
    private ImageView iv_more;
    private NotifiyDialog notifiyDialog;
    private TextView tv_title;
    private RelativeLayout tv_rc, tv_db;
    /**
     * Set when a target row lay below the visible rows; the scroll listener then finishes the move
     * once scrolling stops.
     */
    private boolean mShouldScroll;
    /**
     * Target position saved with mShouldScroll for the second step of smoothMoveToPosition.
     */
    private int mToPosition;
    private LinearLayoutManager layoutManager;
    /**
     * Index in the latest conversation list of the first entry with unread messages, or 0 when
     * there is none; read by the double-tap handler.
     */
    private int unReadIndex;
    private TextView tv_canlander;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Mlog.d("--IMFragment--onCreate----");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void afterViews(View view) {
        // Registration is paired with unregister in onDestroyView; receiveEvent methods only get
        // events between the two.
        EventBus.getDefault().register(this);
        // Sets a shared static flag on NotificationBean each time the view is built.
        NotificationBean.flag_h5_notifiySetting = 1;
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.ll_search).setOnClickListener(this);
        view.findViewById(R.id.iv_search).setOnClickListener(this);

        tv_todo = view.findViewById(R.id.tv_todo);
        iv_more = view.findViewById(R.id.iv_more);
        tv_todo_size = view.findViewById(R.id.tv_todo_size);
        tv_canlander = view.findViewById(R.id.tv_canlander);
        iv_more.setOnClickListener(this);
        tv_title = view.findViewById(R.id.tv_title);
        tv_rc = view.findViewById(R.id.tv_rc);
        tv_db = view.findViewById(R.id.rv_db);
        // Second step of a scroll to a row below the screen: once the first smooth scroll settles,
        // calling smoothMoveToPosition again finds the row visible and moves it to the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is cleared before the call so this step runs once per request and does
                // not repeat on later idle states.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);

                }
            }
        });

        // Token read from the "config" preferences; null if none is stored. It is used by the
        // to-do request and by getUserInfo.
        access_token = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", null);
        setHasOptionsMenu(true);
        initToolbar();


        // init needs recyclerView assigned above, since it attaches the layout manager and adapter
        // to it.
        init();
        notifiyDialog = new NotifiyDialog(getActivity()).Instance(getActivity());

        getUserInfo(access_token);


    }

    /**
     * Each call sends a new request for the unread to-do count and sets the click listeners on the
     * to-do and calendar entries again.
     */
    private void initTodoEvent() {
        RxHttp.get("http://203.0.113.10:80/admin/api/todos/unread")
                .addHeader("Authorization", "Bearer " + access_token)

                .asObject(UnReadBean.class)
                .subscribe(bean -> {
                    // The response can arrive after the fragment has left its activity; with no
                    // activity there is nothing to update, so the result is dropped.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (bean.getStatus() == 200) {
                        // UI changes are posted with runOnUiThread because the callback is not
                        // assumed to run on the main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Badge rule: 0 hides it, 1 to 99 show the number, and 100 or more
                                // show "99"; for example a count of 150 shows "99".
                                if (bean.getData() == 0) {
                                    tv_todo_size.setVisibility(View.GONE);
                                } else {
                                    tv_todo_size.setVisibility(View.VISIBLE);
                                    if (bean.getData() >= 100) {
                                        tv_todo_size.setText("99");
                                    } else {
                                        tv_todo_size.setText("" + bean.getData());
                                    }

                                }
                            }
                        });

                    } else {
                        // A response status other than 200 shows the server message as a toast and
                        // hides the badge.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtils.showToast(bean.getMsg());
                                tv_todo_size.setVisibility(View.GONE);
                            }
                        });

                    }

                }, throwable -> {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_todo_size.setVisibility(View.GONE);
                        }
                    });
                });
        tv_db.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ToDoEventActivity.class));
            }
        });

        tv_rc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SchedleManagerActivity.class);

                startActivity(intent);
            }
        });
    }

    /**
     * Only logs when the tab becomes visible after the adapter exists; the list is not reloaded
     * here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null && isVisibleToUser) {
            Mlog.d("--IMFragment--setUserVisibleHint----");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Mlog.d("------IMFragment---onResume-------");
        initTodoEvent();
    }

    private void init() {
        // The adapter gets the fragment itself; its data comes from the LiveData observers set up
        // below.
        adapter = new ConversationListAdapter(this);

        // 使用带工厂方法的 ViewModelProvider 构造函数创建 ViewModel
        conversationListViewModel = new ViewModelProvider(getActivity(), new ConversationListViewModelFactory(types, lines)).get(ConversationListViewModel.class);

        // LiveData保存ConversationInfo的list数据，当list有数据变化(比如数据的增减，顺序的变化)，观察(observe)对应的List，来改变当前UI
        conversationListViewModel.conversationListLiveData().observe(this, new Observer<List<ConversationInfo>>() {
            @Override
            public void onChanged(@Nullable List<ConversationInfo> conversationInfos) {
                // The first list delivery replaces the progress view with the content.
                showContent();
                Mlog.d("更新消息列表？？");
                adapter.setConversationInfos(conversationInfos);
                // Reset first so a list with no unread entries leaves the index at 0; the loop
                // stops at the first unread entry, e.g. unread counts 0, 0, 3, 1 give index 2.
                unReadIndex = 0;
                for (int i = 0; i < conversationInfos.size(); i++) {
                    if (conversationInfos.get(i).unreadCount.unread > 0) {
                        unReadIndex = i;
                        Mlog.d("未读消息位置：" + i);
                        break;
                    }

                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 禁用列表更新动画效果
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        // 用户信息变化时，刷新当前可见的条目
        userViewModel.userInfoLiveData().observe(this, userInfos -> {
            // Only rows on screen are rebound; e.g. visible rows 2 to 6 give
            // notifyItemRangeChanged(2, 5).
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            Mlog.d("userViewModel------start---------end----" + start + "----" + end);
            adapter.notifyItemRangeChanged(start, end - start + 1);
        });
        GroupViewModel groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        groupViewModel.groupInfoUpdateLiveData().observe(this, groupInfos -> {
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            Mlog.d("groupViewModel------start---------end----" + start + "----" + end);
            adapter.notifyItemRangeChanged(start, end - start + 1);
        });

        // The status-notification ViewModel is app-scoped, so banners shown here are shared state,
        // not owned by this fragment.
        statusNotificationViewModel = WfcUIKit.getAppScopeViewModel(StatusNotificationViewModel.class);
        statusNotificationViewModel.statusNotificationLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Any change of the notification LiveData pushes the full current banner list to
                // the adapter.
                adapter.updateStatusNotification(statusNotificationViewModel.getNotificationItems());
            }
        });

        // Codes -1, 2 and 0 show a connection banner with the text set here, 1 removes it, and any
        // other value changes nothing.
        conversationListViewModel.connectionStatusLiveData().observe(this, integer -> {
            ConnectionStatusNotification statusNotification = new ConnectionStatusNotification();

            switch (integer) {
                case -1:
                    statusNotification.setValue("网络连接不可用");
                    statusNotificationViewModel.showStatusNotification(statusNotification);
                    break;
                case 2:
                    statusNotification.setValue("正在同步...");
                    statusNotificationViewModel.showStatusNotification(statusNotification);
                    break;
                case 0:
                    statusNotification.setValue("正在连接...");
                    statusNotificationViewModel.showStatusNotification(statusNotification);
                    break;
                case 1:
                    statusNotificationViewModel.removeStatusNotification(statusNotification);
                    break;
                default:
                    break;
            }
        });

        // Settings updates trigger a full reload of the conversation list and its unread status.
        settingViewModel = new ViewModelProvider(this).get(SettingViewModel.class);
        settingViewModel.settingUpdatedLiveData().observe(this, o -> {
            // 正在同步时不刷新
            if (ChatManager.Instance().getConnectionStatus() != 2) {
                conversationListViewModel.reloadConversationList(true);
                // 重新加载，可能包含未读数变化
                conversationListViewModel.reloadConversationUnreadStatus();

                List<PCOnlineInfo> pcOnlineInfos = ChatManager.Instance().getPCOnlineInfos();
                // Existing PC-online banners are cleared before new ones are added, so repeated
                // setting updates do not stack duplicates.
                statusNotificationViewModel.clearStatusNotificationByType(PCOnlineStatusNotification.class);
                if (pcOnlineInfos.size() > 0) {
                    for (PCOnlineInfo pcOnlineInfo : pcOnlineInfos) {
                        PCOnlineStatusNotification statusNotification = new PCOnlineStatusNotification(pcOnlineInfo);
                        statusNotificationViewModel.showStatusNotification(statusNotification);
                    }
                }
            }
        });

        // Shows banners for PC sessions already online when the view is built, before any settings
        // update arrives.
        List<PCOnlineInfo> pcOnlineInfos = ChatManager.Instance().getPCOnlineInfos();
        if (pcOnlineInfos != null && !pcOnlineInfos.isEmpty()) {
            for (PCOnlineInfo pcOnlineInfo : pcOnlineInfos) {
                PCOnlineStatusNotification statusNotification = new PCOnlineStatusNotification(pcOnlineInfo);
                statusNotificationViewModel.showStatusNotification(statusNotification);
            }
        }

    }

    /**
     * Removes all PC-online banners when a kick-off event is posted; runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EB_KickoffPCClient event) {
        if (settingViewModel != null) {
            statusNotificationViewModel.clearStatusNotificationByType(PCOnlineStatusNotification.class);

        }
    }

    /**
     * A double-tap on the tab scrolls to the first unread conversation recorded by the list
     * observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EB_DoubleClick_Menu1 eb) {
        Mlog.d("接收到了双击事件,滑动到：" + unReadIndex);
        smoothMoveToPosition(recyclerView, unReadIndex);
    }

    /**
     * Scrolls so the row at position ends up at the top, picking one of three paths by where the
     * row lies relative to the attached child views.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Example with rows 3 to 8 on screen: target 1 uses smoothScrollToPosition, target 5
        // scrolls by the top of child 2, and target 12 scrolls down and then finishes through the
        // scroll listener.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Guards the getChildAt index so it stays within the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                // Scrolling by the child's top offset in pixels lines the row up with the list's
                // top edge.
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // smoothScrollToPosition only brings the row onto the screen, so the target is kept
            // for the idle callback to move it to the top.
            this.mToPosition = position;
            this.mShouldScroll = true;
        }
    }

    private void initToolbar() {
        AppChannelUtil.getAppName();
        // The title text is fixed here.
        tv_title.setText("园区通");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // A new pop-up is built on each tap; its menu items call back through the
                // PopClickIF methods at the end of this class.
                MyPopWindow pop = new MyPopWindow(getContext(), this);
                pop.showAsDropDown(iv_more, 0, 10);
                break;
            case R.id.rl_msgCenter:
                showMsgCenterList();
                break;
            case R.id.ll_search:
            case R.id.iv_search:
                showSearchPortal();
                break;
            default:
                break;
        }
    }

    private void showMsgCenterList() {
        Intent intent = new Intent(getContext(), ChannelChatActivity.class);
        startActivity(intent);
    }

    private void openNotifiy() {
        notifiyDialog.show();
    }

    private void showSearchPortal() {
        Intent intent = new Intent(getContext(), SearchAllActivity.class);
        startActivity(intent);
    }

    private void createConversation() {
        Intent intent = new Intent(getContext(), CreateConversationActivity.class);
        startActivity(intent);
    }

    private void searchUser() {
        Intent intent = new Intent(getContext(), MySearchAddUsersActivity.class);
        startActivity(intent);
    }

    /**
     * Handles results for the QR scanner and for the battery request; other request codes go to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SCAN_QR_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner returns the decoded text in the "SCAN_RESULT" extra.
                    String result = data.getStringExtra("SCAN_RESULT");
                    try {
                        onScanPcQrCode(result);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            case REQUEST_IGNORE_BATTERY_CODE:
                if (resultCode == Activity.RESULT_CANCELED) {
                    //你点了拒绝
                    Toast.makeText(getContext(), "允许北京市机关事务综合服务平台后台运行，更能保证消息的实时性", Toast.LENGTH_SHORT).show();
                }
                // Returns directly, so this request code never reaches super.onActivityResult.
                return;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Routes a scanned string: a query parameter named authcode sends it to the security SDK;
     * otherwise the text up to and including the last '/' picks the action and the rest is the id.
     */
    private void onScanPcQrCode(String qrCode) throws InterruptedException {
        Mlog.d("onScanPcQrCode===" + qrCode);
        // No callback is passed, so a parse failure here only leaves the map partly filled or
        // empty.
        Map<String, String> map = extractQRCodeData(qrCode, null);
        String type = "";
        String value = "";
        if (map.containsKey("authcode")) {
            type = "/authn/";
        } else {
            type = qrCode.substring(0, qrCode.lastIndexOf('/') + 1);
            value = qrCode.substring(qrCode.lastIndexOf("/") + 1);
        }

        switch (type) {
            case "wildfirechat://pcsession/":
                Mlog.d("----------value-----" + value);
                // pc扫码登录
                pcLogin(value);
                break;
            case "wildfirechat://user/":
                // 查看用户信息
                showUser(value);
                break;
            case "wildfirechat://group/":
                // 加群
                joinGroup(value);
                break;
            case "wildfirechat://channel/":
                // 订阅频道
                subscribeChannel(value);
                break;
            case "/authn/":
                // The full scanned string, not the split value, goes to the security SDK.
                cydevioPcLogin(qrCode);
                break;
            default:
                // Codes matched by no case are offered to loadHyydWebView first; only when it
                // returns false is the raw text shown in ScanResutActivity.
                if (!loadHyydWebView(qrCode, infoBeanT)) {
                    Intent intent_exception = new Intent(getContext(), ScanResutActivity.class);
                    intent_exception.putExtra("result", qrCode);
                    startActivity(intent_exception);
                }

                break;
        }
    }

    // 拆分二维码数据
    // 示例 orgcode=12345&xxx=12
    private Map<String, String> extractQRCodeData(String qrCodeResult, CydevioCallBack<String> callBack) {
        Map<String, String> map = new HashMap<>();

        try {
            String[] qrCodes = qrCodeResult.substring(qrCodeResult.indexOf("?") + 1).split("&");
            for (int i = 0; i < qrCodes.length; i++) {
                String code = qrCodes[i];
                String[] items = code.split("=");
                map.put(items[0], items[1]);
            }
        } catch (Exception e) {

            if (callBack != null) {
                // The error code and message are reported only when a callback was given.
                callBack.error(-5005, "解码失败");
            }
            e.printStackTrace();
        }

        return map;
    }

    private void pcLogin(String token) {
        Intent intent = new Intent(getContext(), PCLoginActivity.class);
        intent.putExtra("token", token);
        startActivity(intent);
    }

    private void showUser(String userId) {
        UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // Nothing opens when no UserInfo is returned for the id.
        UserInfo userInfo = userViewModel.getUserInfo(userId, false);
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }


    // pc扫码登录
    private void cydevioPcLogin(String schemeInfo) {
        CydevioSDK.getInstance().scanQrCode(schemeInfo, new CydevioCallBack<String>() {
            @Override
            public void result(String token) {
                Intent intent = new Intent(getContext(), PcAuthActivity.class);
                intent.putExtra("token", token);

                startActivity(intent);
            }

            @Override
            public void error(int i, String s) {
                Toast.makeText(getContext(), i + "==" + s, Toast.LENGTH_SHORT).show();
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

    // The android API level of requirement is 23 or higher.
    @RequiresApi(api = Build.VERSION_CODES.M)

    public boolean checkPermission(String[] permissions) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String perm : permissions) {
                boolean hasPerm = (getContext().checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED);
                // Once a denial is seen, result stays false and the loop breaks; e.g. CAMERA
                // denied stops before any later entry is checked.
                result = result ? hasPerm : false;
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        // Unregisters what afterViews registered, so events are not delivered to a fragment
        // without its views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }

    @Override
    protected int contentLayout() {
        // Layout inflated by the superclass for this fragment's content.
        return R.layout.fragment_im;
    }

    @Override
    public boolean onpresssback() {
        // Returns false for every back press.
        return false;
    }

    /**
     * Menu callback: without the camera permission it requests it and returns without opening the
     * scanner; with it the scanner starts for a result handled in onActivityResult.
     */
    @Override
    public void scan() {
        String[] perms = {Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermission(perms)) {
            requestPermissions(perms, REQUEST_CODE_SCAN_QR_CODE);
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
        searchUser();
    }
}
