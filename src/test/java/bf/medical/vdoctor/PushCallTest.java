/*
 * Checks two ways the app is entered from outside: an incoming call reaching the call screen, and
 * clicks on push notifications. Before each test, setUp takes the Robolectric application and
 * calls ChatTest.ownDoctor, and each test then signs in with AppRun.signedIn. The call test starts
 * the foreground service by hand, receives calls, and drains the started intents through
 * callsStarted. The push test takes the click handler from PushAgent after UmengHelper.preInit and
 * feeds it UMessage objects built by message.
 */
package bf.medical.vdoctor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bf.medical.vdoctor.functions.DocTeamListActivity;
import bf.medical.vdoctor.functions.OrderDetailActivity;
import bf.medical.vdoctor.provider.umeng.UmengHelper;
import bf.medical.vdoctor.service.ForeService;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.SingleCallActivity;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An incoming call, and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushCallTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ChatTest.ownDoctor();
    }

    @Test
    public void incomingCallOpensTheCallScreenWhenLoggedIn() {
        MainActivity main = AppRun.signedIn(ChatTest.PHONE);
        // Robolectric records a startService request without running the service, so the recorded
        // intent is checked and then used to build and create ForeService before any call arrives.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ForeService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ForeService.class, service).create();

        // The id given here is later expected in a TextView of the call screen.
        RongCallSession session = RongCallClient.getInstance().receiveCall("2002");
        AppRun.idle();
        // The received session is kept on ProApp and matched here by call id.
        assertEquals(session.getCallId(), ProApp.getInstance().callSession.getCallId());
        // Exactly one call-screen intent must have been started; callsStarted consumes the
        // intents, so the later check sees only new starts.
        List<Intent> calls = callsStarted(main);
        assertEquals(1, calls.size());
        Intent call = calls.get(0);
        assertEquals(RongCallAction.ACTION_INCOMING_CALL.getName(), call.getStringExtra("callAction"));
        Activity screen = AppRun.start(call);
        assertEquals(SingleCallActivity.class, screen.getClass());
        assertTrue(((TextView) ChatTest.find(screen.getWindow().getDecorView(), TextView.class)).getText().toString().contains("2002"));

        screen.finish();
        // With IsLogin cleared, a further incoming call must start no call screen.
        ProApp.getInstance().IsLogin = false;
        RongCallClient.getInstance().receiveCall("2003");
        AppRun.idle();
        assertTrue(callsStarted(main).isEmpty());
    }

    @Test
    public void notificationClicksOpenOrderDetailTeamsOrAToast() {
        AppRun.signedIn(ChatTest.PHONE);
        UmengHelper.preInit(app); // as ProApp.onCreate on a start with the agreement accepted
        // Draining every start recorded so far means the next getNextStartedActivity calls return
        // only what the click handler opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start itself opened
        }
        UmengNotificationClickHandler handler = PushAgent.getInstance(app).getNotificationClickHandler();

        // A type of "1" with an orderNumber opens OrderDetailActivity, and the extras arrive as a
        // Map under "model".
        handler.handleMessage(app, message("type", "1", "orderNumber", "202401100002"));
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("202401100002", ((Map<?, ?>) order.getSerializableExtra("model")).get("orderNumber"));

        // A linkType of "2" opens the team list screen.
        handler.handleMessage(app, message("linkType", "2"));
        Activity teams = AppRun.start(shadowOf(app).getNextStartedActivity());
        assertEquals(DocTeamListActivity.class, teams.getClass());

        // A message whose after_open is "go_custom" shows its custom text as a toast.
        UMessage custom = message();
        custom.after_open = "go_custom";
        custom.custom = "您有一条新的随访提醒";
        handler.handleMessage(app, custom);
        assertEquals("您有一条新的随访提醒", ShadowToast.getTextOfLatestToast());
    }

    /** The call screens started since the last look (other screens' starts are passed over). */
    private static List<Intent> callsStarted(Activity main) {
        List<Intent> calls = new ArrayList<>();
        for (Intent next; (next = AppRun.nextIntent(main)) != null; ) {
            // Only intents with the single-audio call action are kept; other started screens are
            // consumed and dropped.
            if ("io.rong.intent.action.voip.SINGLEAUDIO".equals(next.getAction())) {
                calls.add(next);
            }
        }
        return calls;
    }

    /**
     * Takes the arguments as key, value pairs: message("type", "1") gives an extra map of
     * {type=1}, message() gives an empty map, and an odd count throws at extra[i + 1].
     */
    private static UMessage message(String... extra) {
        UMessage msg = new UMessage();
        msg.extra = new HashMap<>();
        for (int i = 0; i < extra.length; i += 2) {
            msg.extra.put(extra[i], extra[i + 1]);
        }
        return msg;
    }
}
