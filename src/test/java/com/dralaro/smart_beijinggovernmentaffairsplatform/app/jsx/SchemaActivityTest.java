/*
 * Starts SchemaActivity with ACTION_VIEW links of the app's scheme after saving a signed-in user.
 * The data query parameter holds URL-encoded JSON: type 1 with a url opens DWebViewActivity, whose
 * FunctionItem extra carries that url. A link with no query opens MainActivity, and a type of 2 is
 * refused with a toast.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The deep link (jobs/dralaro.md §1, G5): a link of the app's scheme opens its page, or the app. */
@RunWith(RobolectricTestRunner.class)
public class SchemaActivityTest {

    @Test
    public void aLinkWithAPageOpensItInTheWebContainer() throws Exception {
        SignedIn.save("13800000000");
        // Uri.encode keeps the JSON's braces, quotes and colons intact inside the query parameter.
        AppScreen screen = AppScreen.open(link("bjjgfw://open?data=" + Uri.encode("{\"type\":1,\"url\":\"https://h5.example/apps/a-gw/\"}")));
        assertTrue(screen.top() instanceof DWebViewActivity);
        assertEquals("https://h5.example/apps/a-gw/", ((FunctionItem) screen.top().getIntent().getSerializableExtra("app")).url);
    }

    @Test
    public void aLinkWithoutAQueryStartsTheAppAndABadOneIsRefused() throws Exception {
        SignedIn.save("13800000000");
        assertTrue(AppScreen.open(link("bjjgfw://open")).top() instanceof MainActivity);

        AppScreen.open(link("bjjgfw://open?data=" + Uri.encode("{\"type\":2,\"url\":\"https://h5.example/\"}")));
        // The toast has a custom view, so its text is read from a TextView found inside that view.
        TextView toast = SignedIn.find(ShadowToast.getLatestToast().getView(), TextView.class, null);
        // Only the prefix of the message is fixed; the rest of it is not checked.
        assertTrue(toast.getText().toString().startsWith("数据参数问题"));
    }

    private static Intent link(String uri) {
        // setClass sends the intent straight to SchemaActivity instead of resolving it by scheme.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(RuntimeEnvironment.getApplication(), SchemaActivity.class);
    }
}
