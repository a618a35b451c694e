package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Phone contacts who use the app, invited as friends (jobs/dralaro.md C6). */
@RunWith(RobolectricTestRunner.class)
public class PhoneContectListActivityTest {

    @Test
    public void contactsWhoUseTheAppAreListedAndInvited() throws Exception {
        AppLogin.signIn(0, "o1");
        phoneContacts("王五", "138 0000 0002", "自己", "13800000000", "家里", "010-66668888", "周八", "+8613800000005", "陌生人", "13912345678");
        AppScreen screen = AppScreen.launch();
        AppLogin.open(screen, PhoneContectListActivity.class, new Intent());
        List<String> texts = screen.texts();
        assertEquals(List.of("王五", "添加", "周八", "添加"), texts.subList(texts.size() - 4, texts.size()));

        AppLogin.longPress(screen, "王五");
        screen.tap("王五");
        screen.tap("添加（1）");
        assertEquals("好友邀请已发送", ShadowToast.getTextOfLatestToast());
        texts = screen.texts();
        assertEquals(List.of("王五", "等待验证", "周八", "添加"), texts.subList(texts.size() - 4, texts.size()));
    }

    /** The device's address book (name, number pairs), as the contacts provider holds it. */
    static void phoneContacts(String... namesAndNumbers) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Contacts.rows = namesAndNumbers;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    public static class Contacts extends ContentProvider {
        static String[] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i += 2) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = projection[c].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? rows[i + 1] : rows[i];
                }
                cursor.addRow(row);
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
