// Stand-in for the app's backend: follow-up plans (templates of the doctor, the on/off switch, parameter
// types and the articles a plan sends).
package bf.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class FollowApi {

    private static final String[] UNITS = {"", "日", "周", "月"};

    private FollowApi() {
    }

    static void register(BackendServer s) {
        s.on("/v2/doctorfollow/list", FollowApi::list);
        s.on("/v2/doctorfollow/info", FollowApi::info);
        s.on("/v2/doctorfollow/updateOnStatus", FollowApi::switchOn);
        s.on("/v2/doctorfollow/delTemplate", FollowApi::delete);
        s.on("/v2/doctorfollow/updateTemplate", FollowApi::save);
        s.on("/v2/doctorfollow/followMsgType", r -> Reply.res(r.st.table("followMsgTypes")));
        s.on("/v2/doctorfollow/followTimeType", r -> Reply.res(r.st.table("followTimeTypes")));
        s.on("/v2/doctorfollow/article", FollowApi::articles);
    }

    private static String typeName(Req r, String table, Object typeId) {
        JSONObject type = r.st.find(table, "typeId", typeId);
        return type == null ? "" : type.getString("typeName");
    }

    /** A template as the DoctorFollow model reads it. */
    private static JSONObject view(Req r, JSONObject t) {
        JSONObject out = new JSONObject(true);
        out.putAll(t);
        int rule = t.getIntValue("sendTypeRule");
        out.put("sendRoleValueStr", t.getIntValue("sendRoleValue") + (rule > 0 && rule < UNITS.length ? UNITS[rule] : ""));
        out.put("msgStartTypeStr", typeName(r, "followTimeTypes", t.get("msgStartType")));
        out.put("msgTypeStr", typeName(r, "followMsgTypes", t.get("msgType")));
        JSONObject article = r.st.find("followArticles", "id", t.get("articleId"));
        out.put("articleUrl", article == null ? "" : article.getString("articleUrl"));
        return out;
    }

    private static Object list(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : State.newest(r.st.where("follows", "doctorId", r.me().get("userId")), "createAt")) {
            out.add(view(r, t));
        }
        return Reply.resList(out, r);
    }

    private static Object info(Req r) {
        JSONObject me = r.me();
        return Reply.res(BackendServer.json("id", me.getIntValue("userId"), "userId", me.getIntValue("userId"),
                "msgSubtitle", me.getString("realName"),
                "onState", !"false".equals(me.getString("followOn"))));
    }

    private static Object switchOn(Req r) {
        r.me().put("followOn", String.valueOf("true".equals(r.need("onState", "缺少开关状态"))));
        return Reply.res(1);
    }

    private static JSONObject mine(Req r, String id) {
        JSONObject t = r.st.find("follows", "id", id);
        if (t == null || !State.eq(t.get("doctorId"), r.me().get("userId"))) {
            throw Reply.error("随访计划不存在");
        }
        return t;
    }

    private static Object delete(Req r) {
        r.st.table("follows").remove(mine(r, r.need("id", "缺少随访计划编号")));
        return Reply.res(true);
    }

    /** Creates (no id) or edits a template; the answer is its id. */
    private static Object save(Req r) {
        JSONObject t;
        if (r.str("id") == null) {
            t = BackendServer.json("id", r.st.newId(), "doctorId", r.me().get("userId"), "createAt", State.now());
        } else {
            t = mine(r, r.str("id"));
        }
        int rule = r.num("sendTypeRole", 0);
        if (r.num("msgStartType", 0) <= 0 || rule <= 0 || rule >= UNITS.length || r.num("sendRoleValue", 0) <= 0
                || r.num("msgType", 0) <= 0 || r.num("articleId", 0) <= 0) {
            throw Reply.error("请完善随访计划");
        }
        t.put("msgStartType", r.num("msgStartType", 0));
        t.put("sendTypeRule", rule);
        t.put("sendRoleValue", r.num("sendRoleValue", 0));
        t.put("msgType", r.num("msgType", 0));
        t.put("articleId", r.num("articleId", 0));
        t.put("openStatus", !"false".equals(r.str("openStatus")));
        t.put("msgTitle", r.str("title") == null ? "" : r.str("title"));
        if (r.str("id") == null) {
            r.st.table("follows").add(t);
        }
        return Reply.res(t.getIntValue("id"));
    }

    private static Object articles(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : r.st.table("followArticles")) {
            if (r.str("msgType") == null || State.eq(a.get("msgType"), r.str("msgType"))) {
                out.add(a);
            }
        }
        return Reply.resList(out, r);
    }
}
