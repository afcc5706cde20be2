/*
 * Serializable patient care message with archive details, and getters that format the stored sex
 * string and birthday for display.
 */
package bf.medical.vdoctor.data;

import android.text.TextUtils;

import bf.medical.vdoctor.util.DatesUtil;

import java.io.Serializable;

public class PatientCare implements Serializable {

    public String id;
    public String archiveName;
    public long birthday;
    public String sex;
    public String fromUserIcon;             //头像
    public String diseaseLabel;
    public String diseaseLabelStr;
    public String contextText;              //内容
    public String contextTitle;             //标题
    public String sendTime;                 //时间
    public long createTime;
    public int readStatus;                  //阅读状态
    public int archiveId;

    public String getSex() {
        // Sex is a string here, so it is compared as text; "1" gives female.
        if(TextUtils.equals("1",sex)) {
            return "女";
        }
        // This check has no body, so "0", null and any other value all fall through to male.
        if(TextUtils.equals("0",sex)){

        }
        return "男";
    }

    public String getAge(){
        // A birthday of 0 is treated as unknown and yields an empty string.
        if (birthday != 0){
            // Age calculation is delegated to DatesUtil and the result gets the 岁 suffix.
            return DatesUtil.calculationAge(birthday)+"岁";
        }
        return "";
    }

}
