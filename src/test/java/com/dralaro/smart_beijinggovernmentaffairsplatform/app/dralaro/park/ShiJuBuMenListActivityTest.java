/*
 * Checks an org's department screen. It lists that org's departments under its title and search
 * field, and tapping a department opens its staff list. Tapping a staff member opens the user info
 * screen. Asking for a department under an org id it is not paired with ends in a failure toast.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.brimetec.chat.kit.user.UserInfoActivity;

/** An org's departments and a department's staff (jobs/dralaro.md C11). */
@RunWith(RobolectricTestRunner.class)
public class ShiJuBuMenListActivityTest {

    @Test
    public void departmentsOpenTheirStaffWithinTheirOwnOrgOnly() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        AppLogin.open(screen, ShiJuBuMenListActivity.class, new Intent().putExtra("orgId", "org-jgj").putExtra("name", "市机关事务管理局"));
        // Index 0 is skipped. Indexes 1 to 4 are the org name passed as the "name" extra, the
        // search field and the org's two departments.
        assertEquals(List.of("市机关事务管理局", "搜索", "办公室", "财务处"), screen.texts().subList(1, 5));
        screen.tap("办公室");
        // The staff list puts the department name first, then each member's name followed by that
        // member's phone number.
        assertEquals(List.of("办公室", "张伟", "13800000000", "李娜", "13800000001", "赵敏", "13800000003"), screen.texts());
        screen.tap("赵敏");
        assertTrue(screen.top() instanceof UserInfoActivity);

        // This orgId and departmentId pairing is expected to yield no staff list, only the toast
        // for failing to fetch it.
        AppLogin.open(screen, ChuShiUserListActivity.class, new Intent().putExtra("orgId", "org-jgj").putExtra("departmentId", "d-zhc"));
        assertEquals("获取人员列表失败", ShadowToast.getTextOfLatestToast());
    }
}
