/*
 * Builds a name-based UUID from ANDROID_ID, or from build fingerprint plus model when there is no
 * context or the id is empty. Identical input yields the identical string on every call.
 */
package bf.medical.vdoctor.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备标识：由 ANDROID_ID（取不到时用设备指纹）生成的固定 UUID。
 */
public class AndroidUuidUtils {

    public static String androidUUID() {
        String seed = null;
        Context context = Utils.getContext();
        if (context != null) {
            seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(seed)) {
            seed = Build.FINGERPRINT + Build.MODEL;
        }
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
    }
}
