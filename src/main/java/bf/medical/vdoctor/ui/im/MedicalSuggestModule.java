/*
 * Chat extension plugin for the Rong IM input bar, supplying an icon and a title. A tap does not
 * open anything itself; it posts the string "chat_medicines" on the "E_Chat" LiveEventBus channel
 * for any observer to handle.
 */
package bf.medical.vdoctor.ui.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import bf.medical.vdoctor.R;

import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class MedicalSuggestModule implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_medical_advise);
    }

    @Override
    public String obtainTitle(Context context) {
        return "用药建议";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Any observer of "E_Chat" with String type receives this value; the fragment and
        // extension arguments are unused.
        LiveEventBus.get("E_Chat",String.class).post("chat_medicines");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
