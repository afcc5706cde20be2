// Stand-in for the RongCloud IM SDK (io.rong.common.ParcelUtils): writes and reads one String
// field of a message to and from a Parcel, in order.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
