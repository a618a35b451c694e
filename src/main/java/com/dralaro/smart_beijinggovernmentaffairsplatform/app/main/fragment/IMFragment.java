/*
 * Shows the signed-in user's chat conversation list and keeps it current through chat-kit view
 * models whose LiveData observers refresh the adapter. It also manages a status banner for
 * connection and desktop-login notices, a to-do badge filled from a network call, and a QR scanner
 * that needs camera permission. EventBus subscribers registered in afterViews refresh the badge,
 * clear desktop notices and, on a double tap, scroll to the first unread conversation. The
 * conversation observer writes unReadIndex, and the double-tap handler reads it.
 * smoothMoveToPosition and the scroll listener share mShouldScroll and mToPosition to finish a
 * two-step scroll.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.bean.UnReadBean;
import cn.brimetec.chat.kit.conversationlist.ConversationListAdapter;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModel;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModelFactory;
import cn.brimetec.chat.kit.conversationlist.notification.ConnectionStatusNotification;
import cn.brimetec.chat.kit.conversationlist.notification.PCOnlineStatusNotification;
import cn.brimetec.chat.kit.conversationlist.notification.StatusNotificationViewModel;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.brimetec.chat.kit.qrcode.ScanQRCodeActivity;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.viewmodel.SettingViewModel;
import cn.brimetec.chat.kit.widget.ProgressFragment;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.PCOnlineInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.NotificationBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiTodoUnreadAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_DoubleClick_Menu1;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_KickoffPCClient;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_RefreshPage;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_TodoNumber;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.SchedleManagerActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.PermissionHelper;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ScanUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.MarqueeTextView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.ToDoEventActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.SearchAllActivity;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMFragment extends ProgressFragment implements View.OnClickListener {

    private RecyclerView recyclerView;

    private ConversationListAdapter adapter;
    private StatusNotificationViewModel statusNotificationViewModel;
    private ConversationListViewModel conversationListViewModel;
    private SettingViewModel settingViewModel;
    /**
     * Conversation types the list view model loads: single, group and channel chats, passed to the
     * factory in init.
     */
    private final static List<Conversation.ConversationType> types = Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group, Conversation.ConversationType.Channel);
    private final static List<Conversation.ConversationType> channeltype = Arrays.asList(Conversation.ConversationType.Channel);
    private final static List<Integer> lines = Arrays.asList(0);

    private static final int REQUEST_IGNORE_BATTERY_CODE = 101;

    private ImageView iv_more;
    private TextView tv_title;
    private LinearLayoutManager layoutManager;

    private TextView tv_todo, tv_todo_size, tv_canlander;
    private String access_token;

    //监听滑动事件
    private boolean mShouldScroll;
    /**
     * Holds the target row for the second step of a scroll to a row below the visible range.
     * smoothMoveToPosition sets it along with mShouldScroll, and the scroll listener reads it once
     * scrolling stops.
     */
    private int mToPosition;

    /**
     * Index of the first conversation with unread messages. It falls back to 0 when none are
     * unread, so a double tap then scrolls to the top.
     */
    private int unReadIndex;//未读消息位置

    private RelativeLayout rl_notifiy;
    private MarqueeTextView tv_notifiy;

    /**
     * Stays true until the user closes the banner, and gates every pause, resume and stop of the
     * marquee so a closed banner is no longer driven.
     */
    private boolean isGundong = true;


    @Override
    protected int contentLayout() {
        return R.layout.fragment_im;
    }

    @Override
    protected void afterViews(View view) {
        // Registration matches the unregister in onDestroyView, so the @Subscribe methods below
        // run on the main thread only while this view exists.
        EventBus.getDefault().register(this);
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
        view.findViewById(R.id.rl_rc).setOnClickListener(this);
        view.findViewById(R.id.rl_db).setOnClickListener(this);

        //监听滑动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when a scroll that smoothMoveToPosition started has settled. The
                // target is then on screen, so the second call takes the in-range branch and
                // aligns it to the top.
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }
        });

        //通知栏
        rl_notifiy = view.findViewById(R.id.rl_notifiy);
        tv_notifiy = view.findViewById(R.id.tv_notifiy);
        view.findViewById(R.id.iv_notifiy_close).setOnClickListener(this);

        // The token is read once here, before initTodoEvent on the last line of this method,
        // because the to-do request is built with it.
        access_token = CacheUserInfo.getInstance().getAccess_token();

        setHasOptionsMenu(true);
        initToolbar();
        init();
        // Called directly with a new event so the badge loads at start. Later EB_TodoNumber posts
        // run the same method.
        initTodoEvent(new EB_TodoNumber());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
            case R.id.ll_search:
                showSearchPortal();
                break;
            case R.id.iv_more:
                scan();
                break;

            case R.id.rl_rc:
                startActivity(new Intent(getActivity(), SchedleManagerActivity.class));
                break;
            case R.id.rl_db:
                startActivity(new Intent(getActivity(), ToDoEventActivity.class));
                break;
            // Hides the banner and stops its marquee. Clearing isGundong keeps onResume, onPause
            // and onDestroyView from restarting or stopping it again.
            case R.id.iv_notifiy_close:
                rl_notifiy.setVisibility(View.GONE);
                isGundong = false;
                tv_notifiy.stopScroll();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Mlog.d("------IMFragment---onResume-------");
        // Ties the marquee animation to the fragment's visibility while the banner is still shown.
        if (isGundong)
            tv_notifiy.resumeScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isGundong)
            tv_notifiy.pauseScroll();
    }

    private void init() {
        adapter = new ConversationListAdapter(this);
        // The factory hands the type and line filters to the view model. ViewModelProvider keeps
        // one instance per fragment, so the filters apply only when it is first created.
        ConversationListViewModelFactory factory = new ConversationListViewModelFactory(types, lines);
        conversationListViewModel = new ViewModelProvider(this, factory).get(ConversationListViewModel.class);
        conversationListViewModel.conversationListLiveData().observe(getViewLifecycleOwner(), new Observer<List<ConversationInfo>>() {
            @Override
            public void onChanged(List<ConversationInfo> conversationInfos) {
                // Switches the progress placeholder to the content view once the first list
                // arrives.
                showContent();
                Mlog.d("更新消息列表？？");
                adapter.setConversationInfos(conversationInfos);
                // Resets the index, then keeps the first row whose unread count is above zero. For
                // example, unread counts [0, 0, 3, 1] give 2, and all zeros leave 0.
                unReadIndex = 0;
                for (int i = 0; i < conversationInfos.size(); i++) {
                    if (conversationInfos.get(i).unreadCount.unread > 0) {
                        unReadIndex = i;
                        Mlog.d("未读消息位置：" + unReadIndex);
                        break;
                    }
                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        userViewModel.userInfoLiveData().observe(getViewLifecycleOwner(), new Observer<List<UserInfo>>() {
            @Override
            public void onChanged(@Nullable List<UserInfo> userInfoLiveData) {
                // Only the rows on screen are rebound after user data changes. For example, first
                // 3 and last 9 notify 9 - 3 + 1 = 7 items starting at 3.
                int start = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                Mlog.d("userViewModel------start---------end----" + start + "----" + end);
                adapter.notifyItemRangeChanged(start, end - start + 1);
            }
        });

        GroupViewModel groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        groupViewModel.groupInfoUpdateLiveData().observe(getViewLifecycleOwner(), new Observer<List<GroupInfo>>() {
            @Override
            public void onChanged(@Nullable List<GroupInfo> userInfoLiveData) {
                // Uses the same visible-range rebind as the user observer, triggered here by group
                // info updates.
                int start = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                Mlog.d("groupViewModel------start---------end----" + start + "----" + end);
                adapter.notifyItemRangeChanged(start, end - start + 1);
            }
        });

        // The status view model comes from app scope, so its notification items are shared beyond
        // this fragment. The adapter redraws the banner rows whenever they change.
        statusNotificationViewModel = WfcUIKit.getAppScopeViewModel(StatusNotificationViewModel.class);
        statusNotificationViewModel.statusNotificationLiveData().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                adapter.updateStatusNotification(statusNotificationViewModel.getNotificationItems());
            }
        });
        //status
        conversationListViewModel.connectionStatusLiveData().observe(getViewLifecycleOwner(), status -> {
            ConnectionStatusNotification notification = new ConnectionStatusNotification();
            switch (status) {
                case 0: // 连接中
                    notification.setValue("正在连接...");
                    statusNotificationViewModel.showStatusNotification(notification);
                    break;
                case 1: // 已连接
                    //刷新页面
                    EventBus.getDefault().post(new EB_RefreshPage());

                    statusNotificationViewModel.removeStatusNotification(notification);
                    break;
                case 2: // 同步中
                    notification.setValue("正在同步...");
                    statusNotificationViewModel.showStatusNotification(notification);
                    break;
                case -1: // 未连接
                    notification.setValue("网络连接不可用");
                    statusNotificationViewModel.showStatusNotification(notification);
                    break;
                default:
                    break;
            }
        });
        //setting
        settingViewModel = new ViewModelProvider(this)
                .get(SettingViewModel.class);
        // A settings change reloads the conversations and their unread state, except while syncing
        // (status 2). Desktop notices are cleared first and then rebuilt with one per online
        // desktop session, so they do not pile up.
        settingViewModel.settingUpdatedLiveData().observe(getViewLifecycleOwner(), type -> {
            // 同步中时不刷新
            if (ChatManager.Instance().getConnectionStatus() == 2) {
                return;
            }
            conversationListViewModel.reloadConversationList(true);
            conversationListViewModel.reloadConversationUnreadStatus();
            List<PCOnlineInfo> pcOnlineInfos = ChatManager.Instance().getPCOnlineInfos();
            statusNotificationViewModel.clearStatusNotificationByType(PCOnlineStatusNotification.class);
            if (pcOnlineInfos.size() > 0) {
                pcOnlineInfos.forEach(pcOnlineInfo -> {
                    PCOnlineStatusNotification notification = new PCOnlineStatusNotification(pcOnlineInfo);
                    statusNotificationViewModel.showStatusNotification(notification);
                    // Records in the kit's private preferences that a desktop session has been
                    // seen.
                    getActivity().getSharedPreferences("wfc_kit_config", Context.MODE_PRIVATE).edit().putBoolean("wfc_uikit_had_pc_session", true).commit();
                });
            }
        });
        // Shows notices for desktop sessions already online when the view is created, because the
        // settings observer only reacts to later changes. This list is null-checked before use.
        List<PCOnlineInfo> pcOnlineInfos = ChatManager.Instance().getPCOnlineInfos();
        if (pcOnlineInfos != null && !pcOnlineInfos.isEmpty()) {
            pcOnlineInfos.forEach(pcOnlineInfo -> {
                PCOnlineStatusNotification notification = new PCOnlineStatusNotification(pcOnlineInfo);
                statusNotificationViewModel.showStatusNotification(notification);
                getActivity().getSharedPreferences("wfc_kit_config", Context.MODE_PRIVATE).edit().putBoolean("wfc_uikit_had_pc_session", true).commit();
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EB_KickoffPCClient kickoffPCClient) {
        // Desktop notices are cleared only after init has run, which is the point where
        // settingViewModel gets set.
        if (settingViewModel != null) {
            statusNotificationViewModel.clearStatusNotificationByType(PCOnlineStatusNotification.class);
        }
    }

    /**
     * Fetches the unread to-do count for the badge. Zero or a failed call hides the badge, and 100
     * or more shows "99". For example, 42 shows "42" and 150 shows "99".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initTodoEvent(EB_TodoNumber todo) {
        Mlog.d("刷新待办");
        CaiTodoUnreadAPI caiTodoUnreadAPI = new CaiTodoUnreadAPI(this, access_token, new MyInterface.ResultIF<UnReadBean>() {
            @Override
            public void onResult(boolean success, String resultDescription, UnReadBean objects) {
                if (success) {
                    if (objects.getData() == 0) {
                        tv_todo_size.setVisibility(View.GONE);
                    } else {
                        tv_todo_size.setVisibility(View.VISIBLE);
                        if (objects.getData() >= 100) {
                            tv_todo_size.setText("99");
                        } else {
                            tv_todo_size.setText(objects.getData() + "");
                        }
                    }
                } else {
                    tv_todo_size.setVisibility(View.GONE);
                }
            }
        });
        caiTodoUnreadAPI.request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EB_DoubleClick_Menu1 doubleClick_menu1) {
        // Scrolls to the first unread index recorded by the conversation observer, or to row 0 if
        // none.
        Mlog.d("接收到了双击事件,滑动到：" + unReadIndex);
        smoothMoveToPosition(recyclerView, unReadIndex);
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param mRecyclerView 要滑动的RecyclerView
     * @param position      要跳转的位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // The first and last visible rows come from the attached children. For example, with rows
        // 4 to 10 on screen, target 7 gives movePosition 3 and scrolls by that child's top offset
        // so row 7 reaches the top. Target 15 takes the last branch, and target 2 takes the first.
        if (position < firstItem) {
            // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // Guards the child index, since getChildAt counts only attached views and not adapter
            // positions.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在lastItem 之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用当前moveToPosition方法，执行上一个判断中的方法
            mRecyclerView.smoothScrollToPosition(position);
            // The flags are set after the scroll starts, and the scroll listener consumes them at
            // the next idle state.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /*
     * 打开搜索界面
     */
    private void showSearchPortal() {
        // Opens the full search screen, and is reached from both the search bar and the search
        // icon.
        Intent intent = new Intent(getContext(), SearchAllActivity.class);
        startActivity(intent);
    }

    /**
     * Request code that onActivityResult matches to read the scanner result.
     */
    private static final int REQUEST_CODE_SCAN_QR_CODE = 100;

    /*
     * 扫一扫
     */
    private void scan() {
        // Asks for camera permission before scanning. A rationale dialog can continue the request
        // chain, granting starts the scanner for a result, and denial offers the app settings
        // screen.
        PermissionUtils
                .permission("android.permission.CAMERA")
                .explain((activity, shouldRequest, chain) -> PermissionHelper.showExplainDialog(activity, "需要获取您的相机权限", "为保证拍照/录制视频或扫描二维码等功能正常使用，保证更好的体验，请授权开启，拒绝或取消授权不影响使用其他服务。", chain))
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(getContext(), ScanQRCodeActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SCAN_QR_CODE);
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.showOpenAppSettingDialog(getActivity(), "扫一扫", "相机权限");
                    }
                }).request();

    }

    private void initToolbar() {
        tv_title.setText("消息");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful scan passes the "SCAN_RESULT" extra to ScanUtils as a desktop-login code. A
        // cancelled battery-exemption request only shows a toast, and other codes go to the
        // superclass.
        switch (requestCode) {
            case REQUEST_CODE_SCAN_QR_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("SCAN_RESULT");
                    new ScanUtils(getActivity()).onScanPcQrCode(result);
                }
                break;
            case REQUEST_IGNORE_BATTERY_CODE:
                if (resultCode == UtilsTransActivity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "允许北京市机关事务综合服务平台后台运行，更能保证消息的实时性", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the register in afterViews, so no events reach this fragment
        // after its views are gone.
        EventBus.getDefault().unregister(this);
        if (isGundong)
            tv_notifiy.stopScroll();
        super.onDestroyView();
    }
}
