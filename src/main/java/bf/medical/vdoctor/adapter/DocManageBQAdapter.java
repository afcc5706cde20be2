/*
 * Lists team members with name, job title, hospital and department, plus a circular head image.
 * The current user's id, read from preferences once in the constructor, is compared with each
 * member's userId to hide the management buttons on the user's own row. Taps on the three manage
 * buttons go to the host's child-click listener.
 */
package bf.medical.vdoctor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.List;

/**
 * DESCRIPTION: 团队成员管理
 */

public class DocManageBQAdapter extends BaseQuickAdapter<DoctorModel, BaseViewHolder> {
    /**
     * Used only for the local fallback avatar: memory cache skipped, source data cached on disk,
     * circular crop.
     */
    RequestOptions options;
    String userId = "";

    public DocManageBQAdapter(List<DoctorModel> mApps) {
        super(R.layout.item_rv_docmanage, mApps);
        options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        options.circleCrop();
        options.transform(new CircleTransform(mContext));

        // Read once, so a change of logged-in user needs a new adapter to take effect.
        userId = SharedPreferencesUtils.getInstance(mContext).getString(
                App_Constants.Key_userId, "");
    }

    @Override
    protected void convert(BaseViewHolder holder, DoctorModel item) {

        holder.setText(R.id.tv_name, item.realName)
                .setText(R.id.tv_position, DoctorTitleType.getJob(item.jobTitle))
                .setText(R.id.tv_hospital, item.belongHospital + "  " + item.belongDepartment);

        LinearLayout lay_btns = (LinearLayout) holder.getView(R.id.lay_btns);
        View v_depart = holder.getView(R.id.v_depart);
        holder.addOnClickListener(R.id.tv_manage1);
        holder.addOnClickListener(R.id.tv_manage2);
        holder.addOnClickListener(R.id.tv_manage3);
        // userId is the receiver, so an item with a null userId just shows the buttons; the bar
        // and its divider always toggle together so a recycled row keeps neither state.
        if (userId.equals(item.userId)) {
            lay_btns.setVisibility(View.GONE);
            v_depart.setVisibility(View.GONE);
        } else {
            lay_btns.setVisibility(View.VISIBLE);
            v_depart.setVisibility(View.VISIBLE);
        }

        RoundAngleACImageView iv_img = (RoundAngleACImageView) holder.getView(R.id.iv_img);

        // A non-empty URL loads circular with img_doctor as placeholder and error image; otherwise
        // the local img_doctor loads with the shared options.
        if (!TextUtils.isEmpty(item.headImage)) {
            ImageLoadUtil.getInstance().showImageCircle(mContext, item.headImage,
                    R.mipmap.img_doctor, R.mipmap.img_doctor, iv_img);
        } else {
            ImageLoadUtil.getInstance().showImage(mContext,
                    R.mipmap.img_doctor, iv_img, options);
        }
    }

}
