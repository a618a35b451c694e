/*
 * Checks the phone contacts screen. Contacts given as name and number pairs are matched against
 * app users, and only the matches end the list, each with an add button. Choosing one contact and
 * pressing the counted add button sends an invitation. That contact then shows as awaiting
 * verification, while the other stays addable.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Phone contacts who use the app, invited as friends (jobs/dralaro.md C6). */
@RunWith(RobolectricTestRunner.class)
public class PhoneContectListActivityTest {

    @Test
    public void contactsWhoUseTheAppAreListedAndInvited() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        // Arguments alternate name and number. The numbers mix spaced, plain, landline,
        // country-prefixed and unknown forms, and the user's own number is among them. Only two
        // contacts are expected to be listed.
        AppLogin.phoneContacts("王强", "138 0000 0002", "自己", "13800000000", "家里", "010-66668888", "周八", "+8613800000005", "陌生人", "13912345678");
        AppScreen screen = AppScreen.launch();
        AppLogin.open(screen, PhoneContectListActivity.class, new Intent());
        List<String> texts = screen.texts();
        // Only the last four texts are compared, so whatever the screen shows above the list does
        // not matter.
        assertEquals(List.of("王强", "添加", "周八", "添加"), texts.subList(texts.size() - 4, texts.size()));

        AppLogin.longPress(screen, "王强");
        screen.tap("王强");
        // After the long press and tap, one contact is chosen, so the add button's label carries
        // the count 1.
        screen.tap("添加（1）");
        assertEquals("好友邀请已发送", ShadowToast.getTextOfLatestToast());
        texts = screen.texts();
        assertEquals(List.of("王强", "等待验证", "周八", "添加"), texts.subList(texts.size() - 4, texts.size()));
    }
}
