package com.lanretia.watermark;

import static com.lanretia.EMMTesting.await;
import static com.lanretia.EMMTesting.console;
import static com.lanretia.EMMTesting.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.secure.policy.EMMPolicyUtil;
import com.lanretia.secure.policy.callback.PolicyCheckCallback;
import com.lanretia.watermark.entity.Watermark;
import com.lanretia.watermark.view.MarkDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EMMWatermarkUtilTest {

    @Test
    public void theWatermarkPolicyIsDrawnOverTheScreenWithTheUsersName() throws Exception {
        // the host shows the watermark on all of its screens
        Application app = login("zhangsan", "Zs@123456", new EMMSDKConfig.Builder().isWattermarkShowAllPage(true));
        final int[] uploaded = new int[1];
        EMMClient.getInstance().getAction().uploadDeviceInfo(app, result -> uploaded[0] = result, true);
        await(() -> uploaded[0] != 0);
        console("publish", "loginname", "zhangsan", "policies", "[{\"uidsecpolicyid\":\"mark-1\",\"isecpolicytype\":\"905\",\"isecpolicylevel\":\"1\","
                + "\"uidappgroupid\":\"1\",\"secpolicyinfo\":[{\"uidscheduleid\":\"1\"}],\"tblwatermarkpolicy\":[{\"uidsecpolicyid\":\"mark-1\","
                + "\"strcontentpattern\":\"$(USER) $(DATE)\",\"strcolor\":\"200,0,0\",\"ifontsize\":\"14\",\"ishowmode\":\"4\",\"iwidth\":\"40\",\"iheight\":\"20\","
                + "\"iwatermarktransparent\":\"50\"}]}]");
        final boolean[] updated = new boolean[1];
        EMMPolicyUtil.getInstance(app).init(new PolicyCheckCallback() {
            @Override
            public void action(PolicyCheckType checkType, PolicyActionType actionType, String msg) {
                updated[0] |= checkType == PolicyCheckType.WATERWARK_POLICY;
            }

            @Override
            public void actionAllTip(PolicyCheckType checkType, PolicyActionType actionType, List<HashMap<String, String>> tips) {
            }

            @Override
            public void checkSuccess() {
            }
        });
        EMMPolicyUtil.getInstance(app).requestPolicy();
        await(() -> updated[0]);

        // as the app's screens do when they open
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EMMWatermarkUtil.getInstance().createWatermark(screen);
        ImageView mark = screen.findViewById(android.R.id.content).findViewWithTag("emm_watermark");
        assertEquals("zhangsan", ((MarkDrawable) mark.getDrawable()).formatWatermarkText(screen).get("USER"));

        EMMWatermarkUtil.getInstance().cleanWaterView(screen);
        assertNull(screen.findViewById(android.R.id.content).findViewWithTag("emm_watermark"));
    }

    @Test
    public void revokingAWatermarkPolicyPassesOverAStoredMarkWithoutAnId() throws Exception {
        Application app = login("zhangsan", "Zs@123456");
        Watermark mark = new Watermark();
        mark.setUidsecpolicyid("mark-1");
        EMMWatermarkDataUtil data = EMMWatermarkDataUtil.getInstance(app);
        data.setWatermarkList(Arrays.asList(new Watermark(), mark));

        data.clearById("mark-1");
        assertEquals(1, data.getWatermarkList().size());
    }
}
