// Stand-in for the RongCloud CallLib (io.rong.calllib.RongCallClient): holds the one current
// voice call. receiveCall plays the caller's side: an incoming call reaches the registered
// listener on the main thread. startCall begins an outgoing call; hangUpCall ends the call.
package io.rong.calllib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class RongCallClient {

    private static final RongCallClient INSTANCE = new RongCallClient();
    private static IRongReceivedCallListener receivedCallListener;
    private RongCallSession callSession;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    public RongCallSession getCallSession() {
        return callSession;
    }

    /** 来电：对方 callerUserId 呼叫本端当前用户。 */
    public RongCallSession receiveCall(String callerUserId) {
        RongCallSession session = new RongCallSession(UUID.randomUUID().toString(), callerUserId, callerUserId,
                Collections.singletonList(RongIMClient.getInstance().getCurrentUserId()));
        callSession = session;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (receivedCallListener != null) {
                receivedCallListener.onReceivedCall(session);
            }
        });
        return session;
    }

    /** 去电：在会话 targetId 中呼叫 userIds。 */
    public RongCallSession startCall(String targetId, List<String> userIds) {
        callSession = new RongCallSession(UUID.randomUUID().toString(), targetId, RongIMClient.getInstance().getCurrentUserId(), userIds);
        return callSession;
    }

    public void hangUpCall(String callId) {
        callSession = null;
    }
}
