// Stand-in for the camera QR scanner (a device): there is no camera here, so the text the next scan
// reads is handed in by the host or a test with setNextScan; scan delivers it, once, on the main
// thread to the screen that is scanning.
package bf.device;

import android.os.Handler;
import android.os.Looper;

public final class QrScanner {

    public interface Callback {
        void onScanned(String text);
    }

    private static String nextScan;
    private static Callback waiting;

    private QrScanner() {
    }

    /** The text the camera reads next; a screen that is already scanning gets it at once. */
    public static synchronized void setNextScan(String text) {
        nextScan = text;
        deliver();
    }

    /** Starts scanning: the callback gets the next text read. */
    public static synchronized void scan(Callback callback) {
        waiting = callback;
        deliver();
    }

    /** Stops scanning and closes the camera. */
    public static synchronized void stop() {
        waiting = null;
    }

    private static void deliver() {
        if (nextScan == null || waiting == null) {
            return;
        }
        final String text = nextScan;
        final Callback callback = waiting;
        nextScan = null;
        waiting = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onScanned(text);
            }
        });
    }
}
