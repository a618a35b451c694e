package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.brimetec.chat.kit.ImSeed;
import cn.brimetec.chat.kit.contact.newfriend.FriendRequestListActivity;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.remote.ChatManager;
import standin.server.AppApi;

/** The phone's contacts who are staff, found by the backend, and invited all at once (entry 手机联系人 of the friend requests). */
@RunWith(RobolectricTestRunner.class)
public class PhoneContectListTest {

    /** The phone's address book: 李娜, 赵敏, the user's own number and a stranger. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String number : new String[]{"138 0000 0001", "+8613800000003", "13800000000", "139-1234-5678"}) {
                cursor.addRow(new Object[]{number});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void staffAmongTheContactsAreListedAndInvitedAllAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        ImSeed.connect();
        AppApi.registerWithIm();
        AppScreen screen = AppScreen.open(new Intent(app, FriendRequestListActivity.class));
        screen.tap("手机联系人");
        List<String> texts = screen.texts();
        assertEquals(texts.toString(), Arrays.asList("李娜", "添加", "赵敏", "添加"), texts.subList(texts.indexOf("李娜"), texts.size()));

        screen.top().findViewById(R.id.ll_add_recomend_friend).performLongClick();
        shadowOf(screen.top()).clickMenuItem(R.id.confirm);
        screen.tap("添加（2）");

        assertEquals("好友邀请已发送", ShadowToast.getTextOfLatestToast());
        List<String> invited = new ArrayList<>();
        for (FriendRequest request : ChatManager.Instance().getFriendRequest(false)) {
            invited.add(request.target);
        }
        assertTrue(invited.toString(), invited.containsAll(Arrays.asList(SignedIn.imId("13800000001"), SignedIn.imId("13800000003"))) && invited.size() == 2);
        assertTrue(screen.texts().toString(), screen.texts().contains("等待验证"));
    }
}
