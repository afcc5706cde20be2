package bf.medical.vdoctor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import bf.medical.vdoctor.provider.umeng.UmengHelper;
import bf.server.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;

import io.rong.imlib.RemoteSide;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the tests and the start command: the backend replacement started on this
 * machine with the app's server setting pointed at it, activities started and followed as Android does,
 * the main looper run while requests come back, and screenshots.
 */
public final class AppRun {

    private static BackendServer server;
    private static Application app;

    private AppRun() {
    }

    /** The server; on a test's first call (a new application) the IM stand-in's conversations and call are cleared too. */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            RemoteSide.reset();
        }
        System.setProperty("vdoctor.server", server.url());
        return server;
    }

    /**
     * Stores the login of a seeded doctor the way LoginDirectActivity's approved path keeps it (the
     * profile and the server's token in the preferences), with the agreement accepted.
     */
    public static JSONObject storeLogin(String phone) {
        JSONObject profile = server().signIn(phone);
        Context app = RuntimeEnvironment.getApplication();
        UmengHelper.setAgreement(app);
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(app);
        prefs.saveString(App_Constants.Key_phone, phone);
        prefs.saveString(App_Constants.Key_userId, profile.getString("userId"));
        prefs.saveString(App_Constants.Key_nickName, profile.getString("realName"));
        prefs.saveString(App_Constants.Key_headImage, profile.getString("headImage"));
        prefs.saveString(App_Constants.Key_USERINFO, profile.toJSONString());
        prefs.saveBoolean(App_Constants.Key_IsLogin, true);
        prefs.saveString(App_Constants.Key_usertoken, profile.getString("token"));
        return profile;
    }

    /** Starts the app with the stored login of a seeded doctor and follows it to MainActivity. */
    public static MainActivity signedIn(String phone) {
        storeLogin(phone);
        Activity splash = launch();
        idleFor(2000);
        return (MainActivity) next(splash);
    }

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity an intent names, or the one the manifest resolves it to. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("no activity answers " + intent);
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return cls.cast(start(new Intent(RuntimeEnvironment.getApplication(), cls)));
    }

    /** The intent of the next screen `from` (or the application) started, or null. */
    public static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** Follows to the next screen `from` started. */
    public static Activity next(Activity from) {
        Intent intent = nextIntent(from);
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return start(intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Draws a window's decor view into target/screens/NAME.png. */
    public static File screenshot(View decor, String name) {
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
