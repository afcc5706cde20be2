/*
 * Tests the wallet, withdrawal and bank card screens against the backend replacement that AppRun
 * starts. Each test seeds a doctor, plus wallet log or card rows, straight into the server's state
 * tables. It then opens the screens, drives them by clicks and typing, and runs the main looper
 * with AppRun.waitFor until replies land. Finally it checks views, toasts, adapter rows and the
 * stored balance. The bank card picker is started for result. Its intent is recorded and started
 * by hand, and its result is fed back to the withdrawal screen.
 */
package bf.medical.vdoctor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bf.medical.vdoctor.my.MyBankCardAddActivity;
import bf.medical.vdoctor.my.MyBankCardsActivity;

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
import static org.robolectric.Shadows.shadowOf;

/** The wallet, withdrawal and bank cards, and the checks beneath them. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    /**
     * Adds a wallet log row of type "1006" for the doctor, dated daysAgo times 86400000 ms (one
     * day) before now; 400 days back puts a row outside a period picked around today.
     */
    private static void log(JSONObject doctor, String desc, String yuan, long daysAgo) {
        held(() -> AppRun.server().state().table("walletLogs").add(new JSONObject(true)
                .fluentPut("userId", doctor.get("userId")).fluentPut("transType", "1006").fluentPut("bizTransTypeDesc", desc)
                .fluentPut("transAmt", yuan).fluentPut("time", System.currentTimeMillis() - daysAgo * 86400000L)));
    }

    /**
     * Seeds a bound card row whose bindCardId is "c" plus the number, so the doctor already has a
     * card without going through the add screen.
     */
    private static void card(JSONObject doctor, String number) {
        held(() -> AppRun.server().state().table("cards").add(new JSONObject(true).fluentPut("bindCardId", "c" + number)
                .fluentPut("userId", doctor.get("userId")).fluentPut("cardNo", number).fluentPut("bankName", "招商银行")
                .fluentPut("cardType", "1").fluentPut("cashFlag", "1")));
    }

    /**
     * Reads the rows held by the list's BaseQuickAdapter; the cast fails if the RecyclerView's
     * adapter is of another kind.
     */
    private static List<?> rows(Activity a, int list) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(list)).getAdapter()).getData();
    }

    /**
     * Collects a view and all its descendants depth first, parent before children.
     */
    private static void views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Opens a date field's picker, moves the year back and confirms (the day is today's). */
    private static void pickDate(Activity a, int field, int yearsBack) {
        // The click opens the date picker as a dialog, which AppRun.latestDialog then finds.
        a.findViewById(field).performClick();
        List<View> all = new ArrayList<>();
        views(AppRun.latestDialog().getWindow().getDecorView(), all);
        for (View v : all) {
            // Only the first NumberPicker met in tree order is moved back; yearsBack is set to 0
            // after it, so later pickers get their own value back unchanged.
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(((NumberPicker) v).getValue() - yearsBack);
                yearsBack = 0;
            }
        }
        for (View v : all) {
            // Confirms by clicking every TextView that reads "确定" in the dialog.
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
    }

    /** Taps the doctor's only card in the bank card picker (its list is static: wait for this card) and hands it back. */
    private static void chooseCard(Activity get, ShadowActivity.IntentForResult pick, Activity cards, String cardNo) {
        AppRun.waitFor(() -> rows(cards, R.id.ryview).size() == 1
                && cardNo.equals(((Map<?, ?>) rows(cards, R.id.ryview).get(0)).get("cardNo")));
        row(cards.findViewById(R.id.ryview), 0).performClick();
        // Robolectric does not return the picker's result by itself; its result code and intent
        // are handed to the withdrawal screen here.
        shadowOf(get).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
    }

    @Test
    public void walletShowsTheBalanceAndTheHistoryOfAPeriod() {
        // The balance is given in hundredths: 123456 is shown as "1234.56".
        JSONObject me = doctor("13900071701", "钱丰", 123456);
        log(me, "咨询收入", "50.00", 400);
        log(me, "咨询收入", "30.00", 0);
        Activity wallet = fromMine("13900071701", R.id.layout_pocket);
        AppRun.waitFor(() -> "1234.56".equals(text(wallet, R.id.tv_search)));
        // Before any period is picked, the history holds both rows, the 400-day-old one included.
        AppRun.waitFor(() -> rows(wallet, R.id.ryview).size() == 2);
        // Start and end both stay on today's date, so the search keeps only today's 30.00 row.
        pickDate(wallet, R.id.tv_date_start, 0);
        pickDate(wallet, R.id.tv_date_end, 0);
        wallet.findViewById(R.id.tv_date_search).performClick();
        AppRun.waitFor(() -> rows(wallet, R.id.ryview).size() == 1);
        assertEquals("30.00", ((Map<?, ?>) rows(wallet, R.id.ryview).get(0)).get("transAmt"));
    }

    @Test
    public void historySearchNeedsBothDatesInOrder() {
        doctor("13900071702", "钱序", 0);
        Activity wallet = fromMine("13900071702", R.id.layout_pocket);
        wallet.findViewById(R.id.tv_date_search).performClick();
        // The checks come in a fixed order: start date, then end date, then their order.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(wallet, R.id.tv_date_start, 0);
        wallet.findViewById(R.id.tv_date_search).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        // The end date goes one year back, so the start date is later than the end date.
        pickDate(wallet, R.id.tv_date_end, 1);
        wallet.findViewById(R.id.tv_date_search).performClick();
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalToANewCardLowersTheBalanceAndAddsARow() {
        JSONObject me = doctor("13900071801", "孙立", 123456);
        Activity wallet = fromMine("13900071801", R.id.layout_pocket);
        AppRun.waitFor(() -> "1234.56".equals(text(wallet, R.id.tv_search)));
        wallet.findViewById(R.id.tv_result_search).performClick();
        Activity get = AppRun.next(wallet);
        assertEquals("本次可转出1234.56元", ((EditText) get.findViewById(R.id.et_amount_get)).getHint().toString());

        get.findViewById(R.id.ly_bankcardget).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(get).getNextStartedActivityForResult();
        // The card picker is started from the recorded intent so that its result can be passed
        // back in chooseCard.
        Activity cards = AppRun.start(pick.intent);
        cards.findViewById(R.id.tv_addcard).performClick();
        Activity add = AppRun.next(cards);
        type(add, R.id.et_cardno, "6222020200001234567");
        add.findViewById(R.id.tv_submit).performClick();
        // The add screen finishes only once the server has accepted the card.
        AppRun.waitFor(add::isFinishing);
        resume(cards);
        chooseCard(get, pick, cards, "6222020200001234567");
        // The new card shows as the bank name plus the last four digits of 6222020200001234567.
        assertEquals("中国工商银行(4567)", text(get, R.id.et_bankcardno));

        type(get, R.id.et_amount_get, "1000");
        get.findViewById(R.id.tv_get_confirm).performClick();
        AppRun.waitFor(get::isFinishing);
        // Withdrawing 1000 yuan takes 100000 hundredths from 123456, leaving 23456, shown as
        // "234.56".
        assertEquals(23456L, (long) held(() -> me.getLongValue("balance")));
        resume(wallet);
        AppRun.waitFor(() -> "234.56".equals(text(wallet, R.id.tv_search)));
        AppRun.waitFor(() -> rows(wallet, R.id.ryview).size() == 1);
        assertEquals("提现至中国工商银行(4567)", ((Map<?, ?>) rows(wallet, R.id.ryview).get(0)).get("bizTransTypeDesc"));
    }

    @Test
    public void withdrawalNeedsAnAmountWithinTheBalanceAndACard() {
        // A balance of 1000 hundredths is shown as "10.00".
        JSONObject me = doctor("13900071802", "孙检", 1000);
        card(me, "6225880000009999");
        Activity wallet = fromMine("13900071802", R.id.layout_pocket);
        AppRun.waitFor(() -> "10.00".equals(text(wallet, R.id.tv_search)));
        wallet.findViewById(R.id.tv_result_search).performClick();
        Activity get = AppRun.next(wallet);
        get.findViewById(R.id.tv_get_confirm).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(get, R.id.et_amount_get, "0.00");
        get.findViewById(R.id.tv_get_confirm).performClick();
        assertEquals("提现金额不能为0", ShadowToast.getTextOfLatestToast());
        // "Withdraw all" fills in the whole balance, which then passes the amount checks and stops
        // at the missing card.
        get.findViewById(R.id.tv_getall).performClick();
        assertEquals("10.00", text(get, R.id.et_amount_get));
        get.findViewById(R.id.tv_get_confirm).performClick();
        assertEquals("请选择提现银行卡", ShadowToast.getTextOfLatestToast());

        get.findViewById(R.id.ly_bankcardget).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(get).getNextStartedActivityForResult();
        chooseCard(get, pick, AppRun.start(pick.intent), "6225880000009999");
        type(get, R.id.et_amount_get, "10.01");
        get.findViewById(R.id.tv_get_confirm).performClick();
        // 10.01 is 0.01 over the balance; the refusal arrives as the server's message and code, so
        // the test waits for the toast.
        AppRun.waitFor(() -> "余额不足(C10002)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(get.isFinishing());
        // The refused withdrawal leaves both the screen open and the stored balance untouched.
        assertEquals(1000L, (long) held(() -> me.getLongValue("balance")));
    }

    @Test
    public void bankCardNumberIsCheckedAndACardCanBeRemoved() {
        JSONObject me = doctor("13900071803", "孙卡", 0);
        card(me, "6225880000008888");
        // Stores the login and reaches MainActivity, so the card screens below are opened directly
        // as a signed-in doctor.
        AppRun.signedIn("13900071803");
        Activity add = AppRun.start(MyBankCardAddActivity.class);
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_cardno, "6225880000008888");
        add.findViewById(R.id.tv_submit).performClick();
        // The duplicate is reported only after the server replies, hence the wait rather than a
        // direct check.
        AppRun.waitFor(() -> "该银行卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        Activity cards = AppRun.start(MyBankCardsActivity.class);
        // the card list is static: wait for this doctor's card, not a row left by an earlier screen
        AppRun.waitFor(() -> rows(cards, R.id.ryview).size() == 1
                && "6225880000008888".equals(((Map<?, ?>) rows(cards, R.id.ryview).get(0)).get("cardNo")));
        // A long press asks for confirmation in a dialog; its sure button sends the removal.
        row(cards.findViewById(R.id.ryview), 0).performLongClick();
        AppRun.latestDialog().findViewById(R.id.sure).performClick();
        AppRun.waitFor(() -> rows(cards, R.id.ryview).isEmpty());
        // After removal the server's cards table holds no row for this doctor.
        assertNull(held(() -> AppRun.server().state().find("cards", "userId", me.get("userId"))));
    }
}
