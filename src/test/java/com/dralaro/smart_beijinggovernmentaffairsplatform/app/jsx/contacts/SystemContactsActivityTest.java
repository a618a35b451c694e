/*
 * A page in the web container calls the bridge method getSystemContacts, and the app opens
 * SystemContactsActivity over the phone's address book seeded by AppLogin.phoneContacts. Typing in
 * the search box filters the rows, and the contact tapped goes back to the page as JSON, read with
 * AppLogin.pageAnswer.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A web page picks one of the phone's contacts (jobs/dralaro.md C6, the bridge's getSystemContacts). */
@RunWith(RobolectricTestRunner.class)
public class SystemContactsActivityTest {

    @Test
    public void thePageGetsTheContactChosenFromTheFilteredAddressBook() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        // Name and number pairs, in the order they should be listed.
        AppLogin.phoneContacts("王五", "138 0000 0002", "王小明", "010-66668888", "周八", "13800000005");
        AppScreen screen = AppScreen.launch();
        DWebView page = AppLogin.openPage(screen);
        AppLogin.callPage(page, "getSystemContacts", "null");
        screen.settle();
        assertTrue(screen.top() instanceof SystemContactsActivity);
        // subList(2, 8) skips the screen's first two texts; each contact then shows its name
        // followed by its number.
        assertEquals(List.of("王五", "138 0000 0002", "王小明", "010-66668888", "周八", "13800000005"), screen.texts().subList(2, 8));

        ((EditText) screen.top().findViewById(R.id.ed_search)).setText("王");
        screen.settle();
        assertEquals(List.of("王五", "138 0000 0002", "王小明", "010-66668888"), screen.texts().subList(2, 6));
        screen.tap("王五");
        // The number handed back has its spaces removed: "138 0000 0002" becomes "13800000002".
        assertEquals("{\"name\":\"王五\",\"phone\":\"13800000002\"}", AppLogin.pageAnswer(page));
    }
}
