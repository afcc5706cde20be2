/*
 * Shows one doctor's profile from a String map passed as the "model" intent extra, and starts a
 * picture or voice consultation order from it. init reads the map and closes the screen when it is
 * absent; otherwise it builds and styles the title bar. updateUI calls showData, which fills each
 * view from map keys and sets the click handlers. Each consultation row checks its flag key: "1"
 * shows the price and opens MakeOrderActivity with the same map and a "type" of "pic" or "voice",
 * while any other value shows 未开通 and a toast. The nested adapter draws a list of maps as text
 * rows using each map's "name" value.
 */
package bf.medical.vdoctor.functions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.load.CircleTransform;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName DoctorDetailActivity
 * 医生详情
 */
public class DoctorDetailActivity extends BaseExActivity {
    private static final String TAG = "DoctorDetailActivity";

    /**
     * Doctor fields keyed by name, taken from the "model" extra in init; showData and both order
     * intents read it, so it must be non-null before showData runs.
     */
    private HashMap<String, String> dataMap;

    @BindView(R.id.view_title)
    View layoutTitle;

    /**
     * Wraps the bound title layout; it is created only in init's non-null branch, so it stays null
     * when the "model" extra is missing.
     */
    protected Holder.ItemViewHolder titleHolder;

    @BindView(R.id.iv_img)
    RoundAngleACImageView ivImg;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_depart)
    TextView tvDepart;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    @BindView(R.id.tv_btn_pic)
    TextView tvBtnPic;
    @BindView(R.id.tv_status1)
    TextView tvStatus1;

    @BindView(R.id.layout_btn_pic)
    LinearLayout layoutBtnPic;

    @BindView(R.id.tv_btn_voice)
    TextView tvBtnVoice;
    @BindView(R.id.tv_status2)
    TextView tvStatus2;

    @BindView(R.id.layout_btn_voice)
    LinearLayout layoutBtnVoice;

    @BindView(R.id.tv_dinfo)
    TextView tvDinfo;
    @BindView(R.id.tv_work)
    TextView tvWork;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_team)
    TextView tvTeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View titleLayout) {
        titleHolder = new Holder.ItemViewHolder(context, titleLayout);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_doctor_detail;
    }

    @Override
    protected void init() {
        // Unchecked cast: the extra must hold a serialized HashMap of String to String, and a
        // missing extra gives null.
        dataMap = (HashMap<String, String>) getIntent().getSerializableExtra("model");
        if (dataMap == null) {
            // On this path titleHolder is never created, and showData needs both it and dataMap.
            finish();
        } else {
            //标题栏渲染
            initTitleHolder(layoutTitle);
            // Placeholder title; showData later replaces it with the doctor's name.
            titleHolder.tvTitle.setText("医生详情");
            titleHolder.tvTitle.setTextColor(getResources().getColor(R.color.whitegrey));
            titleHolder.ivBack.setVisibility(View.VISIBLE);

            titleHolder.tvRight.setVisibility(View.GONE);
            titleHolder.ivRight.setVisibility(View.VISIBLE);

            titleHolder.view.setBackgroundResource(R.color.bluesky);
            titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
            titleHolder.ivBack.setImageResource(R.drawable.btn_back_white);
            //返回键事件
            titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            titleHolder.tvRight.setText(getResources().getString(R.string.user_info_change));
            //右侧按钮事件（暂无操作）
            titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    protected void updateUI() {
        // Relies on init having set dataMap and titleHolder, since showData dereferences both.
        showData();
        //加载列表数据
        getData(0);
    }

    /**
     * Copies dataMap values into the profile views and wires the two consultation rows; a key
     * missing from the map gives a null value to setText.
     */
    public void showData(){
        //头像
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);//关闭Glide的内存缓存功能
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        options.circleCrop();
        options.transform(new CircleTransform(context));//CircleTransformation 此为圆形
        // A non-empty headImage URL is loaded as a circle with the default doctor image as both
        // placeholder and error image; null or "" shows the bundled default image through the
        // options built above.
        String photo = dataMap.get("headImage");
        if (photo != null && !TextUtils.isEmpty(photo)) {
            ImageLoadUtil.getInstance().showImageCircle(context, photo, R.mipmap.img_doctor, R.mipmap.img_doctor, ivImg);
        } else {
            ImageLoadUtil.getInstance().showImage(context, R.mipmap.img_doctor, ivImg, options);
        }
        //姓名
        titleHolder.tvTitle.setText(dataMap.get("realName"));
        tvName.setText(dataMap.get("realName"));
        //职称
        tvPosition.setText(dataMap.get("jobtitle"));
        //医院
        tvHospital.setText(dataMap.get("belongHospital"));
        //科室
        tvDepart.setText(dataMap.get("belongDepartment"));
        tvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //不同状态
        if ("1".equals(dataMap.get("isImageConsult"))) {
            tvStatus1.setText("¥" + App_Constants.formatAmount(dataMap.get("imageConsultPrice")) + "元/次");
            tvStatus1.setTextColor(getResources().getColor(R.color.orange1));
        } else {
            tvStatus1.setText("未开通");
            tvStatus1.setTextColor(getResources().getColor(R.color.light4grey));
        }
        layoutBtnPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at click time from the same map, so the click outcome
                // matches the label set above while dataMap is unchanged.
                if("1".equals(dataMap.get("isImageConsult"))){
                    Intent intent = new Intent();
                    intent.setClass(context, MakeOrderActivity.class);
                    // Passes the whole map on under the same "model" key this screen reads; "type"
                    // tells the order screen which consultation was chosen.
                    intent.putExtra("model", dataMap);
                    intent.putExtra("type", "pic");
                    startActivity(intent);
                }else{
                    ToastUtil.showShort(context,"服务未开通");
                }

            }
        });
        //不同状态
        if ("1".equals(dataMap.get("isVoiceConsult"))) {
            tvStatus2.setText("¥" + App_Constants.formatAmount(dataMap.get("voiceConsultPrice")) + "元/次");
            tvStatus2.setTextColor(getResources().getColor(R.color.orange1));
        } else {
            tvStatus2.setText("未开通");
            tvStatus2.setTextColor(getResources().getColor(R.color.light4grey));
        }
        layoutBtnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("1".equals(dataMap.get("isVoiceConsult"))){
                    Intent intent = new Intent();
                    intent.setClass(context, MakeOrderActivity.class);
                    intent.putExtra("model", dataMap);
                    // Same hand-off as the picture row, with type "voice".
                    intent.putExtra("type", "voice");
                    startActivity(intent);
                }else{
                    ToastUtil.showShort(context,"服务未开通");
                }
            }
        });
        // Free-text profile sections copied straight from the map; tvTeam gets a fixed label, not
        // a map value.
        tvDinfo.setText(dataMap.get("outpatientInfo"));
        tvWork.setText(dataMap.get("goodAt"));
        tvDesc.setText(dataMap.get("introduction"));
        tvTeam.setText("团队信息");
    }

    public void getData(final int type) {
        //延迟执行的占位任务，暂无操作
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000L);
    }

    /**
     * BaseAdapter over a list of String maps that draws one item_menu row per map, showing the
     * map's "name" value.
     */
    public class MyAdapter extends BaseAdapter {
        Context context;
        private ArrayList<HashMap<String, String>> mlists;

        public MyAdapter(Context context, ArrayList<HashMap<String, String>> lists) {
            this.context = context;
            this.mlists = lists;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows; getItem and getView assume a non-null list and an
            // index below its size.
            return mlists == null ? 0 : mlists.size();
        }

        @Override
        public Object getItem(int i) {
            return mlists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so ids change whenever rows are inserted or removed.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A row is inflated and its TextView cached in the view's tag only when there is no
            // recycled view; a recycled row gets its holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, null);
                //初始化目录
                holder.tv_menue = (TextView) convertView.findViewById(R.id.tv_menue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text, colour and background are set on every bind, not only at inflation, so a
            // recycled row never keeps the previous item's look.
            holder.tv_menue.setText(mlists.get(position).get("name"));
            holder.tv_menue.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_menue.setBackgroundResource(R.drawable.selector_btn_tran_grey);
            return convertView;
        }

        /**
         * Caches the row's TextView so reused rows skip findViewById.
         */
        public class ViewHolder {
            public TextView tv_menue;
        }
    }

}
