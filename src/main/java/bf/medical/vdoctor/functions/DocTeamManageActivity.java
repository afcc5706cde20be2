/*
 * Shows the members of one doctor team, passed in as the "model" extra, and lets the user remove a
 * member, dial their number or open a private chat with them. Members are fetched page by page
 * through DataWrapper.getTeamMemberList into the shared datas list that backs the adapter. The
 * fields page and count are shared by pull-to-refresh, load-more and the response callback. page
 * picks between replacing and appending rows. count, the size of the last page, decides whether
 * more can be loaded. The title-bar action asks for camera and flashlight permissions, opens
 * ScanActivity for this team, and reloads from page 1 when the scan returns RESULT_OK.
 */
package bf.medical.vdoctor.functions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.DoctorTeamDataModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.DocManageBQAdapter;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.DataWrapper;
import bf.medical.vdoctor.data.DoctorModel;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.util.GsonConvert;
import bf.util.widget.RVLinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 管理医生
 */
public class DocTeamManageActivity extends BaseExActivity  implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.srf_content)
    SwipeRefreshLayout srfContent;
    @BindView(R.id.rf_content)
    RecyclerView rfContent;
    /**
     * Holder over the title layout; its tvTitle also serves as the view used to post the delayed
     * reload after a scan.
     */
    Holder.ItemViewHolder titleHolder;
    DocManageBQAdapter adapter;
    RVLinearLayoutManager layoutManager;

    /**
     * Rows shown by the adapter; getData clears it for page 1 and appends for later pages, and the
     * row click handlers index into it by adapter position.
     */
    ArrayList<DoctorModel> datas = new ArrayList<>();

    DoctorTeamDataModel model;

    /**
     * Next page to request: reset to 1 by refresh and after a scan, and incremented only after a
     * successful response.
     */
    private int page = 1;
    private int pageSize = 500;
    /**
     * Size of the last page received; a value below pageSize (the 500 members that
     * DataWrapper.getTeamMemberList asks for in one page) means the end has been reached.
     */
    private int count = 10;
    /**
     * Identifies the ScanActivity result in onActivityResult.
     */
    private static final int REQUEST_CODE = 0x12;
    /**
     * Request code handed to EasyPermissions for the camera and flashlight request.
     */
    protected static final int REQUEST_PERMISSION_CAMERA = 0x102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View view) {
        titleHolder = new Holder.ItemViewHolder(context, view);
        titleHolder.ivRight.setVisibility(View.INVISIBLE);
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        // Needs model to be set already, which is why init reads the intent extra before calling
        // this.
        titleHolder.tvTitle.setText(model.getTeamName());
        titleHolder.tvTitle.setTextColor(getResources().getColor(R.color.black));

        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);

        titleHolder.tvRight.setVisibility(View.VISIBLE);
        // Right-hand text action in the title bar; tapping it goes through the permission check
        // before the scanner can open.
        titleHolder.tvRight.setText("扫医生二维码");
        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.bluesky));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermissions();
            }
        });

    }

    @Override
    protected void init() {
        // Must come first: initTitleHolder reads model.getTeamName(), and the refresh, scan and
        // row actions all use model.getId().
        model = (DoctorTeamDataModel) getIntent().getSerializableExtra("model");
        initTitleHolder(layoutTitle);
        initRecyclerView();
        srfContent.setVisibility(View.VISIBLE);
        srfContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        srfContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page = 1 makes the response clear the list instead of appending, and count =
                // pageSize keeps the end-of-data check from firing early. Load-more stays off
                // while the fetch runs so it cannot request a page at the same time.
                page = 1;
                count = pageSize;
                adapter.setEnableLoadMore(false);
                getData(0);
            }
        });
    }

    private void initRecyclerView() {
        layoutManager = new RVLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rfContent.setLayoutManager(layoutManager);
        adapter = new DocManageBQAdapter(datas);
        // Starts disabled; the first response in getData turns it on only if a full page came
        // back.
        adapter.setEnableLoadMore(false);
        adapter.bindToRecyclerView(rfContent);
        rfContent.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        DividerItemDecoration divider = new DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divide_line2));
        rfContent.addItemDecoration(divider);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A short last page means the end was reached. For example, 120 rows gives count
                // 120 < 500, so a toast says there is no more data. A full 500-row page instead
                // requests the next page.
                if (count < pageSize) {
                    ToastUtil.showShort(context, "暂无更多数据");
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                    srfContent.setRefreshing(false);
                } else {
                    getData(1);
                }
            }
        }, rfContent);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Remove action: the member is removed only after the user confirms in the custom
                // dialog.
                if (view.getId() == R.id.tv_manage1) {
                    //删除医生
                    final View inflate = View.inflate(DocTeamManageActivity.this, R.layout.dialog_custom2, null);
                    TextView textView = (TextView) inflate.findViewById(R.id.text_dialog);
                    textView.setText("确认移除团队？");
                    final Dialog dialog = new AlertDialog.Builder(DocTeamManageActivity.this, R.style.NoteDialog).setCancelable(true).create();
                    dialog.show();
                    // The custom layout is installed after show(), so it replaces the dialog
                    // window's content instead of the builder's default views.
                    dialog.getWindow().setContentView(inflate);
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog window work with the soft
                    // keyboard.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    TextView cancle = inflate.findViewById(R.id.cancle);
                    cancle.setText("取消");
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView sure = inflate.findViewById(R.id.sure);
                    sure.setText("确认");
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Sends the team id and the member's userId, with the clicked
                            // position, so the success callback can drop that exact row.
                            removeDoc(model.getId(), datas.get(position).userId, position);
                        }
                    });
                } else if (view.getId() == R.id.tv_manage2) {
                    //拨打电话
                    if (!TextUtils.isEmpty(datas.get(position).mobileNumber)) {
                        // Call action: this runs only when the member has a non-empty number; a
                        // null or empty number shows a toast instead.
                        final View inflate = View.inflate(DocTeamManageActivity.this, R.layout.dialog_custom2, null);
                        TextView textView = (TextView) inflate.findViewById(R.id.text_dialog);
                        textView.setText("呼叫 " + datas.get(position).mobileNumber + "?");
                        final Dialog dialog = new AlertDialog.Builder(DocTeamManageActivity.this, R.style.NoteDialog).setCancelable(true).create();
                        dialog.show();
                        dialog.getWindow().setContentView(inflate);
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        TextView cancle = inflate.findViewById(R.id.cancle);
                        cancle.setText("取消");
                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        TextView sure = inflate.findViewById(R.id.sure);
                        sure.setText("确认");
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                //打开拨号界面
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL with a tel: URI opens the dialer with the number
                                // filled in but places no call, so no call permission is needed.
                                Uri data = Uri.parse("tel:" + datas.get(position).mobileNumber);
                                intent.setData(data);
                                startActivity(intent);
                            }
                        });
                    } else {
                        ToastUtil.showShort(context, "暂无手机号码");
                    }
                } else if (view.getId() == R.id.tv_manage3) {
                    //发起会话
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, datas.get(position).userId, datas.get(position).realName);
                }
            }
        });
    }

    @Override
    protected void updateUI() {
        // Without a team there is nothing to show, so the screen closes before any request is
        // made.
        if (model == null) {
            finish();
            return;
        }
        titleHolder.tvTitle.setText(model.getTeamName());
        // First load: page is still 1 here, so the response fills an empty list.
        getData(0);
    }

    //动态申请 camera 权限
    public void getPermissions() {
        // The scanner opens only when both permissions are held; otherwise they are requested, and
        // the answer comes back through onRequestPermissionsResult.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent = new Intent(context, ScanActivity.class);
            intent.putExtra("teamId", model.getId());
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            EasyPermissions.requestPermissions(this, "应用需要照相机权限，请授权", REQUEST_PERMISSION_CAMERA, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs the check again once everything is held, which launches the scanner; a partial
        // grant does not ask again.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT)) {
            getPermissions();
        }
    }

    /**
     * On denial nothing happens; tapping the title action again asks once more.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner reloads the list; other results and request
        // codes are ignored.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Posted through the title view, so the same reset as pull-to-refresh runs on the main
            // thread 500 ms later.
            titleHolder.tvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    count = pageSize;
                    adapter.setEnableLoadMore(false);
                    getData(0);
                }
            }, 500);
        }
    }

    /**
     * Requests page number page for this team, showing the network client's dialog while it runs.
     * The callback both refreshes the rows and decides whether load-more stays on.
     */
    public void getData(final int mode) {
        OkHttpClientManager.getInstance().showDialog(this);
        DataWrapper.getTeamMemberList(model.getId(), page, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // On error, page is not advanced, so a later load-more or refresh asks for the
                // same page again.
                srfContent.setRefreshing(false);
                adapter.setEnableLoadMore(false);
                adapter.loadMoreComplete();
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                srfContent.setRefreshing(false);
                try {
                    BaseRes<List<DoctorModel>> doctorteammodel = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<List<DoctorModel>>>() {
                    }.getType());
                    if (doctorteammodel.isSuccess()) {
                        // Page 1 means a first load or a reset, so old rows are dropped before the
                        // new ones are added.
                        if (page == 1) {
                            if (datas == null) {
                                datas = new ArrayList<>();
                            } else {
                                datas.clear();
                            }
                        }
                        // Records the size of this page before appending; the checks below and in
                        // onLoadMoreRequested compare it with pageSize.
                        count = doctorteammodel.data.size();
                        datas.addAll(doctorteammodel.data);
                        adapter.replaceData(datas);
                        // Advancing here, only on success, keeps a failed page from being skipped.
                        page = page + 1;
                    } else {
                        ToastUtil.showShort(context, doctorteammodel.errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                // Also runs after a server error or a parse failure. In that case count keeps its
                // earlier value, which after a refresh or scan is pageSize, so load-more stays on.
                if (count < pageSize) {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                }
            }
        });
    }

    /**
     * Asks the server to remove member uid from team teamId. The row at pos is removed only after
     * the server reports success, so a failed request leaves the list unchanged.
     */
    public void removeDoc(String teamId, String uid, final int pos) {
        OkHttpClientManager.getInstance().showDialog(this);
        DataWrapper.deleteTeamMember(teamId, uid, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<Boolean> res = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<Boolean>>() {
                    }.getType());
                    if (res.isSuccess()) {
                        ToastUtil.showShort(context, "移除成功");
                        // pos is the position captured when the row was clicked.
                        adapter.remove(pos);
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


    @Override
    protected int initLayoutId() {
        // Layout that must contain view_title, srf_content and rf_content for the view binding to
        // succeed.
        return R.layout.activity_docteammanage;
    }
}
