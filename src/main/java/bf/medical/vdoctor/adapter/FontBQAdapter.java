/*
 * Renders each DoctorModel as a doctor card in item_rv with name, job title mapped through
 * DoctorTitleType, hospital and department, goodAt text, a price line and an avatar. Which price
 * appears depends on the consultation kinds the doctor offers, and the bottom price area is hidden
 * when there are none. The RequestOptions built in the constructor serve only the fallback avatar.
 */
package bf.medical.vdoctor.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.app.DoctorTitleType;
import bf.medical.vdoctor.data.DoctorModel;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.load.CircleTransform;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.List;

public class FontBQAdapter extends BaseQuickAdapter<DoctorModel, BaseViewHolder> {


    RequestOptions options;

    public FontBQAdapter(List<DoctorModel> data) {
        super(R.layout.item_rv, data);
        // One options object is shared by all rows: it skips the memory cache, keeps source data
        // in Glide's disk cache and crops to a circle.
        options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        options.circleCrop();
        options.transform(new CircleTransform(mContext));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, DoctorModel item) {

        helper.setText(R.id.tv_name, item.realName)
                .setText(R.id.tv_position, DoctorTitleType.getJob(item.jobTitle))
                .setText(R.id.tv_hospital, item.belongHospital + "  " + item.belongDepartment)
                .setText(R.id.tv_more, "查看更多")
                .setText(R.id.tv_num, "医生(6)");
        helper.addOnClickListener(R.id.btn_more);

        TextView tvDesc = helper.getView(R.id.tv_desc);
        tvDesc.setText(item.goodAt);

        TextView tvAmount = helper.getView(R.id.tv_amount);
        View layBottom = helper.getView(R.id.lay_bottom);
        View vDapart = helper.getView(R.id.v_dapart);
        // Both views are reset to visible first, because a recycled row may still be GONE from a
        // doctor who offered no consultation.
        layBottom.setVisibility(View.VISIBLE);
        vDapart.setVisibility(View.VISIBLE);
        if (item.isImageConsult() && item.isVoiceConsult()) {
            try {
                // With both kinds offered the lower price is shown with a suffix; image 30 and
                // voice 50 shows 30, and equal prices take the voice branch. A
                // NumberFormatException while formatting blanks the price.
                if (item.imageConsultPrice < item.voiceConsultPrice) {
                    tvAmount.setText("¥" + App_Constants.formatAmount(item.imageConsultPrice) + "起");
                } else {
                    tvAmount.setText("¥" + App_Constants.formatAmount(item.voiceConsultPrice) + "起");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                tvAmount.setText("");
            }
        } else if (item.isImageConsult()) {
            tvAmount.setText("¥" + App_Constants.formatAmount(item.imageConsultPrice));
        } else if (item.isVoiceConsult()) {
            tvAmount.setText("¥" + App_Constants.formatAmount(item.voiceConsultPrice));
        } else {
            layBottom.setVisibility(View.GONE);
            vDapart.setVisibility(View.GONE);
            tvAmount.setText("");
        }

        // The more button is hidden on every row.
        helper.setVisible(R.id.btn_more, false);

        RoundAngleACImageView imageView = helper.getView(R.id.iv_img);
        // A non-empty headImage URL is loaded as a circle, passing img_doctor twice; otherwise
        // img_doctor itself is loaded with the shared circular options.
        if (!TextUtils.isEmpty(item.headImage)) {
            ImageLoadUtil.getInstance().showImageCircle(mContext, item.headImage, R.mipmap.img_doctor, R.mipmap.img_doctor, imageView);
        } else {
            ImageLoadUtil.getInstance().showImage(mContext, R.mipmap.img_doctor, imageView,options);
        }

    }


}
