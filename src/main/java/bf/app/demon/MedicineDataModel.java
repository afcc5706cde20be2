/*
 * Envelope whose result wraps one page of rows, each row read as a text map.
 */
package bf.app.demon;

/**
 * Paged medicines or medicine advice.
 */
public class MedicineDataModel extends BaseModel {
    private ListDataModel result;

    public ListDataModel getResult() {
        return result;
    }

    public void setResult(ListDataModel result) {
        this.result = result;
    }
}
