/*
 * Drives face collection end to end. Each test grants the camera permission and registers a front
 * camera, signs a user in, and reaches the capture screen through the "faceAuth" call on the mine
 * page's JS bridge. It then feeds the camera a single-colour NV21 preview frame and taps upload.
 * The first test expects the frame to be matched to the signed-in user on SureActivity, and a
 * confirmed binding to store the card number on the backend. The second expects an unmatched frame
 * to ask for a retake, and a face matched to someone else to be shown with no confirm button.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.facecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Face collection and card binding (jobs/dralaro.md §2 H1), from the "mine" page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class FaceCollectionTest {

    @Test
    public void theRecognisedFaceOfTheUserBindsTheirCardNumber() throws Exception {
        AppScreen screen = open("13800000000");
        // In these tests this colour is recognised as the first user's face and grey 0x808080 as
        // no one, and the result shows only after the upload tap.
        shoot(screen, 0xC8A082);
        screen.tap("上传");
        assertTrue(screen.top() instanceof SureActivity);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("张伟", "市机关事务管理局", "西城区")));

        screen.tap("确认绑定");
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Reads the card number back from the backend's card page for this login, so the assertion
        // proves the binding reached the server and not only that the toast appeared.
        assertEquals("E1001", SignedIn.standin("card?loginName=13800000000"));
    }

    @Test
    public void someoneElsesFaceCannotBeBoundAndAnUnknownFaceIsToldToTryAgain() throws Exception {
        AppScreen screen = open("13800000001");
        shoot(screen, 0x808080);
        screen.tap("上传");
        assertTrue(screen.texts().toString(), screen.texts().contains("未识别到人员信息，请重新拍照"));
        // Dismisses the retry dialog so the retake button underneath can be tapped.
        screen.tap("确定");

        screen.tap("重拍");
        // This is the colour that the first test binds to its user, so here the face is recognised
        // but belongs to a different account than the signed-in one.
        shoot(screen, 0xC8A082);
        screen.tap("上传");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("张伟", "人员信息与当前账号不一致，无法绑定")));
        assertFalse(screen.texts().contains("确认绑定"));
    }

    /** Signs in and opens face collection from the "mine" page's bridge, past its tips. */
    private static AppScreen open(String loginName) throws Exception {
        // Set up before sign-in, so that when the capture screen later opens the camera it finds
        // the permission granted and a front-facing camera at index 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        AppScreen screen = SignedIn.open(loginName);
        screen.tap("我的");
        DWebView page = null;
        // Keeps the web view of the last MineFragment among the main activity's fragments; if
        // there is none, page stays null and the bridge call below throws.
        for (Fragment f : ((FragmentActivity) screen.top()).getSupportFragmentManager().getFragments()) {
            page = f instanceof MineFragment ? f.getView().findViewById(R.id.webview) : page;
        }
        ((DWebView.Bridge) shadowOf((WebView) page.getView()).getJavascriptInterface("_dsbridge")).call("faceAuth", "{\"data\":null,\"_dscbstub\":\"cb\"}");
        // The bridge call above hands "faceAuth" a callback id as the page's script would;
        // settling lets the tips screen it opens appear before its text is checked.
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("请正对手机，保证光线充足，拍摄时摘下眼镜、帽子"));
        screen.tap("开始拍摄");
        return screen;
    }

    /** Takes a photo in which the camera sees this colour. */
    private static void shoot(AppScreen screen, int rgb) throws Exception {
        screen.tap("拍照");
        // The preview view's private camera field is read by reflection, so the shadow camera can
        // push a frame into the callback that the view registered.
        Camera camera = ReflectionHelpers.getField(screen.top().findViewById(R.id.circle_camera_preview), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sizing the frame to the camera's own preview size keeps the byte count that the callback
        // expects.
        shadowOf(camera).invokePreviewCallback(frame(rgb, size.width, size.height));
        screen.settle();
    }

    /** An NV21 camera frame all of one colour. */
    private static byte[] frame(int rgb, int width, int height) {
        // Splits 0xRRGGBB into its three channels, e.g. 0x808080 gives r = g = b = 128.
        int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
        // NV21 holds a full-size Y plane plus one interleaved V/U pair for each 2×2 block, so a
        // 640×480 frame has 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Fills the Y plane with one luma value; for grey 128 it is round(0.859 × 128 + 16) = 126.
        Arrays.fill(frame, 0, width * height, (byte) Math.round(0.257 * r + 0.504 * g + 0.098 * b + 16));
        // NV21 puts V before U in each pair. For grey both coefficient sums are 0, so each byte is
        // 128, which the (byte) cast stores as -128 but which reads back unsigned as 128.
        for (int i = width * height; i < frame.length; i += 2) {
            frame[i] = (byte) Math.round(0.439 * r - 0.368 * g - 0.071 * b + 128);
            frame[i + 1] = (byte) Math.round(-0.148 * r - 0.291 * g + 0.439 * b + 128);
        }
        return frame;
    }
}
