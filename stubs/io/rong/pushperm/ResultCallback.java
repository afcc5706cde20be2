// Stand-in for the RongCloud push-permission helper (io.rong.pushperm.ResultCallback): the result
// of RongPushPremissionsCheckHelper.checkPermissionsAndShowDialog.
package io.rong.pushperm;

public interface ResultCallback {

    enum FailedType {
        NOT_OPENED
    }

    boolean onBeforeShowDialog(String failedPermission);

    void onAreadlyOpened(String permission);

    void onGoToSetting(String goToActivityPermission);

    void onFailed(String failedPermission, FailedType type);
}
