/*
 * Covers the first start through the splash screen: the agreement dialog, agreeing to it or
 * declining it, and the restore of a login kept in shared preferences. Each test either leaves the
 * agreement unset or sets it with UmengHelper.setAgreement, launches with AppRun.launch, and idles
 * about two seconds so the splash moves on. It then checks the next screen that was started. The
 * decline test installs a SecurityManager for its own duration so that System.exit is recorded
 * instead of ending the JVM.
 */
package bf.medical.vdoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import bf.medical.vdoctor.my.LoginDescActivity;
import bf.medical.vdoctor.provider.umeng.UmengHelper;

import com.zenlevio.toolslib.tools.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start, and the restore of a stored login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppRun.server();
    }

    @Test
    public void firstStartShowsAgreementAndAgreeingReachesLoginLanding() {
        Activity splash = AppRun.launch();
        Dialog dialog = AppRun.latestDialog();
        assertTrue(dialog.isShowing());
        // tv_sure agrees, and the agreement is stored at once, before any idling.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(UmengHelper.isAgreeAgreement(app));
        // Two seconds of idling is enough for the splash to start the next screen.
        AppRun.idleFor(2000);
        assertEquals(LoginDescActivity.class, AppRun.next(splash).getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondStartSkipsTheDialog() {
        UmengHelper.setAgreement(app);
        Activity splash = AppRun.launch();
        // With the agreement already stored, no dialog is shown.
        assertNull(AppRun.latestDialog());
        AppRun.idleFor(2000);
        assertEquals(LoginDescActivity.class, AppRun.next(splash).getClass());
    }

    @Test
    public void decliningEndsTheApp() {
        // A one-element array lets the anonymous SecurityManager, which can only capture
        // effectively final locals, report the exit back.
        final boolean[] exit = {false};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission lets every other check pass, so only exits are affected.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = true;
                throw new SecurityException("exit");
            }
        });
        try {
            Activity splash = AppRun.launch();
            AppRun.latestDialog().findViewById(R.id.tv_cancel).performClick();
            assertTrue(exit[0]);
            assertTrue(splash.isFinishing());
            assertFalse(UmengHelper.isAgreeAgreement(app));
        } finally {
            // The previous manager is put back even when an assert fails.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void storedLoginIsRestoredToMainScreen() {
        UmengHelper.setAgreement(app);
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(app);
        // Launch reads these three keys back into ProApp's IsLogin, user token and loginData, as
        // the asserts below show.
        prefs.saveBoolean("islogin", true);
        prefs.saveString("userinfo", "{\"userId\":\"7\",\"account\":\"13800000000\",\"rongCloudToken\":\"rt-7\",\"auditStatus\":\"1\"}");
        prefs.saveString("user_token", "tok-7");
        Activity splash = AppRun.launch();
        assertTrue(ProApp.getInstance().IsLogin);
        assertEquals("tok-7", ProApp.getInstance().getUserToken());
        assertEquals("13800000000", ProApp.getInstance().loginData.get("account"));
        AppRun.idleFor(2000);
        assertEquals(MainActivity.class, AppRun.next(splash).getClass());
    }

    @Test
    public void loginFlagWithoutUserInfoGoesToLoginLanding() {
        UmengHelper.setAgreement(app);
        SharedPreferencesUtils.getInstance(app).saveBoolean("islogin", true);
        Activity splash = AppRun.launch();
        // The flag alone does not restore a login: without userinfo the splash goes to the login
        // landing, which is checked by class name without starting it.
        assertFalse(ProApp.getInstance().IsLogin);
        AppRun.idleFor(2000);
        assertEquals(LoginDescActivity.class.getName(), AppRun.nextIntent(splash).getComponent().getClassName());
    }
}
