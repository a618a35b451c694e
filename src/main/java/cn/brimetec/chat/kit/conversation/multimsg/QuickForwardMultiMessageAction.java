/*
 * Forwards a multi-selection of chat messages. onClick unwraps each UiMessage to its Message and
 * refuses the batch if it holds two or more location messages. Otherwise it opens ForwardActivity
 * with the list packed under "sub" inside a Bundle extra named "bundle".
 */
package cn.brimetec.chat.kit.conversation.multimsg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brimetec.chat.kit.conversation.forward.ForwardActivity;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.wildfirechat.message.LocationMessageContent;
import cn.wildfirechat.message.Message;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.List;

public class QuickForwardMultiMessageAction extends MultiMessageAction {
    private boolean canForWard = true;



    @Override
    public String title(Context context) {
        return "转发";
    }

    @Override
    public int iconResId() {
        return R.mipmap.ic_fowward;
    }



    @Override
    public void onClick(List<UiMessage> messages) {
        // Collects the raw messages in selection order and counts location contents in the same
        // pass.
        List<Message> msgList = new ArrayList<>();
        int locationCount = 0;
        for (UiMessage msg : messages) {
            msgList.add(msg.message);
            if (msg.message.content instanceof LocationMessageContent) {
                locationCount++;
            }
        }
        // For example, one location plus three text messages gives a count of 1 and is forwarded,
        // while two locations stop here with a toast and nothing is started.
        if (locationCount >= 2) {
            UIUtils.showToast("位置信息只能发送一条");
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ForwardActivity.class);
        Bundle bundle = new Bundle();
        // The cast holds because msgList is created as an ArrayList, and putParcelableArrayList
        // needs Message to be Parcelable.
        bundle.putParcelableArrayList("sub",
                (ArrayList<? extends Parcelable>) msgList);
        intent.putExtra("bundle", bundle);
        fragment.startActivity(intent);
    }

    @Override
    public boolean confirm() {
        // Returns false, so no confirmation step is requested and confirmPrompt has nothing to
        // supply.
        return false;
    }

    @Override
    public String confirmPrompt() {
        return null;
    }
}
