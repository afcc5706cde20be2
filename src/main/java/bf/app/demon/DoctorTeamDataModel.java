/*
 * A serializable team row read from the list reply, with getters only, so its fields are filled by
 * reflection. Because it is Serializable, it can be passed between screens as an Intent or Bundle
 * extra. That works only if the doctorList implementation and every DoctorModel in it are
 * serializable too.
 */
package bf.app.demon;

import java.io.Serializable;
import java.util.List;

import bf.medical.vdoctor.data.DoctorModel;

/**
 * A doctor team as listed by the team list (Gson); auditStatus "0" pending, "1" passed, "2"
 * rejected with the reason in auditStatusResult.
 */
public class DoctorTeamDataModel implements Serializable {
    /**
     * A fixed value, so a serialized team still reads back after compatible changes to the fields.
     */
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

    public String getTeamName() {
        return teamName;
    }

    public String getTeamIntroduction() {
        return teamIntroduction;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getAuditStatusResult() {
        return auditStatusResult;
    }

    public List<DoctorModel> getDoctorList() {
        return doctorList;
    }
}
