/*
 * Checks for and installs a newer version. updateversion sends the current versionCode, reads
 * "result" only when errorCode is 200, and shows a dialog when needUpdate is "1". Accepting
 * downloads the APK through OpenFileUtil.fetch, whose completion stores the file in static
 * apkFile, sets firstOpen to 2 and calls installApk. Because apkFile is static, another instance
 * can call installApk later; without a file it sets firstOpen to 1.
 */
package bf.medical.vdoctor.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.FileProvider7;

import java.io.File;

import okhttp3.Request;

/**
 * 版本检查与升级：以版本号（versionCode）向服务器查询最新版本，needUpdate 为 "1" 时提示下载，下载完成后安装。
 * firstOpen：0 未检查，1 已检查，2 安装包已下载待安装。
 */
public class AppUpdate {

    /**
     * Static, so the state is shared by all instances and readable from other classes.
     */
    public static int firstOpen = 0;

    private static File apkFile;

    private final Context context;
    private final boolean isManual;
    /**
     * False by default, so failures and "already latest" stay silent, as suits automatic checks.
     */
    private boolean showResult;

    private AppUpdate(Context context, boolean isManual) {
        this.context = context;
        this.isManual = isManual;
    }

    public static AppUpdate getUpateObj(Context context, boolean isManual) {
        return new AppUpdate(context, isManual);
    }

    /**
     * 为 true 时，已是最新版本或检查失败也给出提示。
     */
    public AppUpdate setShowResult(boolean showResult) {
        this.showResult = showResult;
        return this;
    }

    public void updateversion() {
        final String current = currentVersion();
        new HttpInterface(context).getVersionNew(current, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                if (showResult) {
                    toast("检查更新失败，请稍后重试");
                }
            }

            @Override
            public void onResponse(Object response) {
                JSONObject result = null;
                try {
                    JSONObject json = JSON.parseObject(response.toString());
                    // Any other errorCode leaves result null, which is then reported as up to
                    // date.
                    if (json != null && json.getIntValue("errorCode") == 200) {
                        result = json.getJSONObject("result");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (showResult) {
                        toast("检查更新失败，请稍后重试");
                    }
                    // Returning here keeps a parse failure from also being reported as "already
                    // latest".
                    return;
                }
                if (result == null || !"1".equals(result.getString("needUpdate"))) {
                    if (showResult) {
                        toast("当前已是最新版本");
                    }
                    return;
                }
                showUpdateDialog(result.getString("versionName"), result.getString("updateContent"), result.getString("downloadUrl"));
            }
        });
    }

    public void installApk() {
        if (apkFile == null || !apkFile.exists()) {
            firstOpen = 1;
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses a FileProvider7 URI with a read-grant flag for the installer. NEW_TASK is added
        // because context need not be an Activity.
        intent.setDataAndType(FileProvider7.getUriForFile(context, apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            toast("无法安装新版本");
        }
    }

    private void showUpdateDialog(String version, String desc, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 V" + version)
                .setMessage(TextUtils.isEmpty(desc) ? "是否立即更新？" : desc)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(url);
                    }
                })
                .setNegativeButton(isManual ? "取消" : "以后再说", null);
        builder.show();
    }

    private void download(String url) {
        if (TextUtils.isEmpty(url)) {
            toast("下载地址无效");
            return;
        }
        // Fixed file name, so each download overwrites the previous APK.
        final File file = new File(OpenFileUtil.downloadDir(context), "vdoctor.apk");
        OpenFileUtil.fetch(context, url, file, new Runnable() {
            @Override
            public void run() {
                apkFile = file;
                firstOpen = 2;
                installApk();
            }
        });
    }

    private String currentVersion() {
        try {
            // Sends versionCode as a decimal string; if the lookup throws, an empty string is sent
            // instead.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    private void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
