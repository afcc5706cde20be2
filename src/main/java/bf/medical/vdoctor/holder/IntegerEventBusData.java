/*
 * Plain mutable pair of an action number and a list position, read and written only through its
 * getters and setters.
 */
package bf.medical.vdoctor.holder;

/**
 * 事件总线数据：动作编号和列表位置。
 */
public class IntegerEventBusData {

    private int action;
    private int positon;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }
}
