/*
 * Response model holding result as raw text, with three lazy views of it: a string map, an
 * AmountHistoryModel and an AmountBankCardsModel. Each view is parsed with fastjson on first
 * access, cached in a public field and returned on later calls.
 */
package bf.app.demon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;

public class BaseStringModel extends BaseModel {
    public String result;
    public HashMap<String,String> dataMap;
    public AmountHistoryModel historyModel;
    public AmountBankCardsModel bankCardsModel;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public HashMap<String, String> getDataMap() {
        // Unlike the other two getters, this one also reparses when the cached map is empty, so an
        // empty JSON object is parsed on every call.
        if(dataMap==null||dataMap.size()==0){
            try {
                dataMap= JSON.parseObject(result,new TypeReference<HashMap<String, String>>(){});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataMap;
    }

    public AmountHistoryModel getHistoryModel() {
        // A parse failure prints the stack trace and leaves the field null, so the next call
        // retries.
        if(historyModel==null){
            try {
                historyModel=JSON.parseObject(result,new TypeReference<AmountHistoryModel>(){});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return historyModel;
    }

    public AmountBankCardsModel getBankCardsModel() {
        if(bankCardsModel==null){
            try {
                bankCardsModel=JSON.parseObject(result,new TypeReference<AmountBankCardsModel>(){});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bankCardsModel;
    }
}
