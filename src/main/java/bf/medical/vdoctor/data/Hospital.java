/*
 * Serializable record of one hospital with location, contact and level text; every field except id
 * is a string.
 */
package bf.medical.vdoctor.data;

import java.io.Serializable;

/**
* @Description:   医院Model
*/

public class Hospital  implements Serializable{

    /**
     * Numeric key; the hospital's name lives in the hospital field.
     */
    public int id;

    /**
     * 医院名字
     * */
    public String hospital;

    /**
     * 地址
     * */
    public String address;

    /**
     * 城市
     * */
    public String city;

    /**
     * 省份
     * */
    public String province;

    /**
     * 特色
     * */
    public String characteristic;

    /**
     * 电话
     * */
    public String tel;

    /**
     * 等级
     * */
    public String level;

}
