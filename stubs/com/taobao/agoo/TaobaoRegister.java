// Stand-in for the Taobao agoo push registration (com.taobao.agoo.TaobaoRegister): no channel;
// only notes the ACCS configuration tag to use.
package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

public class TaobaoRegister {

    public static void setAccsConfigTag(Context context, String tag) {
        Log.d("TaobaoRegister", "accs config tag " + tag);
    }
}
