// Stand-in for the app's backend: performance, wallet (balance, history, bank cards, withdrawal; amounts in
// yuan text inside JSON-string payloads, resp_code "C00000" = ok), QR code, feedback and doctor friends.
package bf.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class MineApi {

    private MineApi() {
    }

    static void register(BackendServer s) {
        s.on("/userDoctorInfo/myAchievement", MineApi::achievement);
        s.on("/v2/userWallet/getBalance", MineApi::balance);
        s.on("/v2/userWallet/getBankFlow", MineApi::bankFlow);
        s.on("/userWallet/getBankCards", MineApi::bankCards);
        s.on("/v2/userWallet/bind", r -> Reply.res(bind(r)));
        s.on("/userWallet/bind", r -> {
            bind(r);
            return Reply.ok(resp("C00000", "绑定成功"));
        });
        s.on("/userWallet/unbind", MineApi::unbind);
        s.on("/userWallet/cash", MineApi::cash);
        s.on("/qrCode/code", MineApi::qrCode);
        s.on("/qrCode/doctor", MineApi::doctorByCode);
        s.on("/api/ucenter/feedback", MineApi::feedback);
        s.on("/userPatientDoctor/list", MineApi::doctors);
        s.on("/userPatientDoctor/save", MineApi::addDoctorFriend);
    }

    /** A wallet payload: JSON text with resp_code and resp_desc (and extra key/value pairs). */
    private static String resp(String code, String desc, Object... more) {
        JSONObject o = BackendServer.json("resp_code", code, "resp_desc", desc);
        o.putAll(BackendServer.json(more));
        return o.toJSONString();
    }

    private static long day(String text, boolean end) {
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
            return end ? start + 86400000L - 1 : start;
        } catch (ParseException | RuntimeException e) {
            return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        }
    }

    /** Finished orders (types 0/1) and greeting cards (type 2): totals, and the period's rows by type. */
    private static Object achievement(Req r) {
        JSONObject me = r.me();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : r.st.ordersOf(me)) {
            if ("4".equals(o.getString("orderStatus"))) {
                JSONObject v = r.st.orderView(o);
                rows.add(BackendServer.json("orderNumber", v.get("orderNumber"), "createAt", o.containsKey("finishTime")
                                ? o.get("finishTime") : o.get("createAt"), "userPatientName", v.get("realName"),
                        "orderType", v.get("orderType"), "docRealName", v.get("docRealName"), "orderAmout", v.get("payAmount")));
            }
        }
        for (JSONObject card : r.st.table("greetingCards")) {
            JSONObject o = r.st.order(card.get("orderNumber"));
            if (o != null && State.eq(o.get("userDoctorId"), me.get("userId"))) {
                rows.add(BackendServer.json("orderNumber", card.get("orderNumber"), "createAt", card.get("createAt"),
                        "userPatientName", card.get("realName"), "orderType", "2", "docRealName", me.get("realName"),
                        "orderAmout", new BigDecimal(card.getString("cardAmount")).movePointRight(2).longValue()));
            }
        }
        long all = 0;
        long now = 0;
        long from = day(r.str("startTime"), false);
        long to = day(r.str("endTime"), true);
        String type = r.str("orderType");
        List<JSONObject> period = new ArrayList<>();
        for (JSONObject row : State.newest(rows, "createAt")) {
            all += row.getLongValue("orderAmout");
            long at = row.getLongValue("createAt");
            if (at >= from && at <= to && (type == null || type.isEmpty() || type.equals(row.getString("orderType")))) {
                now += row.getLongValue("orderAmout");
                period.add(State.strings(row));
            }
        }
        Reply.Page page = new Reply.Page(period, r);
        return Reply.ok(BackendServer.json("allAchievement", all, "countOrder", rows.size(),
                "nowAchievement", now, "nowOrder", period.size(), "countGroup", page.rows));
    }

    private static Object balance(Req r) {
        String yuan = State.yuan(r.me().getLongValue("balance"));
        return Reply.res(resp("C00000", "查询成功", "acct_balance", yuan, "avl_balance", yuan,
                "frz_balance", "0.00"));
    }

    private static Object bankFlow(Req r) {
        JSONObject me = r.me();
        long from = day(r.str("startTime"), false);
        long to = day(r.str("endTime"), true);
        List<JSONObject> logs = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JSONObject log : State.newest(r.st.where("walletLogs", "userId", me.get("userId")), "time")) {
            long at = log.getLongValue("time");
            if (at >= from && at <= to) {
                JSONObject row = State.strings(log);
                row.put("acctDate", format.format(new Date(at)));
                logs.add(row);
            }
        }
        Reply.Page page = new Reply.Page(logs, r);
        return Reply.res(resp("C00000", "查询成功", "user_cust_id", me.get("userId"), "total_count", String.valueOf(logs.size()),
                "acct_logs", JSON.toJSONString(page.rows)));
    }

    private static Object bankCards(Req r) {
        JSONObject me = r.me();
        return Reply.ok(resp("C00000", "查询成功", "user_cust_id", me.get("userId"),
                "card_list", JSON.toJSONString(HomeApi.strings(r.st.where("cards", "userId", me.get("userId"))))));
    }

    /** Binds a bank card of the doctor; the bank comes from the card number's prefix. */
    private static boolean bind(Req r) {
        JSONObject me = r.me();
        String number = r.need("cardNum", "请输入银行卡号").replace(" ", "");
        if (!number.matches("\\d{12,19}")) {
            throw Reply.error("银行卡号格式不正确");
        }
        for (JSONObject card : r.st.where("cards", "userId", me.get("userId"))) {
            if (number.equals(card.getString("cardNo"))) {
                throw Reply.error("该银行卡已绑定");
            }
        }
        String bank = "银行卡";
        for (JSONObject bin : r.st.table("cardBins")) {
            if (number.startsWith(bin.getString("prefix"))) {
                bank = bin.getString("bankName");
            }
        }
        r.st.table("cards").add(BackendServer.json("bindCardId", String.valueOf(r.st.newId()), "userId", me.get("userId"),
                "cardNo", number, "bankName", bank, "cardType", r.str("cardType") == null ? "1" : r.str("cardType"),
                "cashFlag", "1"));
        return true;
    }

    private static JSONObject myCard(Req r, JSONObject me) {
        for (JSONObject card : r.st.where("cards", "userId", me.get("userId"))) {
            if (State.eq(card.get("bindCardId"), r.str("bindCardId"))) {
                return card;
            }
        }
        return null;
    }

    private static Object unbind(Req r) {
        JSONObject card = myCard(r, r.me());
        if (card == null) {
            return Reply.ok(resp("C10001", "银行卡不存在"));
        }
        r.st.table("cards").remove(card);
        return Reply.ok(resp("C00000", "解绑成功"));
    }

    /** Withdraws transAmt (yuan) to one of the doctor's cards. */
    private static Object cash(Req r) {
        JSONObject me = r.me();
        JSONObject card = myCard(r, me);
        if (card == null) {
            return Reply.ok(resp("C10001", "请选择银行卡"));
        }
        long fen;
        try {
            fen = new BigDecimal(r.need("transAmt", "请输入提现金额")).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return Reply.ok(resp("C10003", "提现金额不正确"));
        }
        if (fen <= 0) {
            return Reply.ok(resp("C10003", "提现金额不正确"));
        }
        if (fen > me.getLongValue("balance")) {
            return Reply.ok(resp("C10002", "余额不足"));
        }
        me.put("balance", me.getLongValue("balance") - fen);
        String number = card.getString("cardNo");
        r.st.walletLog(me, "1007", "提现至" + card.getString("bankName") + "(" + number.substring(number.length() - 4) + ")", fen);
        return Reply.ok(resp("C00000", "提现申请已受理"));
    }

    /** The text of the doctor's QR code: the doctor and a code that /qrCode/doctor resolves. */
    private static Object qrCode(Req r) {
        JSONObject me = r.me();
        if (me.getString("qrCode") == null) {
            me.put("qrCode", "D" + me.getString("userId") + "-" + Integer.toString(r.st.random.nextInt(1 << 30), 36));
        }
        return Reply.ok(BackendServer.json("userDoctorId", me.getString("userId"), "realName", me.getString("realName"),
                "code", me.getString("qrCode")).toJSONString());
    }

    private static Object doctorByCode(Req r) {
        JSONObject doctor = r.st.find("doctors", "qrCode", r.need("code", "二维码无效"));
        if (doctor == null) {
            throw Reply.error("二维码无效");
        }
        return Reply.ok(r.st.profile(doctor));
    }

    private static Object feedback(Req r) {
        JSONObject doctor = r.st.doctorByToken(r.token);
        r.st.table("feedbacks").add(BackendServer.json("id", r.st.newId(), "userId", doctor == null ? "" : doctor.get("userId"),
                "content", r.need("content", "请输入反馈内容"), "path", r.str("path") == null ? "" : r.str("path"),
                "userAccessToken", r.str("userAccessToken"), "createAt", State.now()));
        return Reply.ok(true);
    }

    /** Approved doctors, filtered by name (the caller sends the name as "userId"). */
    private static Object doctors(Req r) {
        String name = r.str("userId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : r.st.table("doctors")) {
            if ("1".equals(d.getString("auditStatus")) && (name == null || d.getString("realName").contains(name))) {
                out.add(r.st.profile(d));
            }
        }
        return Reply.list(out, r);
    }

    private static Object addDoctorFriend(Req r) {
        JSONObject doctor = r.st.doctor(r.need("userDoctorId", "请选择医生"));
        if (doctor == null) {
            throw Reply.error("医生不存在");
        }
        String from = r.need("userPatientId", "请先登录");
        if (r.st.where("doctorFriends", "userPatientId", from).stream().noneMatch(f -> State.eq(f.get("userDoctorId"), doctor.get("userId")))) {
            r.st.table("doctorFriends").add(BackendServer.json("userPatientId", from, "userDoctorId", doctor.get("userId")));
        }
        return Reply.ok(true);
    }
}
