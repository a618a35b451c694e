/*
 * Base class for one input-panel extension. onBind gives it the fragment, view model and
 * conversation, and its activity results are routed back by tagging request codes with its list
 * position. onBind must run before startActivityForResult, which uses the stored fragment and
 * index.
 */
package cn.brimetec.chat.kit.conversation.ext.core;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.wildfirechat.model.Conversation;

/**
 * 会话扩展：输入面板"+"中的一项。点击时调用它标注 @ExtContextMenuItem 的方法；
 * 它通过 startActivityForResult 打开的页面的结果回到它自己的 onActivityResult。
 */
public abstract class ConversationExt {
    protected FragmentActivity activity;
    protected MessageViewModel messageViewModel;
    protected Conversation conversation;
    private Fragment fragment;
    /**
     * Position in ConversationExtManager's sorted list, set by onBind and encoded into request
     * codes.
     */
    private int index;

    void onBind(Fragment fragment, MessageViewModel messageViewModel, Conversation conversation, int index) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.messageViewModel = messageViewModel;
        this.conversation = conversation;
        this.index = index;
    }

    public abstract String title(Context context);

    public abstract int iconResId();

    // 小的排在前面
    public int priority() {
        return 0;
    }

    public String contextMenuTitle(Context context, String tag) {
        return title(context);
    }

    // requestCode 须小于 128
    protected void startActivityForResult(Intent intent, int requestCode) {
        // Example: index 0 and requestCode 5 give (1 << 7) | 5 = 133. Adding 1 keeps codes below
        // 128 from other sources apart from extension codes. A requestCode of 128 or more would
        // spill into the index bits.
        fragment.startActivityForResult(intent, ((index + 1) << 7) | requestCode);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
