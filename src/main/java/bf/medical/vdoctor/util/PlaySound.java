/*
 * Plays the device's default notification sound once; when no ringtone can be resolved for that
 * URI, nothing is played.
 */
package bf.medical.vdoctor.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * 播放系统通知提示音。
 */
public class PlaySound {

    public static void play(Context context) {
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
