/*
 * Response model whose result holds achievement and order counters plus countGroup, a list of
 * string-to-string maps. The fields are plain getter and setter properties with no logic of their
 * own.
 */
package bf.app.demon;

import java.util.ArrayList;
import java.util.HashMap;

public class AchieveModel extends BaseModel{
    /**
     * Package-private, so only the accessors expose it outside bf.app.demon.
     */
    AchieveModel.AchieveData result;

    public AchieveModel.AchieveData getResult() {
        return result;
    }

    public void setResult(AchieveModel.AchieveData result) {
        this.result = result;
    }


    /**
     * A non-static inner class, so each AchieveData instance is tied to an enclosing AchieveModel.
     */
    public class AchieveData{

        /**
         * allAchievement : 0
         * countOrder : 0
         * nowAchievement : 0
         * nowOrder : 0
         */

        private int allAchievement;
        private int countOrder;
        private int nowAchievement;
        private int nowOrder;
        /**
         * Each entry is a string-keyed map; this model does not define which keys appear.
         */
        private ArrayList<HashMap<String,String>> countGroup;

        public int getAllAchievement() {
            return allAchievement;
        }

        public void setAllAchievement(int allAchievement) {
            this.allAchievement = allAchievement;
        }

        public int getCountOrder() {
            return countOrder;
        }

        public void setCountOrder(int countOrder) {
            this.countOrder = countOrder;
        }

        public int getNowAchievement() {
            return nowAchievement;
        }

        public void setNowAchievement(int nowAchievement) {
            this.nowAchievement = nowAchievement;
        }

        public int getNowOrder() {
            return nowOrder;
        }

        public void setNowOrder(int nowOrder) {
            this.nowOrder = nowOrder;
        }

        public ArrayList<HashMap<String, String>> getCountGroup() {
            return countGroup;
        }

        public void setCountGroup(ArrayList<HashMap<String, String>> countGroup) {
            this.countGroup = countGroup;
        }
    }

}
