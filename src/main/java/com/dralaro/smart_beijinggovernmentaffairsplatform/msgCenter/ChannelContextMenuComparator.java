/*
 * Orders context menu item wrappers by the priority of their wrapped menu item.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import java.util.Comparator;

/**
 * A stateless singleton comparator for ChannelListAdapter.ContextMenuItemWrapper items: lower
 * priority values come first.
 */
public final class ChannelContextMenuComparator implements Comparator<ChannelListAdapter.ContextMenuItemWrapper> {
    public static final ChannelContextMenuComparator INSTANCE = new ChannelContextMenuComparator();

    /**
     * Private so that INSTANCE stays the only instance and all callers share it.
     */
    private ChannelContextMenuComparator() {
    }

    @Override
    public final int compare(ChannelListAdapter.ContextMenuItemWrapper left, ChannelListAdapter.ContextMenuItemWrapper right) {
        // Integer.compare avoids the overflow that subtracting priorities could cause. For
        // example, priorities 2 and 5 give a negative result, so 2 sorts first, while equal
        // priorities give 0.
        return Integer.compare(left.menuItem.priority(), right.menuItem.priority());
    }
}
