/*
 * Fills MyBaseUserListFragment's user RecyclerView, quick index bar and index-letter TextView from
 * an inflated layout. unbind nulls the same three fields again. A binding may be unbound only
 * once, and a repeat call throws instead of being ignored.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.QuickIndexBar;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MyBaseUserListFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind, and null afterwards marks the bindings as cleared.
     */
    private MyBaseUserListFragment target;

    public MyBaseUserListFragment_ViewBinding(MyBaseUserListFragment myBaseUserListFragment, View view) {
        this.target = myBaseUserListFragment;
        // Each lookup throws if its id is absent from the view tree or the view is not of the
        // requested class, so a layout lacking any of these ids fails at bind time.
        myBaseUserListFragment.usersRecyclerView = Utils.findRequiredViewAsType(view, R.id.usersRecyclerView, "field 'usersRecyclerView'", RecyclerView.class);
        myBaseUserListFragment.quickIndexBar = Utils.findRequiredViewAsType(view, R.id.quickIndexBar, "field 'quickIndexBar'", QuickIndexBar.class);
        myBaseUserListFragment.indexLetterTextView = Utils.findRequiredViewAsType(view, R.id.indexLetterTextView, "field 'indexLetterTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MyBaseUserListFragment myBaseUserListFragment = this.target;
        // Guards against double unbinding.
        if (myBaseUserListFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so this object no longer keeps
        // the fragment reachable.
        this.target = null;
        myBaseUserListFragment.usersRecyclerView = null;
        myBaseUserListFragment.quickIndexBar = null;
        myBaseUserListFragment.indexLetterTextView = null;
    }
}
