/*
 * Response model whose fields are all strings, including card_list, which holds raw JSON text.
 * getCard_lists parses that text lazily into a list of string maps and caches the result.
 */
package bf.app.demon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;

public class AmountBankCardsModel{

    private String mer_cust_id;
    private String resp_code;
    private String resp_desc;
    private String user_cust_id;
    private String card_list;
    private ArrayList<HashMap<String, String>> card_lists;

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

    public String getCard_list() {
        return card_list;
    }

    public void setCard_list(String card_list) {
        this.card_list = card_list;
    }

    /**
     * Parses only while the cache is null. A parse failure prints the stack trace and returns
     * null, and nothing is cached, so the next call tries again.
     */
    public ArrayList<HashMap<String, String>> getCard_lists() {
        if(card_lists==null){
            try {
                card_lists= JSON.parseObject(card_list,new TypeReference<ArrayList<HashMap<String, String>>>(){});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return card_lists;
    }

    /**
     * Replaces the cache directly; a later setCard_list does not clear it, so getCard_lists keeps
     * returning the old list.
     */
    public void setCard_lists(ArrayList<HashMap<String, String>> card_lists) {
        this.card_lists = card_lists;
    }

}
