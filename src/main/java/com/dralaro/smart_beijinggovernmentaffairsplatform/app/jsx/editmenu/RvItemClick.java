/*
 * Starts an ItemTouchHelper drag when the user long-presses a cell of the given RecyclerView. It
 * watches touches without consuming them, so taps still reach the cells.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 长按已添加的应用开始拖动。
 */
public class RvItemClick implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;

    public RvItemClick(RecyclerView recyclerView, Activity activity, ItemTouchHelper itemTouchHelper) {
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Finds the cell under the press point; a press on empty space starts nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    itemTouchHelper.startDrag(recyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the touch stream to the RecyclerView and its cells.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
