// Stand-in for EasyPermissions, support-library flavour (pub.devrel.easypermissions.PermissionRequest):
// a request of runtime permissions for an Activity or a support Fragment, handed to
// ActivityCompat / Fragment.requestPermissions by its helper.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public final class PermissionRequest {

    private final Helper helper;
    final int requestCode;
    final String[] perms;

    private PermissionRequest(Helper helper, int requestCode, String[] perms) {
        this.helper = helper;
        this.requestCode = requestCode;
        this.perms = perms;
    }

    public Helper getHelper() {
        return helper;
    }

    /** Asks the system for the permissions on behalf of the Activity or Fragment. */
    public static final class Helper {
        final Object host;

        Helper(Object host) {
            this.host = host;
        }

        public void directRequestPermissions(int requestCode, String... perms) {
            if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(perms, requestCode);
            } else {
                ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
            }
        }

        Context getContext() {
            return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
        }

        boolean shouldShowRationale(String... perms) {
            for (String perm : perms) {
                boolean show = host instanceof Fragment
                        ? ((Fragment) host).shouldShowRequestPermissionRationale(perm)
                        : ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
                if (show) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Takes no rationale, button text or theme. The library's builder also sets these, and uses
     * defaults for any that are not given.
     */
    public static final class Builder {
        private final Helper helper;
        private final int requestCode;
        private final String[] perms;

        public Builder(Activity activity, int requestCode, String... perms) {
            this.helper = new Helper(activity);
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder(Fragment fragment, int requestCode, String... perms) {
            this.helper = new Helper(fragment);
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public PermissionRequest build() {
            return new PermissionRequest(helper, requestCode, perms);
        }
    }
}
