/*
 * Drives the follow-up plan screens of a freshly created doctor under Robolectric and checks each
 * UI action against the server's stored State. The first test takes one plan through switching,
 * adding, editing and deleting. It reads the server tables through the two private helpers at the
 * end, which lock the shared State before querying. The second test seeds 21 articles of one
 * message type and checks that the picker loads a page of 20, then the last row, and then declines
 * to load again.
 */
package bf.medical.vdoctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import bf.medical.vdoctor.ui.ArticleSelectActivity;
import bf.medical.vdoctor.ui.personal.FollowPlanActivity;
import bf.medical.vdoctor.ui.web.WebActivity;
import bf.server.State;

import static bf.medical.vdoctor.PatientsTest.back;
import static bf.medical.vdoctor.PatientsTest.count;
import static bf.medical.vdoctor.PatientsTest.open;
import static bf.medical.vdoctor.PatientsTest.pick;
import static bf.medical.vdoctor.PatientsTest.row;
import static bf.medical.vdoctor.PatientsTest.started;
import static bf.medical.vdoctor.PatientsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Follow-up plans with their switch, and the article picker. */
@RunWith(RobolectricTestRunner.class)
public class FollowPlanTest {

    @Before
    public void setUp() {
        // Each test reaches the server through AppRun.server() and creates its own doctor with
        // PatientsTest.newDoctor, so its userId queries see only that test's rows.
        AppRun.server();
    }

    @Test
    public void followPlanIsSwitchedAddedEditedAndDeleted() {
        String userId = PatientsTest.newDoctor();
        MainActivity main = PatientsTest.mineTab(userId);
        main.findViewById(R.id.tv_follow_plan).performClick();
        FollowPlanActivity plans = (FollowPlanActivity) open(main);
        View screen = plans.getWindow().getDecorView();
        // The header text comes from the server, so waiting for it means the screen's first load
        // is done before the switch is tapped.
        AppRun.waitFor(() -> text(screen, R.id.tv_doctor).startsWith("张明医生"));
        plans.findViewById(R.id.iv_status).performClick();
        // The check reads the doctor row on the server rather than the icon, so it waits until the
        // switch request has been handled.
        AppRun.waitFor(() -> "false".equals(doctor(userId).getString("followOn")));

        plans.findViewById(R.id.tv_right).performClick();
        // started() yields the intent the plans screen fired; it is started by hand because
        // Robolectric does not launch activities on its own.
        Intent adding = started(plans);
        Activity add = AppRun.start(adding);
        add.findViewById(R.id.rl_start).performClick();
        pick(1);
        add.findViewById(R.id.rl_time).performClick();
        pick(2, 1);
        add.findViewById(R.id.rl_theme).performClick();
        pick(2);
        assertEquals("健康宣教", text(add.getWindow().getDecorView(), R.id.tv_theme));
        add.findViewById(R.id.rl_content).performClick();
        Intent choosing = started(add);
        ArticleSelectActivity articles = (ArticleSelectActivity) AppRun.start(choosing);
        // Gives the article list's first request time to run before the row count is polled.
        AppRun.idleFor(1000);
        RecyclerView rv = articles.findViewById(R.id.recyclerview);
        AppRun.waitFor(() -> count(rv) == 2);
        // Tapping only the detail link previews the article in a WebActivity without choosing it;
        // the row itself is tapped afterwards to choose it.
        row(rv, 1).findViewById(R.id.tv_detail).performClick();
        Intent preview = started(articles);
        assertEquals(WebActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("url").endsWith("/article-9404.html"));
        row(rv, 1).performClick();
        // Hands the picker's result back to the add form for the intent it started, which is how
        // the chosen title reaches the content field.
        back(articles, add, choosing);
        assertEquals("戒烟指导", text(add.getWindow().getDecorView(), R.id.tv_content));
        add.findViewById(R.id.btn_next).performClick();
        // The plan is read from the server only after the form has finished itself.
        AppRun.waitFor(add::isFinishing);
        JSONObject plan = plans(userId).get(0);
        // Joining the five fields into one string compares them in a single assertion and shows
        // them all on failure; articleId 9404 is the row chosen above.
        assertEquals("[2, 2, 3, 3, 9404]", "[" + plan.get("msgStartType") + ", " + plan.get("sendTypeRule") + ", "
                + plan.get("sendRoleValue") + ", " + plan.get("msgType") + ", " + plan.get("articleId") + "]");

        back(add, plans, adding);
        RecyclerView list = plans.findViewById(R.id.recyclerview);
        AppRun.waitFor(() -> count(list) == 1);
        // The remark date shows the interval chosen on the time wheels when the plan was added.
        assertEquals("3周", text(row(list, 0), R.id.tv_remark_date));
        row(list, 0).performClick();
        Intent editing = started(plans);
        Activity edit = AppRun.start(editing);
        edit.findViewById(R.id.rl_time).performClick();
        pick(0, 2);
        edit.findViewById(R.id.btn_next).performClick();
        AppRun.waitFor(edit::isFinishing);
        back(edit, plans, editing);
        // Polled because the list reloads after the edit result is handed back.
        AppRun.waitFor(() -> "1月".equals(text(row(list, 0), R.id.tv_remark_date)));

        row(list, 0).performClick();
        Intent deleting = started(plans);
        Activity delete = AppRun.start(deleting);
        // On the screen of an existing plan the right-hand action deletes it, and the screen
        // finishes afterwards.
        delete.findViewById(R.id.tv_right).performClick();
        AppRun.waitFor(delete::isFinishing);
        back(delete, plans, deleting);
        AppRun.waitFor(() -> count(list) == 0);
        // Checks the server table as well, not just the emptied list.
        assertTrue(plans(userId).isEmpty());
    }

    @Test
    public void articlePagesStopAtAShortPage() {
        // Rows go straight into the server's table under the same State lock the helpers below
        // take.
        State st = AppRun.server().state();
        synchronized (st) {
            // 21 rows make one full page of 20 and a second page of one; the picker is opened
            // below with msgType 99, the type given to these rows.
            for (int i = 0; i < 21; i++) {
                JSONObject article = new JSONObject(true);
                article.put("id", 99000 + i);
                article.put("title", "饮食指导" + i);
                article.put("msgType", 99);
                st.table("followArticles").add(article);
            }
        }
        AppRun.signedIn(PatientsTest.phone(PatientsTest.newDoctor()));
        ArticleSelectActivity articles = (ArticleSelectActivity) AppRun.start(new Intent(
                RuntimeEnvironment.getApplication(), ArticleSelectActivity.class).putExtra("msgType", 99));
        AppRun.idleFor(1000);
        RecyclerView rv = articles.findViewById(R.id.recyclerview);
        // The first page holds 20 of the 21 rows.
        AppRun.waitFor(() -> count(rv) == 20);
        SmartRefreshLayout more = articles.findViewById(R.id.refreshlayout);
        AppRun.idleFor(1000);
        // True means the layout started a load, which fetches the one remaining row.
        assertTrue(more.autoLoadMore());
        AppRun.idleFor(1000);
        AppRun.waitFor(() -> count(rv) == 21);
        AppRun.idleFor(1000);
        // After the short page of one row no further load is started.
        assertFalse(more.autoLoadMore());
    }

    private static JSONObject doctor(String userId) {
        State st = AppRun.server().state();
        synchronized (st) {
            // Returns the doctor's row by userId, read while holding the State lock.
            return st.find("doctors", "userId", userId);
        }
    }

    private static List<JSONObject> plans(String userId) {
        State st = AppRun.server().state();
        synchronized (st) {
            // All follow plans whose doctorId is this user, read under the same lock.
            return st.where("follows", "doctorId", userId);
        }
    }
}
