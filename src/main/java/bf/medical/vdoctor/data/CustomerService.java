package bf.medical.vdoctor.data;

/**
* @Description: 客服model
*/

public class CustomerService {

    /**
     * uuid
     * */
    public String uuid;

    /**
     * 融云token
     * */
    public String uuidRongToken;

    /**
     * 客服名字
     * */
    public String kefuName;

    /**
     * 客服图像
     * */
    public String kefuIcon;

    /**
     * 目标id
     * */
    public String kefuTargetId;

}
