package bf.medical.vdoctor.data;

/**
 * Plain record of one user's follow-up setting and whether it is on.
 */
public class DoctorFollowState {

    public int id;
    public int userId;
    public int followStartType;
    public String followStartTypeStr;
    public String msgSubtitle;
    public boolean onState;

}
