/*
 * Maps the integer sex codes to Chinese labels through two constants and one lookup method.
 */
package bf.medical.vdoctor.common;

/**
 * 性别选项对应的值
 */
public class SexEnum {

    /**
     * 男：0
     * */
    public final static int MAN = 0;
    /**
     * 女：1
     * */
    public final static int WOMAN = 1;


    /**
     * 将用户的性别对应得值转化为汉字
     * @param sex 男为0，女为1
     * @return 非0和1都返回""
     * */
    public static String getSex(int sex) {
        if(sex == MAN) {
            return "男";
        } else if(WOMAN == sex) {
            return "女";
        } else {
            // Any code other than 0 or 1, such as 2, falls through to an empty string.
            return "";
        }

    }



}
