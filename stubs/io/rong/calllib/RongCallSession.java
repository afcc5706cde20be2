// Stand-in for the RongCloud CallLib (io.rong.calllib.RongCallSession): one voice call (id, the
// conversation's target, the caller and the invited users), passed to the call screen as a Parcelable.
package io.rong.calllib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the call id, target, caller and invited user ids are kept and parcelled; the CallLib
 * session also holds the conversation type and media type.
 */
public class RongCallSession implements Parcelable {

    private final String callId;
    private final String targetId;
    private final String callerUserId;
    private final ArrayList<String> userIds;

    RongCallSession(String callId, String targetId, String callerUserId, List<String> userIds) {
        this.callId = callId;
        this.targetId = targetId;
        this.callerUserId = callerUserId;
        this.userIds = new ArrayList<>(userIds);
    }

    public String getCallId() {
        return callId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(targetId);
        dest.writeString(callerUserId);
        dest.writeStringList(userIds);
    }

    public static final Creator<RongCallSession> CREATOR = new Creator<RongCallSession>() {
        @Override
        public RongCallSession createFromParcel(Parcel in) {
            String callId = in.readString();
            String targetId = in.readString();
            String callerUserId = in.readString();
            return new RongCallSession(callId, targetId, callerUserId, in.createStringArrayList());
        }

        @Override
        public RongCallSession[] newArray(int size) {
            return new RongCallSession[size];
        }
    };
}
