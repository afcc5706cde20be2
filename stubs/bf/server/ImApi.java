// Stand-in for the app's backend: what the IM side asks of it: the customer-service room, the user behind
// an IM id (doctor, patient or customer service) and the group of an order's chat.
package bf.server;

import com.alibaba.fastjson.JSONObject;

final class ImApi {

    private ImApi() {
    }

    static void register(BackendServer s) {
        s.on("/v2/kefu/getKefuInfo", r -> Reply.res(r.st.seed.getJSONObject("kefu")));
        s.on("/v2/kefu/getUserInfo", r -> {
            JSONObject user = user(r, r.need("id", "缺少用户编号"));
            return Reply.res(BackendServer.json("userId", user.get("userId"), "userName", user.get("realName"),
                    "headImg", user.get("headImage"), "userRole", user.get("userRole")));
        });
        s.on("/user/get", r -> Reply.ok(user(r, r.need("userId", "缺少用户编号"))));
        s.on("/order/getGroup", ImApi::orderGroup);
    }

    /** The user behind an IM id: userId, id, realName, nickName, headImage, sex, userRole (doctor|patient|kefu). */
    static JSONObject user(Req r, String id) {
        JSONObject doctor = r.st.doctor(id);
        if (doctor != null) {
            JSONObject p = r.st.profile(doctor);
            return BackendServer.json("userId", p.get("userId"), "id", p.get("userId"), "realName", p.get("realName"),
                    "nickName", p.get("realName"), "headImage", p.get("headImage"), "sex", p.get("sex"), "userRole", "doctor");
        }
        JSONObject patient = r.st.find("patients", "userId", id);
        if (patient != null) {
            return BackendServer.json("userId", patient.getString("userId"), "id", patient.getString("userId"),
                    "realName", patient.get("realName"), "nickName", patient.get("realName"),
                    "headImage", patient.get("headImage"), "sex", patient.get("sex"), "userRole", "patient");
        }
        JSONObject kefu = r.st.seed.getJSONObject("kefu");
        if (State.eq(kefu.get("kefuTargetId"), id) || State.eq(kefu.get("uuid"), id)) {
            return BackendServer.json("userId", id, "id", id, "realName", kefu.get("kefuName"), "nickName", kefu.get("kefuName"),
                    "headImage", kefu.get("kefuIcon"), "sex", "", "userRole", "kefu");
        }
        throw Reply.error("用户不存在");
    }

    /** An order's chat group: id = orderNumber, name = rongcloudGroupName, members doctor and patient. */
    private static Object orderGroup(Req r) {
        JSONObject o = r.st.order(r.need("orderNumber", "缺少订单号"));
        if (o == null) {
            throw Reply.error("订单不存在");
        }
        JSONObject patient = r.st.find("patients", "userId", o.get("userPatientId"));
        return Reply.ok(BackendServer.json("orderNumber", o.get("orderNumber"), "groupId", o.get("orderNumber"),
                "groupName", o.get("rongcloudGroupName"), "rongcloudGroupName", o.get("rongcloudGroupName"),
                "headImage", patient == null ? "" : patient.get("headImage"),
                "userDoctorId", o.get("userDoctorId"), "userPatientId", o.get("userPatientId")));
    }
}
