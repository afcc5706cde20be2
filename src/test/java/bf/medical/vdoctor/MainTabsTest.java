/*
 * Exercises the main screen of a doctor logged in from a stored phone login under Robolectric. It
 * covers switching the four tab fragments, the home counts and entries, the publish form's pickers
 * and photo list, the messages and mine tabs, logged-out taps, first-login routing and the update
 * prompt. Expected numbers are not hard-coded: count, orders and the inline loops recompute them
 * from the server's State under its lock, so assertions follow the seed data. No screen starts on
 * its own; opens() clicks a view, idles, and takes the next intent main fired, and assertOpens
 * compares that intent's target class.
 */
package bf.medical.vdoctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import bf.medical.vdoctor.fragment.FiveExFragment;
import bf.medical.vdoctor.fragment.FourExFragment;
import bf.medical.vdoctor.fragment.SecondExFragment;
import bf.medical.vdoctor.fragment.ShouYeExFragment;
import bf.medical.vdoctor.functions.DocTeamListActivity;
import bf.medical.vdoctor.functions.MessageDetailActivity;
import bf.medical.vdoctor.functions.NewsActivity;
import bf.medical.vdoctor.functions.PatientGroupActivity;
import bf.medical.vdoctor.my.LoginDescActivity;
import bf.medical.vdoctor.my.MyAmountActivity;
import bf.medical.vdoctor.my.MyCodePicActivity;
import bf.medical.vdoctor.my.MyHistoryActivity;
import bf.medical.vdoctor.my.MyOrderListActivity;
import bf.medical.vdoctor.my.PersonInfoActivity;
import bf.medical.vdoctor.my.SettingActivity;
import bf.medical.vdoctor.my.WorkInfoActivity;
import bf.medical.vdoctor.ui.patient.PatientThankActivity;
import bf.medical.vdoctor.ui.personal.FollowPlanActivity;
import bf.medical.vdoctor.ui.web.WebActivity;
import bf.medical.vdoctor.util.AppUpdate;
import bf.server.State;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.multi_image_selector.MultiImageSelectorActivity;
import com.photoview.ex.ImagePagerActivity;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;

import io.rong.calllib.RongCallClient;
import io.rong.imlib.RemoteSide;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its four tabs, from a stored login, against the server. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Phone of the seeded doctor and the user id that orders, archives, messages and team rows are
     * matched on.
     */
    private static final String PHONE = "13800000000";
    private static final String DOCTOR = "1001";

    /**
     * Main activity of the current test, started logged in by setUp.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Resets RemoteSide before each test; the tests use it to deliver incoming messages.
        RemoteSide.reset();
        main = AppRun.signedIn(PHONE);
        // Drains every intent fired at start-up, so later nextIntent calls return only what a
        // test's own clicks start.
        while (AppRun.nextIntent(main) != null) {
            // the permission requests of the home tab
        }
    }

    /**
     * Clicks the tab's radio button, idles so the fragment transaction runs, then looks the
     * fragment up by its tag; returns null if no fragment has that tag.
     */
    private Fragment tab(int radioId, String tag) {
        main.findViewById(radioId).performClick();
        AppRun.idleFor(100);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static TextView text(Fragment f, int id) {
        return (TextView) f.getView().findViewById(id);
    }

    /**
     * Returns null when the click started nothing; idle() first runs any work the click posted.
     */
    private Intent opens(View view) {
        view.performClick();
        AppRun.idle();
        return AppRun.nextIntent(main);
    }

    private Intent opens(Fragment f, int id) {
        return opens(f.getView().findViewById(id));
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The number drawn as the badge beside a tile's text, or null when it has none. */
    private static String badge(TextView tile) throws Exception {
        // Index 2 is the right-hand compound drawable; its number sits in a field named text, read
        // by reflection, which throws NoSuchFieldException if that drawable is of another class.
        Object d = tile.getCompoundDrawables()[2];
        if (d == null) {
            return null;
        }
        java.lang.reflect.Field f = d.getClass().getDeclaredField("text");
        f.setAccessible(true);
        return (String) f.get(d);
    }

    private static int count(String table, String key, Object value) {
        State st = AppRun.server().state();
        synchronized (st) {
            return st.where(table, key, value).size();
        }
    }

    /**
     * Counts this doctor's orders not deleted by the doctor. A null type counts them all;
     * otherwise both orderType and orderStatus must match, so status must then be non-null. For
     * example orders("0", "3") counts type 0 orders in status 3.
     */
    private static int orders(String type, String status) {
        State st = AppRun.server().state();
        synchronized (st) {
            int n = 0;
            for (JSONObject o : st.where("orders", "userDoctorId", DOCTOR)) {
                if (!o.getBooleanValue("deletedByDoctor") && (type == null || (type.equals(o.getString("orderType"))
                        && status.equals(o.getString("orderStatus"))))) {
                    n++;
                }
            }
            return n;
        }
    }

    @Test
    public void fourTabsSwapInPlaceAndTheCallEventOpensTheCallScreen() {
        // Home is added at start-up, so it is found without clicking its tab.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home instanceof ShouYeExFragment);
        assertTrue(tab(R.id.rb_publish, "publish") instanceof SecondExFragment);
        // Switching hides the previous fragment rather than removing it, so returning to home
        // gives back the same instance, shown again.
        assertTrue(home.isHidden());
        assertTrue(tab(R.id.rb_message, "message") instanceof FourExFragment);
        assertTrue(tab(R.id.rb_mine, "mine") instanceof FiveExFragment);
        assertSame(home, tab(R.id.rb_home, "home"));
        assertFalse(home.isHidden());

        // An incoming call session is placed on the app before the event, and the call intent must
        // carry that same object. The finally block hangs up and clears it, so no later test
        // starts with a call.
        ProApp.getInstance().callSession = RongCallClient.getInstance().receiveCall("2001");
        try {
            LiveEventBus.get("E_GoPublish", String.class).post("voip_call_doctor");
            AppRun.idle();
            Intent call = AppRun.nextIntent(main);
            assertEquals("io.rong.intent.action.voip.SINGLEAUDIO", call.getAction());
            assertSame(ProApp.getInstance().callSession, call.getParcelableExtra("callSession"));
        } finally {
            RongCallClient.getInstance().hangUpCall(null);
            ProApp.getInstance().callSession = null;
        }
    }

    @Test
    public void homeShowsTheServerCountsAndItsEntriesOpenTheirScreens() throws Exception {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        // the layout shows "0" until the counts answer
        AppRun.waitFor(() -> !"0".contentEquals(text(home, R.id.tv_total_num).getText()) && ProApp.getInstance().customerService != null);
        // Served patients equal the doctor's archive rows; the total equals all of their orders
        // not deleted by the doctor.
        assertEquals(String.valueOf(count("archives", "doctorId", DOCTOR)), text(home, R.id.tv_service_num).getText().toString());
        assertEquals(String.valueOf(orders(null, null)), text(home, R.id.tv_total_num).getText().toString());
        // The six tiles are type 0 then type 1, each with statuses 2, 3 and 4.
        int[] tiles = {R.id.tv_needservice, R.id.tv_serviceing, R.id.tv_orderfinish, R.id.tv_2needservice, R.id.tv_2serviceing, R.id.tv_2orderfinish};
        for (int i = 0; i < tiles.length; i++) {
            // i / 3 gives the order type and 2 + i % 3 the status; for example i = 4 gives type 1,
            // status 3. A tile with no such orders has no badge drawable, hence null.
            int n = orders(String.valueOf(i / 3), String.valueOf(2 + i % 3));
            assertEquals(n == 0 ? null : String.valueOf(n), badge(text(home, tiles[i])));
        }

        // The in-service tile of type 0 must pass type 3 and ordertype 0; the default of -1 for
        // ordertype makes a missing extra fail.
        Intent list = opens(home, R.id.lay_serviceing);
        assertOpens(MyOrderListActivity.class, list);
        assertEquals(3, list.getIntExtra("type", 0));
        assertEquals(0, list.getIntExtra("ordertype", -1));
        // The adapter's data list is polled because its rows arrive after the started screen's
        // request returns.
        List<HashMap<String, String>> shown = ((BaseQuickAdapter) AppRun.start(list).<RecyclerView>findViewById(R.id.ryview).getAdapter()).getData();
        AppRun.waitFor(() -> shown.size() == orders("0", "3"));
        assertEquals("3", shown.get(0).get("orderStatus"));
        // The finished tile of the second row passes type 4 and ordertype 1.
        list = opens(home, R.id.lay_2orderfinish);
        assertEquals(4, list.getIntExtra("type", 0));
        assertEquals(1, list.getIntExtra("ordertype", -1));
        assertOpens(PatientGroupActivity.class, opens(home, R.id.layout_second1));
        assertOpens(DocTeamListActivity.class, opens(home, R.id.layout_second2));
        assertOpens(MyCodePicActivity.class, opens(home, R.id.layout_second3));

        // The banner's first child is its ViewPager; its first page must open the web screen with
        // the linkUrl of the banner found on the server by the title extra.
        ViewPager pager = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.font_banner)).getChildAt(0);
        Intent web = opens(pager.getChildAt(0));
        assertOpens(WebActivity.class, web);
        State st = AppRun.server().state();
        synchronized (st) {
            assertEquals(st.find("banners", "bannerName", web.getStringExtra("title")).getString("linkUrl"), web.getStringExtra("url"));
        }
        // Starting the web screen also checks that the page really loads the passed url.
        WebView page = AppRun.start(web).findViewById(R.id.web_view);
        assertEquals(web.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());

        // A group message from the support target, delivered as if remote, must update the home
        // subtitle and show an unread count of 1; the entry then opens a group chat with that
        // target.
        String kefu = ProApp.getInstance().customerService.kefuTargetId;
        RemoteSide.deliver(Conversation.ConversationType.GROUP, kefu, kefu, TextMessage.obtain("医生您好，有什么可以帮您？"));
        AppRun.idleFor(100);
        assertEquals("医生您好，有什么可以帮您？", text(home, R.id.tv_im_subtitle).getText().toString());
        assertEquals("1", text(home, R.id.tv_im_count).getText().toString());
        Intent chat = opens(home, R.id.rl_im_service);
        assertEquals(kefu, chat.getData().getQueryParameter("targetId"));
        assertEquals("group", chat.getData().getLastPathSegment());
    }

    @Test
    public void publishFormPicksTimesCategoryAndPhotos() {
        Fragment form = tab(R.id.rb_publish, "publish");
        // The category dialog's first wheel is set to index 1, and after confirming, the form
        // shows that category as its label.
        text(form, R.id.tv_n_cate).performClick();
        List<View> wheels = new ArrayList<>();
        View picker = AppRun.latestDialog().getWindow().getDecorView();
        findWheels(picker, wheels);
        ((NumberPicker) wheels.get(0)).setValue(1);
        clickText(picker, "确定");
        assertEquals("计算机", text(form, R.id.tv_n_cate).getText().toString());

        // Confirming the end time without moving the wheels sets it to the last second of the day.
        text(form, R.id.tv_n_end_time).performClick();
        clickText(AppRun.latestDialog().getWindow().getDecorView(), "确定");
        assertTrue(text(form, R.id.tv_n_end_time).getText().toString().endsWith("23:59:59"));
        // A start year one past the end date is refused with a toast and leaves the start field
        // empty.
        text(form, R.id.tv_n_start_time).performClick();
        picker = AppRun.latestDialog().getWindow().getDecorView();
        wheels.clear();
        findWheels(picker, wheels);
        NumberPicker year = (NumberPicker) wheels.get(0);
        year.setValue(year.getValue() + 1);
        clickText(picker, "确定");
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.tv_n_start_time).getText().toString());

        // The pending request is denied first, so tapping the add tile asks for permissions again
        // instead of opening the chooser.
        answerPermissions(false); // the home tab's request at start
        // Position 0 is the add tile while the list holds no photos.
        RecyclerView pics = form.getView().findViewById(R.id.ry_pics);
        assertTrue(opens(pics.findViewHolderForAdapterPosition(0).itemView).getAction().endsWith("REQUEST_PERMISSIONS"));
        // Granting then brings up a choice dialog, whose item 1 leads to the multi-image selector.
        answerPermissions(true);
        ((android.support.v7.app.AlertDialog) AppRun.latestDialog()).getListView().performItemClick(null, 1, 1);
        Intent select = AppRun.nextIntent(main);
        assertOpens(MultiImageSelectorActivity.class, select);
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        // Two paths returned as the selector's result give three items: the two photos, with the
        // add tile moved after them.
        shadowOf(main).receiveResult(select, Activity.RESULT_OK, picked);
        AppRun.idleFor(100);
        assertEquals(3, pics.getAdapter().getItemCount());

        // Tapping the second photo opens the pager on both paths at index 1.
        Intent pager = opens(pics.findViewHolderForAdapterPosition(1).itemView);
        assertOpens(ImagePagerActivity.class, pager);
        assertArrayEquals(new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}, pager.getStringArrayExtra("image_urls"));
        assertEquals(1, pager.getIntExtra("image_index", 0));
        // Deleting the first photo leaves one photo and the add tile.
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete_pic).performClick();
        AppRun.idleFor(100);
        assertEquals(2, pics.getAdapter().getItemCount());
    }

    /** Answers the screen's pending permission request as the system dialog does. */
    private void answerPermissions(boolean grant) {
        // Takes the permissions of the last request. Granting marks them held on the application
        // and reports zeros, while denying fills the results with -1. The answer reaches the
        // activity as a result shaped like the one Robolectric's permission controller returns.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        } else {
            Arrays.fill(results, -1);
        }
        shadowOf(main).receiveResult(new Intent("android.content.pm.action.REQUEST_PERMISSIONS").setPackage("org.robolectric.permissioncontroller"),
                Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /**
     * Depth-first walk that collects every NumberPicker in layout order, so index 0 is the first
     * wheel.
     */
    private static void findWheels(View v, List<View> out) {
        if (v instanceof NumberPicker) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Clicks the first view whose text matches label and runs the work it posted; throws
     * IndexOutOfBoundsException when nothing matches.
     */
    private static void clickText(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppRun.idle();
    }

    @Test
    public void messagesTabShowsTheNewestSystemMessageAndReadingClearsItsDot() {
        State st = AppRun.server().state();
        synchronized (st) {
            // Dated a minute ahead so it is the newest message, with isRead 0 so the tab shows its
            // dot.
            st.table("messages").add(JSONObject.parseObject("{\"id\":94001,\"userId\":\"1001\",\"title\":\"随访提醒\","
                    + "\"content\":\"患者陈小红明日复诊\",\"createDate\":" + (System.currentTimeMillis() + 60000)
                    + ",\"linkType\":\"0\",\"orderNumber\":\"\",\"isRead\":\"0\"}"));
        }
        // One incoming group message becomes the only row of the conversation list.
        RemoteSide.deliver(Conversation.ConversationType.GROUP, "order-94001", "3001", TextMessage.obtain("医生，我的报告出来了"));
        Fragment messages = tab(R.id.rb_message, "message");
        AppRun.waitFor(() -> "随访提醒".equals(text(messages, R.id.tv_msg_title).getText().toString()));
        assertEquals("患者陈小红明日复诊", text(messages, R.id.tv_msg_content).getText().toString());
        assertEquals(View.VISIBLE, messages.getView().findViewById(R.id.view_dot).getVisibility());
        ListView conversations = messages.getView().findViewById(R.id.rc_list);
        assertEquals(1, conversations.getAdapter().getCount());

        // Main is paused before the detail opens, so the resume below refreshes the tab as it does
        // on return from another screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        messages.getView().findViewById(R.id.rl_msg).performClick();
        Activity detail = AppRun.next(main);
        assertEquals(MessageDetailActivity.class, detail.getClass());
        RecyclerView rows = detail.findViewById(R.id.refv_content);
        // The detail lists all of the doctor's messages, and opening it marks the new one read on
        // the server; only then is main resumed and the dot expected to go.
        AppRun.waitFor(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == count("messages", "userId", DOCTOR));
        AppRun.waitFor(() -> {
            synchronized (st) {
                return "1".equals(st.find("messages", "id", 94001).getString("isRead"));
            }
        });
        detail.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.waitFor(() -> messages.getView().findViewById(R.id.view_dot).getVisibility() == View.GONE);
        assertEquals("随访提醒", text(messages, R.id.tv_msg_title).getText().toString());
    }

    @Test
    public void messagesTabClosedBeforeItsRequestFailsStillShowsTheNetworkError() {
        FourExFragment messages = (FourExFragment) tab(R.id.rb_message, "message");
        // Requests are pointed at port 9 on the loopback address so the call fails; main is
        // destroyed before it does, yet the toast must still appear. The old property is restored
        // in finally.
        String server = System.getProperty("vdoctor.server");
        System.setProperty("vdoctor.server", "http://127.0.0.1:9");
        try {
            messages.getData();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
            AppRun.waitFor(() -> ShadowToast.showedToast("网络连接失败，请检查网络后重试"));
        } finally {
            System.setProperty("vdoctor.server", server);
        }
    }

    @Test
    public void mineShowsTheProfileAndCountsAndEachEntryOpensItsScreen() {
        Fragment mine = tab(R.id.rb_mine, "mine");
        int teams;
        State st = AppRun.server().state();
        // Counts the teams whose memberIds include DOCTOR, under the lock.
        synchronized (st) {
            teams = 0;
            for (JSONObject t : st.table("teams")) {
                teams += t.getJSONArray("memberIds").contains(DOCTOR) ? 1 : 0;
            }
        }
        int patients = count("archives", "doctorId", DOCTOR);
        // The team count shows 0 until loaded, and the loaded counts carry a trailing space.
        AppRun.waitFor(() -> !"0".equals(text(mine, R.id.tv_team_num).getText().toString()));
        assertEquals(teams + " ", text(mine, R.id.tv_team_num).getText().toString());
        assertEquals(patients + " ", text(mine, R.id.tv_patinetnum).getText().toString());
        assertEquals("张明", text(mine, R.id.tv_name).getText().toString());
        assertEquals("已认证", text(mine, R.id.tv_reg).getText().toString());
        assertTrue(text(mine, R.id.tv_hospital).getText().toString().startsWith("上海市第一人民医院"));

        // Each pair is a view id and the screen its click must open, checked in turn.
        Object[][] entries = {{R.id.iv1_avator, PersonInfoActivity.class}, {R.id.tv_name, PersonInfoActivity.class},
                {R.id.layout_menzhen, WorkInfoActivity.class}, {R.id.layout_yeji, MyHistoryActivity.class},
                {R.id.layout_pocket, MyAmountActivity.class}, {R.id.layout_team, DocTeamListActivity.class},
                {R.id.layout_ptients, PatientGroupActivity.class}, {R.id.layout_guide, NewsActivity.class},
                {R.id.layout_infomation, MyCodePicActivity.class}, {R.id.tv_patient_letter, PatientThankActivity.class},
                {R.id.tv_follow_plan, FollowPlanActivity.class}, {R.id.iv_setting, SettingActivity.class}};
        for (Object[] entry : entries) {
            assertOpens((Class<?>) entry[1], opens(mine, (Integer) entry[0]));
        }
        // The clinic entry must pass type 0 to the work info screen.
        assertEquals(0, opens(mine, R.id.layout_menzhen).getIntExtra("type", -1));
        AppRun.waitFor(() -> ProApp.getInstance().customerService != null);
        Intent chat = opens(mine, R.id.tv_assistant);
        assertEquals(ProApp.getInstance().customerService.kefuTargetId, chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void loggedOutTapsOnEveryTabGoToTheLoginLanding() {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        Fragment mine = tab(R.id.rb_mine, "mine");
        // With IsLogin cleared each entry opens the login landing, and no further intent is left
        // after the four taps.
        ProApp.getInstance().IsLogin = false;
        assertOpens(LoginDescActivity.class, opens(home, R.id.lay_needservice));
        assertOpens(LoginDescActivity.class, opens(home, R.id.rl_im_service));
        assertOpens(LoginDescActivity.class, opens(mine, R.id.layout_pocket));
        assertOpens(LoginDescActivity.class, opens(mine, R.id.iv_setting));
        assertNull(AppRun.nextIntent(main));
    }

    @Test
    public void firstLoginWithoutConsultServicesOpensWorkInfoOnThePublishTab() {
        // Both consult flags in the stored profile are set to 0 before the app is relaunched from
        // the splash, and the test idles 2 seconds before taking the next activity.
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(main);
        JSONObject profile = JSONObject.parseObject(prefs.getString(App_Constants.Key_USERINFO, ""));
        profile.put("isImageConsult", "0");
        profile.put("isVoiceConsult", "0");
        prefs.saveString(App_Constants.Key_USERINFO, profile.toJSONString());
        Activity splash = AppRun.launch();
        AppRun.idleFor(2000);
        MainActivity first = (MainActivity) AppRun.next(splash);
        List<String> started = new ArrayList<>();
        // Records each started intent by class, or by action when it has no component, as with
        // permission requests.
        for (Intent i = AppRun.nextIntent(first); i != null; i = AppRun.nextIntent(first)) {
            started.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        assertTrue(started.contains(WorkInfoActivity.class.getName()));
        assertEquals(R.id.rb_publish, ((RadioGroup) first.findViewById(R.id.rg_tab)).getCheckedRadioButtonId());
    }

    @Test
    public void homeOffersTheServersNewerVersionOnce() {
        // A newer version row with an empty downloadUrl; the finally block removes it so other
        // tests do not see it.
        JSONObject version = JSONObject.parseObject("{\"versionNumber\":2,\"versionName\":\"1.1.0\",\"appType\":\"0\","
                + "\"updateContent\":\"修复已知问题\",\"downloadUrl\":\"\",\"createAt\":1}");
        State st = AppRun.server().state();
        synchronized (st) {
            st.table("versions").add(version);
        }
        try {
            // Granting these up front means the start-up permissions are already held when main
            // starts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.FLASHLIGHT",
                    "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE");
            // firstOpen is reset to 0 before login; afterwards it must read 1, with the dialog
            // showing the update text exactly once.
            AppUpdate.firstOpen = 0;
            AppRun.signedIn(PHONE);
            AppRun.waitFor(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing());
            ArrayList<View> found = new ArrayList<>();
            AppRun.latestDialog().getWindow().getDecorView().findViewsWithText(found, "修复已知问题", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
            assertEquals(1, AppUpdate.firstOpen);
        } finally {
            synchronized (st) {
                st.table("versions").remove(version);
            }
        }
    }
}
