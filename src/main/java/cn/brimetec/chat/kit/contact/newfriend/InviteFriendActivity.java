/*
 * Builds a friend request for the user passed in the "userInfo" extra, and closes at once when
 * that extra is missing. The confirm menu item sends the introduction text as the request reason
 * through the chat client. The screen closes only after the client reports success; on failure it
 * stays open and shows the error code, so the request can be sent again.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

/**
 * Sends a friend request to the user of the "userInfo" extra, with an editable introduction that
 * starts as "我是 " and the user's own name.
 */
public class InviteFriendActivity extends WfcBaseActivity {
    @BindView(R.id.introTextView)
    TextView introTextView;

    private UserInfo userInfo;

    @Override
    protected int contentLayout() {
        return R.layout.contact_invite_activity;
    }

    @Override
    protected int menu() {
        return R.menu.contact_invite;
    }

    @Override
    protected void afterViews() {
        userInfo = getIntent().getParcelableExtra("userInfo");
        if (userInfo == null) {
            finish();
            return;
        }
        setTitleText("申请添加朋友");
        ChatManager chatManager = ChatManager.Instance();
        // Prefilled from the signed-in user's display name, which the user may edit or clear
        // before sending.
        introTextView.setText("我是 " + chatManager.getUserDisplayName(chatManager.getUserId()));
    }

    @OnClick(R.id.clearImageButton)
    void clear() {
        introTextView.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            invite();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void invite() {
        // Reads the text at send time, so edits and the clear button both take effect, and an
        // empty text is sent as it is.
        ChatManager.Instance().sendFriendRequest(userInfo.uid, introTextView.getText().toString(), null, new GeneralCallback() {
            @Override
            public void onSuccess() {
                Utils.showToast(InviteFriendActivity.this, "好友邀请已发送");
                finish();
            }

            @Override
            public void onFail(int errorCode) {
                Utils.showToast(InviteFriendActivity.this, "邀请失败 " + errorCode);
            }
        });
    }
}
