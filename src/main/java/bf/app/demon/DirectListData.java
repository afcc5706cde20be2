package bf.app.demon;

import java.util.ArrayList;

/**
 * Area list reply: result is the list of provinces, each with its cities and districts.
 */
public class DirectListData extends BaseModel {
    private ArrayList<DirectPickerVData> result;

    public ArrayList<DirectPickerVData> getResult() {
        return result;
    }

    public void setResult(ArrayList<DirectPickerVData> result) {
        this.result = result;
    }
}
