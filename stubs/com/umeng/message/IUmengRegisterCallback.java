// Stand-in for the Umeng push SDK (com.umeng.message.IUmengRegisterCallback): result of push
// registration.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
