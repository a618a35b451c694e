/*
 * Footer row that shows the adapter's contact count followed by a fixed label. The number comes
 * from the adapter, not from the bound value.
 */
package cn.brimetec.chat.kit.contact.viewholder.footer;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.ContactCountFooterValue;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * The footer of the contact list: how many contacts it holds.
 */
public class ContactCountViewHolder extends FooterViewHolder<ContactCountFooterValue> {
    private final TextView countTextView;

    public ContactCountViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        countTextView = itemView.findViewById(R.id.countTextView);
    }

    @Override
    public void onBind(ContactCountFooterValue value) {
        // The passed value is not read. A null adapter would throw here, because getContactCount
        // is called on it with no check.
        countTextView.setText(adapter.getContactCount() + "位联系人");
    }
}
