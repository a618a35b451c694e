/*
 * Lets the user pick a target conversation for messages passed in the intent, then shows a
 * ForwardPromptView confirmation and forwards the messages, plus any typed note, through
 * ForwardViewModel. The activity closes on success and stays open with a toast on failure, so
 * another target can be picked.
 */
package cn.brimetec.chat.kit.conversation.forward;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import cn.brimetec.chat.kit.conversation.pick.PickOrCreateConversationActivity;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;


import java.util.ArrayList;
import java.util.List;

/**
 * 转发消息：extra "bundle" 中的 "sub" 为要转发的消息。选择会话并确认（可附留言）后逐条发出。
 */
public class ForwardActivity extends PickOrCreateConversationActivity {
    private List<Message> messages;

    @Override
    protected void afterViews() {
        super.afterViews();
        setTitleText("选择一个聊天");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle gives an empty list rather than null.
        messages = bundle == null ? new ArrayList<>() : bundle.getParcelableArrayList("sub");
    }

    @Override
    protected void onPickOrCreateConversation(Conversation conversation, String name, String portrait) {
        ForwardPromptView view = new ForwardPromptView(this);
        // A single message shows its own digest; otherwise a count line appears, such as
        // "[逐条转发]共3条消息" for three messages.
        view.bind(name, portrait, messages.size() == 1 ? messages.get(0).digest() : "[逐条转发]共" + messages.size() + "条消息");
        new AlertDialog.Builder(this)
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", (dialog, which) -> {
                    // A copy, so adding the note does not change the messages field if the user
                    // sends again after a failure.
                    List<Message> toSend = new ArrayList<>(messages);
                    if (!TextUtils.isEmpty(view.getEditText())) {
                        // Forwarding reads only content, so the note Message needs no conversation
                        // or sender; it is appended last and so is sent after the forwarded
                        // messages.
                        Message note = new Message();
                        note.content = new TextMessageContent(view.getEditText());
                        toSend.add(note);
                    }
                    // ViewModelProviders.of(this) reuses one view model per activity; each send
                    // returns a new LiveData, observed for this activity's lifecycle.
                    ViewModelProviders.of(this).get(ForwardViewModel.class).forward(conversation, toSend).observe(this, result -> {
                        if (result.isSuccess()) {
                            Toast.makeText(this, "转发成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(this, "转发失败" + result.getErrorCode(), Toast.LENGTH_SHORT).show();
                        }
                    });
                })
                .show();
    }
}
