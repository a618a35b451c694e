/*
 * Opens the profile editors from a signed-in main screen through LoginTests.open, types into
 * fields by id and submits with click. Each result is checked by its toast or dialog and by the
 * server-side profile in AppApi.PROFILES, keyed by phone number. A cadre's unchanged form and a
 * bad ID number are refused before a post change is saved. A new unit and department wait for an
 * audit that blocks the next change, and service staff edit their service unit.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.AppApi;

/** Editing my profile as cadre or service staff, with unit and department picking (jobs/dralaro.md §2 A6, A6a, A6b, A7). */
@RunWith(RobolectricTestRunner.class)
public class RegisterInfoActivityTest {
    /**
     * Robolectric's application, used to build the intents that open the editors.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cadreChangesTheirPostAfterAnUnchangedFormAndAWrongIdNumberAreRefused() throws Exception {
        AppScreen screen = LoginTests.open(MainTests.open("13800000000"), new Intent(app, RegisterInfoActivity.class));
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("张伟", "男", "1985-06-15", "市级", "市机关事务管理局", "办公室", "西城办公区", "1号楼", "010-60000000")));

        // Submitting the form as loaded is refused, since nothing was changed.
        click(screen, R.id.btn_Register);
        assertTrue(screen.texts().toString(), screen.texts().contains("您未对信息做修改，不能提交数据"));

        // This ID number differs from the accepted one below only in its last, check digit, so the
        // format check refuses it.
        LoginTests.type(screen, R.id.et_cardNum, "110102198506150016");
        click(screen, R.id.btn_Register);
        assertEquals("请输入正确的身份证号码,注意X需要大写", ShadowToast.getTextOfLatestToast());

        // The bad number is still in the field, so a valid one is typed back along with the new
        // post.
        LoginTests.type(screen, R.id.et_cardNum, "110102198506150015");
        LoginTests.type(screen, R.id.et_post, "副主任");
        click(screen, R.id.btn_Register);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("副主任", AppApi.PROFILES.get("13800000000").get("post"));
    }

    @Test
    public void aNewUnitAndDepartmentArePickedAndWaitForTheAuditWhichBlocksTheNextChange() throws Exception {
        AppScreen screen = LoginTests.open(MainTests.open("13800000002"), new Intent(app, RegisterInfoActivity.class));
        screen.tap("工作单位");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("市机关事务管理局", "市财政局", "市发展改革委")));
        // In the unit picker the search box has the id tv_title, and filtering runs on the IME
        // search action, not on each change of text.
        TextView search = screen.top().findViewById(R.id.tv_title);
        search.setText("机关");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("市机关事务管理局") && !screen.texts().contains("市财政局"));
        screen.tap("市机关事务管理局");

        assertTrue(screen.top() instanceof RegisterInfoActivity);
        // Picking a new unit clears the department chosen before.
        assertEquals("", ((TextView) screen.top().findViewById(R.id.tv_bumenName)).getText().toString());
        screen.tap("部门");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("办公室", "财务处", "信息中心")));
        // "下级" opens the child departments of the row, and one of them is picked.
        screen.tap("下级");
        screen.tap("信息科");
        assertTrue(screen.top() instanceof RegisterInfoActivity);
        assertEquals("信息科", ((TextView) screen.top().findViewById(R.id.tv_bumenName)).getText().toString());

        click(screen, R.id.btn_Register);
        assertEquals("修改成功，等待后台审核！", ShadowToast.getTextOfLatestToast());
        // The server stores the department's id, not the name shown on the form.
        assertEquals("d-zhc", AppApi.PROFILES.get("13800000002").get("department"));

        // Any later change is refused while the earlier one awaits the audit.
        LoginTests.open(screen, new Intent(app, RegisterInfoActivity.class));
        LoginTests.type(screen, R.id.et_post, "处长");
        click(screen, R.id.btn_Register);
        assertTrue(screen.texts().toString(), screen.texts().contains("您有修改未被审核，请等待管理员审核后再提交!"));
    }

    @Test
    public void serviceStaffChangeTheirServiceUnit() throws Exception {
        // ServerRegisterInfoActivity is opened with the editUserInfo extra and shows the current
        // profile filled in.
        AppScreen screen = LoginTests.open(MainTests.open("13800000003"), new Intent(app, ServerRegisterInfoActivity.class).putExtra("editUserInfo", "editUserInfo"));
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("赵敏", "女", "物业服务", "市机关事务管理局", "信息中心", "西城办公区")));

        LoginTests.type(screen, R.id.et_serviceUnit, "北京餐饮服务有限公司");
        click(screen, R.id.btn_Register);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("北京餐饮服务有限公司", AppApi.PROFILES.get("13800000003").get("serviceUnit"));
    }

    /**
     * Settles after the click so the toast or dialog the submit causes is in place before the
     * assertions.
     */
    private static void click(AppScreen screen, int id) throws Exception {
        screen.top().findViewById(id).performClick();
        screen.settle();
    }
}
