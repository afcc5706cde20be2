/*
 * Wraps a server reply: an error code, message, typed payload and optional paging block, with
 * helpers that read success and paging state.
 */
package bf.medical.vdoctor.data;

import com.google.gson.annotations.SerializedName;

/**
* @Description:    base返回
*/

public class BaseRes<T> {

    public int errorCode;

    public String errorMessage;

    /**
     * Gson fills this from either a "data" or a "result" key.
     */
    @SerializedName(value = "data", alternate = {"result"})
    public T data;

    public Paging paging;

    public boolean isSuccess() {
        // Only code 200 counts as success.
        return errorCode == 200;
    }

    public boolean hasPaging() {
        return paging != null;
    }

    public boolean hasMore() {
        return paging != null && paging.hasMore;
    }

    public class Paging {

        public int pageNo;

        public int pageSize;

        public int totalSize;

        public boolean hasMore;

    }

}
