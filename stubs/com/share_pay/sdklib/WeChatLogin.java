// Stand-in for the WeChat sign-in of the share/pay SDK (com.share_pay.sdklib.WeChatLogin): no WeChat.
// A sign-in dialog stands for the WeChat app; on 同意授权 it hands back a one-time code of the form
// "<nonce>@<unionid>" (the server takes the unionid after '@') for this install's account, whose
// unionid is made once and kept in preferences.
package com.share_pay.sdklib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.UUID;

public class WeChatLogin {

    public interface OnLoginListener {
        void onSuccess(String code);

        void onFail(String msg);
    }

    private static WeChatLogin instance;

    /** Account id of the last sign-in. */
    public String unionid;

    public static synchronized WeChatLogin getInstance() {
        if (instance == null) {
            instance = new WeChatLogin();
        }
        return instance;
    }

    public void login(Context context, final OnLoginListener listener) {
        SharedPreferences sp = context.getSharedPreferences("wechat_login", Context.MODE_PRIVATE);
        String id = sp.getString("unionid", null);
        if (id == null) {
            id = "wx" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unionid", id).apply();
        }
        final String account = id;
        new AlertDialog.Builder(context)
                .setTitle("微信登录")
                .setMessage("申请获得你的公开信息（昵称、头像）")
                .setCancelable(false)
                .setPositiveButton("同意授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unionid = account;
                        listener.onSuccess(UUID.randomUUID().toString().replace("-", "") + "@" + account);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFail("已取消微信登录");
                    }
                })
                .show();
    }
}
