/*
 * Describes one doctor team with its audit status and member doctors, and is held in
 * DoctorModel.doctorTeams.
 */
package bf.medical.vdoctor.data;

import java.io.Serializable;
import java.util.List;

/**
* @Description:  医生团队的 Model， 该model 被包含在DoctorModel里边
*/

public class DoctorTeamModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;  // 团队ID

    public String headImage;

    public String teamName;

    public String teamIntroduction;

    public String parentDoctorName;

    public String userId;

    public int auditStatus;

    public String auditStatusResult;

    /**
     * Members are DoctorModel objects, which may again list teams.
     */
    public List<DoctorModel> doctorList;

}
