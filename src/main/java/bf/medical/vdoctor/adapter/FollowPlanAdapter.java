/*
 * Lists DoctorFollow items in adapter_follow_plan rows, numbering each from its adapter position
 * and showing the title as underlined text whose taps go through BaseQuickAdapter's child-click
 * listener.
 */
package bf.medical.vdoctor.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.DoctorFollow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FollowPlanAdapter extends BaseQuickAdapter<DoctorFollow, BaseViewHolder> {


    public FollowPlanAdapter() {
        super(R.layout.adapter_follow_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorFollow bean) {
        // Numbers start at 1: position 0 shows "1".
        helper.setText(R.id.tv_number, String.valueOf(helper.getAdapterPosition() + 1))
                .setText(R.id.tv_remark_node, bean.msgStartTypeStr)
                .setText(R.id.tv_remark_date, bean.sendRoleValueStr)
                .setText(R.id.tv_remark_primary, bean.msgTypeStr);
        TextView tvRemarkContent = helper.getView(R.id.tv_remark_content);
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on next.
        tvRemarkContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRemarkContent.getPaint().setAntiAlias(true);
        tvRemarkContent.setText(bean.msgTitle);

        helper.addOnClickListener(R.id.tv_remark_content);
    }


}
