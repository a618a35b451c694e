/*
 * Holds a conversation page's extensions sorted by priority and binds each one with its list
 * position. Clicks go to an extension's annotated method. Request codes built by
 * ConversationExt.startActivityForResult are decoded here so each result reaches the extension
 * that started it.
 */
package cn.brimetec.chat.kit.conversation.ext.core;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ext.ScheduleExt;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.wildfirechat.model.Conversation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一个会话页面的全部扩展，按 priority 排序。
 */
public class ConversationExtManager {
    private final List<ConversationExt> exts = new ArrayList<>();

    public ConversationExtManager() {
        exts.add(new ScheduleExt());
        // Sorting happens once, before onBind assigns indexes, so an index stays valid when
        // results are decoded.
        Collections.sort(exts, (a, b) -> Integer.compare(a.priority(), b.priority()));
    }

    public List<ConversationExt> getExts() {
        return exts;
    }

    public void onBind(Fragment fragment, MessageViewModel messageViewModel, Conversation conversation) {
        for (int i = 0; i < exts.size(); i++) {
            exts.get(i).onBind(fragment, messageViewModel, conversation, i);
        }
    }

    // 调用扩展的 @ExtContextMenuItem 方法
    public void onExtClick(ConversationExt ext, View containerView, Conversation conversation) {
        // Only the first annotated public method that getMethods returns is called; if there are
        // several, which one runs is unspecified. It must accept (View, Conversation). An
        // extension without one does nothing.
        for (Method method : ext.getClass().getMethods()) {
            if (method.isAnnotationPresent(ExtContextMenuItem.class)) {
                try {
                    method.invoke(ext, containerView, conversation);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("ext " + ext.getClass(), e);
                }
                return;
            }
        }
    }

    // 返回 true 表示结果属于某个扩展
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: 133 >> 7 = 1, minus 1 gives index 0, and 133 & 0x7F = 5 is the extension's own
        // code. Codes below 128 give index -1 and return false, leaving them for other handlers.
        int index = (requestCode >> 7) - 1;
        if (index < 0 || index >= exts.size()) {
            return false;
        }
        exts.get(index).onActivityResult(requestCode & 0x7F, resultCode, data);
        return true;
    }
}
