package bf.app.demon;

import java.io.Serializable;
import java.util.List;

import bf.medical.vdoctor.data.DoctorModel;

/**
 * A doctor team as listed by the team list (Gson); auditStatus "0" pending, "1" passed, "2"
 * rejected with the reason in auditStatusResult.
 */
public class DoctorTeamDataModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String teamName;
    private String teamIntroduction;
    private String headImage;
    private String auditStatus;
    private String auditStatusResult;
    private List<DoctorModel> doctorList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamIntroduction() {
        return teamIntroduction;
    }

    public void setTeamIntroduction(String teamIntroduction) {
        this.teamIntroduction = teamIntroduction;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditStatusResult() {
        return auditStatusResult;
    }

    public void setAuditStatusResult(String auditStatusResult) {
        this.auditStatusResult = auditStatusResult;
    }

    public List<DoctorModel> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<DoctorModel> doctorList) {
        this.doctorList = doctorList;
    }
}
