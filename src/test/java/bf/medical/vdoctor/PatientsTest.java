/*
 * Robolectric tests of the doctor app's patient screens, namely groups, search, archives and their
 * files, the patients picked for an order, group messages, care letters and greeting cards, run
 * against the AppRun test server. Each test makes a fresh doctor with newDoctor, seeds groups,
 * archives or other rows straight into the server State while holding its monitor, signs in by
 * that doctor's phone, drives the screens and then checks both screens and server rows. The static
 * helpers are shared; newDoctor, group, archive and localImage draw numbers from two static
 * counters, so doctors and rows made within one run get distinct ids. started, open and back step
 * through Android's activity flow by hand, passing intents and results between screens.
 */
package bf.medical.vdoctor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bf.medical.vdoctor.app.WebUrl;
import bf.medical.vdoctor.functions.AddPatientActivity;
import bf.medical.vdoctor.functions.MakeOrderActivity;
import bf.medical.vdoctor.functions.PatientDocActivity;
import bf.medical.vdoctor.functions.PatientDocListActivity;
import bf.medical.vdoctor.functions.PatientDocShowActivity;
import bf.medical.vdoctor.functions.PatientGroupActivity;
import bf.medical.vdoctor.functions.PatientGroupDetailActivity;
import bf.medical.vdoctor.functions.PatientsActivity;
import bf.medical.vdoctor.ui.patient.GreetingCardActivity;
import bf.medical.vdoctor.ui.patient.PatientGroupMsgActivity;
import bf.medical.vdoctor.ui.patient.PatientSearchActivity;
import bf.medical.vdoctor.ui.web.WebActivity;
import bf.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patient groups, search, archives, patients of an order, group messages, care letters, greeting cards. */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {

    /**
     * Static so they keep counting across the tests of one run, and ids made by one test are never
     * handed out again by the next.
     */
    private static int doctors;
    private static int ids = 770000;

    @Before
    public void setUp() {
        AppRun.server();
    }

    /**
     * The list of a new doctor starts with one row; creating a group adds a row and a long press
     * renames it.
     */
    @Test
    public void groupCreatedAndRenamedIsWhatTheServerLists() {
        String userId = newDoctor();
        PatientGroupActivity groups = groupsFromMineTab(userId);
        TabLayout tabs = groups.findViewById(R.id.tablayout);
        assertEquals("收费咨询管理", tabs.getTabAt(1).getText());
        RecyclerView rv = groups.findViewById(R.id.refv_content);
        AppRun.waitFor(() -> count(rv) == 1);

        groups.findViewById(R.id.tv_create).performClick();
        type(AppRun.latestDialog(), "复诊组");
        AppRun.waitFor(() -> count(rv) == 2);
        row(rv, 1).performLongClick();
        type(AppRun.latestDialog(), "术后组");
        AppRun.waitFor(() -> "术后组".equals(text(row(rv, 1), R.id.tv_title)));
        // The server holds exactly one group for the doctor, so the row the list started with is
        // not a row of the groups table.
        synchronized (AppRun.server().state()) {
            List<JSONObject> mine = AppRun.server().state().where("groups", "doctorId", userId);
            assertEquals(1, mine.size());
            assertEquals("术后组", mine.get(0).getString("groupName"));
        }
        // Idles a second on each side of the switch to the second tab, whose list then holds two
        // rows.
        AppRun.idleFor(1000);
        tabs.getTabAt(1).select();
        AppRun.idleFor(1000);
        AppRun.waitFor(() -> count(rv) == 2 && "已付费".equals(text(row(rv, 0), R.id.tv_title)));
        assertEquals("只建档", text(row(rv, 1), R.id.tv_title));
    }

    @Test
    public void patientsMovedAndRemovedChangeBothGroupCounts() {
        String userId = newDoctor();
        // Two patients go into the first group and none into the second, so moving and removing
        // shows up in the counts.
        int from = group(userId, "甲组");
        group(userId, "乙组");
        archive(userId, "周一", from);
        archive(userId, "吴二", from);
        PatientGroupActivity groups = groupsFromMineTab(userId);
        RecyclerView rv = groups.findViewById(R.id.refv_content);
        AppRun.waitFor(() -> count(rv) == 3);
        row(rv, 1).performClick();
        // The detail then lists both patients, so row 1 is the group they were seeded into.
        Intent opened = started(groups);
        PatientGroupDetailActivity detail = (PatientGroupDetailActivity) AppRun.start(opened);
        RecyclerView patients = detail.findViewById(R.id.refv_content);
        AppRun.waitFor(() -> count(patients) == 2);
        EditText keyword = detail.findViewById(R.id.et_keyword1);
        keyword.setText("吴");
        // IME_ACTION_SEARCH stands in for the keyboard's search key; clearing the text later
        // brings back the full list without another action.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitFor(() -> count(patients) == 1);
        keyword.setText("");
        AppRun.waitFor(() -> count(patients) == 2);

        // tv_right comes before picking a row; tv_submit then shows a dialog whose lv_options list
        // offers two groups, and item 1 is chosen as the target.
        detail.findViewById(R.id.tv_right).performClick();
        row(patients, indexOf(patients, "周一")).performClick();
        detail.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(() -> AppRun.latestDialog() != null && AppRun.latestDialog().findViewById(R.id.lv_options) != null);
        ListView options = AppRun.latestDialog().findViewById(R.id.lv_options);
        assertEquals(2, options.getAdapter().getCount());
        options.performItemClick(null, 1, 1);
        AppRun.waitFor(() -> count(patients) == 1);
        row(patients, 0).performClick();
        // tv_cancle with the remaining patient picked takes it out of the group, which empties the
        // list.
        detail.findViewById(R.id.tv_cancle).performClick();
        AppRun.waitFor(() -> count(patients) == 0);
        // An archive added straight to the server shows only after the detail resumes, so the test
        // resumes it through the instrumentation.
        archive(userId, "陈六", from);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        AppRun.waitFor(() -> count(patients) == 1);

        AppRun.idleFor(1000);
        // back hands the group list the detail's result and resumes it, after which all three rows
        // read 1 in tv_date.
        back(detail, groups, opened);
        AppRun.idleFor(1000);
        AppRun.waitFor(() -> count(rv) == 3 && "1".equals(text(row(rv, 0), R.id.tv_date)));
        assertEquals("1", text(row(rv, 1), R.id.tv_date));
        assertEquals("1", text(row(rv, 2), R.id.tv_date));
    }

    @Test
    public void searchFindsThePatientAndOpensTheArchive() {
        String userId = newDoctor();
        int id = archive(userId, "郑三", 0);
        archive(userId, "王四", 0);
        PatientGroupActivity groups = groupsFromMineTab(userId);
        groups.findViewById(R.id.tv_search).performClick();
        // A one-character keyword matches one of the two seeded archives.
        PatientSearchActivity search = (PatientSearchActivity) open(groups);
        EditText field = search.findViewById(R.id.et_search);
        field.setText("郑");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = search.findViewById(R.id.recyclerview);
        AppRun.waitFor(() -> count(rv) == 1);
        row(rv, 0).performClick();
        PatientDocShowActivity doc = (PatientDocShowActivity) open(search);
        AppRun.waitFor(() -> "郑三".equals(text(doc.getWindow().getDecorView(), R.id.tv_patient_name)));
        // The archive screen receives the archive id as a string extra.
        assertEquals(String.valueOf(id), doc.getIntent().getStringExtra("archiveId"));
    }

    @Test
    public void messageToChosenGroupsReachesTheirPatients() {
        String userId = newDoctor();
        int g = group(userId, "丙组");
        int a = archive(userId, "冯五", g);
        PatientGroupActivity groups = groupsFromMineTab(userId);
        RecyclerView rv = groups.findViewById(R.id.refv_content);
        AppRun.waitFor(() -> count(rv) == 2);
        // tv_right comes before picking the group row; btn_next opens the message screen, which
        // names the chosen group.
        groups.findViewById(R.id.tv_right).performClick();
        row(rv, 1).performClick();
        groups.findViewById(R.id.btn_next).performClick();
        PatientGroupMsgActivity msg = (PatientGroupMsgActivity) open(groups);
        assertEquals("丙组", text(msg.getWindow().getDecorView(), R.id.tv_patient));
        ((EditText) msg.findViewById(R.id.et_content)).setText("本周六义诊");
        msg.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor(msg::isFinishing);
        synchronized (AppRun.server().state()) {
            // Confirming stores one careSent row whose archiveIds lists the archive in that group.
            JSONObject sent = AppRun.server().state().find("careSent", "doctorId", userId);
            assertEquals("本周六义诊", sent.getString("context"));
            assertEquals("[" + a + "]", sent.getJSONArray("archiveIds").toJSONString());
        }
    }

    @Test
    public void archiveShowsWhatWasStoredAndItsFilesOpen() throws Exception {
        String userId = newDoctor();
        int id = archive(userId, "褚七", 0);
        String photo = AppRun.server().url() + "/butterfly/files/color-AABBCC.png";
        State st = AppRun.server().state();
        // The archive row is changed and a file row added before sign-in, so the archive screen's
        // first load sees them.
        synchronized (st) {
            JSONObject a = st.find("archives", "id", id);
            a.put("isAllergies", "1");
            a.put("allergies", "磺胺");
            a.put("medicalHistory", "哮喘十年");
            a.put("conditionPhoto", photo);
            // JSONObject(true) keeps the keys in insertion order.
            JSONObject file = new JSONObject(true);
            file.put("id", ++ids);
            file.put("archivesId", String.valueOf(id));
            file.put("fileName", "肺功能报告.txt");
            file.put("linkUrl", AppRun.server().url() + "/butterfly/files/seed-ct-3001.txt");
            file.put("createAt", System.currentTimeMillis());
            st.table("files").add(file);
        }
        AppRun.signedIn(phone(userId));
        Activity doc = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), PatientDocShowActivity.class)
                .putExtra("archiveId", String.valueOf(id)));
        View screen = doc.getWindow().getDecorView();
        AppRun.waitFor(() -> "褚七".equals(text(screen, R.id.tv_patient_name)));
        assertEquals("男", text(screen, R.id.tv_patient_sex));
        // The birthday is formatted with the JVM's default time zone, so the expected text is
        // computed the same way rather than written out.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(631123200000L)), text(screen, R.id.tv_patient_age));
        assertEquals("有", text(screen, R.id.tv_affect_info));
        assertEquals("磺胺", text(screen, R.id.et_current_medic));
        assertEquals("哮喘十年", text(screen, R.id.et_current_detail));
        // One file row linked by archivesId gives a count of 1.
        assertEquals("1个", text(screen, R.id.tv_docs_see));
        row(doc.findViewById(R.id.ry_pics), 0).performClick();
        Intent pager = started(doc);
        // Tapping the photo starts an image pager whose image_urls begins with the stored photo
        // URL.
        assertEquals(photo, pager.getStringArrayExtra("image_urls")[0]);

        doc.findViewById(R.id.ll_docs).performClick();
        Activity files = open(doc);
        RecyclerView rv = files.findViewById(R.id.ryview);
        AppRun.waitFor(() -> count(rv) == 1);
        assertEquals("肺功能报告.txt", text(row(rv, 0), R.id.tv_title));
        row(rv, 0).performClick();
        // The one-element array lets the lambda keep the intent it found, since a lambda may
        // capture only effectively final locals.
        Intent[] view = new Intent[1];
        AppRun.waitFor(() -> (view[0] = started(files)) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        // The file sits under the app's external Downloads directory by its fileName once the
        // ACTION_VIEW intent has been started.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "肺功能报告.txt");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("右肺上叶"));
    }

    @Test
    public void patientsOfAnOrderAreAddedEditedDeletedAndPicked() {
        String userId = newDoctor();
        archive(userId, "蒋十", 0);
        AppRun.signedIn(phone(userId));
        HashMap<String, String> doctor = new HashMap<>();
        doctor.put("userId", "1002");
        MakeOrderActivity order = (MakeOrderActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(),
                MakeOrderActivity.class).putExtra("model", doctor).putExtra("type", "pic"));
        order.findViewById(R.id.layout_info).performClick();
        Intent pickIntent = started(order);
        PatientsActivity patients = (PatientsActivity) AppRun.start(pickIntent);
        RecyclerView rv = patients.findViewById(R.id.refv_content);
        AppRun.waitFor(() -> count(rv) == 1);

        patients.findViewById(R.id.tv_right).performClick();
        AddPatientActivity add = (AddPatientActivity) open(patients);
        ((EditText) add.findViewById(R.id.tv_patient_name)).setText("卫八");
        ((EditText) add.findViewById(R.id.tv_patient_cardno)).setText("11010519491231002X");
        add.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(add::isFinishing);
        // Resumes the picker by hand so it reloads and lists the new patient.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(patients);
        AppRun.waitFor(() -> count(rv) == 2);

        // Long-pressing row 1 and confirming deletes the seeded archive, leaving the added one at
        // row 0.
        row(rv, 1).performLongClick();
        AppRun.latestDialog().findViewById(R.id.sure).performClick();
        AppRun.waitFor(() -> count(rv) == 1);
        assertEquals("卫八", text(row(rv, 0), R.id.tv_title));

        row(rv, 0).findViewById(R.id.tv_edit).performClick();
        AddPatientActivity edit = (AddPatientActivity) open(patients);
        assertEquals("1949-12-31", text(edit.getWindow().getDecorView(), R.id.tv_patient_age));
        ((EditText) edit.findViewById(R.id.tv_patient_name)).setText("卫九");
        edit.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(edit::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(patients);
        AppRun.waitFor(() -> "卫九".equals(text(row(rv, 0), R.id.tv_title)));
        synchronized (AppRun.server().state()) {
            List<JSONObject> mine = AppRun.server().state().where("archives", "doctorId", userId);
            assertEquals(1, mine.size());
            assertEquals("1", mine.get(0).getString("sex"));
        }

        // A click picks the row; back delivers the picker's result to the order screen, which then
        // shows the patient's name and sex.
        row(rv, 0).performClick();
        back(patients, order, pickIntent);
        assertTrue(text(order.getWindow().getDecorView(), R.id.tv_patient_info).startsWith("卫九　女　"));
    }

    @Test
    public void editableArchiveIsAddedWithPhotosEditedAndDeleted() {
        String userId = newDoctor();
        AppRun.signedIn(phone(userId));
        // The storage and camera permissions are granted up front, so no runtime request stands
        // between the clicks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PatientDocListActivity list = AppRun.start(PatientDocListActivity.class);
        RecyclerView rv = list.findViewById(R.id.refv_content);
        list.findViewById(R.id.tv_right).performClick();
        PatientDocActivity doc = (PatientDocActivity) open(list);
        ((EditText) doc.findViewById(R.id.tv_patient_name)).setText("韩十一");
        ((EditText) doc.findViewById(R.id.tv_patient_cardno)).setText("440304200111280018");
        // Sex follows from the card number: its seventeenth digit, 1 in this number, is odd.
        assertEquals("男", text(doc.getWindow().getDecorView(), R.id.tv_patient_sex));
        // layout_affect opens a picker dialog; setting its first wheel to 1 is later shown as 有 on
        // the edit screen.
        doc.findViewById(R.id.layout_affect).performClick();
        pick(1);
        ((EditText) doc.findViewById(R.id.et_current_medic)).setText("头孢");
        ((EditText) doc.findViewById(R.id.et_current_detail)).setText("皮疹");
        // The first photo slot opens a choice list whose second item starts the image selector;
        // its answer is fed back with the local path in select_result.
        row(doc.findViewById(R.id.ry_pics), 0).performClick();
        ((AlertDialog) AppRun.latestDialog()).getListView().performItemClick(null, 1, 1);
        Intent selector = started(doc);
        shadowOf(doc).receiveResult(selector, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(localImage()))));
        doc.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(doc::isFinishing);
        String photo;
        synchronized (AppRun.server().state()) {
            JSONObject a = AppRun.server().state().find("archives", "doctorId", userId);
            assertEquals("头孢", a.getString("allergies"));
            photo = a.getString("conditionPhoto");
            // The stored conditionPhoto is a server files URL, not the cache path handed to the
            // screen.
            assertTrue(photo, photo.startsWith(AppRun.server().url() + "/butterfly/files/"));
        }

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppRun.waitFor(() -> count(rv) == 1);
        row(rv, 0).performClick();
        PatientDocActivity edit = (PatientDocActivity) open(list);
        assertEquals("有", text(edit.getWindow().getDecorView(), R.id.tv_affect_info));
        ((EditText) edit.findViewById(R.id.et_current_detail)).setText("皮疹，已好转");
        edit.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(edit::isFinishing);
        synchronized (AppRun.server().state()) {
            JSONObject a = AppRun.server().state().find("archives", "doctorId", userId);
            assertEquals("皮疹，已好转", a.getString("medicalHistory"));
            // Editing only the history keeps the same conditionPhoto URL.
            assertEquals(photo, a.getString("conditionPhoto"));
        }

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppRun.idle();
        row(rv, 0).performClick();
        PatientDocActivity delete = (PatientDocActivity) open(list);
        // tv_right on an existing archive deletes it after the dialog's sure button, and the
        // resumed list is empty.
        delete.findViewById(R.id.tv_right).performClick();
        AppRun.latestDialog().findViewById(R.id.sure).performClick();
        AppRun.waitFor(delete::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppRun.waitFor(() -> count(rv) == 0);
    }

    @Test
    public void careLettersListAndOpen() {
        String userId = newDoctor();
        State st = AppRun.server().state();
        synchronized (st) {
            JSONObject care = new JSONObject(true);
            care.put("id", "c" + ++ids);
            care.put("doctorId", userId);
            care.put("archiveName", "杨十二");
            care.put("sex", "1");
            // Born before 1970: a negative epoch birthday still has an age.
            care.put("birthday", LocalDate.of(1962, 6, 15).atTime(12, 0)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            care.put("contextText", "谢谢医生的耐心解答");
            care.put("createTime", System.currentTimeMillis());
            st.table("cares").add(care);
        }
        MainActivity main = mineTab(userId);
        main.findViewById(R.id.tv_patient_letter).performClick();
        Activity letters = open(main);
        AppRun.idleFor(1000);
        RecyclerView rv = letters.findViewById(R.id.recyclerview);
        AppRun.waitFor(() -> count(rv) == 1);
        // Period counts whole years, so the expected age follows the current date; on a day before
        // 15 June it is one less than the difference of the years.
        String age = Period.between(LocalDate.of(1962, 6, 15), LocalDate.now()).getYears() + "岁";
        assertEquals("杨十二", text(row(rv, 0), R.id.tv_name));
        assertEquals(age, text(row(rv, 0), R.id.tv_age));
        row(rv, 0).performClick();
        Activity detail = open(letters);
        assertEquals("谢谢医生的耐心解答", text(detail.getWindow().getDecorView(), R.id.tv_content));
        // tv_patient starts with the name, the label for sex 1 and the age, separated by single
        // spaces.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_patient).startsWith("杨十二 女 " + age));
    }

    @Test
    public void greetingCardOpensFromALinkAndFromItsOrder() {
        String userId = newDoctor();
        int a = archive(userId, "秦十三", 0);
        State st = AppRun.server().state();
        synchronized (st) {
            JSONObject card = new JSONObject(true);
            card.put("orderNumber", "GC-" + a);
            card.put("cardImage", AppRun.server().url() + "/butterfly/files/color-FFD54F.png");
            card.put("cardTitle", "医者仁心");
            card.put("cardAmount", "50");
            card.put("realName", "秦十三");
            card.put("archivesId", String.valueOf(a));
            card.put("userId", "2001");
            st.table("greetingCards").add(card);
        }
        AppRun.signedIn(phone(userId));
        Activity link = AppRun.start(new Intent(Intent.ACTION_VIEW, Uri.parse("vdoctor://greeting?orderNumber=GC-" + a)));
        Intent web = started(link);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebUrl.getGreetingCardUrl("GC-" + a), web.getStringExtra("url"));
        assertTrue(link.isFinishing());

        Activity cardScreen = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), GreetingCardActivity.class)
                .putExtra(GreetingCardActivity.BUNDLE_ORDER_NUMBER, "GC-" + a));
        View screen = cardScreen.getWindow().getDecorView();
        // The card screen loads the card by number and builds its patient line from realName,
        // cardAmount and cardTitle.
        AppRun.waitFor(() -> "医者仁心".equals(text(screen, R.id.tv_card_title)));
        assertEquals("来自患者：秦十三赠送了一个价格50元的医者仁心", text(screen, R.id.tv_patient_info));
        // btn_send opens the message screen; confirming stores careSent for the card's archive.
        cardScreen.findViewById(R.id.btn_send).performClick();
        PatientGroupMsgActivity msg = (PatientGroupMsgActivity) open(cardScreen);
        ((EditText) msg.findViewById(R.id.et_content)).setText("谢谢您的心意");
        msg.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor(msg::isFinishing);
        synchronized (st) {
            assertEquals("[" + a + "]", st.find("careSent", "doctorId", userId).getJSONArray("archiveIds").toJSONString());
        }
    }

    // ---- rules

    @Test
    public void idNumberIsCheckedAndGivesBirthdayAndSex() {
        String userId = newDoctor();
        AppRun.signedIn(phone(userId));
        AddPatientActivity add = AppRun.start(AddPatientActivity.class);
        View screen = add.getWindow().getDecorView();
        EditText card = add.findViewById(R.id.tv_patient_cardno);
        // Seventeenth digit 4 is even and selects the woman button; 3 is odd and selects the man
        // button; digits 7 to 14 give 1985-06-07.
        card.setText("310101198506070040");
        assertEquals("1985-06-07", text(screen, R.id.tv_patient_age));
        assertTrue(((RadioButton) add.findViewById(R.id.rb_sex_woman)).isChecked());
        card.setText("310101198506070032");
        assertTrue(((RadioButton) add.findViewById(R.id.rb_sex_man)).isChecked());

        // The name is checked first, so an empty name toasts before the card is looked at.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.tv_patient_name)).setText("尤十四");
        // Changing only the last character makes the number invalid; submitting toasts and stores
        // no archive.
        card.setText("310101198506070033");
        add.findViewById(R.id.tv_submit).performClick();
        AppRun.idleFor(500);
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        synchronized (AppRun.server().state()) {
            assertTrue(AppRun.server().state().where("archives", "doctorId", userId).isEmpty());
        }
    }

    @Test
    public void archiveFilesOpenWhenTheArchiveFailedToLoad() {
        AppRun.signedIn(phone(newDoctor()));
        Activity doc = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), PatientDocShowActivity.class)
                .putExtra("archiveId", "404"));
        // The archive id 404 does not exist, and the screen toasts about it.
        AppRun.waitFor(() -> "患者档案不存在".equals(ShadowToast.getTextOfLatestToast()));
        doc.findViewById(R.id.ll_docs).performClick();
        // The files entry still opens, passing the intent's id on as archivesId.
        assertEquals("404", started(doc).getStringExtra("archivesId"));
    }

    @Test
    public void groupNamesMustBeNewAndNotEmpty() {
        String userId = newDoctor();
        PatientGroupActivity groups = groupsFromMineTab(userId);
        RecyclerView rv = groups.findViewById(R.id.refv_content);
        AppRun.waitFor(() -> count(rv) == 1);
        groups.findViewById(R.id.tv_create).performClick();
        // An empty name and the name of the list's first row are refused right after the click, so
        // those toasts are read at once.
        type(AppRun.latestDialog(), "");
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        type(AppRun.latestDialog(), "未分组");
        assertEquals("该分组名称已存在，请重新输入", ShadowToast.getTextOfLatestToast());
        // A name taken by a group added on the server is refused only after the request, so that
        // toast is waited for, and the server still holds one group.
        group(userId, "戊组");
        type(AppRun.latestDialog(), "戊组");
        AppRun.waitFor(() -> "分组名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (AppRun.server().state()) {
            assertEquals(1, AppRun.server().state().where("groups", "doctorId", userId).size());
        }
    }

    @Test
    public void patientPagesStopAtAShortPage() {
        String userId = newDoctor();
        // Twelve archives: the first page holds 10, and laying out the list through row brings the
        // page of 2 that ends it.
        for (int i = 0; i < 12; i++) {
            archive(userId, "何" + i, 0);
        }
        AppRun.signedIn(phone(userId));
        PatientsActivity patients = AppRun.start(PatientsActivity.class);
        RecyclerView rv = patients.findViewById(R.id.refv_content);
        AppRun.waitFor(() -> count(rv) == 10);
        row(rv, 0);
        AppRun.waitFor(() -> count(rv) == 12);
        // Another layout after a short page asks for nothing more, so the item count stays 12.
        row(rv, 0);
        AppRun.idle();
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    // ---- helpers shared with FollowPlanTest

    /** A doctor of this test's own, copied from the seeded approved one; returns its userId. */
    static String newDoctor() {
        State st = AppRun.server().state();
        synchronized (st) {
            // Ids count up from 5501, and the account is phone(id): 5501 gives 13855505501.
            String id = String.valueOf(5500 + ++doctors);
            JSONObject d = new JSONObject(true);
            // Every field of the seeded doctor is copied first, then userId, id and account are
            // overwritten so that signing in by phone(id) finds this copy.
            d.putAll(st.doctorByPhone("13800000000"));
            d.put("userId", id);
            d.put("id", id);
            d.put("account", phone(id));
            st.table("doctors").add(d);
            return id;
        }
    }

    /**
     * Appends the userId to a fixed prefix, so each id has its own phone number.
     */
    static String phone(String userId) {
        return "1385550" + userId;
    }

    /**
     * Checks the mine radio button and idles so the tab switch has taken effect before the caller
     * clicks its entries.
     */
    static MainActivity mineTab(String userId) {
        MainActivity main = AppRun.signedIn(phone(userId));
        ((RadioGroup) main.findViewById(R.id.rg_tab)).check(R.id.rb_mine);
        AppRun.idle();
        return main;
    }

    static PatientGroupActivity groupsFromMineTab(String userId) {
        MainActivity main = mineTab(userId);
        // Opens the patient groups screen from the mine tab, then idles a second for its first
        // load.
        main.findViewById(R.id.layout_ptients).performClick();
        PatientGroupActivity groups = (PatientGroupActivity) open(main);
        AppRun.idleFor(1000);
        return groups;
    }

    /** A group of the doctor, stored as the backend would hold it; returns its id. */
    static int group(String userId, String name) {
        State st = AppRun.server().state();
        synchronized (st) {
            int id = ++ids;
            JSONObject g = new JSONObject(true);
            g.put("id", id);
            g.put("doctorId", userId);
            g.put("groupName", name);
            // Adding the id to the clock gives groups made in the same millisecond distinct
            // createAt values that rise with the id.
            g.put("createAt", System.currentTimeMillis() + id);
            st.table("groups").add(g);
            return id;
        }
    }

    /** An archive of the doctor in a group (0 = none); returns its id. */
    static int archive(String userId, String name, int groupId) {
        State st = AppRun.server().state();
        synchronized (st) {
            int id = ++ids;
            JSONObject a = new JSONObject(true);
            a.put("id", id);
            a.put("doctorId", userId);
            a.put("realName", name);
            // Every archive shares this card number, sex 0 and birthday in epoch milliseconds as a
            // string; only name, doctor and group differ.
            a.put("idCard", "110101199001010015");
            a.put("sex", "0");
            a.put("birthday", "631123200000");
            a.put("groupId", groupId);
            a.put("createAt", System.currentTimeMillis());
            st.table("archives").add(a);
            return id;
        }
    }

    /** A small picture in the app's cache, as the image selector hands back. */
    static String localImage() {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + ++ids + ".png");
        // A 4×4 bitmap written as PNG is enough for an upload; a write failure fails the test as
        // an AssertionError.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return f.getAbsolutePath();
    }

    /** Types into a dialog_input dialog and saves. */
    static void type(Dialog dialog, String value) {
        ((EditText) dialog.findViewById(R.id.text_dialog)).setText(value);
        // Clicks sure on the dialog just typed into.
        dialog.findViewById(R.id.sure).performClick();
    }

    /** Leaves `top` as Android does: its result to `below` if it was started for one, then `below` resumes. */
    static void back(Activity top, Activity below, Intent started) {
        // Finishes only a screen that has not finished itself, so a result it already set is kept;
        // receiveResult then passes on whatever code and intent the shadow recorded.
        if (!top.isFinishing()) {
            top.finish();
        }
        ShadowActivity shadow = shadowOf(top);
        shadowOf(below).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        // below is resumed by hand through the instrumentation, and the looper idled so its reload
        // runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
        AppRun.idle();
    }

    /** The next screen `from` started, passing over the permission requests the home tab makes. */
    static Intent started(Activity from) {
        Intent intent;
        do {
            intent = AppRun.nextIntent(from);
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    static Activity open(Activity from) {
        Intent intent = started(from);
        // Fails with the starting screen's class name when nothing was started, otherwise starts
        // that intent.
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        return AppRun.start(intent);
    }

    static int count(RecyclerView rv) {
        // Counts the adapter's data list rather than getItemCount, which can include extra views
        // such as a load-more row.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static int indexOf(RecyclerView rv, String realName) {
        List<?> rows = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            // Matches against the row's string form, so the name may appear anywhere in it; the
            // first match wins and a missing name fails the test.
            if (String.valueOf(rows.get(i)).contains(realName)) {
                return i;
            }
        }
        throw new AssertionError(realName + " not listed");
    }

    /** The view of data row i, laid out. */
    static View row(RecyclerView rv, int i) {
        // Measuring and laying out at 720 by 4000 pixels makes the RecyclerView bind holders for
        // the rows that fit, without waiting for a layout pass; a row beyond that height has no
        // holder and fails the assertion.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Sets the wheels of the picker dialog now showing and confirms. */
    static void pick(int... values) {
        List<View> views = new ArrayList<>();
        // Each try collects every view of the dialog that is showing, and the wait ends once a
        // NumberPicker is among them.
        AppRun.waitFor(() -> {
            views.clear();
            Dialog dialog = AppRun.latestDialog();
            if (dialog != null && dialog.isShowing()) {
                all(dialog.getWindow().getDecorView(), views);
            }
            return views.stream().anyMatch(v -> v instanceof NumberPicker);
        });
        // Wheels receive values in the order the depth-first walk found them; extra wheels keep
        // their value and extra values are ignored.
        int wheel = 0;
        for (View v : views) {
            if (v instanceof NumberPicker && wheel < values.length) {
                ((NumberPicker) v).setValue(values[wheel++]);
            }
        }
        // Clicks every TextView whose text is the confirm label 确定.
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        AppRun.idle();
    }

    /**
     * Adds v, then each child's subtree in order, giving a depth-first preorder list.
     */
    private static void all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
