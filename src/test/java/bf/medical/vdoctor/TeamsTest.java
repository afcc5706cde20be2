/*
 * Drives the team screens reached from the Mine screen and checks both what they show and the
 * state kept by the backend replacement. Tests seed doctors with MineTest.doctor and add team rows
 * to the server's "teams" table, reading and writing server state inside MineTest.held. They open
 * screens with fromMine and AppRun.next, then poll with AppRun.waitFor until a list or a finishing
 * screen reaches the expected state. The scan test feeds codes through QrScanner.setNextScan and
 * hands the scan screen's result back to the manage screen by hand.
 */
package bf.medical.vdoctor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import bf.device.QrScanner;
import bf.medical.vdoctor.data.DoctorModel;
import bf.medical.vdoctor.functions.DocTeamActivity;
import bf.medical.vdoctor.functions.DocTeamManageActivity;
import bf.medical.vdoctor.functions.ScanActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import static bf.medical.vdoctor.MineTest.doctor;
import static bf.medical.vdoctor.MineTest.fromMine;
import static bf.medical.vdoctor.MineTest.held;
import static bf.medical.vdoctor.MineTest.resume;
import static bf.medical.vdoctor.MineTest.row;
import static bf.medical.vdoctor.MineTest.text;
import static bf.medical.vdoctor.MineTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teams and team members (with the scan). */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    @Before
    public void setUp() {
        AppRun.server();
        // Granting CAMERA and FLASHLIGHT on the shadow application before each test makes
        // permission checks for them pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.FLASHLIGHT);
    }

    /**
     * Returns the adapter's data list, so its size counts loaded items whether or not their rows
     * are laid out.
     */
    private static List<?> rows(Activity a) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rf_content)).getAdapter()).getData();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rf_content);
    }

    @Test
    public void teamIsCreatedEditedAndDeleted() {
        JSONObject me = doctor("13900072101", "蒋立", 0);
        Activity teams = fromMine("13900072101", R.id.layout_team);
        teams.findViewById(R.id.tv_right).performClick();
        Activity create = AppRun.next(teams);
        // Submitting with no name typed shows the toast asserted below.
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入团队名称", ShadowToast.getTextOfLatestToast());
        type(create, R.id.tv_team_name, "心衰管理团队");
        type(create, R.id.et_current_like, "心衰患者的长期随访");
        create.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(create::isFinishing);
        // The stored team is looked up by creatorId, and the same object is read again after the
        // edit, so the rename must change it in place.
        JSONObject team = held(() -> AppRun.server().state().find("teams", "creatorId", me.get("userId")));
        assertEquals("心衰患者的长期随访", team.getString("teamIntroduction"));

        resume(teams);
        AppRun.waitFor(() -> rows(teams).size() == 1);
        // Clicking the new team's row shows a dialog rather than opening a screen; the dialog is
        // dismissed before the row's buttons are used.
        row(list(teams), 0).performClick();
        assertEquals("团队审核中！请耐心等待", ((TextView) AppRun.latestDialog().findViewById(R.id.text_dialog)).getText());
        AppRun.latestDialog().dismiss();

        // tv_modify opens the edit screen filled in with the current name.
        row(list(teams), 0).findViewById(R.id.tv_modify).performClick();
        Activity edit = AppRun.next(teams);
        assertEquals("心衰管理团队", text(edit, R.id.tv_team_name));
        type(edit, R.id.tv_team_name, "心衰与高血压团队");
        edit.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(edit::isFinishing);
        assertEquals("心衰与高血压团队", held(() -> team.getString("teamName")));

        resume(teams);
        AppRun.waitFor(() -> "心衰与高血压团队".equals(text(teams, R.id.tv_name)));
        row(list(teams), 0).findViewById(R.id.tv_modify).performClick();
        Activity delete = AppRun.next(teams);
        // On this edit screen tv_right starts a delete, which goes through only after the
        // AlertDialog's positive button is clicked.
        delete.findViewById(R.id.tv_right).performClick();
        ((AlertDialog) AppRun.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(delete::isFinishing);
        // After the delete, no team with this creator is left.
        assertNull(held(() -> AppRun.server().state().find("teams", "creatorId", me.get("userId"))));
        resume(teams);
        AppRun.waitFor(() -> rows(teams).isEmpty());
    }

    @Test
    public void memberIsAddedByScanTalkedToAndRemoved() {
        JSONObject me = doctor("13900072201", "韩信", 0);
        JSONObject other = doctor("13900072299", "韩愈", 0);
        JSONArray members = new JSONArray();
        members.add(me.getString("userId"));
        // Values of i from 2 to 10 add nine doctors, so together with me the team has 10 members;
        // i = 2 gives the phone 13900072212.
        for (int i = 2; i <= 10; i++) {
            members.add(doctor("139000722" + (10 + i), "成员" + i, 0).getString("userId"));
        }
        held(() -> AppRun.server().state().table("teams").add(new JSONObject(true).fluentPut("id", 72201)
                .fluentPut("teamName", "韩信团队").fluentPut("teamIntroduction", "胸痛中心").fluentPut("auditStatus", "1")
                .fluentPut("creatorId", me.get("userId")).fluentPut("memberIds", members).fluentPut("createAt", 1L)));
        // other is not a member, and its qrCode is what the scan must match.
        held(() -> other.put("qrCode", "D-72299-x"));

        Activity teams = fromMine("13900072201", R.id.layout_team);
        AppRun.waitFor(() -> rows(teams).size() == 1);
        row(list(teams), 0).performClick();
        Activity team = AppRun.next(teams);
        assertEquals(DocTeamActivity.class, team.getClass());
        assertEquals(10, rows(team).size());

        row(list(teams), 0).findViewById(R.id.btn_more).performClick();
        DocTeamManageActivity manage = (DocTeamManageActivity) AppRun.next(teams);
        AppRun.waitFor(() -> rows(manage).size() == 10);
        manage.findViewById(R.id.tv_right).performClick();
        // The scan is started for a result; the same intent starts ScanActivity and later
        // identifies the result handed back.
        ShadowActivity.IntentForResult scanFor = shadowOf(manage).getNextStartedActivityForResult();
        ScanActivity scan = (ScanActivity) AppRun.start(scanFor.intent);
        // A code that no doctor holds gives the invalid-code toast; the next scan, of other's
        // code, finishes the scan and adds other to the stored memberIds.
        QrScanner.setNextScan("D-00000-none");
        AppRun.waitFor(() -> "二维码无效".equals(ShadowToast.getTextOfLatestToast()));
        QrScanner.setNextScan("D-72299-x");
        AppRun.waitFor(scan::isFinishing);
        assertTrue(held(() -> members.contains(other.getString("userId"))));

        // Robolectric does not pass results between activities, so the scan's result code is
        // delivered to the manage screen by hand, with no data.
        shadowOf(manage).receiveResult(scanFor.intent, shadowOf(scan).getResultCode(), null);
        AppRun.idleFor(600);
        AppRun.waitFor(() -> rows(manage).size() == 11);
        // Reaching the last of 11 rows and idling must load nothing more, because the list holds
        // fewer members than a page.
        row(list(manage), 10);
        AppRun.idleFor(100);
        assertEquals(11, rows(manage).size());

        // other's position is found by userId rather than assumed; if other were absent, get would
        // throw past the end.
        int at = 0;
        while (!other.getString("userId").equals(((DoctorModel) rows(manage).get(at)).userId)) {
            at++;
        }
        // tv_manage3 starts a chat whose data URI carries the member's userId as targetId.
        row(list(manage), at).findViewById(R.id.tv_manage3).performClick();
        Intent chat = AppRun.nextIntent(manage);
        assertEquals(other.getString("userId"), chat.getData().getQueryParameter("targetId"));

        // tv_manage1, followed by the dialog's sure button, removes the member from the list and
        // from the stored memberIds.
        row(list(manage), at).findViewById(R.id.tv_manage1).performClick();
        AppRun.latestDialog().findViewById(R.id.sure).performClick();
        AppRun.waitFor(() -> rows(manage).size() == 10);
        assertFalse(held(() -> members.contains(other.getString("userId"))));
    }

    @Test
    public void membersPastTheFirstPageOf500LoadOnceAtTheEndOfTheList() {
        JSONObject me = doctor("13900073000", "苏颂", 0);
        JSONArray members = new JSONArray();
        members.add(me.getString("userId"));
        // me plus 500 doctors make 501 members, with phones 13900073001 to 13900073500.
        for (int i = 1; i <= 500; i++) {
            members.add(doctor(String.valueOf(13900073000L + i), "成员" + i, 0).getString("userId"));
        }
        held(() -> AppRun.server().state().table("teams").add(new JSONObject(true).fluentPut("id", 73000)
                .fluentPut("teamName", "苏颂团队").fluentPut("teamIntroduction", "心内科").fluentPut("auditStatus", "1")
                .fluentPut("creatorId", me.get("userId")).fluentPut("memberIds", members).fluentPut("createAt", 1L)));

        Activity teams = fromMine("13900073000", R.id.layout_team);
        AppRun.waitFor(() -> rows(teams).size() == 1);
        row(list(teams), 0).findViewById(R.id.btn_more).performClick();
        DocTeamManageActivity manage = (DocTeamManageActivity) AppRun.next(teams);
        // The first load stops at 500, one page. Scrolling to the end and reaching row 499 loads
        // the next page, which holds only the last member, so exactly 501 rows result.
        AppRun.waitFor(() -> rows(manage).size() == 500);
        list(manage).scrollToPosition(500);
        row(list(manage), 499);
        AppRun.waitFor(() -> rows(manage).size() > 500);
        assertEquals(501, rows(manage).size());
    }
}
