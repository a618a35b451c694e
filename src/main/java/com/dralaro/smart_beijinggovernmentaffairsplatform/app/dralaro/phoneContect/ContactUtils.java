/*
 * Reads every phone-number row from the device contacts provider, querying only the NUMBER column,
 * and wraps each normalised number in a MyContacts with only phone set. A contact with two numbers
 * gives two entries, and duplicates are kept.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * 读取手机通讯录(需要 READ_CONTACTS 权限)
 */
public class ContactUtils {

    /** 通讯录中的全部电话号码, 去掉空格、横线与 +86 前缀 */
    public static ArrayList<MyContacts> getAllContacts(Context context) {
        ArrayList<MyContacts> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            // A null cursor yields an empty list; try-with-resources closes the cursor otherwise.
            if (cursor == null) return list;
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number == null) continue;
                // Strips whitespace and hyphens first, e.g. "+86 138-0000-0000" becomes
                // "+8613800000000".
                number = number.replaceAll("[\\s-]", "");
                // The +86 prefix is then removed, e.g. "+8613800000000" becomes "13800000000";
                // other country codes are left as they are.
                if (number.startsWith("+86")) number = number.substring(3);
                MyContacts contact = new MyContacts();
                contact.phone = number;
                list.add(contact);
            }
        }
        return list;
    }
}
