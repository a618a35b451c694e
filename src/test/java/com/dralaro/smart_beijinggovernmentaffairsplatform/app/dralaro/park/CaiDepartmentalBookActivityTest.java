/*
 * Signs in with AppLogin.signIn(0, "org-jgj"), launches the app and walks the contacts tab. It
 * covers the org's departments, the department book and its nested departments, the search screen
 * and the list of other orgs. Most assertions compare the screen's whole list of texts, so the
 * order and number of rows are part of what is tested.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.OtherDepartmentActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.SearchDepartmentUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.brimetec.chat.kit.user.UserInfoActivity;

/** The org directory tab, the department address book, its search and the other orgs (jobs/dralaro.md B2, C1, C1a, C2). */
@RunWith(RobolectricTestRunner.class)
public class CaiDepartmentalBookActivityTest {

    @Test
    public void orgTabOpensTheBookOfTheOrgAndOfEachDepartment() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        screen.tap("通讯录");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("市机关事务管理局", "办公室", "财务处", "信息中心")));
        // The other-orgs row, with its count and the double space in its label, must be reachable
        // by scrolling.
        screen.scrollTo("其他组织  (1)");

        AppLogin.scrollAndTap(screen, "部门通讯录");
        // Expected order: title, search box, the departments, then each staff member's name
        // followed by their login.
        assertEquals(List.of("市机关事务管理局", "搜索联系人", "办公室", "财务处", "信息中心", "孙七", "13800000004"), screen.texts());
        screen.tap("办公室");
        assertEquals(List.of("办公室", "搜索联系人", "秘书科", "张伟", "13800000000", "李娜", "13800000001"), screen.texts());
        screen.tap("李娜");
        assertTrue(screen.top() instanceof UserInfoActivity);
    }

    @Test
    public void searchFindsTheOrgsStaffOnTheServerAndADepartmentsOwnAmongThem() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        screen.tap("通讯录");
        AppLogin.scrollAndTap(screen, "部门通讯录");
        // From the org's own book, search finds staff of any department and shows them under a
        // contacts heading.
        assertEquals(List.of("联系人", "赵敏"), search(screen, "赵"));
        // Finishing the search screen returns to the book, so the next tap opens a department.
        screen.top().finish();
        screen.settle();

        screen.tap("财务处");
        assertEquals(List.of("王强"), search(screen, "王"));
        // A name that belongs to another department gives the no-result message when searched
        // inside this one.
        assertEquals(List.of("没有找到相关结果"), search(screen, "赵"));
    }

    @Test
    public void otherOrgsOpenTheirDepartmentsBooks() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        screen.tap("通讯录");
        AppLogin.scrollAndTap(screen, "其他组织  (1)");
        assertTrue(screen.top() instanceof OtherDepartmentActivity);
        screen.tap("综合处");
        assertEquals(List.of("综合处", "搜索联系人", "周八", "13800000005"), screen.texts());
    }

    /** Types into the search screen of the book on top; the names found. */
    private static List<String> search(AppScreen screen, String text) throws Exception {
        // After the first call the search screen stays on top, so later calls type straight into
        // it.
        if (!(screen.top() instanceof SearchDepartmentUser)) {
            screen.tap("搜索联系人");
        }
        ((EditText) screen.top().findViewById(R.id.ed_username)).setText(text);
        screen.settle();
        List<String> texts = screen.texts();
        // Results are the texts after the typed word: [..., "王", "王强"] gives ["王强"]. If the word
        // is absent, indexOf returns -1 and the whole list comes back.
        return texts.subList(texts.indexOf(text) + 1, texts.size());
    }
}
