package bf.medical.vdoctor;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app the way Android does, against the backend replacement,
 * agrees to the first-start dialog, and prints and screenshots each screen it reaches.
 * Not a test (its name matches no test pattern); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() {
        System.out.println("backend replacement: " + AppRun.server().url());
        Activity screen = AppRun.launch();
        show(screen);
        Dialog dialog = AppRun.latestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("screen: agreement dialog -> " + AppRun.screenshot(dialog.getWindow().getDecorView(), "agreement"));
            dialog.findViewById(R.id.tv_sure).performClick();
        }
        AppRun.idleFor(2500);
        show(AppRun.next(screen));
    }

    private static void show(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName() + " -> "
                + AppRun.screenshot(screen.getWindow().getDecorView(), screen.getClass().getSimpleName()));
    }
}
