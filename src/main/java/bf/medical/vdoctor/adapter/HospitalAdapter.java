/*
 * Shows each Hospital as an adapter_hospital row holding its hospital and address fields; the
 * constructor passes no data, so the list is supplied later through BaseQuickAdapter.
 */
package bf.medical.vdoctor.adapter;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.Hospital;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HospitalAdapter extends BaseQuickAdapter<Hospital, BaseViewHolder> {


    public HospitalAdapter() {
        super(R.layout.adapter_hospital);
    }

    @Override
    protected void convert(BaseViewHolder helper, Hospital bean) {
        helper.setText(R.id.tv_hospital, bean.hospital)
                .setText(R.id.tv_address, bean.address);

    }


}
