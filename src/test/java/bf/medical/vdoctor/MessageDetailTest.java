/*
 * Seeds three system messages for one doctor straight into the server's messages table and opens
 * them from the messages tab. It checks that tapping a row follows its linkType and that a
 * long-press delete and the clear-all action remove rows both on screen and on the server. It then
 * checks that the tab's header shows the empty text once the tab is resumed. Server state is read
 * and written only while holding the state object's lock.
 */
package bf.medical.vdoctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import bf.medical.vdoctor.functions.DocTeamListActivity;
import bf.medical.vdoctor.functions.MessageDetailActivity;
import bf.medical.vdoctor.functions.OrderDetailActivity;
import bf.server.State;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** MessageDetailActivity's taps and deletes against the server and the messages tab's header after them (doctor 1003, messages of this test). */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {

    /**
     * The userId that every seeded message is filed under; the account signed in later has to be
     * this doctor for the messages to show.
     */
    private static final String DOCTOR = "1003";

    /**
     * createDate is now minus age, so a larger age means an older message: with ages of 1000, 2000
     * and 3000 ms the order reminder is newest and the platform notice oldest, which is the row
     * order the test asserts.
     */
    private static void message(int id, String title, String linkType, String orderNumber, long age) {
        State st = AppRun.server().state();
        synchronized (st) {
            st.table("messages").add(JSONObject.parseObject("{\"id\":" + id + ",\"userId\":\"" + DOCTOR + "\",\"title\":\""
                    + title + "\",\"content\":\"" + title + "详情\",\"createDate\":" + (System.currentTimeMillis() - age)
                    + ",\"linkType\":\"" + linkType + "\",\"orderNumber\":\"" + orderNumber + "\",\"isRead\":\"0\"}"));
        }
    }

    /**
     * Counts the doctor's messages the server still holds, under the state lock.
     */
    private static int held() {
        State st = AppRun.server().state();
        synchronized (st) {
            return st.where("messages", "userId", DOCTOR).size();
        }
    }

    @Test
    public void tapsFollowTheLinkAndDeletesReachTheServer() {
        message(94101, "订单提醒", "1", "ORD94101", 1000);
        message(94102, "团队邀请", "2", "", 2000);
        message(94103, "平台公告", "0", "", 3000);
        MainActivity main = AppRun.signedIn("13800000002");
        main.findViewById(R.id.rb_message).performClick();
        AppRun.idle();
        // Empties main's queue of started intents so the later AppRun.next(main) gets the message
        // detail screen and not an earlier request.
        while (AppRun.nextIntent(main) != null) {
            // the permission requests of the home tab
        }
        // main is paused before leaving it so it can be resumed at the end, the way returning to
        // the tab would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        main.findViewById(R.id.rl_msg).performClick();
        Activity detail = AppRun.next(main);
        assertEquals(MessageDetailActivity.class, detail.getClass());
        RecyclerView list = detail.findViewById(R.id.refv_content);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        List<HashMap<String, String>> rows = adapter.getData();
        AppRun.waitFor(() -> rows.size() == 3);
        assertEquals("订单提醒", rows.get(0).get("title"));

        // linkType "1" opens OrderDetailActivity with the row's map as the "model" extra, "2"
        // opens the team list, and "0" starts nothing.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent order = AppRun.nextIntent(detail);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("ORD94101", ((HashMap<?, ?>) order.getSerializableExtra("model")).get("orderNumber"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(DocTeamListActivity.class.getName(), AppRun.nextIntent(detail).getComponent().getClassName());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull(AppRun.nextIntent(detail));

        // A long press on the team invite, confirmed with sure, deletes it; the notice then moves
        // up to position 1.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AppRun.latestDialog().findViewById(R.id.sure).performClick();
        AppRun.waitFor(() -> held() == 2 && rows.size() == 2);
        assertEquals("平台公告", rows.get(1).get("title"));

        // The title bar's right action clears every message after confirmation, leaving none on
        // the server and an empty list.
        detail.findViewById(R.id.view_title).findViewById(R.id.tv_right).performClick();
        AppRun.latestDialog().findViewById(R.id.sure).performClick();
        AppRun.waitFor(() -> held() == 0 && rows.isEmpty());
        detail.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TextView content = main.findViewById(R.id.tv_msg_content);
        AppRun.waitFor(() -> "暂无系统消息".equals(content.getText().toString()));
    }
}
