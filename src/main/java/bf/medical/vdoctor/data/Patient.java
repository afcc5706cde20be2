/*
 * Patient record whose getters turn the raw sex code and birthday string into display text.
 */
package bf.medical.vdoctor.data;

import android.text.TextUtils;

import com.zenlevio.toolslib.utils.NumberUtil;

import java.util.Date;

/**
* @Description:  病患的实体类
*/

public class Patient {

    public String archiveStatus;

    public String birthday;

    public int id;

    /**
     * 真实姓名
     * */
    public String realName;
    /**
     * 真实性别
     * */
    public int sex;

    /**
     * 用户ID
     * */
    public int userId;

    public String getSexText() {
        // Only 1 maps to female; 0 and every other value yield male.
        if(sex == 1){
            return "女";
        }
        return "男";
    }

    public String getAge(){
        if(!TextUtils.isEmpty(birthday)){

            // Birthday must be epoch milliseconds as text; Long.parseLong throws
            // NumberFormatException otherwise.
            return NumberUtil.getAgeFromBirthTime(new Date(Long.parseLong(birthday)))+"岁";
        }
        return null;
    }

}
