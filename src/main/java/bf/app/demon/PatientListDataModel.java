package bf.app.demon;

/**
 * Page of the doctor's patients (rows: archiveStatus, birthday, realName, sex, ...).
 */
public class PatientListDataModel extends ListDataModel {
}
