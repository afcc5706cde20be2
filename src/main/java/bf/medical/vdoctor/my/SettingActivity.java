/*
 * Runs the settings screen. init() fills the title bar, wires each row to its action, then shows
 * the current cache size and app version. init() dereferences the @BindView fields, so they must
 * be bound before it runs. The agreement rows open WebActivity with "title" and "url" extras, and
 * the call row opens the dialer with the number shown in tvCall. Clearing the cache and logging
 * out each ask for confirmation through the same custom dialog layout. Cache deletion runs on a
 * worker thread, and tvCacheDetail is refreshed when the progress dialog closes.
 */
package bf.medical.vdoctor.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.fragment.ShouYeExFragment;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.ui.web.WebActivity;
import bf.medical.vdoctor.util.AppUpdate;
import bf.medical.vdoctor.util.UmengConstants;
import bf.medical.vdoctor.util.Utils;

import butterknife.BindView;

import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpIp;
import com.zenlevio.toolslib.utils.AppUtils;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.FileUtils;
import com.zenlevio.toolslib.utils.ToastUtil;

import io.rong.imkit.RongIM;

/**
 * 设置页
 */

public class SettingActivity extends BaseExActivity {

    @BindView(R.id.view_title)
    View layoutTitle;

    @BindView(R.id.layout_changpwd)
    LinearLayout layoutChangpwd;

    @BindView(R.id.layout_clearcache)
    LinearLayout layoutClearcache;

    @BindView(R.id.layout_versionupdate)
    LinearLayout layoutVersionupdate;

    @BindView(R.id.tv_logout)
    TextView tvLogout;

    @BindView(R.id.tv_cache_detail)
    TextView tvCacheDetail;

    @BindView(R.id.tv_version_text)
    TextView tvVersionText;

    @BindView(R.id.tv_xieyi1)
    TextView tvXieyi1;

    @BindView(R.id.layout_xieyi1)
    LinearLayout layoutXieyi1;

    @BindView(R.id.tv_xieyi2)
    TextView tvXieyi2;

    @BindView(R.id.layout_xieyi2)
    LinearLayout layoutXieyi2;

    @BindView(R.id.tv_xieyi3)
    TextView tvXieyi3;

    @BindView(R.id.layout_xieyi3)
    LinearLayout layoutXieyi3;

    @BindView(R.id.tv_call)
    TextView tvCall;

    @BindView(R.id.layout_call)
    LinearLayout layoutCall;

    @BindView(R.id.tv_about)
    TextView tvAbout;

    @BindView(R.id.layout_aboutus)
    LinearLayout layoutAboutus;

    /**
     * Wraps the title bar's child views. It stays null until initTitleHolder runs.
     */
    protected Holder.ItemViewHolder titleHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayoutId() {
        // Every @BindView id above must exist in this layout, or binding throws for the missing
        // view.
        return R.layout.activity_setting;
    }

    @Override
    public void initTitleHolder(View layoutTitle) {
        titleHolder = new Holder.ItemViewHolder(context, layoutTitle);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void init() {

        // The holder must be created first, because the next lines dereference its tvTitle, ivBack
        // and right-hand views.
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("设置");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);

        layoutChangpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Each agreement row starts WebActivity with two extras, "title" and "url". Only the title
        // string and the HttpIp constant differ between rows.
        layoutXieyi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", HttpIp.url_getAgreeUrl);
                startActivity(intent);
            }
        });
        layoutXieyi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", HttpIp.url_getPrivacyUrl);
                startActivity(intent);
            }
        });
        layoutXieyi3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the class on an empty Intent has the same effect as the two-argument
                // constructor used in the rows above.
                Intent intent = new Intent();
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", "个税法实施条例");
                intent.putExtra("url", HttpIp.url_getTaxUrl);
                startActivity(intent);
            }
        });
        /**
         * 拨打电话
         */
        layoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call. The number is read from tvCall when the row is tapped, giving
                // for example "tel:000-00000000".
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tvCall.getText().toString());
                intent.setData(data);
                startActivity(intent);
            }
        });
        // This is set after the listener is attached. The order does not matter, because the
        // listener reads the text only on click.
        tvCall.setText("000-00000000");

        /**
         * 清除缓存
         */
        layoutClearcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both confirmation dialogs reuse dialog_custom with a different message. The
                // dialog is shown first and then its window content is replaced by customView.
                View customView = View.inflate(SettingActivity.this, R.layout.dialog_custom, null);
                ((TextView) customView.findViewById(R.id.text_dialog)).setText("确定清除缓存？");
                final Dialog dialog = new AlertDialog.Builder(SettingActivity.this, R.style.NoteDialog)
                        .setCancelable(true)
                        .create();
                dialog.show();
                dialog.getWindow().setContentView(customView);

                //取消按钮
                ((TextView) customView.findViewById(R.id.cancle)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                //确定按钮
                ((TextView) customView.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation closes before the progress dialog opens, so only one
                        // dialog is on screen.
                        dialog.dismiss();

                        final ProgressDialog pd_reg = new ProgressDialog(context);
                        pd_reg.setMessage("正在清除缓存...");
                        // Taps outside the progress dialog do not close it.
                        pd_reg.setCanceledOnTouchOutside(false);
                        pd_reg.show();

                        // Deletion runs off the UI thread in three steps. Only if all three return
                        // without throwing is pd_reg dismissed here. If one throws, the trace is
                        // printed and this thread never dismisses the dialog.
                        new Thread() {

                            @Override
                            public void run() {
                                try {
                                    FileUtils.deleteFile();
                                    FileUtils fileUtils = new FileUtils(context);
                                    fileUtils.clearCacheDiskSelf(SettingActivity.this);
                                    fileUtils.cleanCatchDisk(SettingActivity.this);
                                    pd_reg.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        // After pd_reg closes, this listener re-reads getTotalCacheSize into
                        // tvCacheDetail and shows a toast.
                        pd_reg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // A Handler created with no arguments posts to the looper of the
                                // thread running onDismiss.
                                Handler h = new Handler();
                                h.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileUtils fileUtils = new FileUtils(context);
                                        tvCacheDetail.setText(fileUtils.getTotalCacheSize(context));
                                        ToastUtil.showShort(context, "清除完毕");
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        /**
         * 版本更新
         */
        layoutVersionupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setShowResult(true) is chained before updateversion(), so the setting applies to
                // this check.
                AppUpdate.getUpateObj(context, true).setShowResult(true).updateversion();
            }
        });

        /**
         * 关于我们
         */
        layoutAboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutUsActivity.class);
            }
        });

        /**
         * 退出登录
         */
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View customView = View.inflate(SettingActivity.this, R.layout.dialog_custom, null);
                ((TextView) customView.findViewById(R.id.text_dialog)).setText("确定退出登录？");
                final Dialog dialog = new AlertDialog.Builder(SettingActivity.this, R.style.NoteDialog)
                        .setCancelable(true)
                        .create();
                dialog.show();
                dialog.getWindow().setContentView(customView);

                //取消按钮
                ((TextView) customView.findViewById(R.id.cancle)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                //确定按钮
                ((TextView) customView.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The in-memory login state and the stored user info and login flag are
                        // cleared only when IsLogin is true. The stored user info is saved as an
                        // empty string and the flag as false.
                        if (ProApp.getInstance().IsLogin) {
                            ProApp.getInstance().IsLogin = false;
                            ProApp.getInstance().loginData = null;
                            SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_USERINFO, "");
                            SharedPreferencesUtils.getInstance(context).saveBoolean(App_Constants.Key_IsLogin, false);

                            ProApp.getInstance().setUserToken(null, true);
                        }
                        // These resets run whether or not a user was logged in. They cover
                        // customerService, the RongIM session, the static deviceToken, IsBeOffline
                        // and firstLogin.
                        ProApp.getInstance().customerService = null;
                        RongIM.getInstance().logout();

                        UmengConstants.deviceToken = "";
                        LoginDescActivity.IsBeOffline = true;
                        ShouYeExFragment.firstLogin = 0;
                        ToastUtil.showShort(Utils.getContext(), "退出成功");
                        Intent intent = new Intent(Utils.getContext(), LoginDescActivity.class);
                        // getActivityLifecycle().clear receives this activity before the login
                        // screen starts. finish() then closes this screen itself.
                        ProApp.getActivityLifecycle().clear(SettingActivity.this);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

        //缓存
        FileUtils fileUtils = new FileUtils(context);
        tvCacheDetail.setText(fileUtils.getTotalCacheSize(context));

        //版本
        tvVersionText.setText("V" + AppUtils.getVersionName(context) + " ");

        //关于
        tvAbout.setText("V" + AppUtils.getVersionName(context) + " ");
    }
}
