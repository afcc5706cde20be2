/*
 * Downloads a URL on a background thread into the app's download directory and hands the result to
 * the main thread. downloadFile names the file after tmpFileName, or else the URL's last path
 * segment, and opens it with an app matched by the extension's MIME type. fetch is also called
 * directly with a different completion, as AppUpdate does. A failed download shows a toast instead
 * of running the completion.
 */
package bf.medical.vdoctor.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.zenlevio.toolslib.tools.FileProvider7;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载在线文件（保存为 tmpFileName），完成后交给能打开该类型的应用。
 */
public class OpenFileUtil {

    /**
     * Static and set by callers; once set it names every later download until changed.
     */
    public static String tmpFileName;

    /**
     * A single client is shared by all downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void downloadFile(final Context context, String url) {
        String name = TextUtils.isEmpty(tmpFileName) ? fileNameOf(url) : tmpFileName;
        final File file = new File(downloadDir(context), name);
        fetch(context, url, file, new Runnable() {
            @Override
            public void run() {
                openFile(context, file);
            }
        });
    }

    public static void openFile(Context context, File file) {
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        String ext = dot >= 0 ? fileName.substring(dot + 1) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider7.getUriForFile(context, file), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    static File downloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The external files dir is null when external storage is unavailable, so internal storage
        // is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // The mkdirs result is ignored; a directory that already exists is fine.
        dir.mkdirs();
        return dir;
    }

    /**
     * 后台下载 url 到 file，成功后在主线程执行 onDone，失败时提示。
     */
    static void fetch(final Context context, final String url, final File file, final Runnable onDone) {
        // A main-looper handler makes onDone and the toasts run on the UI thread, whatever thread
        // fetch is called from.
        final Handler handler = new Handler(Looper.getMainLooper());
        Toast.makeText(context, "正在下载…", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                // try-with-resources closes the response and both streams even when reading or
                // writing throws.
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx status or a missing body leaves ok false, which leads to the
                    // failure toast.
                    if (response.isSuccessful() && response.body() != null) {
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        }
                        ok = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            onDone.run();
                        } else {
                            Toast.makeText(context, "文件下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private static String fileNameOf(String url) {
        // Example: ".../files/a.pdf?t=1" gives "a.pdf?t=1" after the last slash, then "a.pdf"
        // after cutting the query.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        return q >= 0 ? name.substring(0, q) : name;
    }
}
