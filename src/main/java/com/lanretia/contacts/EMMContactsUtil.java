/*
 * Static entry point for the enterprise address book. Each call is passed straight to EMMContacts,
 * and the AsyncTask it returns is handed back so the caller can cancel the search.
 */
package com.lanretia.contacts;

import android.content.Context;
import android.os.AsyncTask;

import com.lanretia.contacts.callback.ContactsBaseCallBack;
import com.lanretia.contacts.response.ContactsAddressBookResponse;

/**
 * 企业通讯录对外入口
 */
public class EMMContactsUtil {

    /**
     * 按关键字（姓名、电话等）搜索通讯录
     */
    public static AsyncTask<String, Integer, Boolean> searchAddressBook(Context context, String searchkey, int page, int rows,
                                                                        ContactsBaseCallBack<ContactsAddressBookResponse> callBack) {
        // page and rows are forwarded unchanged, and results come back through callBack.
        return EMMContacts.searchAddressBook(context, searchkey, page, rows, callBack);
    }
}
