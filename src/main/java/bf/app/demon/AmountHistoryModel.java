/*
 * Response model for account history whose fields are strings; total_count is kept as text, not a
 * number. acct_logs holds raw JSON, which getAcct_logs_list parses on first use into a list of
 * string maps and caches for later calls.
 */
package bf.app.demon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;

public class AmountHistoryModel{

    private String mer_cust_id;
    private String resp_code;
    private String resp_desc;
    private String user_cust_id;
    private String acct_id;
    private String total_count;
    private String acct_logs;
    private ArrayList<HashMap<String, String>> acct_logs_list;

    public String getMer_cust_id() {
        return mer_cust_id;
    }

    public void setMer_cust_id(String mer_cust_id) {
        this.mer_cust_id = mer_cust_id;
    }

    public String getResp_code() {
        return resp_code;
    }

    public void setResp_code(String resp_code) {
        this.resp_code = resp_code;
    }

    public String getResp_desc() {
        return resp_desc;
    }

    public void setResp_desc(String resp_desc) {
        this.resp_desc = resp_desc;
    }

    public String getUser_cust_id() {
        return user_cust_id;
    }

    public void setUser_cust_id(String user_cust_id) {
        this.user_cust_id = user_cust_id;
    }

    public String getAcct_id() {
        return acct_id;
    }

    public void setAcct_id(String acct_id) {
        this.acct_id = acct_id;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getAcct_logs() {
        return acct_logs;
    }

    /**
     * Changing the raw text here leaves any already parsed acct_logs_list untouched.
     */
    public void setAcct_logs(String acct_logs) {
        this.acct_logs = acct_logs;
    }

    /**
     * Parses only while the cache is null; on a parse failure the stack trace is printed, null is
     * returned and the next call retries.
     */
    public ArrayList<HashMap<String, String>> getAcct_logs_list() {
        if(acct_logs_list==null){
            try {
                acct_logs_list= JSON.parseObject(acct_logs,new TypeReference<ArrayList<HashMap<String, String>>>(){});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return acct_logs_list;
    }

    /**
     * Sets the parsed list directly, bypassing acct_logs.
     */
    public void setAcct_logs_list(ArrayList<HashMap<String, String>> acct_logs_list) {
        this.acct_logs_list = acct_logs_list;
    }


}
