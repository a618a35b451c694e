/*
 * onCreate binds views, loads the channel through ChannelViewModel and closes with a toast when
 * none is found. The follow button checks the client's follow state at click time, follows through
 * listenChannel when needed, and then opens the Channel conversation and finishes this screen.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

/**
 * The channel of the "channelId" extra (for example from a scanned channel code): portrait, name and
 * description. One who does not follow it follows it with the button and enters its conversation;
 * a follower enters the conversation with it.
 */
public class ChannelInfoActivity extends AppCompatActivity {
    @BindView(R.id.portraitImageView)
    ImageView portraitImageView;
    @BindView(R.id.channelNameTextView)
    TextView channelTextView;
    @BindView(R.id.channelDescTextView)
    TextView channelDescTextView;
    @BindView(R.id.followChannelButton)
    Button followChannelButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private ChannelInfo channelInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the screen puts up its own toolbar as the action bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.channel_info_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("频道资料");
        String channelId = getIntent().getStringExtra("channelId");
        // A null extra skips the lookup and is treated like an unknown channel.
        channelInfo = channelId == null ? null : ViewModelProviders.of(this).get(ChannelViewModel.class).getChannelInfo(channelId, true);
        // The return after finish matters: finish does not stop onCreate, and the lines below
        // would dereference the null channelInfo.
        if (channelInfo == null) {
            Utils.showToast(this, "频道不存在");
            finish();
            return;
        }
        channelTextView.setText(channelInfo.name);
        channelDescTextView.setText(channelInfo.desc);
        GlideApp.with(this).load(channelInfo.portrait).placeholder(R.mipmap.icon_msgcenter_channel).into(portraitImageView);
        // The label reflects the state when the screen opens and is not updated afterwards, so the
        // click handler checks again.
        followChannelButton.setText(ChatManager.Instance().isListenedChannel(channelInfo.channelId) ? "进入频道" : "关注频道");
    }

    /**
     * The up arrow just finishes, since this class does not use WfcBaseActivity's handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @OnClick(R.id.followChannelButton)
    void followChannelButtonClick() {
        // Checked again because the state may have changed since the label was set.
        if (ChatManager.Instance().isListenedChannel(channelInfo.channelId)) {
            enterChannel();
            return;
        }
        // On success the conversation opens; on failure a toast shows the client's error code and
        // the screen stays open.
        ChatManager.Instance().listenChannel(channelInfo.channelId, true, new GeneralCallback() {
            @Override
            public void onSuccess() {
                enterChannel();
            }

            @Override
            public void onFail(int errorCode) {
                Utils.showToast(ChannelInfoActivity.this, "关注失败 " + errorCode);
            }
        });
    }

    private void enterChannel() {
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Channel, channelInfo.channelId, 0));
        intent.putExtra("conversationTitle", channelInfo.name);
        startActivity(intent);
        // This screen is removed, so back from the conversation does not return here.
        finish();
    }
}
