// Stand-in for the app's backend: one request as the handlers read it. Values come from the query, a form
// body, a JSON body (object, or a bare array / raw text kept as they are) or a multipart body (files).
package bf.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    /** One uploaded file of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final String type;
        final byte[] bytes;

        Part(String name, String fileName, String type, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final State st;
    final String token;
    final String raw;
    final Object json;
    final Map<String, String> values = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();

    Req(HttpExchange exchange, String path, byte[] body, State st) {
        this.method = exchange.getRequestMethod();
        this.path = path;
        this.st = st;
        this.token = exchange.getRequestHeaders().getFirst("token");
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        decodeForm(exchange.getRequestURI().getRawQuery());
        Object parsed = null;
        if (type.startsWith("multipart/")) {
            raw = "";
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            raw = new String(body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(raw);
            } else if (raw.startsWith("{") || raw.startsWith("[")) {
                parsed = JSON.parse(raw);
                if (parsed instanceof JSONObject) {
                    for (Map.Entry<String, Object> e : ((JSONObject) parsed).entrySet()) {
                        if (e.getValue() != null) {
                            values.put(e.getKey().trim(), e.getValue() instanceof String
                                    ? (String) e.getValue() : JSON.toJSONString(e.getValue()));
                        }
                    }
                }
            }
        }
        json = parsed;
    }

    /** A value by key from query, form or JSON body (JSON arrays as their text); null if absent. */
    String str(String key) {
        return values.get(key);
    }

    /** A value that must be present and non-empty. */
    String need(String key, String message) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) {
            throw Reply.error(message);
        }
        return v.trim();
    }

    int num(String key, int def) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A list of ids given as a JSON array or as comma-separated text. */
    List<String> ids(String key) {
        String v = str(key);
        List<String> out = new ArrayList<>();
        if (v == null || v.trim().isEmpty()) {
            return out;
        }
        if (v.trim().startsWith("[")) {
            for (Object o : JSON.parseArray(v)) {
                out.add(String.valueOf(o));
            }
        } else {
            for (String s : v.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    /** The JSON body when it is a bare array. */
    JSONArray array() {
        return json instanceof JSONArray ? (JSONArray) json : new JSONArray();
    }

    /** The signed-in doctor: by the token header, else by the userId value; fails when neither is known. */
    JSONObject me() {
        JSONObject doctor = st.doctorByToken(token);
        if (doctor == null) {
            doctor = st.doctor(str("userId"));
        }
        if (doctor == null) {
            throw new Reply.ApiError(401, "请先登录");
        }
        return doctor;
    }

    private void decodeForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) {
                values.put(key.trim(), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (fileName != null) {
                    String type = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            type = line.substring(13).trim();
                        }
                    }
                    files.add(new Part(name, fileName, type, content));
                } else if (name != null) {
                    values.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + marker.length());
        return end < 0 ? null : headers.substring(i + marker.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
