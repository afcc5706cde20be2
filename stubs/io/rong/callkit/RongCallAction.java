// Stand-in for the RongCloud CallKit (io.rong.callkit.RongCallAction): what the call screen is
// opened for (extra "callAction").
package io.rong.callkit;

public enum RongCallAction {
    ACTION_INCOMING_CALL, ACTION_OUTGOING_CALL;

    public String getName() {
        return name();
    }
}
