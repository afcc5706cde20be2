/*
 * Builds request parameters for team, team member and bank card endpoints and sends them
 * asynchronously through the shared OkHttpClientManager instance, handing each result to the
 * caller's listener. The GET calls pass a string map to getAsyn, while the POST calls serialize
 * their map to a JSON string with fastjson and pass it to postAsyn. No method returns a value or
 * waits for the response.
 */
package bf.medical.vdoctor.data;

import com.alibaba.fastjson.JSON;
import com.zenlevio.toolslib.network.HttpIp;
import com.zenlevio.toolslib.network.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据封装类，将参数放到Map里边并发起请求
 * */
public class DataWrapper {

    /**
     * 获取团队列表
     * */
    public static void getTeamList(String userId, String currentPage, String pageSize,
                                   OkHttpClientManager.ResultCallbackListener listener) {
        // Values go in as given; page and size arrive from the caller already as strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        OkHttpClientManager.getInstance().getAsyn(HttpIp.TEAM_LIST_GET, listener, map);
    }

    /**
     * 删除团队
     * */
    public static void deleteTeam(String teamId, OkHttpClientManager.ResultCallbackListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("teamId", teamId);
        // The map is turned into a JSON body such as {"teamId":"7"} before posting.
        OkHttpClientManager.getInstance().postAsyn(HttpIp.TEAM_DELETE_POST,listener,"", JSON.toJSONString(map),null);
    }

    /**
     * 新建/更新团队
     * @param id 团队ID
     * @param teamName 团队名称
     * @param teamIntroduction 团队介绍
     * */
    public static void replaceTeam(String id, String teamName, String teamIntroduction,
                                   OkHttpClientManager.ResultCallbackListener listener) {
        // The same body is sent whether creating or updating; the id is passed through unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("teamName", teamName);
        map.put("teamIntroduction", teamIntroduction);
        OkHttpClientManager.getInstance().postAsyn(HttpIp.TEAM_ADD_UPDATE_POST, listener, "", JSON.toJSONString(map), null);
    }

    /**
     * 获取团队成员
     * @param teamId 团队的ID
     * @param page 页码，从1开始，每页500人
     * */
    public static void getTeamMemberList(String teamId, int page, OkHttpClientManager.ResultCallbackListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("teamId", teamId);
        // The int page is converted to text and the page size is fixed at 500, so page 2 asks for
        // the second block of 500.
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", "500");
        OkHttpClientManager.getInstance().getAsyn(HttpIp.TEAM_MEMBER_LIST_GET, listener, map);
    }

    /**
     * 删除团队成员
     * @param teamId 团队的ID
     * @param userId 被删的那个成员的UserId
     * */
    public static void deleteTeamMember(String teamId, String userId, OkHttpClientManager.ResultCallbackListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("teamId", teamId);
        map.put("userId", userId);
        OkHttpClientManager.getInstance().postAsyn(HttpIp.TEAM_MEMBER_DELETE_POST, listener, "", JSON.toJSONString(map), null);
    }

    /**
     * 添加团队成员
     * @param teamId 团队的ID
     * @param userId 被加那个人的ID
     * */
    public static void addTeamMember(String teamId, String userId, OkHttpClientManager.ResultCallbackListener listener) {
        // Same body shape as deleteTeamMember; only the endpoint differs.
        Map<String, Object> map = new HashMap<>();
        map.put("teamId", teamId);
        map.put("userId", userId);
        OkHttpClientManager.getInstance().postAsyn(HttpIp.TEAM_MEMBER_ADD_POST, listener, "", JSON.toJSONString(map), null);
    }

    /**
     * 添加银行卡
     * */
    public static void addBankCard(String userId, String cardNum, OkHttpClientManager.ResultCallbackListener listener) {
        // Only the user and card number come from the caller; cardType is always sent as "1".
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("cardNum", cardNum);
        map.put("cardType", "1");
        OkHttpClientManager.getInstance().postAsyn(HttpIp.WALLET_BANK_BIND_POST, listener, "", JSON.toJSONString(map), null);
    }

}
