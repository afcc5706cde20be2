// Stand-in for the app's backend: doctor teams (v2 and the older paths): list, create or edit (back to
// review), delete, members list, add and remove. Only the team's creator changes it.
package bf.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class TeamApi {

    private TeamApi() {
    }

    static void register(BackendServer s) {
        s.on("/v2/userDoctorTeam/list", r -> Reply.resList(views(r), r));
        s.on("/v2/userDoctorTeam/delTeam", TeamApi::delete);
        s.on("/v2/userDoctorTeam/saveOrUpdate", r -> Reply.res(save(r, r.str("id"))));
        s.on("/v2/userDoctorTeam/teamMemberList", r -> Reply.resList(members(r, true), r));
        s.on("/v2/userDoctorTeam/addTeamMember", r -> Reply.res(addMember(r)));
        s.on("/v2/userDoctorTeam/delMemberUser", r -> Reply.res(removeMember(r)));
        s.on("/userDoctorTeam/list", r -> Reply.list(views(r), r));
        s.on("/userDoctorTeam/save", r -> Reply.ok(save(r, null)));
        s.on("/userDoctorTeam/update", r -> Reply.ok(save(r, r.need("id", "缺少团队编号"))));
        s.on("/userDoctorTeam/count", r -> Reply.ok(teamsOf(r.st, r.me()).size()));
        s.on("/userDoctorTeamMember/list", r -> Reply.list(members(r, false), r));
        s.on("/userDoctorTeamMember/save", r -> Reply.ok(addMember(r)));
        s.on("/userDoctorTeamMember/remove", r -> Reply.ok(removeMember(r)));
    }

    /** Teams the doctor belongs to, newest first. */
    static List<JSONObject> teamsOf(State st, JSONObject doctor) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject team : st.table("teams")) {
            if (team.getJSONArray("memberIds").contains(doctor.getString("userId"))) {
                out.add(team);
            }
        }
        return State.newest(out, "createAt");
    }

    /** A team as DoctorTeamDataModel reads it, with its members as DoctorModel. */
    private static JSONObject view(State st, JSONObject team) {
        JSONObject out = new JSONObject(true);
        out.putAll(team);
        out.remove("memberIds");
        JSONObject creator = st.doctor(team.get("creatorId"));
        out.put("userId", team.getString("creatorId"));
        out.put("parentDoctorName", creator == null ? "" : creator.getString("realName"));
        List<JSONObject> doctors = new ArrayList<>();
        for (Object id : team.getJSONArray("memberIds")) {
            JSONObject d = st.doctor(id);
            if (d != null) {
                doctors.add(st.doctorModel(d));
            }
        }
        out.put("doctorList", doctors);
        return out;
    }

    private static List<JSONObject> views(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject team : teamsOf(r.st, r.me())) {
            out.add(view(r.st, team));
        }
        return out;
    }

    private static JSONObject team(Req r) {
        JSONObject team = r.st.find("teams", "id", r.need("teamId", "缺少团队编号"));
        if (team == null) {
            throw Reply.error("团队不存在");
        }
        return team;
    }

    private static JSONObject ownTeam(Req r, JSONObject team) {
        if (!State.eq(team.get("creatorId"), r.me().get("userId"))) {
            throw Reply.error("只有团队创建者可以管理团队");
        }
        return team;
    }

    private static Object delete(Req r) {
        r.st.table("teams").remove(ownTeam(r, team(r)));
        return Reply.res(true);
    }

    /** Creates (id null) or edits a team; an edited rejected team goes back to review. */
    private static boolean save(Req r, String id) {
        JSONObject me = r.me();
        JSONObject team;
        if (id == null || id.isEmpty()) {
            r.need("teamName", "请输入团队名称");
            JSONArray members = new JSONArray();
            members.add(me.getString("userId"));
            team = BackendServer.json("id", r.st.newId(), "headImage", me.getString("headImage"), "auditStatus", "0",
                    "auditStatusResult", "审核中", "creatorId", me.getString("userId"), "memberIds", members,
                    "createAt", State.now());
            r.st.table("teams").add(team);
        } else {
            team = r.st.find("teams", "id", id);
            if (team == null) {
                throw Reply.error("团队不存在");
            }
            ownTeam(r, team);
            if ("2".equals(team.getString("auditStatus"))) {
                team.put("auditStatus", "0");
                team.put("auditStatusResult", "审核中");
            }
        }
        for (String key : new String[]{"teamName", "teamIntroduction", "headImage"}) {
            if (r.str(key) != null) {
                team.put(key, r.str(key));
            }
        }
        return true;
    }

    private static List<JSONObject> members(Req r, boolean model) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : team(r).getJSONArray("memberIds")) {
            JSONObject d = r.st.doctor(id);
            if (d != null) {
                out.add(model ? r.st.doctorModel(d) : r.st.profile(d));
            }
        }
        return out;
    }

    private static boolean addMember(Req r) {
        JSONObject team = ownTeam(r, team(r));
        JSONObject doctor = r.st.doctor(r.need("userId", "请选择医生"));
        if (doctor == null || !"1".equals(doctor.getString("auditStatus"))) {
            throw Reply.error("医生不存在或未通过认证");
        }
        if (team.getJSONArray("memberIds").contains(doctor.getString("userId"))) {
            throw Reply.error("该医生已在团队中");
        }
        team.getJSONArray("memberIds").add(doctor.getString("userId"));
        return true;
    }

    private static boolean removeMember(Req r) {
        JSONObject team = ownTeam(r, team(r));
        String userId = r.need("userId", "请选择医生");
        if (State.eq(team.get("creatorId"), userId)) {
            throw Reply.error("不能移除团队创建者");
        }
        if (!team.getJSONArray("memberIds").remove(userId)) {
            throw Reply.error("该医生不在团队中");
        }
        return true;
    }
}
