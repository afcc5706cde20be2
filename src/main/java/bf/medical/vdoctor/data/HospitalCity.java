/*
 * Pairs one province name with the names of its cities for selection.
 */
package bf.medical.vdoctor.data;

import java.util.List;

/**
* @Description:  选择医院所在的省份和城市
*/

public class HospitalCity  {

    public String province;

    public List<String> cityList;


}
