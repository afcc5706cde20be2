package bf.medical.vdoctor;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bf.app.demon.BaseModel;
import bf.app.demon.BaseUploadModel;
import bf.app.demon.DoctorInfoModel;
import bf.app.demon.MapModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the account jobs rest on: the server setting, the login token, the reply envelopes. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppRun.server();
    }

    @Test
    public void requestsToEitherHostReachTheServerWithTheLoginTokenOnlyWhenTheSettingIsSet() {
        JSONObject login = AppRun.server().signIn("13800000002");
        ProApp.getInstance().setUserToken(login.getString("token"), false);
        String[] cities = call(cb -> OkHttpClientManager.getInstance()
                .getAsyn("https://api.clinic-service.example/butterfly/v2/hospital/getProvinceCity", cb));
        assertTrue(cities[0].contains("\"province\":\"北京\""));
        String[] me = call(cb -> OkHttpClientManager.getInstance()
                .getAsyn("https://api.medapp.example/butterfly/userDoctorInfo/get", cb));
        assertEquals(login.getString("userId"), JSON.parseObject(me[0], DoctorInfoModel.class).getResult().get("userId"));
        String[] missing = call(cb -> OkHttpClientManager.getInstance()
                .getAsyn("https://api.medapp.example/butterfly/no/such/path", cb));
        assertNull(missing[0]);
        assertNotNull(missing[1]);
        System.clearProperty("vdoctor.server");
        try {
            String[] unset = call(cb -> OkHttpClientManager.getInstance()
                    .getAsyn("https://api.medapp.example/butterfly/userDoctorInfo/get", cb));
            assertTrue(unset[1].contains("api.medapp.example"));
        } finally {
            AppRun.server();
        }
    }

    @Test
    public void oneReplyIsReadAlikeByTheErrorCodeAndTheStatusModels() throws Exception {
        BaseModel refused = JSON.parseObject(call(cb -> new HttpInterface(app).getCode("2000", "0", cb))[0], BaseModel.class);
        assertTrue(refused.getErrorCode() != 200 && refused.getStatus() != 1);
        assertEquals("手机号格式不正确", refused.getErrorMessage());
        assertEquals("手机号格式不正确", refused.getMsg());
        BaseModel sent = JSON.parseObject(call(cb -> new HttpInterface(app).getCode("13930000090", "0", cb))[0], BaseModel.class);
        assertTrue(sent.getErrorCode() == 200 && sent.getStatus() == 1 && sent.isResult());

        File file = new File(app.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("证书".getBytes("UTF-8"));
        }
        String uploaded = call(cb -> new HttpInterface(app).uploadImgNoScale(file, "file", null, cb))[0];
        MapModel byStatus = JSON.parseObject(uploaded, MapModel.class);
        assertEquals(1, byStatus.getStatus());
        assertEquals(JSON.parseObject(uploaded, BaseUploadModel.class).getResult(), byStatus.getData().get("path"));
    }

    /** Makes a request and runs the main looper until it answers: {body, error}. */
    private static String[] call(Consumer<OkHttpClientManager.ResultCallbackListener> request) {
        String[] out = new String[2];
        request.accept(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request r, Exception e) {
                out[1] = String.valueOf(e);
            }

            @Override
            public void onResponse(Object body) {
                out[0] = body.toString();
            }
        });
        AppRun.waitFor(() -> out[0] != null || out[1] != null);
        return out;
    }
}
