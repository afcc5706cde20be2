package bf.app.demon;

/**
 * Upload reply: result is the URL of the stored file.
 */
public class BaseUploadModel extends BaseModel {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
