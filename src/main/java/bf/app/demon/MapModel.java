package bf.app.demon;

/**
 * status/msg/data reply of an upload (status 1 = success); data holds the stored "path". It reads
 * no "result", so the same reply can carry the URL there for BaseUploadModel.
 */
public class MapModel extends DefaultModel {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
