/*
 * Drives an order's medicine advice through the app under Robolectric: a signed-in doctor opens
 * the order's group chat and opens the advice list from the chat extension. The doctor then adds
 * two drugs through the add/edit form, edits one, deletes the other, checks the server's advices
 * table, sends the list and reads back the chat's latest text message. A second test submits the
 * form for an order the doctor may not act on and checks each rejection toast and that nothing is
 * stored. The static helpers rely on the screen they drive being the activity the caller started
 * last, and server state is only read while holding the state object's lock.
 */
package bf.medical.vdoctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bf.medical.vdoctor.functions.MedicinesAddOrUpdateActivity;
import bf.medical.vdoctor.functions.MedicinesSuggestActivity;

import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static bf.medical.vdoctor.OrdersTest.column;
import static bf.medical.vdoctor.OrdersTest.rows;
import static bf.medical.vdoctor.OrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medicine advice of an order in service, built from the catalogue, saved and sent to its chat. */
@RunWith(RobolectricTestRunner.class)
public class MedicinesTest {

    /**
     * Serves both as the target id of the group conversation and as the orderNumber value the
     * server's advices rows are filtered by.
     */
    static final String ORDER = "160600000002";

    @Before
    public void setUp() {
        AppRun.server();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; children
     * are visited in index order, so a match in an earlier sibling's subtree wins, and null comes
     * back when nothing matches, which makes a caller's direct performClick fail with a
     * NullPointerException.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View row(Activity list, int recyclerId, String key, String value) {
        // indexOf gives the first row whose column holds the value, so with duplicate values the
        // earliest row is used.
        int i = column(rows(list, recyclerId), key).indexOf(value);
        RecyclerView rv = list.findViewById(recyclerId);
        // The scroll and idle come first because findViewHolderForAdapterPosition only returns
        // holders that are laid out; a row still off screen would give null here.
        rv.scrollToPosition(i);
        AppRun.idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Picks the drug from the catalogue (MedicinesActivity) for the add/edit screen. */
    static void pick(Activity form, String drug) {
        // The catalogue is started for a result, so the test starts it itself, waits until it
        // lists the drug and taps that row, and must then hand the catalogue's result code and
        // intent back through receiveResult; without that step the form never learns the choice.
        form.findViewById(R.id.lay_name).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        Activity drugs = AppRun.start(pick.intent);
        AppRun.waitFor(() -> column(rows(drugs, R.id.refv_content), "drugName").contains(drug));
        row(drugs, R.id.refv_content, "drugName", drug).performClick();
        shadowOf(form).receiveResult(pick.intent, shadowOf(drugs).getResultCode(), shadowOf(drugs).getResultIntent());
        assertEquals(drug, text(form, R.id.tv_drug_name));
    }

    /** Fills the add/edit screen (picking the drug from the catalogue when given) and saves it. */
    static void save(ActivityController<MedicinesSuggestActivity> suggest, String drug, String quantity) {
        // The list is paused while the form is in front and resumed once the form has finished, as
        // when returning to it; callers then wait for the list's rows to change.
        suggest.pause();
        // The form is whatever the list started last: tv_right for a new advice or a row's
        // txt_edit for an existing one; a null drug leaves the drug the form already holds.
        Activity form = AppRun.next(suggest.get());
        if (drug != null) {
            pick(form, drug);
        }
        ((TextView) form.findViewById(R.id.tv_drug_amount)).setText(quantity);
        form.findViewById(R.id.tv_submit).performClick();
        // The form only finishes once a submit is accepted; a rejected submit, as in the second
        // test, leaves it open, so this wait would not be met there.
        AppRun.waitFor(form::isFinishing);
        suggest.resume();
    }

    @Test
    public void adviceIsBuiltSavedAndSentToTheOrderChat() {
        MainActivity main = AppRun.signedIn(OrdersTest.DOCTOR);
        // The conversation is a GROUP one whose target id is the order number; the title wait that
        // follows shows the chat screen has loaded the order's name.
        RongIM.getInstance().startConversation(main, Conversation.ConversationType.GROUP, ORDER, "图文咨询-钱程");
        Activity chat = AppRun.next(main);
        AppRun.waitFor(() -> "钱程".equals(text(chat, R.id.tv_title)));
        RongExtension extension = (RongExtension) chat.findViewById(R.id.rc_extension);
        // The advice entry is found by its label inside the extension bar rather than by an id.
        findText(extension, "用药建议").performClick();
        AppRun.idle();
        // The intent the chat starts is captured, not followed: after checking that it allows
        // sending, the test builds MedicinesSuggestActivity from it through an ActivityController
        // so save can pause and resume the list.
        Intent open = AppRun.nextIntent(chat);
        assertTrue(open.getBooleanExtra("sendenable", false));
        ActivityController<MedicinesSuggestActivity> suggest = Robolectric.buildActivity(MedicinesSuggestActivity.class, open).setup();
        MedicinesSuggestActivity list = suggest.get();

        list.findViewById(R.id.tv_right).performClick();
        save(suggest, "阿莫西林胶囊", "2");
        // Each add waits for its row to appear before the next one starts, so the second add never
        // overlaps the first reload.
        AppRun.waitFor(() -> column(rows(list, R.id.refv_content), "drugName").contains("阿莫西林胶囊"));
        list.findViewById(R.id.tv_right).performClick();
        save(suggest, "孟鲁司特钠片", "1");
        AppRun.waitFor(() -> rows(list, R.id.refv_content).size() == 2);

        List<HashMap<String, String>> before = rows(list, R.id.refv_content);
        HashMap<String, String> edited = before.get(column(before, "drugName").indexOf("孟鲁司特钠片"));
        row(list, R.id.refv_content, "drugName", "孟鲁司特钠片").findViewById(R.id.txt_edit).performClick();
        // A null drug keeps the drug of the edited row; only its quantity changes, from 1 to 3.
        save(suggest, null, "3");
        // The form writes into the row's own map (extras are not copied here): wait for the reloaded rows.
        AppRun.waitFor(() -> rows(list, R.id.refv_content).stream().noneMatch(r -> r == edited)
                && column(rows(list, R.id.refv_content), "quantity").contains("3"));
        // A delete needs the confirmation dialog's sure button; the list then drops from two rows
        // to one.
        row(list, R.id.refv_content, "drugName", "阿莫西林胶囊").findViewById(R.id.txt_delete).performClick();
        AppRun.latestDialog().findViewById(R.id.sure).performClick();
        AppRun.waitFor(() -> rows(list, R.id.refv_content).size() == 1);

        // The server must hold exactly one advice for the order: the edited drug with quantity "3"
        // and drugId "3".
        synchronized (AppRun.server().state()) {
            List<JSONObject> held = AppRun.server().state().where("advices", "orderNumber", ORDER);
            assertEquals(1, held.size());
            assertEquals("孟鲁司特钠片", held.get(0).getString("drugName"));
            assertEquals("3", held.get(0).getString("quantity"));
            assertEquals("3", held.get(0).getString("drugId"));
        }
        // Sending closes the list, so isFinishing marks the send as done before the chat history
        // is read.
        list.findViewById(R.id.tv_send).performClick();
        AppRun.waitFor(list::isFinishing);
        List<Message> sent = new ArrayList<>();
        // An oldest id of -1 with a count of 1 asks for the single latest message of the group;
        // the callback fills sent, and the wait polls until it has arrived.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, ORDER, -1, 1,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        sent.addAll(messages);
                    }
                });
        AppRun.waitFor(() -> !sent.isEmpty());
        // The sent text is the drug name followed by its spec, quantity and usage lines, joined
        // with newlines; the quantity 3 comes from the edit.
        assertEquals("孟鲁司特钠片\n规格：10mg*5片\n数量：3\n用法：口服，一次1片，一日1次，睡前服用",
                ((TextMessage) sent.get(0).getContent()).getContent());
    }

    @Test
    public void adviceNeedsADrugAQuantityAndAnOrderOfTheDoctor() {
        MainActivity main = AppRun.signedIn(OrdersTest.DOCTOR);
        // The server answers submits for this order with its no-permission message, which is what
        // makes it an order the signed-in doctor may not act on.
        String other = "160700000001";
        // The form is opened directly with only the orderNo extra, without going through the list
        // or a chat.
        Activity form = AppRun.start(new Intent(main, MedicinesAddOrUpdateActivity.class).putExtra("orderNo", other));
        // Submitting with no drug chosen is stopped before any request, with the choose-a-drug
        // toast.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择药品", ShadowToast.getTextOfLatestToast());
        pick(form, "复方甘草片");
        // Picking a drug fills the quantity with 1, so the test clears it to reach the
        // empty-quantity check.
        assertEquals("1", text(form, R.id.tv_drug_amount));
        ((TextView) form.findViewById(R.id.tv_drug_amount)).setText("");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入用药数量", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.tv_drug_amount)).setText("2");
        form.findViewById(R.id.tv_submit).performClick();
        // The permission refusal comes back from the server asynchronously, hence the wait; the
        // form stays open and no advice row is written for the order.
        AppRun.waitFor(() -> "无权操作该订单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        synchronized (AppRun.server().state()) {
            assertTrue(AppRun.server().state().where("advices", "orderNumber", other).isEmpty());
        }
    }
}
