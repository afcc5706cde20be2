// Stand-in for EasyPermissions, support-library flavour (pub.devrel.easypermissions.EasyPermissions):
// checks runtime permissions with ContextCompat, asks for the missing ones (after a rationale
// dialog when the system advises one) and sorts the result into granted / denied callbacks.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Checks every permission on any API level and accepts any context. The library returns true
     * below API 23 without checking, and throws IllegalArgumentException for a null context.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        request(host, new PermissionRequest.Builder(host, requestCode, perms).build(), rationale);
    }

    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        request(host, new PermissionRequest.Builder(host, requestCode, perms).build(), rationale);
    }

    /** Hands each receiver that is a PermissionCallbacks the granted and the denied permissions. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Only the two callbacks run here. The library also invokes the receiver's
        // @AfterPermissionGranted method for this request code when every permission was granted.
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    private static void request(final Object host, final PermissionRequest request, String rationale) {
        final PermissionRequest.Helper helper = request.getHelper();
        final int code = request.requestCode;
        final String[] perms = request.perms;
        if (hasPermissions(helper.getContext(), perms)) {
            // Already held: report them as granted through the host's result method.
            int[] results = new int[perms.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Calls the host's own result method. The library instead passes the all-granted
            // results straight to EasyPermissions.onRequestPermissionsResult with the host as
            // receiver.
            if (host instanceof Fragment) {
                ((Fragment) host).onRequestPermissionsResult(code, perms, results);
            } else {
                ((Activity) host).onRequestPermissionsResult(code, perms, results);
            }
            return;
        }
        if (!helper.shouldShowRationale(perms)) {
            helper.directRequestPermissions(code, perms);
            return;
        }
        new AlertDialog.Builder(helper.getContext())
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        helper.directRequestPermissions(code, perms);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(code, Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }
}
