/*
 * Lets the user create, edit or delete a medical team, with a DoctorTeamDataModel in the intent
 * extra "model" switching the screen from create to edit mode. init() reads that extra, sets up
 * the title bar (adding a delete action only in edit mode) and checks both text fields on submit,
 * while updateUI() fills the fields from the model. Submit and delete both call DataWrapper behind
 * a loading dialog and parse the reply as BaseRes<Boolean>. On success they set
 * DocTeamListActivity.IsRefresh, return RESULT_OK and close the screen.
 */
package bf.medical.vdoctor.functions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.DoctorTeamDataModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.DataWrapper;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.util.GsonConvert;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import okhttp3.Request;

/**
 * 创建科室团队
 * model为空就是添加，有数据就是编辑
 */
public class CreateTeamActivity extends BaseExActivity {
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.tv_team_name)
    EditText tvTeamName;
    @BindView(R.id.et_current_like)
    EditText etCurrentLike;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;


    /**
     * Wraps the included title bar. It stays null until initTitleHolder runs inside init(), so
     * title widgets can only be touched after that.
     */
    protected Holder.ItemViewHolder titleHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitleHolder(View view) {
        titleHolder = new Holder.ItemViewHolder(context, view);
    }

    /**
     * Team being edited, or null when creating. It is read once in init() and also decides the
     * team id that sendComment sends.
     */
    DoctorTeamDataModel model;

    @Override
    protected void init() {

        // getSerializableExtra returns null when the caller passed no "model" extra, and that null
        // is what selects create mode.
        model = (DoctorTeamDataModel) getIntent().getSerializableExtra("model");

        initTitleHolder(layoutTitle);
        if (model == null) {//添加
            titleHolder.tvTitle.setText("创建团队");
        } else {//编辑
            titleHolder.tvTitle.setText("编辑团队");
        }
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        // The delete action in the right-hand title text is shown only in edit mode, since only an
        // existing model carries an id to delete.
        if (model != null) {
            titleHolder.tvRight.setVisibility(View.VISIBLE);
            titleHolder.tvRight.setTextColor(Color.BLACK);
            titleHolder.tvRight.setText("删除");
            //从外面传入的model对象不可能为空
            titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model != null)
                        showDeleteDialog(model.getId());
                }
            });
        }
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed first, so text made only of spaces counts as empty and
                // stops the submit with a toast. The second value comes from etCurrentLike, which
                // updateUI fills from the team introduction.
                String teamName = tvTeamName.getText().toString().trim();

                if (TextUtils.isEmpty(teamName)) {
                    ToastUtil.showShort(context, "请输入团队名称");
                    return;
                }
                String leaderName = etCurrentLike.getText().toString().trim();

                if (TextUtils.isEmpty(leaderName)) {
                    ToastUtil.showShort(context, "请输入你的团队介绍");
                    return;
                }
                sendComment(teamName, leaderName);


            }
        });

    }

    /**
     * Asks for confirmation first, and only the confirm button calls handlerDelete. teamId is
     * final so the anonymous listener can capture it.
     */
    private void showDeleteDialog(final String teamId) {
        new AlertDialog.Builder(this)
                .setMessage("确认删除该团队？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handlerDelete(teamId);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * In edit mode this fills the inputs with the stored name and introduction. In create mode the
     * fields keep their layout defaults.
     */
    @Override
    protected void updateUI() {
        if (model != null) {// 编辑，回显数据
            tvTeamName.setText(model.getTeamName());
            etCurrentLike.setText(model.getTeamIntroduction());

        }
    }

    /**
     * Create and update share one request. teamId stays null for a new team and is the model's id
     * when editing, and replaceTeam also receives the trimmed name and introduction.
     */
    public void sendComment(String teamName, String leaderName) {
        String teamId = null;
        if (model != null)
            teamId = model.getId();
        // 加载框
        OkHttpClientManager.getInstance().showDialog(this);
        DataWrapper.replaceTeam(teamId, teamName, leaderName, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // A malformed body or a null response throws inside this try and shows
                    // error_msg1. A network failure instead reaches onError and shows error_msg2.
                    BaseRes<Boolean> res = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<Boolean>>() {
                    }.getType());
                    if (res.isSuccess()) {
                        ToastUtil.showShort(context, "提交成功");
                        // IsRefresh is a static flag on DocTeamListActivity, set before finishing
                        // so the list screen can see that a team changed. RESULT_OK reaches a
                        // caller that used startActivityForResult.
                        DocTeamListActivity.IsRefresh = true;
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        ToastUtil.showShort(context, res.errorMessage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }

            }
        });

    }

    /**
     * Deletes the team with the given id behind a loading dialog. Both callbacks dismiss that
     * dialog before any toast or finish.
     */
    private void handlerDelete(String teamId) {
        OkHttpClientManager.getInstance().showDialog(this);
        DataWrapper.deleteTeam(teamId, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                OkHttpClientManager.getInstance().dismissDialog();
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // Dismissing before parsing closes the dialog even when the reply cannot be
                    // parsed.
                    OkHttpClientManager.getInstance().dismissDialog();

                    BaseRes<Boolean> res = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<Boolean>>() {
                    }.getType());
                    if (res.isSuccess()) {
                        ToastUtil.showShort(context, "团队已删除！");

                        DocTeamListActivity.IsRefresh = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showShort(context, res.errorMessage);
                    }

                } catch (Exception e) {
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }

            }
        });

    }

    /**
     * The layout must contain all four ids that CreateTeamActivity_ViewBinding looks up.
     */
    @Override
    protected int initLayoutId() {
        return R.layout.activity_createteam;
    }
}
