/*
 * Robolectric tests that drive the doctor app's order screens against the test server from
 * AppRun.server(), checking both what the screens show and the rows the server state holds
 * afterwards. Each test signs in a seeded doctor, opens screens by clicking views or starting
 * intents, and follows each screen a click launches with AppRun.next or AppRun.nextIntent. The
 * static helpers read a BaseQuickAdapter's data as rows of string maps, pull one column out of
 * them, bring a row's item view into layout and switch list tabs. Server rows are read while
 * holding the monitor of the server state object.
 */
package bf.medical.vdoctor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

import bf.medical.vdoctor.functions.DoctorDetailActivity;
import bf.medical.vdoctor.functions.MakeOrderActivity;
import bf.medical.vdoctor.functions.MessageSendActivity;
import bf.medical.vdoctor.functions.OrderInfoActivity;
import bf.medical.vdoctor.functions.OrderDetailActivity;
import bf.medical.vdoctor.my.MyOrderListActivity;
import bf.medical.vdoctor.provider.umeng.UmengHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order lists, detail, payment, booking and the order history of a chat. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** A seeded doctor whose orders only these tests use (1607 has one waiting order of its own). */
    static final String DOCTOR = "13900001606";

    /**
     * Runs before each test so the test server is up before any screen asks it for data; the tests
     * later call AppRun.server() again to read its state.
     */
    @Before
    public void setUp() {
        AppRun.server();
    }

    /**
     * Returns the adapter's data list, so assertions see every loaded row and not only the rows
     * laid out on screen. The cast is unchecked because RecyclerView.getAdapter() has no type
     * arguments.
     */
    @SuppressWarnings("unchecked")
    static List<HashMap<String, String>> rows(Activity list, int recyclerId) {
        RecyclerView rv = list.findViewById(recyclerId);
        return ((BaseQuickAdapter<HashMap<String, String>, ?>) rv.getAdapter()).getData();
    }

    /**
     * Keeps row order, so an index in the result is also that row's adapter position; a row
     * without the key adds null.
     */
    static List<String> column(List<HashMap<String, String>> rows, String key) {
        List<String> out = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            out.add(row.get(key));
        }
        return out;
    }

    /** The item view of the row with this order number. */
    static View rowView(Activity list, String orderNumber) {
        RecyclerView rv = list.findViewById(R.id.ryview);
        // The order number's index in its column is the adapter position of its row.
        int i = column(rows(list, R.id.ryview), "orderNumber").indexOf(orderNumber);
        // Scrolling and then idling the looper lets the RecyclerView bind a holder at that
        // position; findViewHolderForAdapterPosition returns null for a position with no bound
        // holder.
        rv.scrollToPosition(i);
        AppRun.idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Clicks tab number index inside tab_menu, then waits until the list is non-empty and every
     * row has the wanted orderStatus, so rows left over from the previous tab are not mistaken for
     * the new tab's.
     */
    static void selectTab(MyOrderListActivity list, int index, String status) {
        ((ViewGroup) list.findViewById(R.id.tab_menu)).getChildAt(index).performClick();
        AppRun.waitFor(() -> !rows(list, R.id.ryview).isEmpty()
                && column(rows(list, R.id.ryview), "orderStatus").stream().allMatch(status::equals));
    }

    /**
     * One flow across the list screens: rows with status 2 and orderType 0 from the home entry, a
     * status 3 tab whose row opens chat, a status 4 tab whose row is deleted, and an orderType 1
     * list that pages.
     */
    @Test
    public void orderListsByStatusAndTypeWithActionsAndChat() {
        MainActivity main = AppRun.signedIn(DOCTOR);
        main.findViewById(R.id.lay_needservice).performClick();
        MyOrderListActivity list = (MyOrderListActivity) AppRun.next(main);
        // The list loads asynchronously, so the test waits for a known seeded order before
        // asserting on all the rows.
        AppRun.waitFor(() -> column(rows(list, R.id.ryview), "orderNumber").contains("160600000001"));
        assertTrue(column(rows(list, R.id.ryview), "orderStatus").stream().allMatch("2"::equals));
        assertTrue(column(rows(list, R.id.ryview), "orderType").stream().allMatch("0"::equals));

        selectTab(list, 1, "3");
        View inService = rowView(list, "160600000002");
        // The title is the patient name followed by a full-width space, not an ASCII space.
        assertTrue(text(inService, R.id.tv_title).startsWith("钱程　"));
        inService.findViewById(R.id.tv_pay).performClick();
        Activity chat = AppRun.next(list);
        assertEquals(MessageSendActivity.class, chat.getClass());

        selectTab(list, 2, "4");
        // Deleting asks first: tv_delete only opens a dialog, and the row leaves the list after
        // that dialog's tv_sure.
        rowView(list, "160600000003").findViewById(R.id.tv_delete).performClick();
        AppRun.idle();
        AppRun.latestDialog().findViewById(R.id.tv_sure).performClick();
        AppRun.waitFor(() -> !column(rows(list, R.id.ryview), "orderNumber").contains("160600000003"));
        // The order stays in the server table with deletedByDoctor set, so find still returns it
        // after the row has left the list.
        synchronized (AppRun.server().state()) {
            JSONObject o = AppRun.server().state().find("orders", "orderNumber", "160600000003");
            assertTrue(o.getBooleanValue("deletedByDoctor"));
        }

        main.findViewById(R.id.lay_2orderfinish).performClick();
        MyOrderListActivity voice = (MyOrderListActivity) AppRun.next(main);
        // The first page holds 10 rows; scrolling to the last item makes the list ask for the next
        // page, which adds one row for 11 in total.
        AppRun.waitFor(() -> rows(voice, R.id.ryview).size() == 10);
        assertTrue(column(rows(voice, R.id.ryview), "orderType").stream().allMatch("1"::equals));
        RecyclerView rv = voice.findViewById(R.id.ryview);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppRun.waitFor(() -> rows(voice, R.id.ryview).size() == 11);
    }

    /**
     * getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
     * drawable; the badge counts as shown when it is set.
     */
    static boolean badge(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getCompoundDrawables()[2] != null;
    }

    /**
     * Reads through the window's decor view so both overloads share one lookup.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Uses doctor 1607, who has a waiting order, so the needservice badge is set and the
     * orderfinish badge is not before the push arrives.
     */
    @Test
    public void pushOpensDetailWhereTheOrderIsStartedAndFinished() {
        MainActivity main = AppRun.signedIn("13900001607");
        AppRun.waitFor(() -> badge(main, R.id.tv_needservice));
        assertFalse(badge(main, R.id.tv_orderfinish));

        // A push of type 1 for one order, handed to the click handler that UmengHelper installs,
        // just as a tap on the notification would deliver it.
        UMessage msg = new UMessage();
        msg.extra = new HashMap<>();
        msg.extra.put("type", "1");
        msg.extra.put("orderNumber", "160700000001");
        Application app = RuntimeEnvironment.getApplication();
        UmengHelper.initNotificationClickHandler(PushAgent.getInstance(app));
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        // The click can start other activities first; the loop drains the started queue until it
        // meets the intent for OrderDetailActivity, treating intents without a component as no
        // match.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!OrderDetailActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        Activity detail = AppRun.start(intent);
        // The detail fills in from the server, so the test waits for the label of status 2
        // (NAMES[1]) before reading the other fields.
        AppRun.waitFor(() -> "待服务".equals(text(detail, R.id.tv_status)));
        assertTrue(text(detail, R.id.tv_pinfo).startsWith("郑南 男 "));
        assertEquals("开始咨询", text(detail, R.id.tv_pay));

        // Starting the consultation moves the order to status 3 and opens chat, and the detail
        // then offers tv_finish.
        detail.findViewById(R.id.tv_pay).performClick();
        AppRun.waitFor(() -> "服务中".equals(text(detail, R.id.tv_status)));
        assertEquals(MessageSendActivity.class, AppRun.next(detail).getClass());
        assertEquals("结束咨询", text(detail, R.id.tv_finish));
        // Finishing takes effect only after the dialog's tv_sure; the order then reaches status 4
        // and the doctor's balance on the server reads 3500.
        detail.findViewById(R.id.tv_finish).performClick();
        AppRun.latestDialog().findViewById(R.id.tv_sure).performClick();
        AppRun.waitFor(() -> "已完成".equals(text(detail, R.id.tv_status)));
        synchronized (AppRun.server().state()) {
            assertEquals(3500L, AppRun.server().state().find("doctors", "userId", "1607").getLongValue("balance"));
        }

        // A freshly started home screen shows only the finished badge once the waiting order is
        // done.
        MainActivity home = AppRun.start(MainActivity.class);
        AppRun.waitFor(() -> badge(home, R.id.tv_orderfinish));
        assertFalse(badge(home, R.id.tv_needservice));
        assertFalse(badge(home, R.id.tv_serviceing));
        home.findViewById(R.id.lay_orderfinish).performClick();
        MyOrderListActivity list = (MyOrderListActivity) AppRun.next(home);
        AppRun.waitFor(() -> column(rows(list, R.id.ryview), "orderNumber").contains("160700000001"));
    }

    /**
     * Order 160600000004 is seeded unpaid, so the detail shows tv_pay; paying without choosing a
     * method leaves payType 0, while the booking test picks layout_alipay and gets payType 1.
     */
    @Test
    public void unpaidOrderIsPaidFromItsDetail() {
        AppRun.signedIn(DOCTOR);
        Activity detail = openDetail("160600000004");
        AppRun.waitFor(() -> "待支付".equals(text(detail, R.id.tv_status)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_pay).getVisibility());
        assertEquals("立即支付", text(detail, R.id.tv_pay));
        detail.findViewById(R.id.tv_pay).performClick();
        Activity info = AppRun.next(detail);
        assertEquals(OrderInfoActivity.class, info.getClass());
        assertEquals("35", text(info, R.id.tv_amount_show));
        assertEquals("图文咨询-周立", text(info, R.id.tv_desc));
        info.findViewById(R.id.tv_btn_holdon).performClick();
        AppRun.waitFor(info::isFinishing);
        synchronized (AppRun.server().state()) {
            JSONObject o = AppRun.server().state().find("orders", "orderNumber", "160600000004");
            assertEquals("2", o.getString("orderStatus"));
            assertEquals("0", o.getString("payType"));
        }
        MyOrderListActivity list = (MyOrderListActivity) AppRun.next(info);
        AppRun.waitFor(() -> column(rows(list, R.id.ryview), "orderNumber").contains("160600000004"));
    }

    /**
     * Passes only the order number in the model map; the tests that use this wait for the status
     * label, which appears once the detail has loaded the order.
     */
    static Activity openDetail(String orderNumber) {
        HashMap<String, String> model = new HashMap<>();
        model.put("orderNumber", orderNumber);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        return AppRun.start(intent.putExtra("model", model));
    }

    /**
     * Books a voice consultation with the signed-in doctor's own data as the model, every value
     * turned to a string, for a patient picked from a list, and pays it.
     */
    @Test
    public void consultationIsBookedForAPickedPatientAndPaid() {
        AppRun.signedIn(DOCTOR);
        HashMap<String, String> doctor = new HashMap<>();
        ProApp.getInstance().loginData.forEach((k, v) -> doctor.put(k, String.valueOf(v)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class);
        Activity detail = AppRun.start(intent.putExtra("model", doctor));
        assertEquals("¥60元/次", text(detail, R.id.tv_status2));
        detail.findViewById(R.id.layout_btn_voice).performClick();
        Activity make = AppRun.next(detail);
        assertEquals(MakeOrderActivity.class, make.getClass());

        make.findViewById(R.id.layout_info).performClick();
        // layout_info starts the picker for a result, so the test starts the picker itself and
        // feeds its result code and intent back into the booking screen with receiveResult.
        Intent pick = shadowOf(make).getNextStartedActivityForResult().intent;
        Activity patients = AppRun.start(pick);
        AppRun.waitFor(() -> column(rows(patients, R.id.refv_content), "realName").contains("孙悦"));
        // The index in the realName column is the adapter position of the row to click.
        int i = column(rows(patients, R.id.refv_content), "realName").indexOf("孙悦");
        ((RecyclerView) patients.findViewById(R.id.refv_content)).findViewHolderForAdapterPosition(i).itemView.performClick();
        shadowOf(make).receiveResult(pick, shadowOf(patients).getResultCode(), shadowOf(patients).getResultIntent());
        assertTrue(text(make, R.id.tv_patient_info).startsWith("孙悦　女　"));
        ((TextView) make.findViewById(R.id.et_current_like)).setText("夜间胸闷");
        ((TextView) make.findViewById(R.id.et_current_medic)).setText("阿司匹林");
        ((TextView) make.findViewById(R.id.et_current_problem)).setText("需要做冠脉CT吗？");
        ((TextView) make.findViewById(R.id.tv_patient_time)).setText("周末下午");
        // Submitting creates the order and finishes the booking screen, which has started the
        // payment screen.
        make.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(make::isFinishing);

        Activity info = AppRun.next(make);
        // A price shown as 60 is stored as payAmount 6000; the status test shows the same factor
        // of 100, with 2550 displayed as 25.50.
        assertEquals("60", text(info, R.id.tv_amount_show));
        info.findViewById(R.id.layout_alipay).performClick();
        info.findViewById(R.id.tv_btn_holdon).performClick();
        AppRun.waitFor(info::isFinishing);
        MyOrderListActivity list = (MyOrderListActivity) AppRun.next(info);
        AppRun.waitFor(() -> column(rows(list, R.id.ryview), "consultationQuestion").contains("需要做冠脉CT吗？"));
        // The new order's number is not known beforehand, so its row is found by the consultation
        // question and its number then used to read the server row.
        HashMap<String, String> row = rows(list, R.id.ryview).get(
                column(rows(list, R.id.ryview), "consultationQuestion").indexOf("需要做冠脉CT吗？"));
        assertTrue(text(rowView(list, row.get("orderNumber")), R.id.tv_title).startsWith("孙悦　"));
        synchronized (AppRun.server().state()) {
            JSONObject o = AppRun.server().state().find("orders", "orderNumber", row.get("orderNumber"));
            assertEquals("3606", o.getString("archivesId"));
            assertEquals("2", o.getString("orderStatus"));
            assertEquals("1", o.getString("payType"));
            assertEquals(6000L, o.getLongValue("payAmount"));
            assertEquals("周末下午", o.getString("intentionPeriod"));
        }
    }

    @Test
    public void chatShowsTheOrderHistoryOfItsPatient() {
        MainActivity main = AppRun.signedIn(DOCTOR);
        // The conversation's target id is an order number, and the chat title then shows that
        // order's patient.
        RongIM.getInstance().startConversation(main, Conversation.ConversationType.GROUP, "160600000002", "图文咨询-钱程");
        Activity chat = AppRun.next(main);
        AppRun.waitFor(() -> "钱程".equals(text(chat, R.id.tv_title)));
        chat.findViewById(R.id.rb_order).performClick();
        // The recyclerview may not exist until the order tab is built, so the condition checks for
        // it before reading its adapter.
        AppRun.waitFor(() -> chat.findViewById(R.id.recyclerview) != null
                && column(rows(chat, R.id.recyclerview), "orderNumber").contains("160600000002"));
        List<HashMap<String, String>> history = rows(chat, R.id.recyclerview);
        // The order tab lists every order of the chat's patient, not just the one the chat belongs
        // to, and each row carries the same realName.
        assertTrue(column(history, "orderNumber").containsAll(Arrays.asList("160600000004", "160600000010")));
        assertTrue(column(history, "realName").stream().allMatch("钱程"::equals));
        RecyclerView rv = chat.findViewById(R.id.recyclerview);
        int i = column(history, "orderNumber").indexOf("160600000002");
        View row = rv.findViewHolderForAdapterPosition(i).itemView;
        // A status 3 order shows its status name in parentheses after the time.
        assertTrue(text(row, R.id.tv_time).endsWith("(服务中)"));
        row.performClick();
        // Tapping a history row opens that order's chat in history mode: isHistory is true and
        // targetId travels as a query parameter of the intent's data URI.
        Intent next = AppRun.nextIntent(chat);
        assertTrue(next.getBooleanExtra("isHistory", false));
        assertEquals("160600000002", next.getData().getQueryParameter("targetId"));
        assertEquals(MessageSendActivity.class, AppRun.start(next).getClass());
    }

    /**
     * Indexed by orderStatus minus one, so status 1 is the first entry and 8 the last. Each
     * ACTIONS entry is the text of the visible tv_close, tv_finish, tv_medicaladvice and tv_pay
     * buttons in that order, joined by single spaces, or empty when none shows.
     */
    static final String[] NAMES = {"待支付", "待服务", "服务中", "已完成", "已取消", "已关闭", "退款中", "已退款"};
    static final String[] ACTIONS = {"立即支付", "开始咨询", "退诊 结束咨询 用药建议 继续咨询", "删除订单 用药建议 历史咨询",
            "删除订单", "", "", "删除订单"};

    @Test
    public void eachStatusShowsItsNameAndActionsWithAmountsInYuan() {
        AppRun.signedIn(DOCTOR);
        // Every status gets a model with a made-up number R1 to R8, amounts of 2550 and one
        // medication advice, so only the status varies between screens.
        for (int status = 1; status <= 8; status++) {
            HashMap<String, String> model = new HashMap<>();
            model.put("orderNumber", "R" + status);
            model.put("orderStatus", String.valueOf(status));
            model.put("orderType", "0");
            model.put("orderAmout", "2550");
            model.put("payAmount", "2550");
            model.put("orderMedicationAdviceCount", "1");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
            Activity detail = AppRun.start(intent.putExtra("model", model));
            assertEquals(NAMES[status - 1], text(detail, R.id.tv_status));
            List<String> shown = new ArrayList<>();
            for (int id : new int[]{R.id.tv_close, R.id.tv_finish, R.id.tv_medicaladvice, R.id.tv_pay}) {
                if (detail.findViewById(id).getVisibility() == View.VISIBLE) {
                    shown.add(text(detail, id));
                }
            }
            assertEquals(ACTIONS[status - 1], String.join(" ", shown));
            // 2550 is shown divided by 100 with two decimals as 25.50, while the type label shows
            // 25, dropping the fraction.
            assertEquals("25.50元", text(detail, R.id.tv_amount));
            assertEquals("图文咨询(25元)", text(detail, R.id.tv_type));
            // Medication advice is clicked for statuses 3 and 4, and only status 3 passes
            // sendenable true; for status 4 the extra is false or missing, which getBooleanExtra
            // reads as false.
            if (status == 3 || status == 4) {
                detail.findViewById(R.id.tv_medicaladvice).performClick();
                assertEquals(status == 3, AppRun.nextIntent(detail).getBooleanExtra("sendenable", false));
            }
        }
    }

    /**
     * Three refusals: the voice button of a doctor with isVoiceConsult 0 only toasts, the booking
     * screen will not submit without a patient, and paying order 160600000001, which the first
     * test shows under status 2, toasts asynchronously and leaves the payment screen open.
     */
    @Test
    public void bookingAndPaymentRefuseWhatIsNotAllowed() {
        MainActivity main = AppRun.signedIn(DOCTOR);
        HashMap<String, String> doctor = new HashMap<>();
        ProApp.getInstance().loginData.forEach((k, v) -> doctor.put(k, String.valueOf(v)));
        doctor.put("isVoiceConsult", "0");
        Intent intent = new Intent(main, DoctorDetailActivity.class);
        Activity detail = AppRun.start(intent.putExtra("model", doctor));
        assertEquals("未开通", text(detail, R.id.tv_status2));
        // Drains whatever the detail started while opening, so the null check after the voice
        // click sees only what that click started.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            AppRun.idle();
        }
        detail.findViewById(R.id.layout_btn_voice).performClick();
        assertEquals("服务未开通", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.layout_btn_pic).performClick();
        Activity make = AppRun.next(detail);
        make.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入选择问诊人", ShadowToast.getTextOfLatestToast());

        HashMap<String, String> paid = new HashMap<>();
        paid.put("orderNumber", "160600000001");
        paid.put("orderType", "0");
        paid.put("orderAmout", "3500");
        paid.put("payAmount", "3500");
        Activity info = AppRun.start(new Intent(main, OrderInfoActivity.class).putExtra("order", paid));
        info.findViewById(R.id.tv_btn_holdon).performClick();
        AppRun.waitFor(() -> "订单不是待支付状态".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
    }

    /**
     * Closing a status 3 order through tv_close and its dialog finishes the detail with RESULT_OK
     * and moves the server order to status 8, the last entry of NAMES.
     */
    @Test
    public void closingAnOrderInServiceRefundsIt() {
        AppRun.signedIn(DOCTOR);
        Activity detail = openDetail("160600000005");
        AppRun.waitFor(() -> "服务中".equals(text(detail, R.id.tv_status)));
        detail.findViewById(R.id.tv_close).performClick();
        AppRun.latestDialog().findViewById(R.id.tv_sure).performClick();
        AppRun.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        synchronized (AppRun.server().state()) {
            assertEquals("8", AppRun.server().state().find("orders", "orderNumber", "160600000005").getString("orderStatus"));
        }
    }
}
