/*
 * Plain fields and accessors that fastjson fills from a reply, and each field keeps its Java
 * default (0, null or false) when the reply omits it. The success test depends on the envelope:
 * errorCode 200 for one form, status 1 for the other.
 */
package bf.app.demon;

/**
 * Reply envelope shared by the fastjson models: errorCode/errorMessage/result (200 = success) or
 * status/msg (1 = success). Subclasses declare their own typed result.
 */
public class BaseModel {
    /**
     * Stays 0 when the reply has no errorCode, so a test for 200 treats a missing code as failure.
     */
    private int errorCode;
    private String errorMessage;
    private int status;
    private String msg;
    private boolean result;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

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

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
