package bf.medical.vdoctor.common;

/**
 * 推送类型的固定值
 * */
public class AppPushType {


    /**
     * 医生订单
     * */
    public final static int ORDER = 1;
    /**
     * 团队邀请
     * */
    public final static int TEAM = 2;
    /**
     * 谢谢推送
     * */
    public final static String THANK = "3";

}
