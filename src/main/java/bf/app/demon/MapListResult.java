/*
 * Envelope whose result wraps one page of rows, each row a map of text fields.
 */
package bf.app.demon;

/**
 * Paged archive files.
 */
public class MapListResult extends BaseModel {
    private ListDataModel result;

    public ListDataModel getResult() {
        return result;
    }

    public void setResult(ListDataModel result) {
        this.result = result;
    }
}
