package bf.medical.vdoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bf.medical.vdoctor.functions.MedicinesSuggestActivity;
import bf.medical.vdoctor.functions.MessageNoSendActivity;
import bf.medical.vdoctor.functions.MessageSendActivity;
import bf.medical.vdoctor.functions.PatientDocOrderActivity;
import bf.medical.vdoctor.provider.im.msg.AssessMessage;
import bf.medical.vdoctor.provider.im.msg.CustomizeMessage;
import bf.medical.vdoctor.provider.im.msg.ThankMessage;
import bf.medical.vdoctor.ui.im.AssessActivity;
import bf.medical.vdoctor.ui.order.OrderHistoryFragment;
import bf.medical.vdoctor.ui.patient.PatientThankDetailActivity;
import bf.server.State;

import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RemoteSide;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Customer-service chat, order chat, custom messages, and the rules beneath them. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** This class's own doctor (a copy of the seeded approved one), so its orders and wallet are its own. */
    static final String PHONE = "13800008801";
    /**
     * Used as the copied doctor's `userId` and `id`, and as `userDoctorId` of every order
     * `order()` makes, so those orders belong to this doctor only.
     */
    static final String DOCTOR = "8801";
    static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;
    /**
     * Appended to each order number, so two orders made in the same millisecond still get
     * different numbers.
     */
    private static int orders;

    @Before
    public void setUp() {
        // `ownDoctor()` also empties the IM, so no conversation or message carries over from an
        // earlier test.
        ownDoctor();
    }

    /** An empty IM and this class's doctor on the server. */
    static void ownDoctor() {
        RemoteSide.reset();
        State state = AppRun.server().state();
        // The server handles requests on other threads, so the state is locked while it is checked
        // and changed.
        synchronized (state) {
            // The server and its state live across tests, so the doctor is added only on the first
            // run and later runs find it.
            if (state.doctorByPhone(PHONE) == null) {
                // Copying the seeded approved doctor keeps every other field valid. Only the
                // identity, IM token and balance are replaced, so this doctor's wallet starts at
                // 0.
                JSONObject d = (JSONObject) state.doctorByPhone("13800000000").clone();
                d.put("userId", DOCTOR);
                d.put("id", DOCTOR);
                d.put("account", PHONE);
                d.put("rongCloudToken", "rongcloud-" + DOCTOR);
                d.put("balance", 0L);
                state.table("doctors").add(d);
            }
        }
    }

    @Test
    public void serviceChatOpensFromMineAndItsReplyShowsOnHome() {
        MainActivity main = AppRun.signedIn(PHONE);
        // The customer-service target is set only after a request answers on another thread, so
        // the test waits for it before reading `kefuTargetId`.
        AppRun.waitFor(() -> ProApp.getInstance().customerService != null);
        String kefu = ProApp.getInstance().customerService.kefuTargetId;
        // An incoming message to the service group should show on the home tab as its subtitle,
        // with an unread count of 1.
        RemoteSide.deliver(GROUP, kefu, "kefu-001", TextMessage.obtain("您好，请问有什么可以帮您？"));
        AppRun.idle();
        assertEquals("您好，请问有什么可以帮您？", text(main, R.id.tv_im_subtitle));
        assertEquals("1", text(main, R.id.tv_im_count));

        ((RadioGroup) main.findViewById(R.id.rg_tab)).check(R.id.rb_mine);
        AppRun.idle();
        main.findViewById(R.id.tv_assistant).performClick();
        // `next` follows the intent the click started and builds that activity.
        Activity chat = AppRun.next(main);
        assertEquals("在线客服", text(chat, R.id.tv_title));
        // The service chat takes input but shows no order tools.
        assertWritable(chat, true, false);
        assertEquals(View.GONE, chat.findViewById(R.id.ll_tab).getVisibility());
        assertTrue(rows(chat).contains("您好，请问有什么可以帮您？"));
        send(chat, "请问怎么开通语音问诊？");
        // The IM holds the received message and the one just sent, oldest first.
        assertEquals(Arrays.asList("您好，请问有什么可以帮您？", "请问怎么开通语音问诊？"), texts(kefu));
        // Opening the chat clears the home unread badge.
        assertEquals(View.GONE, main.findViewById(R.id.tv_im_count).getVisibility());
    }

    @Test
    public void orderChatSendsTextAndEachDialogMessage() {
        MainActivity main = AppRun.signedIn(PHONE);
        // An order of status "3" gives a chat with input and order tools, as
        // `inputShowsOnlyWhereTheDoctorMayWrite` also checks.
        String number = order("3");
        Activity chat = openChat(main, number);

        send(chat, "您好，请描述一下症状");
        chat.findViewById(R.id.tv_check).performClick();
        // `latestDialog()` returns the dialog the click just opened, so it must be read right
        // after each click, before the next dialog replaces it.
        Dialog check = AppRun.latestDialog();
        ((CheckBox) check.findViewById(R.id.cb_2)).setChecked(true);
        check.findViewById(R.id.btn_send).performClick();
        chat.findViewById(R.id.tv_laboratory).performClick();
        Dialog lab = AppRun.latestDialog();
        ((CheckBox) lab.findViewById(R.id.cb_2)).setChecked(true);
        ((CheckBox) lab.findViewById(R.id.cb_4)).setChecked(true);
        lab.findViewById(R.id.btn_send).performClick();
        chat.findViewById(R.id.tv_medical_adjust).performClick();
        Dialog adjust = AppRun.latestDialog();
        adjust.findViewById(R.id.rb_normal).performClick();
        ((RadioGroup) adjust.findViewById(R.id.rg_month)).check(R.id.rb_month_1);
        adjust.findViewById(R.id.btn_send).performClick();
        // Runs the main looper so every send queued by the dialogs has reached the IM before the
        // check.
        AppRun.idle();

        // Each dialog sends one text message built from its checked choices, in the order they
        // were sent.
        List<String> expected = Arrays.asList("您好，请描述一下症状", "检查：颈部淋巴结B超", "化验：FT4、TT3",
                "药物调整：维持原剂量，1个月复查甲状腺功能和甲状腺及颈部淋巴结B超");
        assertEquals(expected, texts(number));
        assertTrue(rows(chat).containsAll(expected));
    }

    @Test
    public void activeOrderOffersMedicineAdviceSmsNoticeAndItsOrderHistory() {
        MainActivity main = AppRun.signedIn(PHONE);
        String number = order("3");
        MessageSendActivity chat = openChat(main, number);

        clickText(chat, "+");
        clickText(chat, "用药建议");
        // `nextIntent` only reads the started intent; the advice screen is not built.
        Intent advice = AppRun.nextIntent(chat);
        assertEquals(MedicinesSuggestActivity.class.getName(), advice.getComponent().getClassName());
        assertEquals(number, advice.getStringExtra("orderNo"));
        assertTrue(advice.getBooleanExtra("sendenable", false));

        clickText(chat, "短信提醒");
        State state = AppRun.server().state();
        // The SMS notice is stored by the server on another thread, so the test polls for a
        // `smsNotices` row of patient 2002.
        AppRun.waitFor(() -> {
            synchronized (state) {
                return state.find("smsNotices", "userPatientId", "2002") != null;
            }
        });

        chat.findViewById(R.id.rb_order).performClick();
        AppRun.idle();
        // The order-history tab is the fragment tagged "order"; showing it hides the chat menu.
        OrderHistoryFragment history = (OrderHistoryFragment) chat.getSupportFragmentManager().findFragmentByTag("order");
        assertTrue(history.isVisible());
        assertEquals(View.GONE, chat.findViewById(R.id.menu_layout).getVisibility());
    }

    @Test
    public void readOnlyChatHidesInputAndOpensItsLinks() {
        AppRun.signedIn(PHONE);
        String number = order("4");
        // Delivered before the chat opens, so it is already in the conversation's history when the
        // screen loads.
        RemoteSide.deliver(GROUP, number, "2002", RichContentMessage.obtain("咨询订单", "点击查看订单详情", "", "diesheng://order"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageNoSendActivity.class)
                .putExtra("targetId", number).putExtra("title", "图文咨询-刘强").putExtra("type", "group");
        Activity chat = AppRun.start(intent);
        assertEquals("图文咨询-刘强", text(chat, R.id.tv_title));
        assertEquals(View.GONE, chat.findViewById(R.id.rc_extension).getVisibility());

        // The rich message's row shows title and content as one text joined by a newline, and that
        // whole string is what `clickText` matches.
        clickText(chat, "咨询订单\n点击查看订单详情");
        Intent order = AppRun.nextIntent(chat);
        assertEquals(PatientDocOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(number, order.getStringExtra("orderNo"));
    }

    @Test
    public void customMessagesFromPatientAreListedShownAndOpenTheirScreens() {
        MainActivity main = AppRun.signedIn(PHONE);
        String number = order("3");
        State state = AppRun.server().state();
        synchronized (state) {
            // A copy of the seeded care 7001, saved as 78801 for this doctor; the thank message's
            // `chatId` points at it, so the letter screen can load its text.
            JSONObject care = (JSONObject) state.find("cares", "id", "7001").clone();
            care.put("id", "78801");
            care.put("doctorId", DOCTOR);
            care.put("contextText", "谢谢医生耐心的解答，复查结果很好。");
            state.table("cares").add(care);
        }
        ThankMessage thank = new ThankMessage(payload("message", "感谢信：谢谢医生", "extra", "{\"chatId\":\"78801\"}"));
        RemoteSide.deliver(GROUP, number, "2002", thank);
        // The evaluation message's `targetUserId` comes back as the `id` extra of the
        // `AssessActivity` intent.
        RemoteSide.deliver(GROUP, number, "2002", new AssessMessage(payload("targetUserId", "2001")));
        // The custom message's extra is a file URL served by the local backend.
        RemoteSide.deliver(GROUP, number, "2002", new CustomizeMessage(payload("message", "我的就诊资料",
                "extra", AppRun.server().url() + "/butterfly/files/color-90A4AE.png")));

        ((RadioGroup) main.findViewById(R.id.rg_tab)).check(R.id.rb_message);
        // The conversation list fills in after the messages tab loads, so the test waits for the
        // order chat's title to appear.
        AppRun.waitFor(() -> rows(main).contains("图文咨询-刘强"));
        assertTrue(rows(main).contains("3"));
        clickText(main, "图文咨询-刘强");
        Activity chat = AppRun.next(main);
        assertTrue(rows(chat).containsAll(Arrays.asList("感谢信：谢谢医生", "评估报告", "我的就诊资料")));

        clickText(chat, "评估报告");
        Intent assess = AppRun.nextIntent(chat);
        assertEquals(AssessActivity.class.getName(), assess.getComponent().getClassName());
        assertEquals("2001", assess.getStringExtra("id"));
        // The report screen is started on its own to check that its data loads from the server.
        Activity report = AppRun.start(assess);
        AppRun.waitFor(() -> "1个".equals(text(report, R.id.tv_type)));
        clickText(chat, "我的就诊资料");
        Intent docs = AppRun.nextIntent(chat);
        assertEquals(PatientDocOrderActivity.class.getName(), docs.getComponent().getClassName());
        assertEquals(number, docs.getStringExtra("orderNo"));
        clickText(chat, "感谢信：谢谢医生");
        // The thank letter is followed into the activity it starts, which then loads the copied
        // care's text.
        Activity letter = AppRun.next(chat);
        assertEquals(PatientThankDetailActivity.class, letter.getClass());
        AppRun.waitFor(() -> "谢谢医生耐心的解答，复查结果很好。".equals(text(letter, R.id.tv_content)));
    }

    @Test
    public void inputShowsOnlyWhereTheDoctorMayWrite() {
        MainActivity main = AppRun.signedIn(PHONE);
        assertWritable(openChat(main, order("3")), true, true);
        assertWritable(openChat(main, order("4")), false, false);
        // A private chat with a patient takes input but shows no order tools.
        RongIM.getInstance().startConversation(main, Conversation.ConversationType.PRIVATE, "1002", "李华");
        assertWritable(AppRun.next(main), true, false);
    }

    @Test
    public void onlyAnOrderInServiceCanBeEnded() {
        MainActivity main = AppRun.signedIn(PHONE);
        String number = order("3");
        Activity chat = openChat(main, number);
        endConsultation(chat);
        AppRun.waitFor(() -> "咨询已结束".equals(ShadowToast.getTextOfLatestToast()));
        // Ending the consultation sets the order to "4", the same status that makes `order("4")`
        // chats read-only, and the input is then hidden.
        assertEquals("4", status(number));
        AppRun.waitFor(() -> chat.findViewById(R.id.rc_extension).getVisibility() == View.GONE);
        assertEquals(View.GONE, chat.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.menu_layout).getVisibility());

        // A second order is opened while still "3", so its screen offers ending. Its status is
        // then set to "6" on the server, so the request is refused and the status stays "6".
        String closed = order("3");
        Activity other = openChat(main, closed);
        State state = AppRun.server().state();
        synchronized (state) {
            state.find("orders", "orderNumber", closed).put("orderStatus", "6");
        }
        endConsultation(other);
        AppRun.waitFor(() -> "订单当前状态（已关闭）不能进行此操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6", status(closed));
    }

    /** A custom message's payload as it travels: a UTF-8 JSON object of the given keys and values. */
    private static byte[] payload(String... keysAndValues) {
        // Keys and values alternate. For example `payload("targetUserId", "2001")` gives the bytes
        // of `{"targetUserId":"2001"}`. An odd count fails at `i + 1`.
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static void assertWritable(Activity chat, boolean input, boolean orderTools) {
        // The end button and the order menu are always expected to share one visibility.
        int tools = orderTools ? View.VISIBLE : View.GONE;
        assertEquals(input ? View.VISIBLE : View.GONE, chat.findViewById(R.id.rc_extension).getVisibility());
        assertEquals(tools, chat.findViewById(R.id.tv_right).getVisibility());
        assertEquals(tools, chat.findViewById(R.id.menu_layout).getVisibility());
    }

    private static void endConsultation(Activity chat) {
        chat.findViewById(R.id.tv_right).performClick();
        // Confirms the dialog the end button opened.
        AppRun.latestDialog().findViewById(R.id.sure).performClick();
    }

    /** A new order of this class's doctor for the seeded patient 2002 (archive 3002), with its own number. */
    static String order(String status) {
        State state = AppRun.server().state();
        synchronized (state) {
            // Copying the seeded order keeps its patient 2002 and archive 3002; only number,
            // status and doctor change.
            JSONObject o = (JSONObject) state.find("orders", "orderNumber", "202401100002").clone();
            // `%` binds before `+`, and concatenation starts with the string "8801", so the parts
            // are joined as text. With a clock ending in 12345678 and `orders` at 0 this gives
            // "8801123456780".
            String number = "8801" + System.currentTimeMillis() % 100000000 + orders++;
            o.put("orderNumber", number);
            o.put("orderStatus", status);
            o.put("userDoctorId", DOCTOR);
            state.table("orders").add(o);
            return number;
        }
    }

    private static String status(String number) {
        State state = AppRun.server().state();
        synchronized (state) {
            return state.find("orders", "orderNumber", number).getString("orderStatus");
        }
    }

    /** Opens an order's chat the way the order screens do and waits for its detail. */
    static MessageSendActivity openChat(Activity from, String number) {
        // The form with a Bundle is used because the order screens call it this way; it starts the
        // chat activity, which `next` then builds.
        RongIM.getInstance().startConversation(from, GROUP, number, "图文咨询-刘强", new Bundle());
        MessageSendActivity chat = (MessageSendActivity) AppRun.next(from);
        // The title turns to the patient's name only when the order detail has come back, so this
        // wait makes sure the detail is loaded.
        AppRun.waitFor(() -> "刘强".equals(text(chat, R.id.tv_title)));
        return chat;
    }

    private static void send(Activity chat, String text) {
        ((EditText) find(chat.findViewById(R.id.rc_extension), EditText.class)).setText(text);
        // Clicks the send button by its shown label, then idles so the message reaches the IM.
        clickText(chat, "发送");
        AppRun.idle();
    }

    /** The texts of the messages held in a group conversation, oldest first. */
    private static List<String> texts(String targetId) {
        List<String> out = new ArrayList<>();
        // Non-text messages such as custom or rich ones are skipped.
        for (Message m : RemoteSide.messages(GROUP, targetId)) {
            if (m.getContent() instanceof TextMessage) {
                out.add(((TextMessage) m.getContent()).getContent());
            }
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible texts of the rows of the screen's list (messages or conversations). */
    private static List<String> rows(Activity activity) {
        // Screens without `rc_list` yield an empty list, because the loop checks for null.
        ListView list = activity.findViewById(R.id.rc_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            // `getView` with no view to reuse builds a fresh row from the adapter, so rows that
            // are off screen are read too.
            for (View v : all(list.getAdapter().getView(i, null, list))) {
                // Hidden labels in a row are left out, so only what a user would see is compared.
                if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                    out.add(((TextView) v).getText().toString());
                }
            }
        }
        return out;
    }

    /** Clicks the list row (or the view in it) showing this text, else the shown view with this text. */
    static void clickText(Activity activity, String text) {
        ListView list = activity.findViewById(R.id.rc_list);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (View v : all(row)) {
                // `contentEquals` compares the shown CharSequence, so styled text still matches
                // plain text.
                if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                    // Climbs from the matched text to the nearest ancestor that has a click
                    // listener, stopping at the row itself.
                    while (v != row && !v.hasOnClickListeners()) {
                        v = (View) v.getParent();
                    }
                    if (v == row) {
                        // If nothing inside the row handles clicks, the list's item click runs
                        // with the row's position used as its id too.
                        list.performItemClick(row, i, i);
                    } else {
                        v.performClick();
                    }
                    AppRun.idle();
                    return;
                }
            }
        }
        // Falls back to any view on screen showing the text, such as buttons and panel entries.
        for (View v : all(activity.getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                (v.hasOnClickListeners() ? v : (View) v.getParent()).performClick();
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /**
     * Returns the first match in depth-first order, counting the root itself, or null if none
     * matches.
     */
    static View find(View root, Class<?> type) {
        for (View v : all(root)) {
            if (type.isInstance(v)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Collects the root and then each child's subtree in order, so parents come before their
     * children.
     */
    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
