// Stand-in for the app's backend: consultation orders (list, detail, booking, payment, service, finish,
// cancel, close, refund, delete, SMS notice, history), the medicine catalogue and medicine advice.
package bf.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class OrderApi {

    private static final String[] ORDER_KEYS = {"archivesId", "conditionPhoto", "consultationQuestion",
            "currentSymptoms", "medicationSituation", "orderType", "intentionPeriod", "userPatientId", "userDoctorId"};
    private static final String[] ADVICE_KEYS = {"drugId", "drugName", "drugSpecification", "drugUsage", "quantity"};

    private OrderApi() {
    }

    static void register(BackendServer s) {
        s.on("/order/list/doctor", OrderApi::list);
        s.on("/order/get", r -> Reply.ok(r.st.orderView(order(r))));
        s.on("/order/save", OrderApi::save);
        s.on("/order/pay", OrderApi::pay);
        s.on("/order/onService", r -> Reply.ok(change(r, "3", "serviceTime", "2")));
        s.on("/order/finish", OrderApi::finish);
        s.on("/order/cancel", r -> Reply.ok(change(r, "5", "cancelTime", "1", "2")));
        s.on("/order/close", r -> Reply.ok(change(r, "6", "closeTime", "2", "3")));
        s.on("/v2/refund/doctor", r -> Reply.res(change(r, "8", "refundTime", "2", "3")));
        s.on("/order/doctor/delete", OrderApi::delete);
        s.on("/order/onService/smsNotification", OrderApi::smsNotice);
        s.on("/order/listHis/doctor", OrderApi::history);
        s.on("/drug/list", r -> Reply.list(HomeApi.strings(r.st.table("drugs")), r));
        s.on("/orderMedicationAdvice/list", r -> Reply.list(HomeApi.strings(
                r.st.where("advices", "orderNumber", order(r).get("orderNumber"))), r));
        s.on("/orderMedicationAdvice/save", OrderApi::saveAdvice);
        s.on("/orderMedicationAdvice/update", OrderApi::updateAdvice);
        s.on("/orderMedicationAdvice/remove", OrderApi::removeAdvice);
    }

    private static JSONObject order(Req r) {
        JSONObject o = r.st.order(r.need("orderNumber", "缺少订单号"));
        if (o == null) {
            throw Reply.error("订单不存在");
        }
        return o;
    }

    /** An order of the signed-in doctor. */
    private static JSONObject myOrder(Req r) {
        JSONObject o = order(r);
        if (!State.eq(o.get("userDoctorId"), r.me().get("userId"))) {
            throw Reply.error("无权操作该订单");
        }
        return o;
    }

    private static Object list(Req r) {
        String status = r.str("orderStatus");
        String type = r.str("orderType");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : r.st.ordersOf(r.me())) {
            if ((status == null || status.isEmpty() || status.equals(o.getString("orderStatus")))
                    && (type == null || type.isEmpty() || type.equals(o.getString("orderType")))) {
                out.add(r.st.orderView(o));
            }
        }
        return Reply.list(out, r);
    }

    /** Books a consultation with a doctor for an archived patient; the price is the doctor's. */
    private static Object save(Req r) {
        JSONObject doctor = r.st.doctor(r.need("userDoctorId", "请选择医生"));
        JSONObject archive = r.st.archive(r.need("archivesId", "请选择就诊人"));
        if (doctor == null || !"1".equals(doctor.getString("auditStatus"))) {
            throw Reply.error("医生不存在");
        }
        if (archive == null) {
            throw Reply.error("就诊人不存在");
        }
        boolean voice = "1".equals(r.str("orderType"));
        if (!"1".equals(doctor.getString(voice ? "isVoiceConsult" : "isImageConsult"))) {
            throw Reply.error("医生未开通该咨询服务");
        }
        JSONObject o = new JSONObject(true);
        for (String key : ORDER_KEYS) {
            o.put(key, r.str(key) == null ? "" : r.str(key));
        }
        long price = State.toLong(doctor.get(voice ? "voiceConsultPrice" : "imageConsultPrice"));
        o.put("orderType", voice ? "1" : "0");
        o.put("orderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + r.st.newId());
        o.put("orderStatus", "1");
        o.put("orderAmout", price);
        o.put("payAmount", price);
        o.put("channel", "0");
        o.put("rongcloudGroupName", (voice ? "语音咨询-" : "图文咨询-") + archive.getString("realName"));
        o.put("createAt", State.now());
        r.st.table("orders").add(o);
        return Reply.ok(r.st.orderView(o));
    }

    private static Object pay(Req r) {
        JSONObject o = order(r);
        if (!"1".equals(o.getString("orderStatus"))) {
            throw Reply.error("订单不是待支付状态");
        }
        o.put("orderStatus", "2");
        o.put("payType", "1".equals(r.str("payType")) ? "1" : "0");
        o.put("payTime", State.now());
        JSONObject view = r.st.orderView(o);
        r.st.message(o.get("userDoctorId"), "新的咨询订单",
                view.getString("realName") + "的" + ("1".equals(o.getString("orderType")) ? "语音" : "图文") + "咨询已支付，请及时处理",
                "1", o.get("orderNumber"));
        return Reply.ok(true);
    }

    /** Moves the doctor's order to a status from one of the allowed ones, stamping the time key. */
    private static boolean change(Req r, String to, String timeKey, String... from) {
        JSONObject o = myOrder(r);
        if (!Arrays.asList(from).contains(o.getString("orderStatus"))) {
            throw Reply.error("订单当前状态（" + r.st.orderView(o).getString("orderStatusRemark") + "）不能进行此操作");
        }
        o.put("orderStatus", to);
        o.put(timeKey, State.now());
        return true;
    }

    /** Finishes the consultation and credits its payment to the doctor's wallet. */
    private static Object finish(Req r) {
        change(r, "4", "finishTime", "3");
        JSONObject o = order(r);
        JSONObject doctor = r.me();
        long fen = State.toLong(o.get("payAmount"));
        doctor.put("balance", doctor.getLongValue("balance") + fen);
        r.st.walletLog(doctor, "1006", "咨询收入", fen);
        return Reply.ok(true);
    }

    private static Object delete(Req r) {
        JSONObject o = myOrder(r);
        if (!Arrays.asList("4", "5", "6", "8").contains(o.getString("orderStatus"))) {
            throw Reply.error("订单进行中，不能删除");
        }
        o.put("deletedByDoctor", true);
        return Reply.ok(true);
    }

    private static Object smsNotice(Req r) {
        JSONObject me = r.me();
        JSONObject patient = r.st.find("patients", "userId", r.need("userPatientId", "缺少患者"));
        if (patient == null) {
            throw Reply.error("患者不存在");
        }
        System.out.println("SMS notice for " + patient.getString("phone") + ": " + me.getString("realName")
                + "医生正在呼叫您，请打开应用接听");
        r.st.table("smsNotices").add(BackendServer.json("userDoctorId", me.get("userId"), "userPatientId", patient.get("userId"),
                "phone", patient.get("phone"), "time", State.now()));
        return Reply.ok(true);
    }

    private static Object history(Req r) {
        String archivesId = r.need("archivesId", "缺少档案");
        String doctorId = r.str("userDoctorId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : State.newest(r.st.where("orders", "archivesId", archivesId), "createAt")) {
            if ((doctorId == null || doctorId.isEmpty() || State.eq(o.get("userDoctorId"), doctorId))
                    && !o.getBooleanValue("deletedByDoctor")) {
                out.add(r.st.orderView(o));
            }
        }
        return Reply.list(out, r);
    }

    private static void fillAdvice(Req r, JSONObject advice) {
        for (String key : ADVICE_KEYS) {
            if (r.str(key) != null) {
                advice.put(key, r.str(key));
            }
        }
        if (advice.getString("drugName") == null || advice.getString("drugName").trim().isEmpty()) {
            throw Reply.error("请选择药品");
        }
        if (advice.getString("quantity") == null || advice.getString("quantity").trim().isEmpty()) {
            advice.put("quantity", "1");
        }
    }

    private static Object saveAdvice(Req r) {
        JSONObject o = myOrder(r);
        JSONObject advice = BackendServer.json("id", r.st.newId(), "orderNumber", o.get("orderNumber"), "createAt", State.now());
        fillAdvice(r, advice);
        r.st.table("advices").add(advice);
        return Reply.ok(true);
    }

    private static JSONObject myAdvice(Req r) {
        JSONObject advice = r.st.find("advices", "id", r.need("id", "缺少用药建议编号"));
        JSONObject o = advice == null ? null : r.st.order(advice.get("orderNumber"));
        if (o == null || !State.eq(o.get("userDoctorId"), r.me().get("userId"))) {
            throw Reply.error("用药建议不存在");
        }
        return advice;
    }

    private static Object updateAdvice(Req r) {
        fillAdvice(r, myAdvice(r));
        return Reply.ok(true);
    }

    private static Object removeAdvice(Req r) {
        r.st.table("advices").remove(myAdvice(r));
        return Reply.ok(true);
    }
}
