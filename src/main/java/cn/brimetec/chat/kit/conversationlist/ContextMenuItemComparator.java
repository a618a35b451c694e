/*
 * Sorts context menu wrappers in ascending order of their menu item's priority, using one shared,
 * stateless instance.
 */
package cn.brimetec.chat.kit.conversationlist;

import java.util.Comparator;

public final class ContextMenuItemComparator implements Comparator<ConversationListAdapter.ContextMenuItemWrapper> {
    public static final ContextMenuItemComparator INSTANCE = new ContextMenuItemComparator();

    private ContextMenuItemComparator() {
    }

    @Override
    public int compare(ConversationListAdapter.ContextMenuItemWrapper source, ConversationListAdapter.ContextMenuItemWrapper target) {
        // Float.compare ranks NaN above every number and -0.0 below 0.0, so the ordering stays
        // consistent.
        return Float.compare(source.menuItem.priority(), target.menuItem.priority());
    }
}
