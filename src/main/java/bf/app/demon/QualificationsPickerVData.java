package bf.app.demon;

/**
 * A job title shown by a picker: a plain text choice (SubjectPickerVData).
 */
public class QualificationsPickerVData extends SubjectPickerVData {
}
