/*
 * Lets the user pick a phone contact. After READ_CONTACTS is granted, it loads every phone row
 * (name and number, ordered by display name) into contacts and filters them into shown by the
 * search text. Tapping a row posts a ContactEvent on the default EventBus and finishes the
 * activity. contacts holds the full list and shown is the filtered list the adapter reads; filter
 * rebuilds shown and notifies the adapter. If permission is denied, a dialog points to the app
 * settings and the list stays empty.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.contacts;

import android.Manifest;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择一个手机通讯录联系人（可按姓名或号码搜索），选中后把 {"name","phone"} 发给打开它的网页（ContactEvent）并关闭。
 */
public class SystemContactsActivity extends WfcBaseActivity {

    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.rv_my_contacts)
    RecyclerView rv_my_contacts;

    /**
     * Each entry is {name, number} as read from the cursor, and either may be null; a contact with
     * two numbers gives two entries because the query runs over phone rows.
     */
    private final List<String[]> contacts = new ArrayList<>();
    /**
     * Holds the same arrays as contacts, not copies, and is the only list the adapter reads.
     */
    private final List<String[]> shown = new ArrayList<>();

    /**
     * 选中的联系人，json 为 {"name":姓名,"phone":号码}。
     */
    public static class ContactEvent {
        public final String json;

        public ContactEvent(String json) {
            this.json = json;
        }
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_system_contacts;
    }

    @Override
    protected void afterViews() {
        setTitleText("手机通讯录");
        rv_my_contacts.setLayoutManager(new LinearLayoutManager(this));
        rv_my_contacts.setAdapter(new ContactAdapter());
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; the text is trimmed first, so "  138 " searches for
                // "138".
                filter(s.toString().trim());
            }
        });
        // explain supplies the rationale dialog and hands it shouldRequest, which lets the request
        // go on or stop.
        PermissionUtils.permission(Manifest.permission.READ_CONTACTS)
                .explain((activity, denied, shouldRequest) -> PermissionHelper.showExplainDialog(activity, "需要获取您的通讯录权限", "为保证选择联系人功能正常使用，请授权开启，拒绝或取消授权不影响使用其他服务。", shouldRequest))
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        loadContacts();
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.showOpenAppSettingDialog(SystemContactsActivity.this, "选择联系人", "通讯录权限");
                    }
                }).request();
    }

    private void loadContacts() {
        // Clearing first keeps a repeated grant callback from duplicating entries.
        contacts.clear();
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            // The query can return null, so the loop checks the cursor; try-with-resources closes
            // it either way.
            while (cursor != null && cursor.moveToNext()) {
                contacts.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        // Re-applies the current search, so text typed before loading finished still filters the
        // new list.
        filter(ed_search.getText().toString().trim());
    }

    private void filter(String keyword) {
        shown.clear();
        for (String[] contact : contacts) {
            // Case-sensitive substring match on the name or the number, and an empty keyword keeps
            // every entry; for example, "138" matches "13812345678" but not "138 1234 5678" split
            // as "13 81…", because numbers are matched as stored, spaces included.
            if (keyword.isEmpty() || (contact[0] != null && contact[0].contains(keyword)) || (contact[1] != null && contact[1].contains(keyword))) {
                shown.add(contact);
            }
        }
        // A full refresh, because the whole filtered list was rebuilt.
        rv_my_contacts.getAdapter().notifyDataSetChanged();
    }

    private void choose(String[] contact) {
        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null name removes the key, so a contact without a name is
            // sent without "name".
            json.put("name", contact[0]);
            // Spaces are stripped, so "138 1234 5678" becomes "13812345678"; a missing number is
            // sent as "".
            json.put("phone", contact[1] == null ? "" : contact[1].replace(" ", ""));
        } catch (JSONException ignored) {
        }
        // The result leaves only through this event; setResult is not used.
        EventBus.getDefault().post(new ContactEvent(json.toString()));
        finish();
    }

    /**
     * An inner class, so it reads shown and calls choose on the activity directly.
     */
    private class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            String[] contact = shown.get(position);
            holder.tv_name.setText(contact[0]);
            holder.tv_phone.setText(contact[1]);
            // The click captures the array bound here; filter notifies after every rebuild, so
            // rows and arrays stay in step.
            holder.itemView.setOnClickListener(v -> choose(contact));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tv_name;
            final TextView tv_phone;

            Holder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_phone = itemView.findViewById(R.id.tv_phone);
            }
        }
    }
}
