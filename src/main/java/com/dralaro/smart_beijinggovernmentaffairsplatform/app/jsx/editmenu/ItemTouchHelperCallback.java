/*
 * Lets the user reorder the added apps by dragging, swapping entries in the shared list as the
 * dragged cell passes others. Swiping is off, and a drag only starts when RvItemClick calls
 * startDrag.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * 已添加应用的拖动排序，拖动由 RvItemClick 在长按时开始。
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final List<FunctionItem> data;
    private final FunctionBlockAdapter adapter;

    public ItemTouchHelperCallback(List<FunctionItem> data, FunctionBlockAdapter adapter) {
        this.data = data;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // All four directions are allowed because the apps sit in a grid.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        // A holder that is not yet laid out reports -1, so the move is refused.
        if (fromPosition < 0 || toPosition < 0) {
            return false;
        }
        // data must be the same list the adapter shows, or the grid order and the list drift
        // apart.
        Collections.swap(data, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Dragging starts from RvItemClick's long press instead of ItemTouchHelper's own
        // detection.
        return false;
    }
}
