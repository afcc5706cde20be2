/*
 * Sends asynchronous HTTP requests through one shared OkHttp client and delivers each outcome on
 * the main thread through a ResultCallbackListener. A request's URL first passes through
 * serverUrl, which may swap scheme, host and port, then enqueue adds the login token header and
 * hands the call to OkHttp, whose background callback posts either the body text or an error back
 * through the main-thread handler. One progress dialog opened with showDialog serves all requests
 * and, while IsCancleAfterAct is true, is dismissed as each request ends, so showDialog should
 * come before the request it belongs to.
 */
package com.zenlevio.toolslib.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bf.medical.vdoctor.ProApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：OkHttp 异步请求，结果在主线程回调（响应体文本），可带加载框（请求结束后关闭）。
 * 登录 token 放在请求头 "token"。系统属性 vdoctor.server（如 http://127.0.0.1:8089）设置后，
 * 每个请求保留路径和参数，改用该地址的协议、主机和端口。
 */
public class OkHttpClientManager {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static OkHttpClientManager instance;

    /** 请求结束后是否关闭加载框 */
    public static boolean IsCancleAfterAct = true;

    /**
     * With no core threads, no upper bound and a SynchronousQueue, each queued call goes straight
     * to an idle or new thread, and threads idle for 60 seconds end; OkHttp's Dispatcher still
     * caps how many calls run at once. Daemon threads keep pending calls from holding the process
     * open.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), runnable -> {
                        Thread thread = new Thread(runnable, "OkHttp Dispatcher");
                        thread.setDaemon(true);
                        return thread;
                    })))
            .build();
    /**
     * All dialog work and every callback run through this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;
    /**
     * The Activity the current dialog was built for; showDialog compares against it to reuse a
     * dialog already showing for the same screen.
     */
    private Context dialogOwner;

    /**
     * onError may receive a null request when the URL could not be parsed; onResponse receives the
     * response body as a String.
     */
    public interface ResultCallbackListener {
        void onError(Request request, Exception e);

        void onResponse(Object response);
    }

    /**
     * Synchronized so two threads asking at once cannot each create an instance.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    public OkHttpClientManager showDialog(final Context context) {
        // Off the main thread the call is reposted and returns at once, so the dialog appears some
        // time after this returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> showDialog(context));
            return this;
        }
        // Only a live Activity can host the dialog; any other context, or a finishing screen,
        // leaves nothing shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return this;
        }
        if (dialog != null && dialog.isShowing() && dialogOwner == context) {
            return this;
        }
        // A dialog owned by another screen is closed before the new one replaces it.
        dismissDialog();
        try {
            dialog = new ProgressDialog(context);
            dialogOwner = context;
            dialog.setMessage("加载中...");
            dialog.setCancelable(true);
            dialog.show();
        } catch (RuntimeException e) {
            // If show() throws, for example because the Activity's window is gone, the field is
            // cleared so later calls see no dialog.
            dialog = null;
        }
        return this;
    }

    public void dismissDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::dismissDialog);
            return;
        }
        if (dialog != null) {
            try {
                // dismiss can throw when the owning window has already gone; the fields are
                // cleared either way.
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            dialog = null;
            dialogOwner = null;
        }
    }

    public void getAsyn(String url, ResultCallbackListener callback) {
        getAsyn(url, callback, null);
    }

    public void getAsyn(String url, ResultCallbackListener callback, Map<String, String> params) {
        // A URL that cannot be parsed never reaches OkHttp; the error is posted to the callback
        // with a null request.
        HttpUrl httpUrl = serverUrl(url);
        if (httpUrl == null) {
            fail(null, new IOException("bad url: " + url), callback);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get(), callback);
    }

    /** JSON（或原样文本）请求体；第 3、5 个参数调用方总是传 "" 和 null。 */
    public void postAsyn(String url, ResultCallbackListener callback, String unused, String body, Map<String, String> params) {
        // The third and fifth arguments are ignored; a null body is sent as an empty JSON-typed
        // body.
        HttpUrl httpUrl = serverUrl(url);
        if (httpUrl == null) {
            fail(null, new IOException("bad url: " + url), callback);
            return;
        }
        enqueue(new Request.Builder().url(httpUrl).post(RequestBody.create(JSON_TYPE, body == null ? "" : body)), callback);
    }

    /** 表单请求体 */
    public void postAsyn(String url, ResultCallbackListener callback, Map<String, String> params) {
        HttpUrl httpUrl = serverUrl(url);
        if (httpUrl == null) {
            fail(null, new IOException("bad url: " + url), callback);
            return;
        }
        // Null keys or values are dropped as with query parameters, and a null map sends an empty
        // form.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(httpUrl).post(form.build()), callback);
    }

    /** 单文件上传（multipart） */
    public void postAsyn(String url, ResultCallbackListener callback, File file, String fileKey, Map<String, String> params) throws IOException {
        // Wraps the single file and key into one-element arrays for the multi-file overload.
        postAsyn(url, callback, new File[]{file}, new String[]{fileKey}, params);
    }

    /** 多文件上传（multipart），files 与 fileKeys 一一对应 */
    public void postAsyn(String url, ResultCallbackListener callback, File[] files, String[] fileKeys, Map<String, String> params) throws IOException {
        HttpUrl httpUrl = serverUrl(url);
        if (httpUrl == null) {
            // Unlike the other request methods, a bad URL here is thrown to the caller and the
            // callback is not called.
            throw new IOException("bad url: " + url);
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Every file is checked before anything is sent: one missing or non-regular file
            // throws FileNotFoundException and no request is made.
            if (file == null || !file.isFile()) {
                throw new FileNotFoundException(String.valueOf(file));
            }
            // A missing, short or null key array falls back to the part name "file": two files
            // with keys {"a"} become parts "a" and "file".
            String key = fileKeys != null && i < fileKeys.length && fileKeys[i] != null ? fileKeys[i] : "file";
            multipart.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse(mimeType(file.getName())), file));
        }
        enqueue(new Request.Builder().url(httpUrl).post(multipart.build()), callback);
    }

    private static String mimeType(String name) {
        // Matches the extension case-insensitively: "IMG.JPEG" gives image/jpeg, and unknown
        // extensions give application/octet-stream.
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    /** 按系统属性 vdoctor.server 换协议、主机和端口；未设置时原样返回。 */
    private static HttpUrl serverUrl(String url) {
        // A null or unparsable URL yields null, which every caller treats as a bad URL.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        String server = System.getProperty("vdoctor.server");
        HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        // With the property unset, empty or unparsable, the URL is returned unchanged.
        if (httpUrl == null || target == null) {
            return httpUrl;
        }
        return httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private void enqueue(Request.Builder builder, final ResultCallbackListener callback) {
        ProApp app = ProApp.getInstance();
        // The header is added only when the application instance exists and its token is
        // non-empty.
        String token = app == null ? null : app.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        final Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read fully on the dispatcher thread because the finally block
                    // closes the response before the posted runnable runs; a missing body becomes
                    // "".
                    final String body = response.body() == null ? "" : response.body().string();
                    // Any non-2xx status becomes an error whose message is "HTTP " plus the code,
                    // such as "HTTP 404"; the body just read is discarded.
                    if (!response.isSuccessful()) {
                        fail(request, new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    handler.post(() -> {
                        // The dialog is handled before the callback, so a dialog the callback
                        // opens is not closed by this request.
                        finished();
                        if (callback != null) {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    fail(request, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final Request request, final Exception e, final ResultCallbackListener callback) {
        handler.post(() -> {
            // Same order as on success: end-of-request dialog handling first, then the callback,
            // both on the main thread.
            finished();
            if (callback != null) {
                callback.onError(request, e);
            }
        });
    }

    private void finished() {
        // With the flag false the dialog stays open until dismissDialog is called directly.
        if (IsCancleAfterAct) {
            dismissDialog();
        }
    }
}
