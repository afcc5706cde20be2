/*
 * Shows a team's details: a header with avatar, name and an expandable introduction above a list
 * of member doctors. init() reads the DoctorTeamDataModel from the intent extra "model", sets up
 * the title bar and swipe refresh, and builds a FontBQAdapter over datas with the inflated header.
 * updateUI() then fills the header and list from the model. Pull-to-refresh and load-more only end
 * their indicators here. getData fetches member pages over the network, replacing the list on page
 * 1 and appending later pages, and compares count with pageSize to decide whether load-more stays
 * on.
 */
package bf.medical.vdoctor.functions;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.DoctorTeamDataModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.FontBQAdapter;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.DataWrapper;
import bf.medical.vdoctor.data.DoctorModel;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.util.GsonConvert;
import bf.util.widget.RVLinearLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.load.CircleTransform;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 科室团队详情
 */
public class DocTeamActivity extends BaseExActivity {
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.rf_content)
    RecyclerView rfContent;
    @BindView(R.id.srf_content)
    SwipeRefreshLayout srfContent;

    Holder.ItemViewHolder titleHolder;

    /**
     * Header views, assigned in createHeaderView(). They are null until init() adds the header, so
     * updateUI() relies on init() having run first.
     */
    RoundAngleACImageView iv_img;
    TextView tv_name;
    TextView tv_desc, tv_desc_more;
    ImageView iv_showmore;
    FontBQAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View view) {
        titleHolder = new Holder.ItemViewHolder(context, view);
    }

    RVLinearLayoutManager layoutManager;

    DoctorTeamDataModel model;

    @Override
    protected void init() {
        model = (DoctorTeamDataModel) getIntent().getSerializableExtra("model");
        initTitleHolder(layoutTitle);
        titleHolder.ivRight.setVisibility(View.INVISIBLE);
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.tvTitle.setText("医疗团队");
        titleHolder.tvTitle.setTextColor(getResources().getColor(R.color.black));
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);

        srfContent.setVisibility(View.VISIBLE);
        srfContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // Refreshing does not reload anything. It only closes the load-more state and hides the
        // spinner, so the list keeps its current rows.
        srfContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(false);
                srfContent.setRefreshing(false);
            }
        });

        layoutManager = new RVLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rfContent.setLayoutManager(layoutManager);
        // 添加适配器
        adapter = new FontBQAdapter(datas);
        adapter.setEnableLoadMore(false);
        adapter.bindToRecyclerView(rfContent);
        rfContent.setAdapter(adapter);
        // Load-more starts disabled, and the adapter is also asked to keep it off while the rows
        // don't fill the RecyclerView.
        adapter.disableLoadMoreIfNotFullPage();
        // Building the header here is what assigns iv_img, tv_name and the description views that
        // updateUI writes to.
        adapter.addHeaderView(createHeaderView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(false);
                srfContent.setRefreshing(false);
            }
        }, rfContent);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divide_line));
        rfContent.addItemDecoration(dividerItemDecoration);

    }

    ArrayList<DoctorModel> datas = new ArrayList<>();

    @Override
    protected void updateUI() {
        // Without a model there is nothing to show, so the screen closes. The return keeps the
        // lines below from dereferencing null.
        if (model == null) {
            finish();
            return;
        }
        titleHolder.tvTitle.setText(model.getTeamName());
        tv_name.setText(model.getTeamName());
        tv_desc.setText(model.getTeamIntroduction());
        tv_desc_more.setText(model.getTeamIntroduction());
        // These options are used only for the bundled avatar: no memory cache, source data cached
        // on disk, and a circle crop plus CircleTransform. A remote url goes through
        // showImageCircle with img_doctor passed for both fallback images.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        options.circleCrop();

        options.transform(new CircleTransform(context));
        String url = model.getHeadImage();
        // Null and empty urls both fall back to the bundled img_doctor.
        if (url == null || TextUtils.isEmpty(url)) {
            ImageLoadUtil.getInstance().showImage(context, R.mipmap.img_doctor, iv_img, options);//加载用户头像
        } else {
            ImageLoadUtil.getInstance().showImageCircle(context, url, R.mipmap.img_doctor, R.mipmap.img_doctor, iv_img);

        }
        // The model's doctors are appended to datas and handed to the adapter, then load-more is
        // closed and the spinner hidden.
        datas.addAll(model.getDoctorList());
        adapter.replaceData(datas);
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
        srfContent.setRefreshing(false);
    }

    //列表头部：团队头像、名称和介绍
    public View createHeaderView() {
        // Inflated with a null parent because the adapter attaches the view itself as a list
        // header.
        View view = getLayoutInflater().inflate(R.layout.layout_docteam_desc, null);

        iv_img = (RoundAngleACImageView) view.findViewById(R.id.iv_img);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_desc_more = (TextView) view.findViewById(R.id.tv_desc_more);
        iv_showmore = (ImageView) view.findViewById(R.id.iv_showmore);
        iv_showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow's selected state records which text is visible. Unselected shows
                // tv_desc with ico_xiala01, selected shows tv_desc_more with ico_xiala02, and each
                // tap swaps them.
                if (iv_showmore.isSelected()) {
                    iv_showmore.setSelected(false);
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc_more.setVisibility(View.GONE);
                    iv_showmore.setImageResource(R.mipmap.ico_xiala01);
                } else {
                    iv_showmore.setSelected(true);
                    tv_desc.setVisibility(View.GONE);
                    tv_desc_more.setVisibility(View.VISIBLE);
                    iv_showmore.setImageResource(R.mipmap.ico_xiala02);
                }
            }
        });
        return view;
    }

    /**
     * Paging state for getData. page is the next page to request, starting at 1 and rising after
     * each successful reply. count is the size of the last page and starts equal to pageSize.
     */
    private int page = 1;
    private int pageSize = 10;
    private int count = 10;

    public void getData(final int index) {

        OkHttpClientManager.getInstance().showDialog(this);
        // Requests members of the model's team for the current value of page, behind a loading
        // dialog.
        DataWrapper.getTeamMemberList(model.getId(), page, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure turns load-more off, so the list stops asking for more pages.
                srfContent.setRefreshing(false);
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(false);
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                srfContent.setRefreshing(false);
                try {
                    BaseRes<List<DoctorModel>> res = GsonConvert.fromJson(response.toString(),
                            new TypeToken<BaseRes<List<DoctorModel>>>() {
                            }.getType());

                    if (res.isSuccess()) {
                        // A page-1 reply replaces the contents of datas instead of appending to
                        // them. The null check recreates the list if it is missing.
                        if (page == 1) {
                            if (datas == null)
                                datas = new ArrayList<>();
                            else
                                datas.clear();
                        }
                        count = res.data.size();
                        datas.addAll(res.data);

                        adapter.replaceData(datas);

                        page++;
                    } else {
                        ToastUtil.showShort(context, res.errorMessage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                // This runs after a success, a failure reply or a parse error alike, and count
                // keeps its old value when parsing fails. With pageSize 10, a page of 10 leaves
                // load-more on, while a page of 4 sets count to 4 and turns it off.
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
     * The layout must contain view_title, srf_content and rf_content for
     * DocTeamActivity_ViewBinding.
     */
    @Override
    protected int initLayoutId() {
        return R.layout.activity_docteam;
    }
}
