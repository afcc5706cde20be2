package bf.app.demon;

import java.util.HashMap;

/**
 * Reply whose result is a JSON object kept as a map, e.g. the login data or the home counts.
 */
public class BaseMapModel extends BaseModel {
    private HashMap<String, Object> result;

    public HashMap<String, Object> getResult() {
        return result;
    }

    public void setResult(HashMap<String, Object> result) {
        this.result = result;
    }
}
