package bf.app.demon;

import java.util.HashMap;

/**
 * status/msg/data reply of an upload (status 1 = success); data holds the stored "path". It reads
 * no "result", so the same reply can carry the URL there for BaseUploadModel.
 */
public class MapModel {
    private int status;
    private String msg;
    private String errorMessage;
    private HashMap<String, Object> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }
}
