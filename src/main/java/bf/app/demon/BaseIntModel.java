package bf.app.demon;

/**
 * Reply whose result is a number, e.g. a count.
 */
public class BaseIntModel extends BaseModel {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
