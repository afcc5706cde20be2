package bf.app.demon;

import java.util.HashMap;

/**
 * Doctor profile reply; result holds the profile fields as they are merged into the login data.
 */
public class DoctorInfoModel extends BaseModel {
    private HashMap<String, Object> result;

    public HashMap<String, Object> getResult() {
        return result;
    }

    public void setResult(HashMap<String, Object> result) {
        this.result = result;
    }
}
