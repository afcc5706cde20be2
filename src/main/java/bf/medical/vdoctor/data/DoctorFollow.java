package bf.medical.vdoctor.data;

import java.io.Serializable;

/**
 * Serializable record of one follow-up message rule; several numeric codes are paired with a "Str"
 * field holding their text.
 */
public class DoctorFollow implements Serializable {

    public int id;
    public int sendTypeRule;
    public int sendRoleValue;
    public String sendRoleValueStr;
    public int msgStartType;
    public String msgStartTypeStr;
    public String msgTitle;
    public int articleId;
    public String articleUrl;
    public boolean openStatus;
    public int msgType;
    public String msgTypeStr;


}
