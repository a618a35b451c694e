/*
 * Sorts channel context-menu wrappers ascending by menu item priority, using one shared stateless
 * instance.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import java.util.Comparator;

/**
 * A stateless singleton comparator for ChannelListAdapter.ContextMenuItemWrapper items: lower
 * priority values come first.
 */
public final class ChannelContextMenuComparator implements Comparator<ChannelListAdapter.ContextMenuItemWrapper> {
    public static final ChannelContextMenuComparator INSTANCE = new ChannelContextMenuComparator();

    private ChannelContextMenuComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(ChannelListAdapter.ContextMenuItemWrapper obj, ChannelListAdapter.ContextMenuItemWrapper obj2) {
        // Integer.compare avoids the overflow a subtraction could hit; priorities 3 and 1 give a
        // positive result, so the item with 1 sorts first.
        return Integer.compare(obj.menuItem.priority(), obj2.menuItem.priority());
    }
}
