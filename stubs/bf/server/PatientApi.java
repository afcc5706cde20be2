// Stand-in for the app's backend: patient archives and their files, groups, patient search, care letters
// and group messages, greeting cards and assessment reports.
package bf.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class PatientApi {

    private static final String[] ARCHIVE_KEYS = {"realName", "idCard", "sex", "birthday", "isAllergies", "allergies",
            "medicalHistory", "conditionPhoto", "operationDate", "diseaseLabelStr"};

    private PatientApi() {
    }

    static void register(BackendServer s) {
        s.on("/userPatientArchives/list", r -> Reply.list(views(r.st, r.st.archivesOf(r.me())), r));
        s.on("/userPatientArchives/getInfo", r -> Reply.ok(r.st.archiveView(archive(r, r.str("archivesId")))));
        s.on("/userPatientArchives/save", PatientApi::saveArchive);
        s.on("/userPatientArchives/update", PatientApi::updateArchive);
        s.on("/userPatientArchives/remove", PatientApi::removeArchive);
        s.on("/patientFile/getArchivesList", r -> Reply.list(HomeApi.strings(State.newest(
                r.st.where("files", "archivesId", archive(r, r.str("archivesId")).get("id")), "createAt")), r));
        s.on("/users/doctorPatient", PatientApi::searchPatients);
        s.on("/v2/users/list", PatientApi::groupSummary);
        s.on("/v2/users/groupList", r -> Reply.resList(filtered(r), r));
        s.on("/userGroup/save", PatientApi::saveGroup);
        s.on("/userGroup/update", PatientApi::updateGroup);
        s.on("/userGroup/list", PatientApi::groupList);
        s.on("/userGroup/groupList", r -> Reply.list(views(r.st, inGroup(r.st, r.me(), r.need("groupId", "缺少分组"))), r));
        s.on("/userGroup/noGroupList", r -> Reply.list(views(r.st, inGroup(r.st, r.me(), "0")), r));
        s.on("/userGroup/getPatient", PatientApi::allGroupsWithPatients);
        s.on("/userGroupPatient/save", PatientApi::addToGroups);
        s.on("/userGroupPatient/update", r -> Reply.ok(move(r, r.need("groupId", "请选择分组"), r.ids("idList"))));
        s.on("/v2/userGroup/updateToGroup", r -> Reply.res(move(r, r.need("groupId", "请选择分组"), r.ids("archivesIds"))));
        s.on("/v2/userGroup/delArchivesIdGroup", PatientApi::removeFromGroup);
        s.on("/v2/userDoctorChatCare/list", r -> Reply.resList(State.newest(r.st.where("cares", "doctorId", r.me().get("userId")), "createTime"), r));
        s.on("/v2/userDoctorChatCare/message", PatientApi::careMessage);
        s.on("/v2/userDoctorChatCare/addMessage", PatientApi::sendCare);
        s.on("/greetingCard/getGreetingCardByOrderNumber", PatientApi::greetingCard);
        s.on("/v2/assess/getAssessUserNoduleReport", PatientApi::assess);
    }

    static List<JSONObject> views(State st, List<JSONObject> archives) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : archives) {
            out.add(st.archiveView(a));
        }
        return out;
    }

    private static JSONObject archive(Req r, String id) {
        JSONObject a = r.st.archive(id);
        if (a == null) {
            throw Reply.error("患者档案不存在");
        }
        return a;
    }

    private static JSONObject myArchive(Req r, JSONObject me, String id) {
        JSONObject a = archive(r, id);
        if (!State.eq(a.get("doctorId"), me.get("userId"))) {
            throw Reply.error("无权操作该患者档案");
        }
        return a;
    }

    private static void fill(Req r, JSONObject archive) {
        for (String key : ARCHIVE_KEYS) {
            if (r.str(key) != null) {
                archive.put(key, r.str(key));
            }
        }
    }

    private static Object saveArchive(Req r) {
        JSONObject me = r.me();
        r.need("realName", "请输入患者姓名");
        JSONObject a = BackendServer.json("id", r.st.newId(), "doctorId", me.get("userId"), "groupId", 0,
                "createAt", State.now());
        fill(r, a);
        r.st.table("archives").add(a);
        return Reply.ok(true);
    }

    private static Object updateArchive(Req r) {
        JSONObject a = myArchive(r, r.me(), r.need("id", "缺少档案编号"));
        fill(r, a);
        return Reply.ok(true);
    }

    /** The body is the bare id (or a JSON/form id); orders keep the patient's name. */
    private static Object removeArchive(Req r) {
        String id = r.str("id") != null ? r.str("id") : r.raw.replace("\"", "").trim();
        JSONObject a = myArchive(r, r.me(), id);
        for (JSONObject order : r.st.where("orders", "archivesId", a.get("id"))) {
            order.put("realName", a.get("realName"));
            order.put("sex", a.get("sex"));
            order.put("birthday", a.get("birthday"));
        }
        r.st.table("archives").remove(a);
        return Reply.ok(true);
    }

    /** Archives of the doctor in a group: 0 = none, -1 = paid (archiveStatus 1), -2 = only archived. */
    static List<JSONObject> inGroup(State st, JSONObject me, String groupId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : st.archivesOf(me)) {
            boolean in;
            if (groupId == null || groupId.isEmpty()) {
                in = true;
            } else if ("-1".equals(groupId) || "-2".equals(groupId)) {
                in = "-1".equals(groupId) == "1".equals(st.archiveStatus(a));
            } else {
                in = State.eq(a.getIntValue("groupId"), groupId);
            }
            if (in) {
                out.add(a);
            }
        }
        return out;
    }

    private static List<JSONObject> filtered(Req r) {
        String name = r.str("patientName");
        String status = r.str("archiveStatus");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject view : views(r.st, inGroup(r.st, r.me(), r.str("groupId")))) {
            if ((name == null || view.getString("realName").contains(name.trim()))
                    && (status == null || status.equals(view.getString("archiveStatus")))) {
                out.add(view);
            }
        }
        return out;
    }

    private static Object searchPatients(Req r) {
        return Reply.list(filtered(r), r);
    }

    private static List<JSONObject> groupsOf(Req r, JSONObject me) {
        List<JSONObject> groups = new ArrayList<>(r.st.where("groups", "doctorId", me.get("userId")));
        groups.sort((a, b) -> Long.compare(a.getLongValue("createAt"), b.getLongValue("createAt")));
        return groups;
    }

    /** sort 1: "未分组" then the doctor's groups; sort 2: paid (-1) and only archived (-2). */
    private static Object groupSummary(Req r) {
        JSONObject me = r.me();
        List<JSONObject> out = new ArrayList<>();
        if ("2".equals(r.str("sort"))) {
            out.add(BackendServer.json("groupId", -1, "groupName", "已付费", "countGroup", inGroup(r.st, me, "-1").size()));
            out.add(BackendServer.json("groupId", -2, "groupName", "只建档", "countGroup", inGroup(r.st, me, "-2").size()));
        } else {
            out.add(BackendServer.json("groupId", 0, "groupName", "未分组", "countGroup", inGroup(r.st, me, "0").size()));
            for (JSONObject g : groupsOf(r, me)) {
                out.add(BackendServer.json("groupId", g.get("id"), "groupName", g.get("groupName"),
                        "countGroup", inGroup(r.st, me, g.getString("id")).size()));
            }
        }
        return Reply.res(out);
    }

    private static Object groupList(Req r) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject me = r.me();
        for (JSONObject g : groupsOf(r, me)) {
            out.add(BackendServer.json("id", g.get("id"), "groupId", g.get("id"), "groupName", g.get("groupName"),
                    "count", inGroup(r.st, me, g.getString("id")).size()));
        }
        return Reply.ok(out);
    }

    private static Object allGroupsWithPatients(Req r) {
        JSONObject me = r.me();
        List<JSONObject> out = new ArrayList<>();
        out.add(BackendServer.json("groupId", 0, "groupName", "未分组", "list", views(r.st, inGroup(r.st, me, "0"))));
        for (JSONObject g : groupsOf(r, me)) {
            out.add(BackendServer.json("groupId", g.get("id"), "groupName", g.get("groupName"),
                    "list", views(r.st, inGroup(r.st, me, g.getString("id")))));
        }
        return Reply.ok(out);
    }

    private static String groupName(Req r, JSONObject me, JSONObject self) {
        String name = r.need("groupName", "请输入分组名称");
        if ("未分组".equals(name)) {
            throw Reply.error("分组名称已存在");
        }
        for (JSONObject g : groupsOf(r, me)) {
            if (g != self && name.equals(g.getString("groupName"))) {
                throw Reply.error("分组名称已存在");
            }
        }
        return name;
    }

    private static Object saveGroup(Req r) {
        JSONObject me = r.me();
        r.st.table("groups").add(BackendServer.json("id", r.st.newId(), "doctorId", me.get("userId"),
                "groupName", groupName(r, me, null), "createAt", State.now()));
        return Reply.ok(true);
    }

    private static JSONObject myGroup(Req r, JSONObject me, String id) {
        JSONObject g = r.st.find("groups", "id", id);
        if (g == null || !State.eq(g.get("doctorId"), me.get("userId"))) {
            throw Reply.error("分组不存在");
        }
        return g;
    }

    /** Renames; with idList the group then holds exactly those archives. */
    private static Object updateGroup(Req r) {
        JSONObject me = r.me();
        JSONObject g = myGroup(r, me, r.need("id", "缺少分组编号"));
        g.put("groupName", groupName(r, me, g));
        if (r.str("idList") != null) {
            for (JSONObject a : inGroup(r.st, me, g.getString("id"))) {
                a.put("groupId", 0);
            }
            move(r, g.getString("id"), r.ids("idList"));
        }
        return Reply.ok(true);
    }

    /** Moves the doctor's archives into a group ("0" = out of any group). */
    static boolean move(Req r, String groupId, List<String> archiveIds) {
        JSONObject me = r.me();
        int target = "0".equals(groupId) ? 0 : myGroup(r, me, groupId).getIntValue("id");
        for (String id : archiveIds) {
            myArchive(r, me, id).put("groupId", target);
        }
        return true;
    }

    /** The bare array body: [{groupId, archivesId (or id)}, ...]. */
    private static Object addToGroups(Req r) {
        for (Object item : r.array()) {
            JSONObject row = (JSONObject) item;
            String archiveId = row.getString(row.containsKey("archivesId") ? "archivesId" : "id");
            List<String> ids = new ArrayList<>();
            ids.add(archiveId);
            move(r, row.getString("groupId"), ids);
        }
        return Reply.ok(true);
    }

    private static Object removeFromGroup(Req r) {
        JSONObject me = r.me();
        String groupId = r.need("groupId", "缺少分组");
        for (String id : r.ids("archivesIds")) {
            JSONObject a = myArchive(r, me, id);
            if (State.eq(a.getIntValue("groupId"), groupId)) {
                a.put("groupId", 0);
            }
        }
        return Reply.ok(true);
    }

    private static Object careMessage(Req r) {
        JSONObject care = r.st.find("cares", "id", r.need("msgId", "缺少消息编号"));
        if (care == null) {
            throw Reply.error("消息不存在");
        }
        care.put("readStatus", 1);
        return Reply.res(care);
    }

    /** A care message to the archives of the given groups and to the given archives (or patient users). */
    private static Object sendCare(Req r) {
        JSONObject me = r.me();
        String text = r.need("context", "请输入消息内容");
        Set<Object> recipients = new LinkedHashSet<>();
        for (String groupId : r.ids("groupIds")) {
            for (JSONObject a : inGroup(r.st, me, groupId)) {
                recipients.add(a.get("id"));
            }
        }
        for (String id : r.ids("ids")) {
            JSONObject a = r.st.archive(id);
            if (a == null) {
                a = r.st.find("archives", "userPatientId", id);
            }
            if (a == null) {
                throw Reply.error("患者不存在");
            }
            recipients.add(a.get("id"));
        }
        if (recipients.isEmpty()) {
            throw Reply.error("请选择接收的患者");
        }
        r.st.table("careSent").add(BackendServer.json("id", r.st.newId(), "doctorId", me.get("userId"),
                "context", text, "archiveIds", new ArrayList<>(recipients), "createTime", State.now()));
        return Reply.res(true);
    }

    private static Object greetingCard(Req r) {
        JSONObject card = r.st.find("greetingCards", "orderNumber", r.need("orderNumber", "缺少订单号"));
        if (card == null) {
            throw Reply.error("该订单没有感谢卡");
        }
        return Reply.res(card);
    }

    private static Object assess(Req r) {
        String patient = r.need("userPatientId", "缺少患者编号");
        for (JSONObject report : r.st.where("assessReports", "userPatientId", patient)) {
            if (r.str("themeCode") == null || State.eq(report.get("themeCode"), r.str("themeCode"))) {
                return Reply.res(report);
            }
        }
        throw Reply.error("暂无评估报告");
    }
}
