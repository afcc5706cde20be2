/*
 * Shows the doctor teams, each with name, introduction, member count, audit result and a circular
 * head image. The audit status decides whether a row shows a result message or the button leading
 * to member management; taps on tv_modify and btn_more reach the host's child-click listener.
 */
package bf.medical.vdoctor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.demon.DoctorTeamDataModel;
import bf.medical.vdoctor.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.load.CircleTransform;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.List;

/**
 * DESCRIPTION:团队信息 Adapter
 */

public class DocTeamListBQAdapter extends BaseQuickAdapter<DoctorTeamDataModel, BaseViewHolder> {
    /**
     * Used only for the local fallback image: memory cache skipped, source data cached on disk,
     * circular crop.
     */
    RequestOptions options;

    public DocTeamListBQAdapter(List<DoctorTeamDataModel> mApps) {
        super(R.layout.item_rv_docteam_list, mApps);
        options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        options.circleCrop();
        options.transform(new CircleTransform(mContext));
    }

    @Override
    protected void convert(BaseViewHolder holder, DoctorTeamDataModel item) {
        // The count appears in parentheses only for a non-empty list, e.g. '(3)' for three
        // doctors; a null or empty list gives an empty label.
        holder.setText(R.id.tv_name, item.getTeamName())
                .setText(R.id.tv_desc, item.getTeamIntroduction())
                .setText(R.id.tv_more, "管理团队成员")
                .setText(R.id.tv_num, item.getDoctorList() == null || item.getDoctorList().size() == 0 ? "" : "(" + item.getDoctorList().size() + ")");

        TextView tv_result = (TextView) holder.getView(R.id.tv_result);
        LinearLayout btn_more = (LinearLayout) holder.getView(R.id.btn_more);
        ///审核状态：0：待审核,1：通过,2:未通过
        if ("0".equals(item.getAuditStatus())) {
            tv_result.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_result.setText("申请已提交，请耐心等待平台审核！");
            btn_more.setVisibility(View.GONE);
            tv_result.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getAuditStatus())) {
            tv_result.setText("");
            tv_result.setVisibility(View.GONE);
            btn_more.setVisibility(View.VISIBLE);
        } else if ("2".equals(item.getAuditStatus())) {
            tv_result.setTextColor(mContext.getResources().getColor(R.color.red2));
            tv_result.setText("审核失败：" + item.getAuditStatusResult());
            btn_more.setVisibility(View.GONE);
            tv_result.setVisibility(View.VISIBLE);
        }

        //btn
        holder.addOnClickListener(R.id.tv_modify).addOnClickListener(R.id.btn_more);

        RoundAngleACImageView iv_img = (RoundAngleACImageView) holder.getView(R.id.iv_img);

        String url = item.getHeadImage();
        // A null or empty URL loads the local img_doctor and returns early; image loading is the
        // last step, so the return skips nothing else.
        if (null == url || TextUtils.isEmpty(url)) {
            ImageLoadUtil.getInstance().showImage(mContext, R.mipmap.img_doctor, iv_img, options);
            return;
        }
        //圆形显示
        ImageLoadUtil.getInstance().showImageCircle(mContext, url, R.mipmap.img_doctor, R.mipmap.img_doctor, iv_img);

    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);

    }
}
