// Stand-in for the Umeng Xiaomi push channel (org.android.agoo.xiaomi.MiPushRegistar): no channel.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.d("MiPushRegistar", "Xiaomi push channel not present");
    }
}
