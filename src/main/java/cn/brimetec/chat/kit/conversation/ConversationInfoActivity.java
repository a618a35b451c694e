/*
 * Picks the detail page from the conversation type in the "conversationInfo" extra. Single chats
 * get SingleConversationInfoFragment. Every other type is treated as a channel and gets
 * ChannelConversationInfoNewFragment, each with its own title.
 */
package cn.brimetec.chat.kit.conversation;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 会话详情。extra "conversationInfo"：频道显示频道资料和文章（ChannelConversationInfoNewFragment），
 * 单聊显示 SingleConversationInfoFragment。
 */
public class ConversationInfoActivity extends WfcBaseActivity {

    @Override
    protected int contentLayout() {
        return R.layout.conversation_activity;
    }

    @Override
    protected void afterViews() {
        ConversationInfo conversationInfo = getIntent().getParcelableExtra("conversationInfo");
        Fragment fragment;
        // Only Single is checked, so any other type, including one that is not a channel, reaches
        // the channel page.
        if (conversationInfo.conversation.type == Conversation.ConversationType.Single) {
            setTitleText("聊天详情");
            fragment = SingleConversationInfoFragment.newInstance(conversationInfo);
        } else {
            setTitleText("公众号");
            fragment = ChannelConversationInfoNewFragment.newInstance(conversationInfo);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, fragment).commit();
    }
}
