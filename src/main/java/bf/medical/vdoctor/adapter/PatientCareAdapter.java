/*
 * Binds PatientCare objects into adapter_patient_care_item. Each row gets a round avatar loaded
 * with Glide from fromUserIcon, then the archive name, the sex text from getSex, the creation time
 * formatted by DatesUtil, the disease labels, and an age derived from the birthday. The
 * constructor takes no list, so data is supplied later.
 */
package bf.medical.vdoctor.adapter;

import android.widget.ImageView;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.PatientCare;
import bf.medical.vdoctor.util.DatesUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.utils.NumberUtil;

import java.util.Date;

public class PatientCareAdapter extends BaseQuickAdapter<PatientCare, BaseViewHolder> {

    public PatientCareAdapter() {
        super(R.layout.adapter_patient_care_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientCare item) {
        // The default header image shows while the avatar loads, and circleCrop makes it round.
        // Loading into the ImageView replaces any earlier Glide request on that view, so a
        // recycled row doesn't later show the previous patient's avatar.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_patient_header)
                .circleCrop();
        Glide.with(mContext).load(item.fromUserIcon).apply(options).into((ImageView) helper.getView(R.id.iv_header));
        helper.setText(R.id.tv_name, item.archiveName)
                .setText(R.id.tv_sex, item.getSex())
                .setText(R.id.tv_time, DatesUtil.format(item.createTime))
                .setText(R.id.tv_disease, item.diseaseLabelStr);
        // A birthday of zero means none is known. The age is cleared explicitly so a
        // recycled row doesn't show the previous patient's age.
        if (item.birthday != 0) {
            // The birthday is taken as epoch milliseconds, and NumberUtil computes the age from it
            // before the suffix is appended.
            helper.setText(R.id.tv_age, NumberUtil.getAgeFromBirthTime(new Date(item.birthday)) + "岁");
        } else {
            helper.setText(R.id.tv_age, null);
        }
    }
}
