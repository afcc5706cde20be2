/*
 * Response model whose result is a PatientListDataModel; it can be created empty or with its
 * result supplied.
 */
package bf.app.demon;

public class PatientListModel extends BaseModel{
    private PatientListDataModel result;

    public PatientListDataModel getResult() {
        return result;
    }

    public void setResult(PatientListDataModel result) {
        this.result = result;
    }

    public PatientListModel() {

    }

    public PatientListModel(PatientListDataModel result) {
        this.result = result;
    }
}
