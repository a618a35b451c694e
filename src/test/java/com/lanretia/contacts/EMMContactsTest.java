/*
 * Exercises the contacts API for a logged-in session. Each request is started with a callback, and
 * call turns that asynchronous callback into a return value by waiting until one branch fills a
 * shared one-slot array. names builds on call for list responses and picks one field from each map
 * in datas. The tests read the department tree, a department's members and one person's details,
 * and search by phone number. They also check that adding the same top contact twice fails with
 * 4004, and that asking for an unknown department fails the same way.
 */
package com.lanretia.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.AsyncTask;

import com.lanretia.EmmTests;
import com.lanretia.contacts.callback.ContactsBaseCallBack;
import com.lanretia.contacts.response.ContactsAddressBookDetailResponse;
import com.lanretia.contacts.response.ContactsAddressBookResponse;
import com.lanretia.https.entity.EMMBaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EMMContactsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EmmTests.login();
    }

    /**
     * Lets each EMMContacts method, which takes the callback last, be passed as a lambda, so one
     * helper runs them all. The returned task is not used.
     */
    private interface Request<T> {
        AsyncTask<String, Integer, Boolean> send(ContactsBaseCallBack<T> callback);
    }

    /** The response, or "failure:<code>" / "error:<msg>". */
    private static <T> Object call(Request<T> request) throws Exception {
        // A one-element array, because the anonymous callback can only write to an effectively
        // final variable. A null slot means no answer yet.
        final Object[] answer = new Object[1];
        request.send(new ContactsBaseCallBack<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(int code, String msg) {
                answer[0] = "failure:" + code;
            }

            @Override
            public void onError(String message) {
                answer[0] = "error:" + message;
            }
        });
        // onStart leaves the slot empty, so the wait ends on a success, failure or error.
        EmmTests.await(() -> answer[0] != null);
        return answer[0];
    }

    /** One field of each entry that a list call answers. */
    private static List<Object> names(Request<ContactsAddressBookResponse> request, String field) throws Exception {
        List<Object> names = new ArrayList<>();
        // The cast assumes the call succeeded, so only requests expected to succeed go through
        // names. Each entry is read as a map keyed by field name.
        for (Object entry : ((ContactsAddressBookResponse) call(request)).datas) {
            names.add(((Map<?, ?>) entry).get(field));
        }
        return names;
    }

    @Test
    public void theAddressBookIsReadByDepartmentAndSearched() throws Exception {
        // An empty department id is expected to list the top level. The overload without paging,
        // given a user id, returns that person's details instead of a list.
        assertEquals(List.of("市政府办公厅"), names(cb -> EMMContacts.getAddressBook(app, "", 1, 20, cb), "deptname"));
        assertEquals(List.of("张三", "王五"), names(cb -> EMMContacts.getAddressBook(app, "d2", 1, 20, cb), "name"));
        ContactsAddressBookDetailResponse wangwu = (ContactsAddressBookDetailResponse)
                call((ContactsBaseCallBack<ContactsAddressBookDetailResponse> cb) -> EMMContacts.getAddressBook(app, "u-wangwu", cb));
        assertEquals("13800000003", wangwu.data.get("mobile"));

        assertEquals(List.of("李四"), names(cb -> EMMContactsUtil.searchAddressBook(app, "13800000002", 1, 15, cb), "name"));
        assertEquals(List.of(), names(cb -> EMMContactsUtil.searchAddressBook(app, "13900000000", 1, 15, cb), "name"));
    }

    @Test
    public void aTopContactIsKeptOnceAndAnUnknownDepartmentFails() throws Exception {
        // Deleting first clears any top contact left by other tests, so the first put below is
        // expected to succeed. The delete's own answer is not checked.
        call((ContactsBaseCallBack<EMMBaseResponse> cb) -> EMMContacts.deleteTopContacts(app, "u-lisi", cb));
        assertEquals(EMMBaseResponse.class, call((ContactsBaseCallBack<EMMBaseResponse> cb) -> EMMContacts.putTopContacts(app, "u-lisi", cb)).getClass());
        // A second put of the same user is refused with 4004, and the list below holds the contact
        // once.
        assertEquals("failure:4004", call((ContactsBaseCallBack<EMMBaseResponse> cb) -> EMMContacts.putTopContacts(app, "u-lisi", cb)));
        assertEquals(List.of("u-lisi"), names(cb -> EMMContacts.getTopContacts(app, 1, 20, cb), "userid"));

        assertEquals("failure:4004", call((ContactsBaseCallBack<ContactsAddressBookResponse> cb) -> EMMContacts.getAddressBook(app, "d9", 1, 20, cb)));
    }
}
