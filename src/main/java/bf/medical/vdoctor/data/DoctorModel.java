/*
 * Carries a doctor's profile, prices and teams; consult availability is stored as private integer
 * flags and read only through boolean getters.
 */
package bf.medical.vdoctor.data;

import java.io.Serializable;
import java.util.List;

/**
* @Description:   此Model里包含了基本资料和团队资料
*/

public class DoctorModel implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String userId;

    public String headImage;

    public String realName;

    public String mobileNumber;

    public String belongHospital;

    public String belongDepartment;

    public String goodAt;

    public int jobTitle;

    public String outpatientInfo;

    public String introduction;

    private int isVoiceConsult;

    private int isImageConsult;

    public int voiceConsultPrice;

    public int imageConsultPrice;

    /**
     * Each team lists DoctorModel members, so doctors and teams nest inside each other.
     */
    public List<DoctorTeamModel> doctorTeams;

    public int countGroupNumber;

    /**
     * 医生所在的城市ID
     */

    public int cityId;

    /**
     * 医生的生日
     * */
    public String birthdate;

    public boolean isImageConsult() {
        // Only 1 means enabled; 0 or any other value gives false.
        return isImageConsult == 1;
    }

    public boolean isVoiceConsult() {
        return isVoiceConsult == 1;
    }

}
