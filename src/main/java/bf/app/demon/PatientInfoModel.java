package bf.app.demon;

import java.util.HashMap;

/**
 * One patient archive; result holds its fields as text.
 */
public class PatientInfoModel extends BaseModel {
    private HashMap<String, String> result;

    public HashMap<String, String> getResult() {
        return result;
    }

    public void setResult(HashMap<String, String> result) {
        this.result = result;
    }
}
