/*
 * Response model with a boolean result, implementing the base model's boolean setter.
 */
package bf.app.demon;

public class BaseBooleanModel extends BaseModel {
    public boolean result;

    public boolean getResult() {
        return result;
    }

    @Override
    public void setResult(boolean result) {
        this.result = result;
    }
}
