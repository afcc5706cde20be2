/*
 * Shows each drug map as an item_rv_medical row with its drugName, drugSpecification and drugUsage
 * values, and hides the row's amount area on every bind.
 */
package bf.medical.vdoctor.adapter;

import android.view.View;
import android.widget.LinearLayout;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class MedicineBQAdapter extends BaseQuickAdapter<HashMap<String,String>,BaseViewHolder> {


    int width = 0;
    int height = 0;

    public MedicineBQAdapter(ArrayList<HashMap<String,String>> data) {
        super(R.layout.item_rv_medical, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String,String> item) {

        // A missing key gives null, which a TextView shows as empty.
        helper.setText(R.id.tv_title,item.get("drugName"))
                .setText(R.id.tv_unit,item.get("drugSpecification"))
                .setText(R.id.tv_use,item.get("drugUsage"));

        LinearLayout amount = helper.getView(R.id.lay_amount);
        // Hidden on every row, so the layout's amount section never appears in this list.
        amount.setVisibility(View.GONE);

    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }


}
