/*
 * Wires eight view fields of a FriendRequestListFragment to views found by id under a given root
 * view, and sets those fields back to null in unbind, which may run once per binding.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class FriendRequestListFragment_ViewBinding implements Unbinder {
    private FriendRequestListFragment target;

    public FriendRequestListFragment_ViewBinding(FriendRequestListFragment target, View source) {
        this.target = target;

        // Butter Knife's Utils.findRequiredViewAsType throws if the id is missing or the view has
        // another type; the quoted field name goes into that error message.
        target.noNewFriendLinearLayout = Utils.findRequiredViewAsType(source, R.id.noNewFriendLinearLayout, "field 'noNewFriendLinearLayout'", LinearLayout.class);
        // This field is filled from the view with id newFriendListLinearLayout, whose name differs
        // from the field's.
        target.newFriendLinearLayout = Utils.findRequiredViewAsType(source, R.id.newFriendListLinearLayout, "field 'newFriendLinearLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friendRequestListRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.sendfriendRequestListRecyclerView = Utils.findRequiredViewAsType(source, R.id.sendfriendRequestListRecyclerView, "field 'sendfriendRequestListRecyclerView'", RecyclerView.class);
        target.newFriendList = Utils.findRequiredViewAsType(source, R.id.newFriendList, "field 'newFriendList'", RecyclerView.class);
        target.ll_recommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'll_recommend'", LinearLayout.class);
        target.ll_phoneContect = Utils.findRequiredViewAsType(source, R.id.ll_phoneContect, "field 'll_phoneContect'", LinearLayout.class);
        target.btn_all_agree = Utils.findRequiredViewAsType(source, R.id.btn_all_agree, "field 'btn_all_agree'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local lets the field be cleared first; a second call then sees
        // null and throws.
        FriendRequestListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every field bound above drops the fragment's references to these views.
        target.noNewFriendLinearLayout = null;
        target.newFriendLinearLayout = null;
        target.recyclerView = null;
        target.sendfriendRequestListRecyclerView = null;
        target.newFriendList = null;
        target.ll_recommend = null;
        target.ll_phoneContect = null;
        target.btn_all_agree = null;
    }
}
