/*
 * Looks up a title label by index and returns an empty string for any index outside subjectArr,
 * e.g. -1.
 */
package bf.medical.vdoctor.app;

import com.zenlevio.toolslib.network.App_Constants;

/**
 * 医生职称：jobTitle 为 App_Constants.subjectArr 的下标。
 */
public class DoctorTitleType {

    public static String getJob(int jobTitle) {
        if (jobTitle < 0 || jobTitle >= App_Constants.subjectArr.length) {
            return "";
        }
        return App_Constants.subjectArr[jobTitle];
    }
}
