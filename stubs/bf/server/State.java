// Stand-in for the app's backend: everything it holds, in memory. Records are JSON objects in named tables
// (doctors, patients, archives, groups, orders, advices, messages, teams, cards, walletLogs, ...), first read
// from /bf/server/seed.json; "${server}" in the seed becomes the server address, "now-3d"/"now-2h" become
// epoch milliseconds, and a row's "content" is served as the file "storedName". Also the SMS codes, login
// tokens and uploaded files.
package bf.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class State {

    /** Profile keys of a doctor, as the app reads them (all strings). */
    static final String[] DOCTOR_KEYS = {"userId", "id", "account", "realName", "sex", "birthdate", "createAt",
            "headImage", "rongCloudToken", "auditStatus", "auditStatusResult", "jobTitle", "belongHospital",
            "belongHospitalId", "belongDepartment", "goodAt", "introduction", "outpatientInfo", "idCard",
            "professionalCertificate", "areaName", "provinceId", "cityId", "districtId", "voiceConsultPrice",
            "imageConsultPrice", "isVoiceConsult", "isImageConsult", "isRinging", "isReadAgreement"};
    /** Doctor keys never sent back. */
    static final String[] PRIVATE_KEYS = {"password", "unionId", "balance", "qrCode", "followOn", "deviceToken",
            "deviceType", "deviceBrand", "deviceVersion", "appVersion", "uuid"};
    static final String[] ORDER_STATUS = {"", "待支付", "待服务", "服务中", "已完成", "已取消", "已关闭", "退款中", "已退款"};

    final String base;
    final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    final JSONObject seed;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Req.Part> uploads = new HashMap<>();
    final Random random = new Random();
    private int nextId = 10000;

    State(String base) {
        this.base = base;
        seed = JSON.parseObject(readSeed().replace("${server}", base), Feature.OrderedField);
        for (Map.Entry<String, Object> entry : seed.entrySet()) {
            if (entry.getValue() instanceof JSONArray) {
                List<JSONObject> rows = new ArrayList<>();
                for (Object row : (JSONArray) entry.getValue()) {
                    if (row instanceof JSONObject) {
                        resolveTimes((JSONObject) row);
                        rows.add((JSONObject) row);
                    }
                }
                tables.put(entry.getKey(), rows);
            }
        }
        for (List<JSONObject> rows : tables.values()) {
            for (JSONObject row : rows) {
                String name = row.getString("storedName");
                if (name != null && row.containsKey("content")) {
                    String type = name.endsWith(".html") ? "text/html;charset=utf-8" : "text/plain;charset=utf-8";
                    uploads.put(name, new Req.Part("file", name, type, row.getString("content").getBytes(StandardCharsets.UTF_8)));
                    row.remove("content");
                    row.remove("storedName");
                }
            }
        }
    }

    private static String readSeed() {
        try (InputStream in = State.class.getResourceAsStream("/bf/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed /bf/server/seed.json not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern RELATIVE_TIME = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");

    private static void resolveTimes(JSONObject row) {
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getValue() instanceof String) {
                Matcher m = RELATIVE_TIME.matcher((String) e.getValue());
                if (m.matches()) {
                    long unit = m.group(2) == null ? 0 : "d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L;
                    e.setValue(now() + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * unit));
                }
            } else if (e.getValue() instanceof JSONObject) {
                resolveTimes((JSONObject) e.getValue());
            }
        }
    }

    /** Wall-clock milliseconds (through Date, which a test clock does not replace). */
    static long now() {
        return new Date().getTime();
    }

    int newId() {
        return nextId++;
    }

    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (eq(row.get(key), value)) {
                return row;
            }
        }
        return null;
    }

    public List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (eq(row.get(key), value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Newest first by the given time key. */
    static List<JSONObject> newest(List<JSONObject> rows, String timeKey) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(b.getLongValue(timeKey), a.getLongValue(timeKey)));
        return out;
    }

    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    static long toLong(Object value) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy with every value as text (for models read as HashMap<String,String>). */
    static JSONObject strings(JSONObject row) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getValue() != null) {
                out.put(e.getKey(), e.getValue() instanceof String ? e.getValue() : JSON.toJSONString(e.getValue()));
            }
        }
        return out;
    }

    // ---- doctors and sign-in

    JSONObject doctor(Object userId) {
        return userId == null ? null : find("doctors", "userId", userId);
    }

    public JSONObject doctorByPhone(String phone) {
        return find("doctors", "account", phone);
    }

    JSONObject doctorByToken(String token) {
        return token == null ? null : doctor(tokens.get(token));
    }

    JSONObject newDoctor(String phone) {
        JSONObject d = new JSONObject(true);
        for (String key : DOCTOR_KEYS) {
            d.put(key, "");
        }
        int id = newId();
        d.put("userId", String.valueOf(id));
        d.put("id", String.valueOf(id));
        d.put("account", phone);
        d.put("createAt", String.valueOf(now()));
        d.put("rongCloudToken", "rongcloud-" + id);
        d.put("auditStatus", "0");
        d.put("isImageConsult", "0");
        d.put("isVoiceConsult", "0");
        d.put("isRinging", "1");
        d.put("isReadAgreement", "0");
        d.put("balance", 0L);
        table("doctors").add(d);
        return d;
    }

    /** A new login token for the doctor. */
    String login(JSONObject doctor) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, doctor.getString("userId"));
        return token;
    }

    /** Checks and uses up the SMS code last sent to the phone. */
    void checkSms(String phone, String code) {
        if (code == null || code.trim().isEmpty()) {
            throw Reply.error("请输入验证码");
        }
        String sent = smsCodes.get(phone);
        if (sent == null) {
            throw Reply.error("请先获取验证码");
        }
        if (!sent.equals(code.trim())) {
            throw Reply.error("验证码错误");
        }
        smsCodes.remove(phone);
    }

    /** The doctor's profile as the app reads it (loginData). */
    JSONObject profile(JSONObject d) {
        JSONObject out = new JSONObject(true);
        for (String key : DOCTOR_KEYS) {
            out.put(key, "");
        }
        out.putAll(d);
        for (String key : PRIVATE_KEYS) {
            out.remove(key);
        }
        out.put("nickName", d.getString("realName"));
        out.put("mobileNumber", d.getString("account"));
        return strings(out);
    }

    /** The doctor as the Gson DoctorModel (numbers where it has int fields). */
    JSONObject doctorModel(JSONObject d) {
        JSONObject p = profile(d);
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"userId", "headImage", "realName", "mobileNumber", "belongHospital",
                "belongDepartment", "goodAt", "outpatientInfo", "introduction", "birthdate"}) {
            out.put(key, p.getString(key));
        }
        for (String key : new String[]{"jobTitle", "isVoiceConsult", "isImageConsult", "voiceConsultPrice",
                "imageConsultPrice", "cityId"}) {
            out.put(key, (int) toLong(p.get(key)));
        }
        return out;
    }

    // ---- patients, archives and orders

    JSONObject archive(Object id) {
        return find("archives", "id", id);
    }

    List<JSONObject> archivesOf(JSONObject doctor) {
        return newest(where("archives", "doctorId", doctor.get("userId")), "createAt");
    }

    /** "1" when the archive has a paid order, else "0" (only archived). */
    String archiveStatus(JSONObject archive) {
        for (JSONObject order : where("orders", "archivesId", archive.get("id"))) {
            if (toLong(order.get("payTime")) > 0) {
                return "1";
            }
        }
        return "0";
    }

    JSONObject archiveView(JSONObject a) {
        JSONObject out = new JSONObject(true);
        out.putAll(a);
        out.put("archivesId", a.get("id"));
        out.put("archiveStatus", archiveStatus(a));
        out.put("archivesFileNums", where("files", "archivesId", a.get("id")).size());
        JSONObject group = find("groups", "id", a.get("groupId"));
        out.put("groupName", group == null ? "未分组" : group.getString("groupName"));
        return strings(out);
    }

    JSONObject order(Object orderNumber) {
        return find("orders", "orderNumber", orderNumber);
    }

    List<JSONObject> ordersOf(JSONObject doctor) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : where("orders", "userDoctorId", doctor.get("userId"))) {
            if (!o.getBooleanValue("deletedByDoctor")) {
                out.add(o);
            }
        }
        return newest(out, "createAt");
    }

    /** The order as the screens read it: with the patient, the doctor, advice count and status text. */
    JSONObject orderView(JSONObject o) {
        JSONObject out = new JSONObject(true);
        out.putAll(o);
        out.remove("deletedByDoctor");
        JSONObject a = archive(o.get("archivesId"));
        if (a != null) {
            out.put("realName", a.get("realName"));
            out.put("sex", a.get("sex"));
            out.put("birthday", a.get("birthday"));
        }
        JSONObject d = doctor(o.get("userDoctorId"));
        if (d != null) {
            out.put("docRealName", d.get("realName"));
            out.put("docHeadImage", d.get("headImage"));
            out.put("job", d.get("jobTitle"));
            out.put("hospital", d.get("belongHospital"));
            out.put("department", d.get("belongDepartment"));
        }
        out.put("orderMedicationAdviceCount", where("advices", "orderNumber", o.get("orderNumber")).size());
        int status = (int) toLong(o.get("orderStatus"));
        out.put("orderStatusRemark", status > 0 && status < ORDER_STATUS.length ? ORDER_STATUS[status] : "");
        return strings(out);
    }

    /** A system message to a doctor. */
    void message(Object doctorId, String title, String content, String linkType, Object orderNumber) {
        table("messages").add(BackendServer.json("id", newId(), "userId", doctorId, "title", title,
                "content", content, "createDate", now(), "linkType", linkType,
                "orderNumber", orderNumber == null ? "" : orderNumber, "isRead", "0"));
    }

    /** A wallet entry of the doctor (fen; transType 1006 income, 1007 withdrawal). */
    void walletLog(JSONObject doctor, String transType, String desc, long fen) {
        table("walletLogs").add(BackendServer.json("userId", doctor.get("userId"), "transType", transType,
                "bizTransTypeDesc", desc, "transAmt", yuan(fen), "time", now()));
    }

    /** Stores an uploaded file and returns its address under this server. */
    String upload(Req.Part part) {
        String ext = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "";
        String name = "u" + newId() + ext.replaceAll("[^.A-Za-z0-9]", "");
        uploads.put(name, part);
        return base + BackendServer.PREFIX + "/files/" + name;
    }
}
