/*
 * Binds patient maps into item_rv_patient rows with the name, age and sex label. It also registers
 * the tv_edit child view, so taps on it reach the base adapter's child-click listener.
 */
package bf.medical.vdoctor.adapter;

import android.text.TextUtils;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.utils.NumberUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PatientsBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    int width = 0, height = 0;

    public PatientsBQAdapter(ArrayList<HashMap<String, String>> data) {
        super(R.layout.item_rv_patient, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {

        // The birthday is taken as epoch milliseconds; a non-numeric value throws
        // NumberFormatException, and a null or empty one is shown as it is.
        String birth = item.get("birthday");
        if (!TextUtils.isEmpty(birth)) {
            long l = Long.parseLong(birth);
            birth = String.valueOf(NumberUtil.getAgeFromBirthTime(new Date(l))) + "岁";
        }
        helper.setText(R.id.tv_title, item.get("realName"))
                .setText(R.id.tv_date, birth)
                .addOnClickListener(R.id.tv_edit);
        if (item.containsKey("sex") && !TextUtils.isEmpty(item.get("sex"))) {
            // Exactly "0" maps to male and any other non-empty value to female; a missing sex
            // clears the text for recycled rows.
            if ("0".equals(item.get("sex"))) {
                helper.setText(R.id.tv_desc, "男");
            } else {
                helper.setText(R.id.tv_desc, "女");
            }
        } else {
            helper.setText(R.id.tv_desc, "");
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
