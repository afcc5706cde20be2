// Stand-in for the app's backend: home counts, banners, system messages, app versions and news.
package bf.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HomeApi {

    private HomeApi() {
    }

    static void register(BackendServer s) {
        s.on("/userDoctorInfo/count/doctor", HomeApi::orderCounts);
        s.on("/userDoctorInfo/count", HomeApi::orderCounts);
        s.on("/order/count/patient", HomeApi::orderCounts);
        s.on("/userDoctorInfo/allPatient", r -> Reply.ok(r.st.archivesOf(r.me()).size()));
        s.on("/userPatientArchives/count", r -> Reply.ok(r.st.archivesOf(r.me()).size()));
        s.on("/userDoctorInfo/my/count", HomeApi::myCounts);
        s.on("/banner/list", HomeApi::banners);
        s.on("/userMessage/unread", HomeApi::unread);
        s.on("/userMessage/list", r -> Reply.list(strings(State.newest(r.st.where("messages", "userId", r.me().get("userId")), "createDate")), r));
        s.on("/userMessage/update-is-read", HomeApi::readAll);
        s.on("/userMessage/delete/one", HomeApi::deleteOne);
        s.on("/userMessage/delete/all", HomeApi::deleteAll);
        s.on("/appVersion/list", HomeApi::versions);
        s.on("/appVersion/newest-number", HomeApi::newestVersion);
        s.on("/article/list", HomeApi::news);
        s.on("/article/get", HomeApi::news);
    }

    static List<JSONObject> strings(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            out.add(State.strings(row));
        }
        return out;
    }

    /** Patients and orders of the doctor, with the orders by type (0 text, 1 voice) and status (2, 3, 4). */
    private static Object orderCounts(Req r) {
        JSONObject me = r.me();
        int[][] counts = new int[2][9];
        List<JSONObject> orders = r.st.ordersOf(me);
        for (JSONObject o : orders) {
            int type = "1".equals(o.getString("orderType")) ? 1 : 0;
            int status = (int) State.toLong(o.get("orderStatus"));
            if (status > 0 && status < 9) {
                counts[type][status]++;
            }
        }
        return Reply.ok(State.strings(BackendServer.json("allPatient", r.st.archivesOf(me).size(),
                "allOrder", orders.size(),
                "waitService", counts[0][2], "onService", counts[0][3], "complete", counts[0][4],
                "voiceWaitService", counts[1][2], "voiceOnService", counts[1][3], "voiceComplete", counts[1][4])));
    }

    private static Object myCounts(Req r) {
        JSONObject me = r.me();
        return Reply.ok(State.strings(BackendServer.json("doctorTeamCount", TeamApi.teamsOf(r.st, me).size(),
                "doctorPatientCount", r.st.archivesOf(me).size())));
    }

    private static Object banners(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : r.st.table("banners")) {
            if (r.str("bannerPosition") == null || State.eq(b.get("bannerPosition"), r.str("bannerPosition"))) {
                out.add(State.strings(b));
            }
        }
        return Reply.list(out, r);
    }

    /** The unread count and the newest message, all as text. */
    private static Object unread(Req r) {
        List<JSONObject> mine = State.newest(r.st.where("messages", "userId", r.me().get("userId")), "createDate");
        int unread = 0;
        for (JSONObject m : mine) {
            if (!"1".equals(m.getString("isRead"))) {
                unread++;
            }
        }
        JSONObject result = BackendServer.json("unReadCount", String.valueOf(unread));
        if (!mine.isEmpty()) {
            result.put("title", mine.get(0).getString("title"));
            result.put("content", mine.get(0).getString("content"));
            result.put("createDate", mine.get(0).getString("createDate"));
        }
        return Reply.ok(result);
    }

    private static Object readAll(Req r) {
        for (JSONObject m : r.st.where("messages", "userId", r.me().get("userId"))) {
            m.put("isRead", "1");
        }
        return Reply.ok(true);
    }

    private static Object deleteOne(Req r) {
        JSONObject m = r.st.find("messages", "id", r.need("messageId", "缺少消息编号"));
        if (m == null || !State.eq(m.get("userId"), r.me().get("userId"))) {
            throw Reply.error("消息不存在");
        }
        r.st.table("messages").remove(m);
        return Reply.ok(true);
    }

    private static Object deleteAll(Req r) {
        Object me = r.me().get("userId");
        r.st.table("messages").removeIf(m -> State.eq(m.get("userId"), me));
        return Reply.ok(true);
    }

    private static Object versions(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : State.newest(r.st.table("versions"), "versionNumber")) {
            if (r.str("appType") == null || State.eq(v.get("appType"), r.str("appType"))) {
                out.add(State.strings(v));
            }
        }
        return Reply.list(out, r);
    }

    /** The newest version of the app type, with needUpdate "1" when it is newer than versionNumber. */
    private static Object newestVersion(Req r) {
        JSONObject newest = null;
        for (JSONObject v : r.st.table("versions")) {
            if ((r.str("appType") == null || State.eq(v.get("appType"), r.str("appType")))
                    && (newest == null || v.getLongValue("versionNumber") > newest.getLongValue("versionNumber"))) {
                newest = v;
            }
        }
        if (newest == null) {
            throw Reply.error("暂无版本信息");
        }
        JSONObject result = State.strings(newest);
        result.put("needUpdate", newest.getLongValue("versionNumber") > State.toLong(r.str("versionNumber")) ? "1" : "0");
        return Reply.ok(result);
    }

    private static Object news(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : State.newest(r.st.table("news"), "createAt")) {
            String column = r.str("columnId");
            if (column == null || column.isEmpty() || State.eq(a.get("columnId"), column)) {
                out.add(State.strings(a));
            }
        }
        return Reply.list(out, r);
    }
}
