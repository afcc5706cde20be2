/*
 * Exercises the screens reached from the mine tab, and the service-settings screen shown right
 * after a first sign-in, against the test server. Each test makes its own doctor by copying a
 * seeded one. Helpers sign in and tap a mine entry, answer the image picker with a freshly written
 * PNG, lay out a RecyclerView so row holders exist, decode a QR code from an ImageView, and read
 * server-held values under the state lock. Assertions compare what the screens show and store with
 * what the server's doctors, feedbacks, orders and news tables hold. Robolectric's native graphics
 * mode is set so the bitmaps these helpers write and read carry real pixels.
 */
package bf.medical.vdoctor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import bf.medical.vdoctor.my.ChangePhoneActivity;
import bf.medical.vdoctor.my.FeedbackActivity;
import bf.medical.vdoctor.my.LoginDescActivity;
import bf.medical.vdoctor.my.MyDescActivity;
import bf.medical.vdoctor.my.PersonInfoActivity;
import bf.medical.vdoctor.my.WorkInfoActivity;
import bf.medical.vdoctor.ui.personal.HospitalActivity;
import bf.medical.vdoctor.ui.web.WebActivity;
import bf.server.State;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.multi_image_selector.MultiImageSelector;
import com.share_pay.sdklib.ShareActivity;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpIp;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens behind the mine tab (and the home's first-login prompt). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

    @Before
    public void setUp() {
        AppRun.server();
        // Camera and storage permissions are granted before each test, so screens that check them
        // find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A doctor of the test's own, made from the seeded approved one (balance in fen). */
    static JSONObject doctor(String phone, String name, long balance) {
        // Copies every field of the seeded approved doctor into a new ordered JSONObject and gives
        // it id and userId of "7" plus the phone's last four digits, e.g. phone 13900070101 gives
        // 70101. The object returned is the one stored in the doctors table, so later held reads
        // of it see what the server wrote.
        State st = AppRun.server().state();
        synchronized (st) {
            JSONObject d = new JSONObject(true);
            d.putAll(st.doctorByPhone("13800000000"));
            String id = "7" + phone.substring(phone.length() - 4);
            d.put("userId", id);
            d.put("id", id);
            d.put("account", phone);
            d.put("realName", name);
            d.put("balance", balance);
            // The copy starts without the seeded doctor's qrCode; the QR test compares the code
            // drawn on screen with whatever the server then holds for this doctor.
            d.remove("qrCode");
            st.table("doctors").add(d);
            return d;
        }
    }

    /** What the server holds of a doctor, read under its lock. */
    static <T> T held(Supplier<T> read) {
        // Reads inside the same lock the server state is synchronized on, so a read never overlaps
        // a write made under that lock.
        synchronized (AppRun.server().state()) {
            return read.get();
        }
    }

    /** Signs the doctor in, opens the mine tab and taps an entry; returns the screen it opens. */
    static Activity fromMine(String phone, int entry) {
        MainActivity main = AppRun.signedIn(phone);
        main.findViewById(R.id.rb_mine).performClick();
        AppRun.idle();
        main.findViewById(entry).performClick();
        return AppRun.next(main);
    }

    /** Back on a screen after the one it opened closed. */
    static void resume(Activity a) {
        // Pausing and then resuming through the instrumentation runs onPause and onResume, as
        // happens when a screen it opened closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The row view at an adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        // Measuring at exactly 720 by 20000 and laying out makes every row within that height get
        // a bound holder; without a layout findViewHolderForAdapterPosition returns null. Laying
        // out the last row of a page can also make a paged list load more, which the performance
        // test depends on.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks "从相册选择" in the open picture dialog and answers the picker with a new picture file. */
    static void pickPicture(Activity a) throws Exception {
        // Item 1 of the dialog's list is the pick-from-album choice; the picker it starts for a
        // result is answered here instead of run.
        ListView items = ((android.support.v7.app.AlertDialog) AppRun.latestDialog()).getListView();
        items.performItemClick(items, 1, 1);
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // nanoTime in the name gives each call its own file, so a second pick never reuses an
        // earlier picture.
        File file = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        // The picker's answer is RESULT_OK with a one-path list under
        // MultiImageSelector.EXTRA_RESULT.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths));
    }

    @Test
    public void profileAvatarFieldsAndHospitalAreSaved() throws Exception {
        JSONObject me = doctor("13900070101", "周明", 0);
        PersonInfoActivity info = (PersonInfoActivity) fromMine("13900070101", R.id.iv1_avator);
        assertEquals("周明", text(info, R.id.et_p_nickname));

        // Only the started intent is checked; the change-phone screen itself is not run.
        info.findViewById(R.id.et_p_phone).performClick();
        assertEquals(ChangePhoneActivity.class.getName(), AppRun.nextIntent(info).getComponent().getClassName());

        info.findViewById(R.id.layout_avator).performClick();
        pickPicture(info);
        // The upload is done once the server's headImage ends in ".jpg" even though a PNG was
        // picked; the app's preferences must then hold the same value.
        AppRun.waitFor(() -> held(() -> me.getString("headImage")).endsWith(".jpg"));
        assertEquals(held(() -> me.getString("headImage")), SharedPreferencesUtils.getInstance(info)
                .getString(App_Constants.Key_headImage, ""));

        info.findViewById(R.id.et_hosp).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        HospitalActivity hospitals = (HospitalActivity) AppRun.start(pick.intent);
        RecyclerView list = hospitals.findViewById(R.id.recyclerview);
        // The hospital list is given a second of idle time to load before its rows are counted;
        // row 1 is the one picked.
        AppRun.idleFor(1000);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() > 1);
        row(list, 1).performClick();
        AppRun.waitFor(hospitals::isFinishing);
        // The hospital screen's result is handed back by hand, as with the image picker; the
        // server's belongHospital is then what the field must come to show.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(hospitals).getResultIntent());
        String hospital = held(() -> me.getString("belongHospital"));
        AppRun.waitFor(() -> hospital.equals(text(info, R.id.et_hosp)));

        type(info, R.id.et_depart, "心血管内科");
        type(info, R.id.et_p_nickname, "周明远");
        // Saving finishes the screen; department and name are stored and the hospital stays as
        // picked.
        info.findViewById(R.id.tv_right).performClick();
        AppRun.waitFor(info::isFinishing);
        assertEquals("心血管内科", held(() -> me.getString("belongDepartment")));
        assertEquals("周明远", held(() -> me.getString("realName")));
        assertEquals(hospital, held(() -> me.getString("belongHospital")));
    }

    @Test
    public void servicesSetFromTheHomePromptAreHeldAndRead() {
        JSONObject me = doctor("13900070201", "吴文", 0);
        // Both consult flags off makes the home screen open WorkInfoActivity straight after
        // sign-in, which is the screen AppRun.next returns.
        held(() -> me.fluentPut("isImageConsult", "0").fluentPut("isVoiceConsult", "0"));
        Activity work = AppRun.next(AppRun.signedIn("13900070201"));
        assertEquals(WorkInfoActivity.class, work.getClass());
        AppRun.waitFor(() -> "30元/次".equals(text(work, R.id.et_pic)));
        ((CheckBox) work.findViewById(R.id.rb_word)).setChecked(true);
        type(work, R.id.et_pic, "45");
        type(work, R.id.et_audio, "0.29");
        type(work, R.id.et_p_subject, "周五上午");
        work.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(work::isFinishing);
        // Prices are stored in fen: 45 yuan becomes "4500" and 0.29 becomes "29"; the signed-in
        // data in ProApp is updated to the same value.
        assertEquals("4500", held(() -> me.getString("imageConsultPrice")));
        assertEquals("29", held(() -> me.getString("voiceConsultPrice")));
        assertEquals("1", held(() -> me.getString("isImageConsult")));
        assertEquals("周五上午", held(() -> me.getString("outpatientInfo")));
        assertEquals("4500", ProApp.getInstance().loginData.get("imageConsultPrice"));
    }

    /** The text of the QR code an image view shows, or "" when none can be read. */
    static String qrText(ImageView view) {
        // Returns "" when the view shows no bitmap or zxing cannot decode it, so callers can poll
        // until a code is drawn instead of catching errors.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return "";
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void qrCodeCarriesTheServersCodeAndTheIntroductionIsShared() {
        JSONObject me = doctor("13900070301", "郑和", 0);
        Activity code = fromMine("13900070301", R.id.layout_infomation);
        ImageView qr = code.findViewById(R.id.iv_logo);
        // The QR text is JSON whose "code" field must equal the qrCode the server holds for this
        // doctor.
        AppRun.waitFor(() -> qrText(qr).contains("code"));
        assertEquals(held(() -> me.getString("qrCode")), JSON.parseObject(qrText(qr)).getString("code"));
        assertEquals("郑和", text(code, R.id.tv_name));

        Activity desc = AppRun.start(MyDescActivity.class);
        assertEquals("郑和", text(desc, R.id.tv_name));
        desc.findViewById(R.id.tv_share).performClick();
        Activity share = AppRun.next(desc);
        assertEquals(ShareActivity.class, share.getClass());
        assertEquals("示例医院", share.getIntent().getStringExtra("title"));
    }

    @Test
    public void settingsOpenPagesAndAboutAndLogOut() {
        doctor("13900070401", "王安", 0);
        Activity setting = fromMine("13900070401", R.id.iv_setting);
        // The version text carries a trailing space.
        assertEquals("V1.0.0 ", text(setting, R.id.tv_version_text));
        setting.findViewById(R.id.layout_xieyi2).performClick();
        Intent web = AppRun.nextIntent(setting);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HttpIp.url_getPrivacyUrl, web.getStringExtra("url"));

        setting.findViewById(R.id.layout_aboutus).performClick();
        Activity about = AppRun.next(setting);
        assertEquals("当前版本 V1.0.0（点击检查更新）", text(about, R.id.tv_version));
        about.findViewById(R.id.tv_version).performClick();
        // Tapping the version checks for an update, answered asynchronously with the
        // already-latest toast.
        AppRun.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // After confirming, logout clears IsLogin and stores "" as the user info; a null default
        // in the read tells a removed key apart from one set to "", and the next screen is
        // LoginDescActivity.
        setting.findViewById(R.id.tv_logout).performClick();
        AppRun.latestDialog().findViewById(R.id.sure).performClick();
        assertFalse(ProApp.getInstance().IsLogin);
        assertEquals("", SharedPreferencesUtils.getInstance(setting).getString(App_Constants.Key_USERINFO, null));
        assertEquals(LoginDescActivity.class.getName(), AppRun.nextIntent(setting).getComponent().getClassName());
    }

    @Test
    public void feedbackWithAPhotoIsStored() throws Exception {
        JSONObject me = doctor("13900070501", "冯远", 0);
        AppRun.signedIn("13900070501");
        Activity feedback = AppRun.start(FeedbackActivity.class);
        assertEquals("13900070501", text(feedback, R.id.et_p_phone));
        // Slot 0 of the picture grid is tapped to open the picture dialog that pickPicture
        // answers.
        row(feedback.findViewById(R.id.ry_pics), 0).performClick();
        pickPicture(feedback);
        type(feedback, R.id.et_p_note, "希望增加夜间模式");
        feedback.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(feedback::isFinishing);
        // The newest feedback of this user is the last one in the table; its path must be a file
        // under /files named u plus digits with a .png ending.
        JSONObject stored = held(() -> {
            List<JSONObject> all = AppRun.server().state().where("feedbacks", "userId", me.get("userId"));
            return all.get(all.size() - 1);
        });
        assertEquals("希望增加夜间模式", stored.getString("content"));
        assertTrue(stored.getString("path").matches(".*/files/u\\d+\\.png"));
    }

    @Test
    public void performancePagesPastTheFirstTen() {
        JSONObject me = doctor("13900070601", "陈平", 0);
        held(() -> {
            for (int i = 0; i < 12; i++) {
                // Twelve orders in status "4" of type "0" at 1000 fen each: a first page of 10
                // rows, then 12, and 12 × 1000 fen = 12000 fen, shown as 120.00 yuan.
                AppRun.server().state().table("orders").add(new JSONObject(true).fluentPut("orderNumber", "PF-" + i)
                        .fluentPut("userDoctorId", me.get("userId")).fluentPut("orderStatus", "4")
                        .fluentPut("orderType", "0").fluentPut("payAmount", "1000").fluentPut("createAt", System.currentTimeMillis()));
            }
            // held needs a value from its Supplier, so the seeding block returns null.
            return null;
        });
        Activity history = fromMine("13900070601", R.id.layout_yeji);
        RecyclerView list = history.findViewById(R.id.ryview);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        AppRun.waitFor(() -> rows.getData().size() == 10);
        row(list, 9);
        AppRun.waitFor(() -> rows.getData().size() == 12);
        assertEquals("累计已咨询12单，业绩120.00元", text(history, R.id.tv_result));
    }

    @Test
    public void newsListOpensTheArticle() {
        doctor("13900070901", "褚青", 0);
        Activity news = fromMine("13900070901", R.id.layout_guide);
        RecyclerView list = news.findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        AppRun.idleFor(1000);
        // The list must show as many rows as the server's news table holds; the first row opens
        // WebActivity on a URL ending in that article's HTML file.
        AppRun.waitFor(() -> rows.getData().size() == held(() -> AppRun.server().state().table("news").size()));
        row(list, 0).performClick();
        Intent web = AppRun.nextIntent(news);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/files/news-9701.html"));
    }
}
