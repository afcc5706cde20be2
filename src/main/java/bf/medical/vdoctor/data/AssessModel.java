/*
 * Holds one assessment result as a plain serializable model, with a getter that cleans the
 * conclusion text for display.
 */
package bf.medical.vdoctor.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class AssessModel implements Serializable {

    public int id;
    public String assessCode;
    public String assessName;
    public String moduleCategory;
    public int status;
    public String cancerRisk;
    public String conditionColor;
    public String noduleDesribe;
    public String conclusion;
    public String readTime;
    public String openUrl;
    public List<AssessSize> sizeList;

    /**
     * 获取评估的结论
     */
    public String getConclusion() {
        // Null or empty conclusions come back unchanged; otherwise every "<br />" is removed, so
        // "A<br />B" becomes "AB".
        return TextUtils.isEmpty(conclusion) ? conclusion : conclusion.replace("<br />", "");
    }

    public static class AssessSize {
        public String position;
        public String size;
        public String tiras;
    }

}
