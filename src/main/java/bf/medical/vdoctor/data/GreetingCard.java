/*
 * Plain record of a greeting card together with the name, sex and birthday of the person it
 * concerns.
 */
package bf.medical.vdoctor.data;

/**
* @Description: 贺卡Model
*/

public class GreetingCard {

    /**
     * 贺卡ID
     * */
    public String cardId;

    /**
     * 用户ID
     * */
    public String userId;

    /**
     * 卡的图像
     * */
    public String cardImage;

    /**
     * 卡的标题
     * */
    public String cardTitle;

    /**
     * 卡的费用
     * */
    public String cardAmount;

    /**
     * 真实姓名
     * */
    public String realName;

    /**
     * 性别
     * */
    public int sex;

    /**
     * 生日
     * */
    public long birthday;

    /**
     * Kept as a string, while sex is an int and birthday a long.
     */
    public String archivesId;


}
