/*
 * Hosts one ConversationFragment and points it at the conversation carried in the launching
 * intent. This happens on first creation and again when the activity is reused with a new intent.
 * The title comes from the intent, or from ChatManager's name for the user, group or channel when
 * the intent gives none. The activity registers on the EventBus in afterViews, unregisters in
 * onDestroy, and finishes itself when an EB_FinishConversation event arrives.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.group.GroupInfoActivity;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_FinishConversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话页面。extra "conversation" 为会话，"conversationTitle" 为标题（没有时用对方、群或频道的名字）。
 * 菜单"会话详情"打开群资料（GroupInfoActivity）或 ConversationInfoActivity。
 */
public class ConversationActivity extends WfcBaseActivity {
    private ConversationFragment conversationFragment;
    private Conversation conversation;

    @Override
    protected int contentLayout() {
        return R.layout.conversation_activity;
    }

    @Override
    protected int menu() {
        return R.menu.conversation;
    }

    @Override
    protected void afterViews() {
        conversationFragment = new ConversationFragment();
        // The fragment is added before setupConversation runs. The fragment stores the
        // conversation and loads it only once its views exist.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, conversationFragment).commit();
        setupConversation(getIntent());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the conversation now shown.
        setIntent(intent);
        setupConversation(intent);
    }

    private void setupConversation(Intent intent) {
        conversation = intent.getParcelableExtra("conversation");
        String title = intent.getStringExtra("conversationTitle");
        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty title both
        // fall back to defaultTitle.
        setTitleText(TextUtils.isEmpty(title) ? defaultTitle(conversation) : title);
        conversationFragment.setupConversation(conversation);
    }

    private static String defaultTitle(Conversation conversation) {
        ChatManager chatManager = ChatManager.Instance();
        // Any type other than Single and Group is looked up as a channel. An unknown group falls
        // back to a fixed label, and an unknown channel to an empty title.
        switch (conversation.type) {
            case Single:
                return chatManager.getUserDisplayName(conversation.target);
            case Group:
                GroupInfo group = chatManager.getGroupInfo(conversation.target, false);
                return group == null ? "群聊" : group.name;
            default:
                ChannelInfo channel = chatManager.getChannelInfo(conversation.target, false);
                return channel == null ? "" : channel.name;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Groups open the group profile keyed by groupId. Every other type opens
        // ConversationInfoActivity with a ConversationInfo.
        if (item.getItemId() == R.id.menu_conversation_info && conversation.type == Conversation.ConversationType.Group) {
            Intent intent = new Intent(this, GroupInfoActivity.class);
            intent.putExtra("groupId", conversation.target);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.menu_conversation_info) {
            ConversationInfo info = ChatManager.Instance().getConversation(conversation);
            // A conversation ChatManager does not return gets a bare ConversationInfo holding only
            // the conversation, so the detail page always receives one.
            if (info == null) {
                info = new ConversationInfo();
                info.conversation = conversation;
            }
            Intent intent = new Intent(this, ConversationInfoActivity.class);
            intent.putExtra("conversationInfo", info);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves multi-select mode. The activity handles back normally only when the
        // fragment was not in that mode.
        if (!conversationFragment.exitMultiMessageMode()) {
            super.onBackPressed();
        }
    }

    // 频道资料页"进入频道"时，已打开的会话页面关闭
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishConversation(EB_FinishConversation event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in afterViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
