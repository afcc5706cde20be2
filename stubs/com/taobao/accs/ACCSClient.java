// Stand-in for the Taobao ACCS channel of Umeng push (com.taobao.accs.ACCSClient): no channel;
// init only logs the configuration.
package com.taobao.accs;

import android.content.Context;
import android.util.Log;

public class ACCSClient {

    public static void init(Context context, AccsClientConfig config) {
        Log.d("ACCSClient", "accs config " + config.tag + " for " + config.appKey);
    }
}
