// Stand-in for the Umeng Huawei push channel (org.android.agoo.huawei.HuaWeiRegister): no channel.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Application application) {
        Log.d("HuaWeiRegister", "Huawei push channel not present");
    }
}
