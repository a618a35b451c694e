package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.widget.ProgressFragment;
import cn.brimetec.chat.kit.widget.ViewPagerFixed_Ma;
import cn.wildfirechat.model.Conversation;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyCount;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetPublicshCountAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.IMInitAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_BandageCount;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_DoubleClick_Menu1;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_DoubleClick_Menu3;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_DoubleClick_Menu4;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.NewPlatformFragment;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.model.LoginResult;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment.ChatContactListFragment;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment.IMFragment;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment.MineFragment;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment.NewsFragment;
import com.dralaro.smart_beijinggovernmentaffairsplatform.appupdate.AppUpdateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：底部五个标签 消息、通讯录、动态、工作台、我的。进入时初始化即时通讯（取得 IM 账号并连接），
 * 处理登录带来的版本检查，以及推送点击带来的跳转（会话、动态通知、会议）。
 * 再次点击当前标签会发出 EB_DoubleClick_MenuN（N 为标签序号，从 1 开始）。
 */
public class MainActivity extends WfcBaseActivity implements GetPublicshCountAPI.GetPublicshCountIF {

    private static final int TAB_MESSAGE = 0;
    private static final int TAB_NEWS = 2;

    @BindView(R.id.bottomNavigationView)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.contentViewPager)
    ViewPagerFixed_Ma contentViewPager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private final Fragment[] fragments = new Fragment[5];
    private final int[] menuIds = {R.id.tab_message, R.id.tab_contact, R.id.tab_news, R.id.tab_platform, R.id.tab_mine};

    @Override
    protected int contentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean showHomeMenuItem() {
        return false;
    }

    @Override
    protected void afterViews() {
        toolbar.setVisibility(View.GONE);
        EventBus.getDefault().register(this);

        fragments[0] = new IMFragment();
        fragments[1] = new ChatContactListFragment();
        fragments[2] = new NewsFragment();
        fragments[3] = new NewPlatformFragment();
        fragments[4] = new MineFragment();
        contentViewPager.setScroll(false);
        contentViewPager.setOffscreenPageLimit(fragments.length);
        contentViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // 离开动态页时停止页面里正在播放的视频
                if (contentViewPager.getCurrentItem() == TAB_NEWS) {
                    ((NewsFragment) fragments[TAB_NEWS]).videosStop();
                }
                contentViewPager.setCurrentItem(indexOf(item.getItemId()), false);
                return true;
            }
        });
        bottomNavigationView.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                switch (indexOf(item.getItemId())) {
                    case TAB_MESSAGE:
                        EventBus.getDefault().post(new EB_DoubleClick_Menu1());
                        break;
                    case TAB_NEWS:
                        EventBus.getDefault().post(new EB_DoubleClick_Menu3());
                        break;
                    case 3:
                        EventBus.getDefault().post(new EB_DoubleClick_Menu4());
                        break;
                }
            }
        });

        initIM();

        if (!TextUtils.isEmpty(getIntent().getStringExtra("needAppUpdate"))) {
            new AppUpdateUtil(this, true).checkUpdata();
        }
        handleJump(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleJump(intent);
    }

    private int indexOf(int menuId) {
        for (int i = 0; i < menuIds.length; i++) {
            if (menuIds[i] == menuId) {
                return i;
            }
        }
        return 0;
    }

    private void selectTab(int index) {
        bottomNavigationView.setSelectedItemId(menuIds[index]);
    }

    /**
     * 即时通讯：已保存 IM 账号时直接连接，否则先向服务端初始化取得账号和令牌并保存到 config。
     */
    private void initIM() {
        SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
        String id = config.getString("id", null);
        String token = config.getString("token", null);
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
            if (!id.equals(ChatManagerHolder.gChatManager.getUserId())) {
                ChatManagerHolder.gChatManager.connect(id, token);
            }
            return;
        }
        String access_token = CacheUserInfo.getInstance().getAccess_token();
        String loginName = CacheUserInfo.getInstance().getLoginName();
        progressBar.setVisibility(View.VISIBLE);
        new IMInitAPI(access_token, loginName, ChatManagerHolder.gChatManager.getClientId(), new IMInitAPI.IMInitAPIIF() {
            @Override
            public void onIMInitAPIIFResult(boolean isSuccess, LoginResult loginResult, int errorCode, String msg) {
                progressBar.setVisibility(View.GONE);
                if (isSuccess) {
                    config.edit().putString("id", loginResult.getUserId())
                            .putString("token", loginResult.getToken())
                            .apply();
                    ChatManagerHolder.gChatManager.connect(loginResult.getUserId(), loginResult.getToken());
                } else {
                    Mlog.d("IM初始化失败：" + errorCode + " " + msg);
                    Utils.showToast(MainActivity.this, "消息服务初始化失败" + (TextUtils.isEmpty(msg) ? "" : "：" + msg));
                }
            }
        }).request();
    }

    /**
     * 推送点击的跳转：聊天消息打开会话；工作动态、资讯打开动态页对应的列表；会议消息回到消息页。
     */
    private void handleJump(Intent intent) {
        Conversation conversation = intent.getParcelableExtra("conversation");
        if (conversation != null && "1".equals(intent.getStringExtra("jumpType"))) {
            selectTab(TAB_MESSAGE);
            Intent chat = new Intent(this, ConversationActivity.class);
            chat.putExtra("conversation", conversation);
            startActivity(chat);
            return;
        }
        String showtype = intent.getStringExtra("showtype");
        if ("works".equals(showtype) || "notices".equals(showtype)) {
            selectTab(TAB_NEWS);
            // 标签页在界面布局后才建立，之后再打开列表
            contentViewPager.post(() -> ((NewsFragment) fragments[TAB_NEWS]).setUrl(newsListUrl(showtype)));
        } else if ("meetingType".equals(showtype)) {
            selectTab(TAB_MESSAGE);
        }
    }

    private String newsListUrl(String showtype) {
        CacheUserInfo user = CacheUserInfo.getInstance();
        return Values.newsUrl(user.getAccess_token(), user.getRefresh_token(),
                user.getInfobean().getCadreOrService(), user.getInfobean().getOfficeArea()) + "#/tab/3/" + showtype;
    }

    /**
     * 动态标签的角标，0 时去掉。
     */
    public void updateDongTaiBadgeView(int count) {
        if (count > 0) {
            BadgeDrawable badge = bottomNavigationView.getOrCreateBadge(R.id.tab_news);
            badge.setNumber(count);
            badge.setVisible(true);
        } else {
            bottomNavigationView.removeBadge(R.id.tab_news);
        }
    }

    public void hideUnreadFriendRequestBadgeView() {
        bottomNavigationView.removeBadge(R.id.tab_contact);
    }

    /**
     * 动态页打开某类列表后，清零该类的角标：1 工作动态、2 资讯、3 内部新闻、4 内部通知。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBandageCount(EB_BandageCount event) {
        switch (event.getType()) {
            case 1:
                MyApp.WorksCount = 0;
                break;
            case 2:
                MyApp.NewsCount = 0;
                break;
            case 3:
                MyApp.InnerNewsCount = 0;
                break;
            case 4:
                MyApp.InnerNoticeCount = 0;
                break;
        }
        updateDongTaiBadgeView(MyApp.NewsCount + MyApp.WorksCount + MyApp.InnerNewsCount + MyApp.InnerNoticeCount);
    }

    /**
     * 动态页加载完列表后查询到的各类未读数，交给动态页的页面和角标显示。
     */
    @Override
    public void onPublishCount(boolean isSuccess, int worksCount, int newsCount, int innerNewsCount, int innerNoticeCount) {
        if (!isSuccess) {
            return;
        }
        MyApp.WorksCount = worksCount;
        MyApp.NewsCount = newsCount;
        MyApp.InnerNewsCount = innerNewsCount;
        MyApp.InnerNoticeCount = innerNoticeCount;
        postCount(60001, worksCount);
        postCount(60002, newsCount);
        postCount(60003, innerNewsCount);
        postCount(60004, innerNoticeCount);
    }

    private void postCount(int type, int count) {
        MyCount myCount = new MyCount();
        myCount.setType(type);
        myCount.setCount(count);
        EventBus.getDefault().post(myCount);
    }

    @Override
    public void onBackPressed() {
        Fragment current = fragments[contentViewPager.getCurrentItem()];
        if (current instanceof ProgressFragment && ((ProgressFragment) current).onpresssback()) {
            return;
        }
        // 首页返回时退到后台，不结束
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
