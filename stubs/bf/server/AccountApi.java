// Stand-in for the app's backend: SMS codes, sign-in (SMS, WeChat, password), the doctor's profile and
// qualification, phone change, uploads, areas and hospitals.
package bf.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class AccountApi {

    /** Profile keys a doctor may change through /userDoctorInfo/update and /afresh/submit. */
    private static final String[] EDITABLE = {"realName", "sex", "birthdate", "headImage", "jobTitle",
            "belongHospital", "belongHospitalId", "belongDepartment", "goodAt", "introduction", "outpatientInfo",
            "idCard", "professionalCertificate", "areaName", "provinceId", "cityId", "districtId",
            "voiceConsultPrice", "imageConsultPrice", "isVoiceConsult", "isImageConsult", "isRinging"};

    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.on("/userVerificationCode/send", AccountApi::sendCode);
        s.on("/user/login/doctor", AccountApi::smsLogin);
        s.on("/weChat/login/doctor", AccountApi::weChatLogin);
        s.on("/weChat/binding/phone/doctor", AccountApi::weChatBind);
        s.on("/user/login/patient", AccountApi::passwordLogin);
        s.on("/user/changeBindingPhone/doctor", AccountApi::changePhone);
        s.on("/user/update", AccountApi::updateUser);
        s.on("/userDoctorInfo/get", r -> Reply.ok(r.st.profile(r.me())));
        s.on("/userDoctorInfo/update", r -> Reply.ok(update(r, r.me())));
        s.on("/userDoctorInfo/afresh/submit", AccountApi::afreshSubmit);
        s.on("/upload/simple", AccountApi::upload);
        s.on("/upload/multiple", AccountApi::upload);
        s.on("/files/", AccountApi::file);
        s.on("/area/list", r -> Reply.ok(r.st.table("areas")));
        s.on("/v2/hospital/getProvinceCity", AccountApi::provinceCity);
        s.on("/v2/hospital/list", AccountApi::hospitals);
    }

    /** An uploaded file; "color-RRGGBB.png" is a plain placeholder image of that colour (seed pictures). */
    private static Object file(Req r) {
        String name = r.path.substring("/files/".length());
        Req.Part part = r.st.uploads.get(name);
        if (part != null) {
            return new Reply.Raw(part.type, part.bytes);
        }
        if (!name.matches("color-[0-9a-fA-F]{6}\\.png")) {
            return new Reply.Raw("text/plain", null);
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(name.substring(6, 12), 16);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply.Raw("image/png", out.toByteArray());
    }

    private static Object sendCode(Req r) {
        String phone = r.need("phoneNumber", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw Reply.error("手机号格式不正确");
        }
        String code = String.format("%06d", r.st.random.nextInt(1000000));
        r.st.smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return Reply.ok(true);
    }

    /** The sign-in answer: the profile with the new token. */
    private static JSONObject signedIn(Req r, JSONObject doctor) {
        for (String key : new String[]{"deviceToken", "deviceType", "deviceBrand", "deviceVersion", "appVersion", "uuid"}) {
            if (r.str(key) != null) {
                doctor.put(key, r.str(key));
            }
        }
        JSONObject result = r.st.profile(doctor);
        result.put("token", r.st.login(doctor));
        return Reply.ok(result);
    }

    private static Object smsLogin(Req r) {
        String phone = r.need("account", "请输入手机号");
        r.st.checkSms(phone, r.str("verificationCode"));
        JSONObject doctor = r.st.doctorByPhone(phone);
        return signedIn(r, doctor != null ? doctor : r.st.newDoctor(phone));
    }

    /** There is no WeChat to ask here: the sign-in stand-in's code is "<nonce>@<unionId>". */
    private static Object weChatLogin(Req r) {
        String code = r.need("code", "微信授权失败");
        String unionId = code.substring(code.indexOf('@') + 1);
        JSONObject doctor = r.st.find("doctors", "unionId", unionId);
        if (doctor == null) {
            throw new Reply.ApiError(404, "该微信尚未绑定手机号");
        }
        return signedIn(r, doctor);
    }

    private static Object weChatBind(Req r) {
        String phone = r.need("phoneNumber", "请输入手机号");
        String unionId = r.need("unionId", "微信授权信息缺失，请重新授权");
        r.st.checkSms(phone, r.str("verificationCode"));
        for (JSONObject other : r.st.where("doctors", "unionId", unionId)) {
            other.remove("unionId");
        }
        JSONObject doctor = r.st.doctorByPhone(phone);
        if (doctor == null) {
            doctor = r.st.newDoctor(phone);
        }
        doctor.put("unionId", unionId);
        return signedIn(r, doctor);
    }

    private static Object passwordLogin(Req r) {
        JSONObject doctor = r.st.doctorByPhone(r.need("phone", "请输入手机号"));
        if (doctor == null || !State.eq(doctor.get("password"), r.str("password"))) {
            throw Reply.error("手机号或密码错误");
        }
        String token = r.st.login(doctor);
        JSONObject reply = Reply.ok(r.st.profile(doctor));
        reply.put("data", BackendServer.json("userAccessToken", token, "userId", doctor.get("userId")));
        return reply;
    }

    private static Object changePhone(Req r) {
        JSONObject me = r.me();
        String phone = r.need("phoneNumber", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw Reply.error("手机号格式不正确");
        }
        JSONObject other = r.st.doctorByPhone(phone);
        if (other != null && other != me) {
            throw Reply.error("该手机号已绑定其他账号");
        }
        r.st.checkSms(phone, r.str("verificationCode"));
        me.put("account", phone);
        return Reply.ok(r.st.profile(me));
    }

    private static Object updateUser(Req r) {
        JSONObject doctor = r.st.doctor(r.str("id"));
        if (doctor == null) {
            doctor = r.me();
        }
        if (r.str("isReadAgreement") != null) {
            doctor.put("isReadAgreement", r.str("isReadAgreement"));
        }
        return Reply.ok(true);
    }

    /** Copies the editable keys the request carries; a hospital id also sets the hospital's name. */
    private static boolean update(Req r, JSONObject doctor) {
        for (String key : EDITABLE) {
            if (r.str(key) != null) {
                doctor.put(key, r.str(key));
            }
        }
        if (r.str("belongHospitalId") != null) {
            JSONObject hospital = r.st.find("hospitals", "id", r.str("belongHospitalId"));
            if (hospital == null) {
                throw Reply.error("医院不存在");
            }
            doctor.put("belongHospital", hospital.getString("hospital"));
        }
        return true;
    }

    /** Qualification (re)submitted: stored, and the account goes back to review. */
    private static Object afreshSubmit(Req r) {
        JSONObject me = r.me();
        r.need("realName", "请输入姓名");
        r.need("idCard", "请输入身份证号");
        update(r, me);
        me.put("auditStatus", "0");
        me.put("auditStatusResult", "资质审核中");
        return Reply.ok(true);
    }

    private static Object upload(Req r) {
        if (r.files.isEmpty()) {
            throw Reply.error("没有收到文件");
        }
        List<String> urls = new ArrayList<>();
        for (Req.Part part : r.files) {
            urls.add(r.st.upload(part));
        }
        String joined = String.join(",", urls);
        JSONObject reply = Reply.ok(joined);
        reply.put("data", BackendServer.json("path", joined, "paths", urls));
        return reply;
    }

    private static Object provinceCity(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject province : r.st.table("areas")) {
            List<String> cities = new ArrayList<>();
            for (Object city : province.getJSONArray("citiesList")) {
                cities.add(((JSONObject) city).getString("name"));
            }
            out.add(BackendServer.json("province", province.getString("name"), "cityList", cities));
        }
        return Reply.res(out);
    }

    private static String cityKey(String city) {
        return city == null ? "" : city.trim().replaceAll("市$", "");
    }

    private static Object hospitals(Req r) {
        String city = cityKey(r.str("cityName"));
        String name = r.str("hosptialName");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : r.st.table("hospitals")) {
            boolean cityOk = city.isEmpty() || cityKey(h.getString("city")).equals(city);
            if (cityOk && (name == null || h.getString("hospital").contains(name.trim()))) {
                out.add(h);
            }
        }
        return Reply.resList(out, r);
    }
}
