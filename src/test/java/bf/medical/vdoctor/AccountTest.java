/*
 * Robolectric tests that drive the account screens through their views against a replacement
 * backend reached via AppRun.server(): SMS, password and WeChat sign-in, registration, password
 * reset, the qualification form, the hospital picker, phone change and being signed out elsewhere.
 * Each test seeds its own doctor with doctor(phone, status, name), walks the screens with helpers
 * that chain landing, smsLogin, qualificationForm and submit, then checks stored preferences,
 * toasts, dialogs, the next screen and what the server holds. Reads and writes of server state
 * happen inside blocks synchronized on that state object.
 */
package bf.medical.vdoctor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bf.medical.vdoctor.my.DoctorInfoSaveActivity;
import bf.medical.vdoctor.my.LoginActivity;
import bf.medical.vdoctor.my.LoginDescActivity;
import bf.medical.vdoctor.my.PersonInfoActivity;
import bf.medical.vdoctor.provider.umeng.UmengHelper;
import bf.medical.vdoctor.ui.personal.HospitalActivity;
import bf.server.State;

import io.rong.imlib.RemoteSide;

import com.alibaba.fastjson.JSONObject;
import com.share_pay.sdklib.WeChatLogin;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens against the backend replacement, and the end of a session. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The application context; SharedPreferencesUtils.getInstance keys its store on the
     * application context, so reads here see what the screens wrote.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppRun.server();
    }

    @Test
    public void smsLoginOfApprovedDoctorLandsOnMainScreenWithUserStored() {
        // Every test uses its own phone number, so the doctors it seeds and looks up by phone stay
        // apart from other tests' records.
        String phone = "13930000001";
        // Audit status "1" is the one these tests treat as approved; "0" and "2" are the waiting
        // and refused states used below.
        doctor(phone, "1", "周医生");
        Activity login = smsLogin(phone);
        Activity main = AppRun.next(login);
        assertEquals(MainActivity.class, main.getClass());
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(app);
        assertTrue(prefs.getBoolean("islogin", false));
        assertTrue(prefs.getString("userinfo", "").contains(phone));
        assertEquals("周医生", prefs.getString("realName", ""));
        // doctor(phone, ...) assigned this userId when seeding, so the stored id must have come
        // from the server's record.
        assertEquals(doctor(phone).getString("userId"), prefs.getString("userId", ""));
        assertFalse(prefs.getString("user_token", "").isEmpty());
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheServersMessage() {
        String phone = "13930000002";
        Activity landing = landing();
        landing.findViewById(R.id.tv_sms_login).performClick();
        Activity login = AppRun.next(landing);
        type(login, R.id.et_phone, phone);
        enterCode(login, phone);
        String code = AppRun.server().lastSmsCode(phone);
        // Chooses a code that surely differs from the one sent: if the server logged 123456 the
        // test types 654321.
        type(login, R.id.et_code, code.equals("123456") ? "654321" : "123456");
        login.findViewById(R.id.tv_login).performClick();
        // The answer arrives asynchronously, so the test waits for the server's message as a toast
        // instead of reading it at once.
        waitForToast("验证码错误");
        assertFalse(ProApp.getInstance().IsLogin);
        // No further screen was started, so the user stays on the login screen.
        assertNull(AppRun.nextIntent(login));
    }

    @Test
    public void newDoctorsLoginLandsOnTheQualificationScreen() {
        String phone = "13930000003";
        Activity login = smsLogin(phone);
        // No record was seeded for this phone; the test expects the server to hold one with audit
        // status "0" afterwards.
        assertEquals("完成资质认证审核之后，可以登录", ShadowToast.getTextOfLatestToast());
        assertEquals(DoctorInfoSaveActivity.class, AppRun.next(login).getClass());
        assertEquals("0", doctor(phone).getString("auditStatus"));
        assertFalse(SharedPreferencesUtils.getInstance(app).getBoolean("islogin", false));
    }

    @Test
    public void reviewStatesShowTheirNoticeAndApprovalLetsTheDoctorIn() {
        doctor("13930000004", "0", "吴医生");
        Activity waiting = smsLogin("13930000004");
        assertEquals("账号认证中！请耐心等待", dialogText());
        assertNull(AppRun.nextIntent(waiting));

        doctor("13930000005", "2", "郑医生");
        Activity refused = smsLogin("13930000005");
        assertEquals("账号认证审核失败，重新提交？", dialogText());
        // Confirming the refused-state dialog is expected to open the qualification form again.
        AppRun.latestDialog().findViewById(R.id.sure).performClick();
        assertEquals(DoctorInfoSaveActivity.class.getName(), AppRun.nextIntent(refused).getComponent().getClassName());

        // The record changes under the same lock doctor() takes, since the server's threads read
        // this state too.
        synchronized (AppRun.server().state()) {
            doctor("13930000005").put("auditStatus", "1");
        }
        // Pausing and resuming makes the screen check again; once approved it is expected to
        // finish and open the main screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(refused);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(refused);
        AppRun.waitFor(refused::isFinishing);
        assertEquals(MainActivity.class, AppRun.next(refused).getClass());
        assertTrue(ProApp.getInstance().IsLogin);
    }

    @Test
    public void sessionEndsWhenSignedInElsewhere() {
        doctor("13930000006", "1", "冯医生");
        MainActivity main = AppRun.signedIn("13930000006");
        // After the remote sign-out, idle runs the pending main-thread work before the stored
        // login state is checked.
        RemoteSide.kickOffline();
        AppRun.idle();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(app);
        assertFalse(prefs.getBoolean("islogin", true));
        assertEquals("", prefs.getString("userinfo", null));
        assertTrue(TextUtils.isEmpty(prefs.getString("user_token", null)));
        assertFalse(ProApp.getInstance().IsLogin);
        assertTrue(LoginDescActivity.IsBeOffline);
        assertEquals(LoginDescActivity.class, AppRun.next(main).getClass());
    }

    @Test
    public void passwordLoginStoresTheServersToken() {
        JSONObject doctor = doctor("13930000010", "1", "陈医生");
        synchronized (AppRun.server().state()) {
            // The password is added under the state lock after seeding, as the record is shared
            // with the server.
            doctor.put("password", "abc123");
        }
        landing();
        Activity login = AppRun.start(LoginActivity.class);
        type(login, R.id.et_phone, "13930000010");
        // The first attempt differs only in the last character, so the refusal is seen before the
        // real password succeeds.
        type(login, R.id.et_pwd, "abc124");
        clickAndWait(login, R.id.tv_login);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "abc123");
        login.findViewById(R.id.tv_login).performClick();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(app);
        AppRun.waitFor(() -> !prefs.getString("token", "").isEmpty());
        assertEquals("13930000010", prefs.getString("phone", ""));
        // The test expects the password itself never to be stored, only the token.
        assertEquals("", prefs.getString("pwd", ""));
    }

    @Test
    public void registerChecksItsFormAndSignsInThroughItsLoginForgotPasswordSendsItsCode() {
        JSONObject doctor = doctor("13930000011", "1", "楚医生");
        synchronized (AppRun.server().state()) {
            doctor.put("password", "abc123");
        }
        Activity landing = landing();
        landing.findViewById(R.id.tv_sms_login).performClick();
        Activity login = AppRun.next(landing);
        login.findViewById(R.id.tv_register).performClick();
        Activity register = AppRun.next(login);
        enterCode(register, "13930000011");
        type(register, R.id.et_code, AppRun.server().lastSmsCode("13930000011"));
        type(register, R.id.et_pwd, "abc123");
        type(register, R.id.et_pwd2, "abc12");
        // The checks run in order: the mismatched second password is refused before the agreement
        // box is looked at.
        clickAndWait(register, R.id.tv_register);
        assertEquals("两次输入密码不一致，请确认", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_pwd2, "abc123");
        clickAndWait(register, R.id.tv_register);
        assertEquals("请同意用户使用条款及服务协议", ShadowToast.getTextOfLatestToast());
        ((CompoundButton) register.findViewById(R.id.tv_protocol)).setChecked(true);
        register.findViewById(R.id.tv_register).performClick();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(app);
        AppRun.waitFor(() -> !prefs.getString("token", "").isEmpty());
        assertEquals("", prefs.getString("pwd", ""));

        // The login screen is still alive behind registration, so its forgotten-password link can
        // be used directly.
        login.findViewById(R.id.tv_forger_pwd).performClick();
        Activity forgot = AppRun.next(login);
        assertEquals("忘记密码", text(forgot, R.id.tv_title));
        // A phone with no seeded record; the test checks only that a code was sent to it.
        enterCode(forgot, "13930000012");
        assertTrue(AppRun.server().lastSmsCode("13930000012") != null);
    }

    @Test
    public void weChatSignInBindsAPhoneOnceThenSignsInDirectly() {
        doctor("13930000020", "1", "褚医生");
        Activity landing = landing();
        // Tapping the WeChat icon and accepting the confirmation dialog below starts the sign-in.
        landing.findViewById(R.id.iv_wx_login).performClick();
        ((AlertDialog) AppRun.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null);
        Activity bind = AppRun.next(landing);
        assertEquals("WX", bind.getIntent().getStringExtra("ThirdLogin"));
        assertEquals("微信登录绑定", text(bind, R.id.tv_title));
        enterCode(bind, "13930000020");
        type(bind, R.id.et_code, AppRun.server().lastSmsCode("13930000020"));
        clickAndWait(bind, R.id.tv_login);
        assertEquals(MainActivity.class, AppRun.next(bind).getClass());
        assertEquals(WeChatLogin.getInstance().unionid, doctor("13930000020").getString("unionId"));

        // Clearing the local login state signs the user out, so the second WeChat sign-in is
        // expected to reach the main screen without the binding screen.
        SharedPreferencesUtils.getInstance(app).saveBoolean("islogin", false);
        ProApp.getInstance().IsLogin = false;
        Activity again = landing();
        again.findViewById(R.id.iv_wx_login).performClick();
        ((AlertDialog) AppRun.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(again::isFinishing);
        assertEquals(MainActivity.class, AppRun.next(again).getClass());
        assertEquals("13930000020", ProApp.getInstance().loginData.get("account"));
    }

    @Test
    public void qualificationIsUploadedAndHeldByTheServer() throws Exception {
        String phone = "13930000030";
        Activity form = qualificationForm(phone, "110105198503121242");
        form.findViewById(R.id.et_area).performClick();
        pick(1, 0, 1);
        assertEquals("北京 北京市 朝阳区", text(form, R.id.et_area));

        // The permissions are granted first so tapping the photo slot goes on to the picture
        // choices.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((RecyclerView) form.findViewById(R.id.ry_pics)).getChildAt(0).performClick();
        ListView choices = ((android.support.v7.app.AlertDialog) AppRun.latestDialog()).getListView();
        // Item 1 of the list is expected to start a picture selector; its result is then supplied
        // by hand with the path of a file written here.
        choices.performItemClick(null, 1, 1);
        Intent selector = AppRun.nextIntent(form);
        File photo = new File(form.getCacheDir(), "certificate.png");
        // A 2000 by 1000 PNG gives the form a real picture; the server is still expected to hold a
        // name ending in ".jpg".
        ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        JSONObject held = submit(form, phone);
        assertEquals("卫医生", held.getString("realName"));
        assertEquals("上海市胸科医院", held.getString("belongHospital"));
        assertEquals("呼吸内科", held.getString("belongDepartment"));
        assertEquals("2", held.getString("jobTitle"));
        assertEquals("110105198503121242", held.getString("idCard"));
        // The birth date sent is the epoch milliseconds of 1985-03-12 in the default time zone,
        // matching digits 7 to 14 of the ID number, 19850312.
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("1985-03-12").getTime()), held.getString("birthdate"));
        // The 17th digit of this ID number is 4 and the test expects sex "1"; for the number
        // ending 1234 below, with 3 there, it expects "0".
        assertEquals("1", held.getString("sex"));
        assertEquals("北京 北京市 朝阳区", held.getString("areaName"));
        // The expected district id equals both the first six digits of the ID number and the area
        // picked above.
        assertEquals("110105", held.getString("districtId"));
        assertEquals("0", held.getString("auditStatus"));
        assertTrue(held.getString("professionalCertificate").endsWith(".jpg"));
    }

    @Test
    public void refusedQualificationLoadsIntoTheFormAndGoesBackWithItsPhotos() {
        String phone = "13930000034";
        // An existing photo URL on the replacement server; the form is expected to send it back
        // unchanged.
        String photo = AppRun.server().url() + "/butterfly/files/color-81C784.png";
        JSONObject refused = doctor(phone, "2", "蔡医生");
        synchronized (AppRun.server().state()) {
            refused.putAll(new JSONObject().fluentPut("jobTitle", "3").fluentPut("belongDepartment", "心内科")
                    .fluentPut("idCard", "110105198503121242").fluentPut("areaName", "上海 上海市 徐汇区")
                    .fluentPut("districtId", "310104").fluentPut("professionalCertificate", photo));
        }
        Activity login = smsLogin(phone);
        AppRun.latestDialog().findViewById(R.id.sure).performClick();
        Activity form = AppRun.next(login);
        // The refused record loads into the form asynchronously, so the test waits for the name to
        // appear.
        AppRun.waitFor(() -> "蔡医生".equals(text(form, R.id.et_p_name)));
        // Job title "3" from the record is expected to show as 主任医师.
        assertEquals("主任医师", text(form, R.id.et_job));
        assertEquals("上海 上海市 徐汇区", text(form, R.id.et_area));
        // The seeded record has no hospital, so one is picked before submitting.
        pickHospital(form, "复旦大学附属中山医院");
        JSONObject held = submit(form, phone);
        assertEquals(photo, held.getString("professionalCertificate"));
        assertEquals("310104", held.getString("districtId"));
        assertEquals("0", held.getString("auditStatus"));
    }

    @Test
    public void idNumberGivesTheBirthdateAndSexSent() throws Exception {
        String birth = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("1985-03-12").getTime());
        // By IDCardValidate's weights the first 17 digits of this number sum to 184, and 184 mod
        // 11 = 8 selects check character '4', which it has.
        JSONObject male = submit(qualificationForm("13930000031", "110105198503121234"), "13930000031");
        assertEquals(birth, male.getString("birthdate"));
        assertEquals("0", male.getString("sex"));
        // The 15-digit number reads as 110105 + "19" + 850312123, so its birth date is also
        // 19850312.
        assertEquals(birth, submit(qualificationForm("13930000032", "110105850312123"), "13930000032").getString("birthdate"));
        // Here the first 17 digits sum to 186, and 186 mod 11 = 10 selects '2', so the final 3
        // fails the check and the test expects an empty birth date.
        assertEquals("", submit(qualificationForm("13930000033", "110105198503121243"), "13930000033").getString("birthdate"));
    }

    @Test
    public void hospitalPickerFiltersByCityAndNameAndReturnsThePick() {
        Activity form = AppRun.next(smsLogin("13930000040"));
        form.findViewById(R.id.et_hospital).performClick();
        Intent request = AppRun.nextIntent(form);
        Activity picker = AppRun.start(request);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerview);
        waitForRow(list, "上海市第一人民医院");
        picker.findViewById(R.id.tv_city).performClick();
        // Wheel index 1 on the city dialog is expected to read 北京市 and reload the list for that
        // city.
        pick(1, 0);
        assertEquals("北京市", text(picker, R.id.tv_city));
        waitForRow(list, "中日友好医院");
        assertNull(row(list, "上海市第一人民医院"));
        EditText search = (EditText) picker.findViewById(R.id.et_search);
        search.setText("协和");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Rows are polled with 50 ms of looper time between checks until the filtered list has
        // replaced the city's list.
        AppRun.waitFor(() -> {
            AppRun.idleFor(50);
            return row(list, "中日友好医院") == null && row(list, "北京协和医院") != null;
        });
        row(list, "北京协和医院").performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not carry results between activities, so the picker's result intent is
        // handed to the form by hand.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("北京协和医院", text(form, R.id.et_hospital));
    }

    @Test
    public void hospitalPickedFromTheProfileIsSavedOnTheServer() {
        doctor("13930000041", "1", "蒋医生");
        AppRun.signedIn("13930000041");
        Activity picker = AppRun.start(HospitalActivity.class);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerview);
        // Picked from the profile, the hospital is expected both in the result intent and on the
        // server's record.
        waitForRow(list, "上海市胸科医院").performClick();
        AppRun.waitFor(picker::isFinishing);
        assertEquals("上海市胸科医院", shadowOf(picker).getResultIntent().getStringExtra("hospital"));
        assertEquals("上海市胸科医院", doctor("13930000041").getString("belongHospital"));
    }

    @Test
    public void changePhoneSendsTheCodeToTheNewPhoneAndUpdatesTheStoredAccount() {
        doctor("13930000050", "1", "沈医生");
        doctor("13930000051", "1", "韩医生");
        AppRun.signedIn("13930000050");
        Activity profile = AppRun.start(PersonInfoActivity.class);
        profile.findViewById(R.id.et_p_phone).performClick();
        Activity change = AppRun.next(profile);
        enterCode(change, "13930000051");
        type(change, R.id.et_code, AppRun.server().lastSmsCode("13930000051"));
        clickAndWait(change, R.id.tv_submit);
        // 13930000051 already belongs to another seeded doctor, so the change is refused.
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());

        enterCode(change, "13930000052");
        type(change, R.id.et_code, AppRun.server().lastSmsCode("13930000052"));
        clickAndWait(change, R.id.tv_submit);
        assertEquals("手机号已更换", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertEquals("沈医生", doctor("13930000052").getString("realName"));
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(app);
        assertEquals("13930000052", prefs.getString("phone", ""));
        assertTrue(prefs.getString("userinfo", "").contains("13930000052"));
        // Pause and resume make the profile screen show the stored phone again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(profile);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        assertEquals("13930000052", text(profile, R.id.et_p_phone));
    }

    // ---- helpers

    /** From the login landing: 手机号登录, the phone, 获取验证码, the code from the server's log, 登录. */
    private static Activity smsLogin(String phone) {
        Activity landing = landing();
        landing.findViewById(R.id.tv_sms_login).performClick();
        Activity login = AppRun.next(landing);
        enterCode(login, phone);
        type(login, R.id.et_code, AppRun.server().lastSmsCode(phone));
        // clickAndWait returns once the answer shows, so callers can read the toast, dialog or
        // next screen.
        clickAndWait(login, R.id.tv_login);
        return login;
    }

    /** The app started as Android does, the agreement accepted earlier: the login landing. */
    private static Activity landing() {
        UmengHelper.setAgreement(RuntimeEnvironment.getApplication());
        Activity splash = AppRun.launch();
        // Runs 2000 ms of looper time before the splash's next screen is read.
        AppRun.idleFor(2000);
        Activity landing = AppRun.next(splash);
        assertEquals(LoginDescActivity.class, landing.getClass());
        return landing;
    }

    private static void enterCode(Activity login, String phone) {
        type(login, R.id.et_phone, phone);
        clickAndWait(login, R.id.tv_getcode);
        // Every code request must end with this toast, so a failed request stops the test here.
        assertEquals("验证码已发送到手机，5分钟内有效", ShadowToast.getTextOfLatestToast());
    }

    /** A new doctor's login, then the qualification form filled in but for the area and photos. */
    private static Activity qualificationForm(String phone, String idCard) {
        Activity form = AppRun.next(smsLogin(phone));
        // The form is filled only after its notice text appears.
        AppRun.waitFor(() -> "已提交认证资料，审核通过即可开通医生问诊服务".equals(text(form, R.id.tv_notice)));
        type(form, R.id.et_p_name, "卫医生");
        pickHospital(form, "上海市胸科医院");
        type(form, R.id.et_depart, "呼吸内科");
        form.findViewById(R.id.et_job).performClick();
        // Job wheel index 2; the server is later expected to hold jobTitle "2".
        pick(2);
        type(form, R.id.et_cardno, idCard);
        return form;
    }

    /** 提交, and what the server then holds of the doctor. */
    private static JSONObject submit(Activity form, String phone) {
        form.findViewById(R.id.tv_submit).performClick();
        // The form finishes once the server accepted it; the server's record is then returned.
        AppRun.waitFor(form::isFinishing);
        return doctor(phone);
    }

    /** From the qualification form: the hospital picker, the row of that name tapped, its answer handed back. */
    private static void pickHospital(Activity form, String name) {
        form.findViewById(R.id.et_hospital).performClick();
        Intent request = AppRun.nextIntent(form);
        Activity picker = AppRun.start(request);
        waitForRow((RecyclerView) picker.findViewById(R.id.recyclerview), name).performClick();
        // Passes on the picker's own result code and intent, since Robolectric does not deliver
        // them.
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Polls with 50 ms of looper time each round and returns the matching row once found.
     */
    private static View waitForRow(RecyclerView list, String name) {
        AppRun.waitFor(() -> {
            AppRun.idleFor(50);
            return row(list, name) != null;
        });
        return row(list, name);
    }

    /**
     * Looks only at rows currently attached to the list, comparing tv_hospital text exactly; null
     * when none matches.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_hospital);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** In the picker dialog once it shows: each wheel set to its index, then 确定. */
    private static void pick(int... indexes) {
        // Waits until the latest dialog is showing and holds at least one wheel, since it may
        // appear after the click.
        AppRun.waitFor(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && !views(AppRun.latestDialog().getWindow().getDecorView(), NumberPicker.class).isEmpty());
        View root = AppRun.latestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(root, NumberPicker.class);
        // Indexes go to the wheels in the order views finds them; more indexes than wheels throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < indexes.length; i++) {
            wheels.get(i).setValue(indexes[i]);
        }
        for (TextView v : views(root, TextView.class)) {
            // Every TextView reading 确定 is clicked, so a dialog with two such views gets two
            // clicks.
            if ("确定".contentEquals(v.getText())) {
                v.performClick();
            }
        }
    }

    /**
     * Collects views of the type depth-first, each parent before its children.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        // Does not descend into a NumberPicker, so its inner views never appear among the
        // collected TextViews.
        if (root instanceof ViewGroup && !(root instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String dialogText() {
        return ((TextView) AppRun.latestDialog().findViewById(R.id.text_dialog)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks and runs the looper until the answer shows as a toast or a new notice dialog. */
    private static void clickAndWait(Activity activity, int id) {
        // Clearing toasts and noting the current dialog means only a toast or dialog caused by
        // this click ends the wait.
        ShadowToast.reset();
        Dialog before = AppRun.latestDialog();
        activity.findViewById(id).performClick();
        // && binds tighter than ||: any toast ends the wait, or else a newer dialog that has a
        // text_dialog view.
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || AppRun.latestDialog() != before
                && AppRun.latestDialog() != null && AppRun.latestDialog().findViewById(R.id.text_dialog) != null);
    }

    /** A doctor of this test's own, held by the server. */
    private static JSONObject doctor(String phone, String auditStatus, String realName) {
        State state = AppRun.server().state();
        synchronized (state) {
            // An ordered JSONObject keeps the keys in insertion order.
            JSONObject d = new JSONObject(true);
            // Ids follow the table size: with three doctors already held, the new one gets userId
            // "39003", and id copies it.
            d.put("userId", String.valueOf(39000 + state.table("doctors").size()));
            d.put("id", d.get("userId"));
            d.put("account", phone);
            d.put("realName", realName);
            d.put("auditStatus", auditStatus);
            d.put("rongCloudToken", "rongcloud-" + d.get("userId"));
            state.table("doctors").add(d);
            return d;
        }
    }

    private static JSONObject doctor(String phone) {
        synchronized (AppRun.server().state()) {
            // Read under the state's lock, like every access to server state in this test.
            return AppRun.server().state().doctorByPhone(phone);
        }
    }
}
