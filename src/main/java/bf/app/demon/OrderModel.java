package bf.app.demon;

import java.util.HashMap;

/**
 * One order; result holds its fields as text.
 */
public class OrderModel extends BaseModel {
    private HashMap<String, String> result;

    public HashMap<String, String> getResult() {
        return result;
    }

    public void setResult(HashMap<String, String> result) {
        this.result = result;
    }
}
