package bf.app.demon;

import java.util.HashMap;

/**
 * Reply whose result is a JSON object with every value read as text (e.g. the unread message
 * summary: unReadCount, title, content, createDate).
 */
public class BaseMap2Model extends BaseModel {
    private HashMap<String, String> result;

    public HashMap<String, String> getResult() {
        return result;
    }

    public void setResult(HashMap<String, String> result) {
        this.result = result;
    }
}
