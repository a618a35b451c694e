/*
 * Robolectric checks of the parking library's WebActivity. Each test first runs ParkTests.init, so
 * UserConfig holds a token, page URL and app ID, and then builds the activity and inspects what
 * its WebView loaded through the Robolectric shadow. Calls from the page are simulated by passing
 * a URL in the library's scheme to the WebViewClient's shouldOverrideUrlLoading, and the answer is
 * read back as the javascript: URL loaded last. The paths covered are the default and navigation
 * pages, QR scanning, and two payment answers.
 */
package cn.com.pelrara.mobileparklibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import cn.com.pelrara.mobileparklibs.config.UserConfig;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.server.ParkApi;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private WebActivity open(String pageID, Intent intent) {
        // Init waits for the library's answer, so the stored settings the activity reads are in
        // place before it is built.
        ParkTests.init(context, pageID, ParkApi.APP_KEY);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(WebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv));
    }

    /** The page asks the app for something: the library's own scheme, as the page builds it. */
    private static void pageCalls(WebActivity activity, String hostAndQuery) {
        WebView webView = activity.findViewById(R.id.wv);
        // The scheme header comes from UserConfig, the same value the page receives in its
        // options, so the URL is routed as a page call.
        String url = UserConfig.getSchemeHeader(activity) + "://" + hostAndQuery;
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void opensParkingPageWithItsOptions() {
        WebActivity activity = open("", new Intent(context, WebActivity.class));

        Uri loaded = Uri.parse(web(activity).getLastLoadedUrl());
        assertEquals("/mobilepark/h5/index.html", loaded.getPath());
        // The options query parameter is a JSON object: its token must equal the stored one, and
        // its schemeHeader is a fixed prefix joined to the app ID.
        JsonObject options = JsonParser.parseString(loaded.getQueryParameter("options")).getAsJsonObject();
        assertEquals(UserConfig.getToken(context), options.get("token").getAsString());
        assertEquals("tongtongSDK100" + ParkApi.APP_ID, options.get("schemeHeader").getAsString());
        // the new page version is remembered once the cache has been cleared for it
        assertEquals(ParkApi.PAGE_VERSION, UserConfig.getPageVersion(context));
    }

    @Test
    public void navigationPageGetsParkAndIsCounted() throws Exception {
        // Reads the server's visit counter for the map page before opening it, so counts left by
        // earlier runs do not matter.
        int before = total("ParkMapActivity");
        WebActivity activity = open("nav", new Intent(context, WebActivity.class).putExtra("parkID", "88"));

        String loaded = web(activity).getLastLoadedUrl();
        // The navigation page gets the parkID extra appended, followed by showType 6.
        assertTrue(loaded, loaded.contains("&parkID=88&showType=6"));
        // Counting happens off the main thread, so the test waits until the total has grown by
        // exactly one.
        ParkTests.await(() -> total("ParkMapActivity") == before + 1);
    }

    private static int total(String page) {
        // Queries the counter endpoint and reads data.total from the JSON reply. Any failure is
        // rethrown as an AssertionError, so the calling test fails.
        try (InputStream in = new URL("https://service-host.example/mobilepark/api/service/getTotal?activityName="
                + URLEncoder.encode(page, "UTF-8")).openStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return answer.getAsJsonObject("data").get("total").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void scanCodeOpensCaptureAndHandsItsTextToPage() {
        WebActivity activity = open("", new Intent(context, WebActivity.class));
        pageCalls(activity, "scanCode?callback=onScan");

        // The scan is started for a result, with the library's package name as its action.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("cn.com.pelrara.mobileparklibs", scan.getAction());
        // The returned text contains a single quote, so the callback must escape it: P'1 reaches
        // onScan as 'P\'1' inside the JavaScript call.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("2dcode", "P'1"));
        assertEquals("javascript:onScan('P\\'1')", web(activity).getLastLoadedUrl());
    }

    @Test
    public void alipayAnswersUnpaidAndPageIsTold() {
        WebActivity activity = open("", new Intent(context, WebActivity.class));
        // Names onPay as the callback that the pay answer is delivered to.
        pageCalls(activity, "app?callback=onPay");
        // what the pay thread does once the order's signature is good
        activity.mHandler.obtainMessage(1, new PayTask(activity).payV2("order", true)).sendToTarget();
        // Idling the activity's looper runs the handler, which turns the PayTask result into the
        // failure answer for onPay.
        shadowOf(activity.getMainLooper()).idle();

        assertEquals("javascript:onPay({success:false,message:'支付失败'})", web(activity).getLastLoadedUrl());
    }

    @Test
    public void payNeedsWeChatAndAGoodSignature() {
        WebActivity activity = open("", new Intent(context, WebActivity.class));
        // The order is URI-encoded JSON holding an Alipay string and a paySign that the library's
        // check rejects.
        String order = Uri.encode("{\"alipayString\":\"total=1\",\"paySign\":\"bm90IGEgc2lnbmF0dXJl\"}");
        pageCalls(activity, "pay?payType=1&callback=onPay&order=" + order);
        // With payType 1 and no payment app installed, the page gets the install-or-switch message
        // and the signature is not reached.
        assertEquals("javascript:onPay({success:false,message:'请先安装微信或者更换支付方式'})", web(activity).getLastLoadedUrl());

        // Installing a package with that name in the shadow package manager passes the install
        // check, so the same order now fails at signature verification.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(weChat);
        pageCalls(activity, "pay?payType=1&callback=onPay&order=" + order);
        assertEquals("javascript:onPay({success:false,message:'支付失败，验签错误'})", web(activity).getLastLoadedUrl());
    }
}
