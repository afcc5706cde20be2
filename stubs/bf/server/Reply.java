// Stand-in for the app's backend: the reply envelopes. Every reply carries errorCode (200 = ok), status
// (1 = ok), errorMessage and msg, so the errorCode callers and the status callers read it alike; ok() puts
// the payload in "result" (fastjson models), res() in "data" and "result" (Gson BaseRes) with paging.
package bf.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Reply {

    private Reply() {
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Bytes served as they are (uploaded files); null bytes = 404. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static ApiError error(String message) {
        return new ApiError(400, message);
    }

    private static JSONObject base(int code, String message) {
        return BackendServer.json("errorCode", code, "status", code == 200 ? 1 : 0,
                "errorMessage", message, "msg", message);
    }

    static JSONObject fail(int code, String message) {
        return base(code, message);
    }

    /** errorCode envelope: payload in "result". */
    static JSONObject ok(Object result) {
        JSONObject o = base(200, "");
        if (result != null) {
            o.put("result", result);
        }
        return o;
    }

    /** Gson BaseRes envelope: payload in "data" and "result". */
    static JSONObject res(Object data) {
        JSONObject o = ok(data);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    /** errorCode envelope of a list page: result = {data: rows, total, currentPage, pageSize}. */
    static JSONObject list(List<?> all, Req req) {
        Page page = new Page(all, req);
        return ok(BackendServer.json("data", page.rows, "total", all.size(),
                "currentPage", page.no, "pageSize", page.size));
    }

    /** BaseRes envelope of a list page with paging {pageNo, pageSize, totalSize, hasMore}. */
    static JSONObject resList(List<?> all, Req req) {
        Page page = new Page(all, req);
        JSONObject o = res(page.rows);
        o.put("paging", BackendServer.json("pageNo", page.no, "pageSize", page.size,
                "totalSize", all.size(), "hasMore", page.no * page.size < all.size()));
        return o;
    }

    /** currentPage (or pageNum) and pageSize of the request; without pageSize the whole list. */
    static final class Page {
        final int no;
        final int size;
        final List<Object> rows;

        Page(List<?> all, Req req) {
            no = Math.max(1, req.num(req.str("currentPage") != null ? "currentPage" : "pageNum", 1));
            size = req.str("pageSize") == null ? Math.max(all.size(), 1) : Math.max(1, req.num("pageSize", 20));
            int from = Math.min(all.size(), (no - 1) * size);
            rows = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }
}
