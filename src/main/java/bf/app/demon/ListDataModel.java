package bf.app.demon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Body of a paged list reply (result: {data: [...]}); each row is kept as a map of text values.
 */
public class ListDataModel {
    private ArrayList<HashMap<String, String>> data;

    public ArrayList<HashMap<String, String>> getData() {
        return data;
    }

    public void setData(ArrayList<HashMap<String, String>> data) {
        this.data = data;
    }
}
