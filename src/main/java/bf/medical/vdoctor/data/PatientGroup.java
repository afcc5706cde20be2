package bf.medical.vdoctor.data;

import java.io.Serializable;

/**
 * @Description:   医生和默认分组的Model
 */

public class PatientGroup implements Serializable {

    /**
     * 分组ID，数字
     * */
    public int groupId;

    /**
     * 分组名字
     * */
    public String groupName;

    /**
     * 分组内成员个数
     * */
    public int countGroup;

}
