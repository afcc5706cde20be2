/*
 * Envelope for replies that carry status, msg and a data object. data stays a raw map, so readers
 * fetch keys by name and cast the values themselves, and missing fields keep Java defaults.
 */
package bf.app.demon;

import java.util.HashMap;

/**
 * status/msg/data reply (status 1 = success); data holds e.g. userAccessToken.
 */
public class DefaultModel {
    private int status;
    private String msg;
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

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }
}
